/*
 * Connects the single name field of a Classes2Adapter.ViewHolder to the tv_name view and nulls it
 * on unbind. The lookup fails when the layout lacks that id or it is not a TextView, and a second
 * unbind throws.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class Classes2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Classes2Adapter.ViewHolder target;

  @UiThread
  public Classes2Adapter$ViewHolder_ViewBinding(Classes2Adapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Classes2Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
