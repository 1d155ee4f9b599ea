/*
 * ButterKnife binder that finds the row's name TextView in the inflated row and assigns it to the
 * holder; unbind clears that field and may run only once.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class Classes3Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Classes3Adapter.ViewHolder target;

  public Classes3Adapter$ViewHolder_ViewBinding(Classes3Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the row layout has no tv_name view of type
    // TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    Classes3Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
