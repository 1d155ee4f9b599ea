/*
 * Binds the viewer grid's RecyclerView into RpForVideoDetailActivity and releases it in unbind.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class RpForVideoDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RpForVideoDetailActivity target;

  @UiThread
  public RpForVideoDetailActivity_ViewBinding(RpForVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForVideoDetailActivity_ViewBinding(RpForVideoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookup: a layout without R.id.rv makes construction throw rather than leave rv
    // null.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RpForVideoDetailActivity target = this.target;
    // Unbinding twice throws; target is cleared before the field, so any later call trips this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    // Runs after the subclass field is cleared, letting the base binding release what it bound.
    super.unbind();
  }
}
