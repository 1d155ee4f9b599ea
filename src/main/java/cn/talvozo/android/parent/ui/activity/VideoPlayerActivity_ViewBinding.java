/*
 * Binds the player's root layout, video view, thumbnail image and circular progress view into the
 * activity, and clears them on unbind. It implements Unbinder directly rather than extending a
 * toolbar binding, so nothing is bound beyond these four views and no parent unbind is chained.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.CircleProgressView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // The decor view is searched, so the content view has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.activityVideoPlayer = Utils.findRequiredViewAsType(source, R.id.activity_video_player, "field 'activityVideoPlayer'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.videoThumbView = Utils.findRequiredViewAsType(source, R.id.videoThumbView, "field 'videoThumbView'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgressView.class);
  }

  /**
   * Any subclass that overrides unbind must call this version, or these four fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so a second call fails at the check
    // above.
    this.target = null;

    target.activityVideoPlayer = null;
    target.videoView = null;
    target.videoThumbView = null;
    target.circleProgress = null;
  }
}
