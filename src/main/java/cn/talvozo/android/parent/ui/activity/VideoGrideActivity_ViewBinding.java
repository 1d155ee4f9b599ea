/*
 * Binds VideoGrideActivity's grid view from the layout after the base class has bound its own
 * views. The single-argument constructor binds against the activity's window decor view. unbind
 * clears the grid reference, then defers to the base class, and throws if called a second time.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class VideoGrideActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoGrideActivity target;

  public VideoGrideActivity_ViewBinding(VideoGrideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoGrideActivity_ViewBinding(VideoGrideActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
  }

  @Override
  public void unbind() {
    VideoGrideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;

    super.unbind();
  }
}
