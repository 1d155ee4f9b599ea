/*
 * Binds the four row views of a StuUnsignedAdapter.ViewHolder from an inflated item view, then
 * clears them again. The constructor looks up each view by id and fails if one is missing or has
 * the wrong type. unbind nulls the same fields and may run only once.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class StuUnsignedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StuUnsignedAdapter.ViewHolder target;

  public StuUnsignedAdapter$ViewHolder_ViewBinding(StuUnsignedAdapter.ViewHolder target, View source) {
    this.target = target;

    target.check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'check'", CheckBox.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.manuCheck = Utils.findRequiredViewAsType(source, R.id.label_manu_check, "field 'manuCheck'", TextView.class);
  }

  @Override
  public void unbind() {
    StuUnsignedAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;
    target.avatar = null;
    target.name = null;
    target.manuCheck = null;
  }
}
