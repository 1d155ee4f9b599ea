/*
 * Binds a contact row holder's selection checkbox, round avatar image and name text from an
 * inflated row view, and nulls all three in unbind. Each lookup throws when the id is absent or
 * the view type differs. unbind throws if it has already run, since it clears target first.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolder target;

  public ContactAdapter$ViewHolder_ViewBinding(ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ck = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'ck'", CheckBox.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ck = null;
    target.avatar = null;
    target.name = null;
  }
}
