/*
 * Looks up the avatar image, recovery button and name text of a shield list row by id and stores
 * them in a ShieldAdapter.ViewHolder, then clears those fields again on unbind.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ShieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShieldAdapter.ViewHolder target;

  public ShieldAdapter$ViewHolder_ViewBinding(ShieldAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.recovery = Utils.findRequiredViewAsType(source, R.id.btn_recovery, "field 'recovery'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ShieldAdapter.ViewHolder target = this.target;
    // unbind() may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.recovery = null;
    target.name = null;
  }
}
