/*
 * Binds the recorder screen's views to fields of a VideoRecorderActivity and clears them again.
 * The constructor first lets the parent binding wire its own views. It then looks up five views by
 * id under the given root and casts each one to the field's type. unbind reverses this: it nulls
 * those fields and then delegates to the parent. Call it at most once per binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.ScaleProgressView;

public class VideoRecorderActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoRecorderActivity target;

  public VideoRecorderActivity_ViewBinding(VideoRecorderActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecorderActivity_ViewBinding(VideoRecorderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnStart = Utils.findRequiredViewAsType(source, R.id.recorder_start, "field 'btnStart'", ImageView.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.recorder_stop, "field 'btnStop'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", ImageButton.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", ScaleProgressView.class);
  }

  @Override
  public void unbind() {
    VideoRecorderActivity target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;
    target.btnStop = null;
    target.mVideoView = null;
    target.btn_switch = null;
    target.progressView = null;

    super.unbind();
  }
}
