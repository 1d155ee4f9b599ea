/*
 * Connects each view field of a CircleAdapter.ViewHolder to its view in an inflated feed row, and
 * later disconnects them. The constructor looks up sixteen ids in the source view and assigns them
 * straight onto the holder's fields, so the holder must not be used before this runs.
 * Utils.findRequiredViewAsType fails when an id is missing or has the wrong view class, so the row
 * layout must contain every one of these ids. unbind drops the holder reference first and then
 * nulls the same sixteen fields, so one binding can be cleared only once.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.ExtImageView;
import cn.talvozo.android.parent.widget.GridImageLayout;
import cn.talvozo.android.parent.widget.RatioFrameLayout;
import cn.talvozo.android.parent.widget.TalkPraiseView;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

public class CircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CircleAdapter.ViewHolder target;

  @UiThread
  public CircleAdapter$ViewHolder_ViewBinding(CircleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes a field description that ButterKnife uses in its error message, so a
    // missing id names the holder field that needed it.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ExtImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.manage = Utils.findRequiredViewAsType(source, R.id.btn_manage, "field 'manage'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", CommonSoundItemView.class);
    target.pics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'pics'", GridImageLayout.class);
    target.divVideo = Utils.findRequiredViewAsType(source, R.id.div_video, "field 'divVideo'", RatioFrameLayout.class);
    target.videoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'videoThumb'", ImageView.class);
    target.btnVideoPreview = Utils.findRequiredViewAsType(source, R.id.btn_video_preview, "field 'btnVideoPreview'", ImageButton.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'comment'", ImageButton.class);
    target.relativeTime = Utils.findRequiredViewAsType(source, R.id.tv_relative_time, "field 'relativeTime'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'delete'", TextView.class);
    // footer and praise use findRequiredView with no type check, so they stay plain View fields
    // and accept any view class at those ids.
    target.footer = Utils.findRequiredView(source, R.id.div_footer, "field 'footer'");
    target.praise = Utils.findRequiredView(source, R.id.div_praises, "field 'praise'");
    target.praiseList = Utils.findRequiredViewAsType(source, R.id.tv_praise_list, "field 'praiseList'", TalkPraiseView.class);
    target.divComments = Utils.findRequiredViewAsType(source, R.id.div_comments, "field 'divComments'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, so callers must keep track of whether the binding has
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the holder's view fields so the holder no longer points at the row's views once
    // bindings are cleared.
    target.avatar = null;
    target.name = null;
    target.manage = null;
    target.content = null;
    target.btnVoice = null;
    target.pics = null;
    target.divVideo = null;
    target.videoThumb = null;
    target.btnVideoPreview = null;
    target.comment = null;
    target.relativeTime = null;
    target.delete = null;
    target.footer = null;
    target.praise = null;
    target.praiseList = null;
    target.divComments = null;
  }
}
