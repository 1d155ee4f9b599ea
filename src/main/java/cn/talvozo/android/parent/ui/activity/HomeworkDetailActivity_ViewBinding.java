/*
 * Attaches the views of the homework detail layout to HomeworkDetailActivity's fields and wires
 * its voice play button to onIvSoundPlay. The constructor looks up each id under a root view and
 * casts it to the field's type, throwing if an id is missing or has the wrong type. unbind nulls
 * those fields and removes the one click listener. The superclass binding is set up first and
 * released last.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.RatioFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeworkDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private HomeworkDetailActivity target;

  /**
   * Kept only so unbind can detach the play button's click listener.
   */
  private View ivSoundPlayView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeworkDetailActivity_ViewBinding(final HomeworkDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivSender = Utils.findRequiredViewAsType(source, R.id.iv_sender, "field 'ivSender'", CircleImageView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", AppCompatTextView.class);
    target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreatedTime'", AppCompatTextView.class);
    target.tvLimitDatetime = Utils.findRequiredViewAsType(source, R.id.tv_limit_datetime, "field 'tvLimitDatetime'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AppCompatTextView.class);
    target.divVoice = Utils.findRequiredViewAsType(source, R.id.div_voice, "field 'divVoice'", LinearLayoutCompat.class);
    // The play button is fetched as a plain View because it both fills a field and takes a click
    // listener; the cast result goes to the field.
    view = Utils.findRequiredView(source, R.id.iv_sound_play, "field 'ivSoundPlay' and method 'onIvSoundPlay'");
    target.ivSoundPlay = Utils.castView(view, R.id.iv_sound_play, "field 'ivSoundPlay'", AppCompatImageView.class);
    ivSoundPlayView = view;
    // Debouncing drops rapid repeat taps, so one tap calls onIvSoundPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSoundPlay();
      }
    });
    target.ivSoundHorn = Utils.findRequiredViewAsType(source, R.id.iv_sound_horn, "field 'ivSoundHorn'", AppCompatImageView.class);
    // The video container, thumbnail and preview button are bound as fields only; no click handler
    // is wired for them here.
    target.divVideo = Utils.findRequiredViewAsType(source, R.id.div_video, "field 'divVideo'", RatioFrameLayout.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", AppCompatImageView.class);
    target.btnVideoPreview = Utils.findRequiredViewAsType(source, R.id.btn_video_preview, "field 'btnVideoPreview'", ImageButton.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_classes, "field 'lvClasses'", NoScrollListView.class);
  }

  @Override
  public void unbind() {
    HomeworkDetailActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSender = null;
    target.tvSender = null;
    target.tvCreatedTime = null;
    target.tvLimitDatetime = null;
    target.etContent = null;
    target.divVoice = null;
    target.ivSoundPlay = null;
    target.ivSoundHorn = null;
    target.divVideo = null;
    target.ivVideoThumb = null;
    target.btnVideoPreview = null;
    target.gvPics = null;
    target.lvClasses = null;

    // Detaching the listener drops its captured reference to the activity, so the view no longer
    // keeps it reachable.
    ivSoundPlayView.setOnClickListener(null);
    ivSoundPlayView = null;

    super.unbind();
  }
}
