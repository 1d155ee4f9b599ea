/*
 * Connects the views of a homework completion detail layout to fields of
 * HomeworkCmplDetailActivity and routes their clicks to its handler methods. The constructor looks
 * up each view by id under a root view, casts it to the field's type, and attaches debouncing
 * click listeners; unbind later nulls those fields and detaches those listeners. The layout has
 * three parallel blocks, unsuffixed, P and T, each with an avatar, name, time, text, a voice row
 * with play button and horn image, and a picture grid, followed by a reply area. The superclass
 * binding is constructed first and unbound last.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeworkCmplDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; it is set to null there, which marks this
   * binding as spent.
   */
  private HomeworkCmplDetailActivity target;

  /**
   * Views kept only so unbind can remove the click listeners attached to them; each is assigned
   * once in the constructor.
   */
  private View ivSoundPlayView;

  private View ivSoundPlayPView;

  private View ivSoundPlayTView;

  /**
   * The three quick buttons and the reply button have no activity field, so these references are
   * the only way unbind can reach them.
   */
  private View tvQuick1View;

  private View tvQuick2View;

  private View tvQuick3View;

  private View btnReplyView;

  /**
   * Uses the activity's window decor view as the lookup root, so every id must exist somewhere in
   * that window's hierarchy.
   */
  public HomeworkCmplDetailActivity_ViewBinding(HomeworkCmplDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has the wrong type; the quoted description
   * names the field or method in that error message.
   */
  public HomeworkCmplDetailActivity_ViewBinding(final HomeworkCmplDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivSender = Utils.findRequiredViewAsType(source, R.id.iv_sender, "field 'ivSender'", CircleImageView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", AppCompatTextView.class);
    target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreatedTime'", AppCompatTextView.class);
    target.tvLimitDatetime = Utils.findRequiredViewAsType(source, R.id.tv_limit_datetime, "field 'tvLimitDatetime'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AppCompatTextView.class);
    target.divVoice = Utils.findRequiredViewAsType(source, R.id.div_voice, "field 'divVoice'", LinearLayoutCompat.class);
    // Looked up once as a plain View because it serves both a field and a click method: the cast
    // result goes to the field and the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_sound_play, "field 'ivSoundPlay' and method 'onIvSoundPlay'");
    target.ivSoundPlay = Utils.castView(view, R.id.iv_sound_play, "field 'ivSoundPlay'", AppCompatImageView.class);
    ivSoundPlayView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onIvSoundPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSoundPlay();
      }
    });
    target.ivSoundHorn = Utils.findRequiredViewAsType(source, R.id.iv_sound_horn, "field 'ivSoundHorn'", AppCompatImageView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);

    // The P block mirrors the first block but has no deadline text view; its play button calls its
    // own handler, onIvSoundPlayP.
    target.divParent = Utils.findRequiredViewAsType(source, R.id.div_parent, "field 'divParent'", LinearLayoutCompat.class);
    target.ivSenderP = Utils.findRequiredViewAsType(source, R.id.iv_sender_p, "field 'ivSenderP'", CircleImageView.class);
    target.tvSenderP = Utils.findRequiredViewAsType(source, R.id.tv_sender_p, "field 'tvSenderP'", AppCompatTextView.class);
    target.tvCreatedTimeP = Utils.findRequiredViewAsType(source, R.id.tv_create_time_p, "field 'tvCreatedTimeP'", AppCompatTextView.class);
    target.etContentP = Utils.findRequiredViewAsType(source, R.id.et_content_p, "field 'etContentP'", AppCompatTextView.class);
    target.divVoiceP = Utils.findRequiredViewAsType(source, R.id.div_voice_p, "field 'divVoiceP'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_sound_play_p, "field 'ivSoundPlayP' and method 'onIvSoundPlayP'");
    target.ivSoundPlayP = Utils.castView(view, R.id.iv_sound_play_p, "field 'ivSoundPlayP'", AppCompatImageView.class);
    ivSoundPlayPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSoundPlayP();
      }
    });
    target.ivSoundHornP = Utils.findRequiredViewAsType(source, R.id.iv_sound_horn_p, "field 'ivSoundHornP'", AppCompatImageView.class);
    target.gvPicsP = Utils.findRequiredViewAsType(source, R.id.gv_pics_p, "field 'gvPicsP'", NoScrollGridView.class);
    
    // The T block has the same shape as the P block, with its play button wired to onIvSoundPlayT.
    target.divTeacher = Utils.findRequiredViewAsType(source, R.id.div_teacher, "field 'divTeacher'", LinearLayoutCompat.class);
    target.ivSenderT = Utils.findRequiredViewAsType(source, R.id.iv_sender_t, "field 'ivSenderT'", CircleImageView.class);
    target.tvSenderT = Utils.findRequiredViewAsType(source, R.id.tv_sender_t, "field 'tvSenderT'", AppCompatTextView.class);
    target.tvCreatedTimeT = Utils.findRequiredViewAsType(source, R.id.tv_create_time_t, "field 'tvCreatedTimeT'", AppCompatTextView.class);
    target.etContentT = Utils.findRequiredViewAsType(source, R.id.et_content_t, "field 'etContentT'", AppCompatTextView.class);
    target.divVoiceT = Utils.findRequiredViewAsType(source, R.id.div_voice_t, "field 'divVoiceT'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_sound_play_t, "field 'ivSoundPlayT' and method 'onIvSoundPlayT'");
    target.ivSoundPlayT = Utils.castView(view, R.id.iv_sound_play_t, "field 'ivSoundPlayT'", AppCompatImageView.class);
    ivSoundPlayTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSoundPlayT();
      }
    });
    target.ivSoundHornT = Utils.findRequiredViewAsType(source, R.id.iv_sound_horn_t, "field 'ivSoundHornT'", AppCompatImageView.class);
    target.gvPicsT = Utils.findRequiredViewAsType(source, R.id.gv_pics_t, "field 'gvPicsT'", NoScrollGridView.class);
    
    // Reply area: two containers are bound as fields, then three quick buttons and a reply button
    // are bound for clicks only.
    target.divReply = Utils.findRequiredViewAsType(source, R.id.div_reply, "field 'divReply'", LinearLayoutCompat.class);
    target.divReplyHide = Utils.findRequiredViewAsType(source, R.id.div_reply_hide, "field 'divReplyHide'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_1, "method 'onBtnQuickClicked'");
    tvQuick1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the single handler shared by all three quick
        // buttons can tell them apart.
        target.onBtnQuickClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_2, "method 'onBtnQuickClicked'");
    tvQuick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnQuickClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_3, "method 'onBtnQuickClicked'");
    tvQuick3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnQuickClicked(p0);
      }
    });
    // Unlike the quick buttons, the reply button's handler takes no argument.
    view = Utils.findRequiredView(source, R.id.btn_reply, "method 'onBtnReply'");
    btnReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReply();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first means a second unbind call hits the null check and throws
    // instead of running twice.
    HomeworkCmplDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the views; code in the activity that reads
    // them after unbind sees null.
    target.ivSender = null;
    target.tvSender = null;
    target.tvCreatedTime = null;
    target.tvLimitDatetime = null;
    target.etContent = null;
    target.divVoice = null;
    target.ivSoundPlay = null;
    target.ivSoundHorn = null;
    target.gvPics = null;

    target.divParent = null;
    target.ivSenderP = null;
    target.tvSenderP = null;
    target.tvCreatedTimeP = null;
    target.etContentP = null;
    target.divVoiceP = null;
    target.ivSoundPlayP = null;
    target.ivSoundHornP = null;
    target.gvPicsP = null;

    target.divTeacher = null;
    target.ivSenderT = null;
    target.tvSenderT = null;
    target.tvCreatedTimeT = null;
    target.etContentT = null;
    target.divVoiceT = null;
    target.ivSoundPlayT = null;
    target.ivSoundHornT = null;
    target.gvPicsT = null;

    target.divReply = null;
    target.divReplyHide = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures target and would keep the activity reachable through its view.
    ivSoundPlayView.setOnClickListener(null);
    ivSoundPlayView = null;
    ivSoundPlayPView.setOnClickListener(null);
    ivSoundPlayPView = null;
    ivSoundPlayTView.setOnClickListener(null);
    ivSoundPlayTView = null;

    tvQuick1View.setOnClickListener(null);
    tvQuick1View = null;
    tvQuick2View.setOnClickListener(null);
    tvQuick2View = null;
    tvQuick3View.setOnClickListener(null);
    tvQuick3View = null;

    btnReplyView.setOnClickListener(null);
    btnReplyView = null;

    // Superclass unbind runs last, mirroring the constructor, where the superclass binds first.
    super.unbind();
  }
}
