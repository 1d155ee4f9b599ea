/*
 * Binds NavSchool's pull-to-refresh frame, its list and a gray divider drawable on top of the
 * toolbar bindings done by the parent binding class, and releases the two views in unbind.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NavSchool_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NavSchool target;

  public NavSchool_ViewBinding(NavSchool target, View source) {
    // The parent constructor binds first, so its fields are set before these.
    super(target, source);

    this.target = target;

    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    target.rvDataflow = Utils.findRequiredViewAsType(source, R.id.rv_dataflow, "field 'rvDataflow'", RecyclerView.class);

    Context context = source.getContext();
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    NavSchool target = this.target;
    // This check runs before super.unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.rvDataflow = null;

    super.unbind();
  }
}
