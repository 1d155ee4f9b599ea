/*
 * ButterKnife binding that looks up TalkNewActivity's views in its view tree, assigns them to the
 * activity's fields and connects four click handlers. A view that is both a field and a click
 * target is found once and then cast, so the field and the listener refer to the same view. The
 * four clicked views are also kept here so unbind can detach their listeners after nulling the
 * activity's fields.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.GridImageLayout;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

public class TalkNewActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private TalkNewActivity target;

  /**
   * Views that have click listeners, kept so unbind can remove them; the two video buttons have no
   * activity field, so these are their only references.
   */
  private View etContentView;
  private View btnEmojiEnableView;
  private View btnVideoPreviewView;
  private View btnVideoDeleteView;

  @UiThread
  public TalkNewActivity_ViewBinding(TalkNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkNewActivity_ViewBinding(final TalkNewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error that names this field and method if et_content is not
    // in the layout, and castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onContentClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    etContentView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls onContentClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClicked();
      }
    });
    target.etContentUrl = Utils.findRequiredViewAsType(source, R.id.et_content_url, "field 'etContentUrl'", EditText.class);
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", CommonSoundItemView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", GridImageLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.mDivVideo = Utils.findRequiredViewAsType(source, R.id.div_video, "field 'mDivVideo'", FrameLayout.class);
    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'mVideoThumb'", ImageView.class);
    // Assigned without a cast, so no type check is made for this view.
    target.emojiContainer = Utils.findRequiredView(source, R.id.div_emoji_container, "field 'emojiContainer'");
    view = Utils.findRequiredView(source, R.id.btn_emoji_enable, "field 'btnEmojiEnable' and method 'onEmojiEnabled'");
    target.btnEmojiEnable = Utils.castView(view, R.id.btn_emoji_enable, "field 'btnEmojiEnable'", ImageButton.class);
    btnEmojiEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiEnabled();
      }
    });
    target.divEmoji = Utils.findRequiredViewAsType(source, R.id.div_emoji, "field 'divEmoji'", EmojiPanel.class);
    target.tvSyncTo = Utils.findRequiredViewAsType(source, R.id.label_sync_to, "field 'tvSyncTo'", TextView.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_classes, "field 'lvClasses'", NoScrollListView.class);
    // Method-only binding: the button calls onVideoPreview, but the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_video_preview, "method 'onVideoPreview'");
    btnVideoPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_delete, "method 'onVideoDelete'");
    btnVideoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoDelete();
      }
    });
  }

  @Override
  public void unbind() {
    TalkNewActivity target = this.target;
    // As in the other bindings, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.etContentUrl = null;
    target.btnVoice = null;
    target.gvPics = null;
    target.ivAdd = null;
    target.mDivVideo = null;
    target.mVideoThumb = null;
    target.emojiContainer = null;
    target.btnEmojiEnable = null;
    target.divEmoji = null;
    target.tvSyncTo = null;
    target.lvClasses = null;

    // Clearing the listeners removes the views' references to the anonymous listeners, which
    // capture the activity.
    etContentView.setOnClickListener(null);
    etContentView = null;
    btnEmojiEnableView.setOnClickListener(null);
    btnEmojiEnableView = null;
    btnVideoPreviewView.setOnClickListener(null);
    btnVideoPreviewView = null;
    btnVideoDeleteView.setOnClickListener(null);
    btnVideoDeleteView = null;

    // The parent binding releases whatever ToolbarBaseActivity_ViewBinding bound.
    super.unbind();
  }
}
