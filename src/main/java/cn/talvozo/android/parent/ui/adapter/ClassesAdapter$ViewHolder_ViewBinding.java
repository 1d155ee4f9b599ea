/*
 * Finds the class-name TextView in a row view for a ClassesAdapter holder and clears it on unbind.
 * The lookup throws if the id is missing or the view is not a TextView, and a second unbind
 * throws.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ClassesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassesAdapter.ViewHolder target;

  public ClassesAdapter$ViewHolder_ViewBinding(ClassesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
