/*
 * Binds a VideoTrimmerActivity's trimmer view field after the parent binding wires its own views.
 * unbind clears that field before the parent clears its fields. unbind may run only once: a second
 * call throws because target was already nulled.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.calmenia.android.widget.VideoTrimmerView;

public class VideoTrimmerActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoTrimmerActivity target;

  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target) {
    // Searches from the window's decor view, which covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.trimmerView = Utils.findRequiredViewAsType(source, R.id.trimmer_view, "field 'trimmerView'", VideoTrimmerView.class);
  }

  @Override
  public void unbind() {
    VideoTrimmerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trimmerView = null;

    super.unbind();
  }
}
