/*
 * Puts the air-index screen's RecyclerView into the activity's rv field, on top of the toolbar
 * views the parent binding handles. unbind clears that field, then lets the parent clear its own.
 */
package cn.talvozo.android.parent.ui.air;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AirIndexActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AirIndexActivity target;

  public AirIndexActivity_ViewBinding(AirIndexActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AirIndexActivity_ViewBinding(AirIndexActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AirIndexActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
