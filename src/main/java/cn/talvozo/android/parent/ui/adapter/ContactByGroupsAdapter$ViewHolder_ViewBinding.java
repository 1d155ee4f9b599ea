/*
 * ButterKnife binder for the grouped-contacts row holder. Each of its five views is looked up as
 * optional, so a field stays null when the inflated layout lacks that id. The adapter uses this
 * one holder with two different row layouts, which is why every field is null-checked before use.
 * unbind clears all five fields and throws if it is called twice.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ContactByGroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactByGroupsAdapter.ViewHolder target;

  public ContactByGroupsAdapter$ViewHolder_ViewBinding(ContactByGroupsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivArrowRight = Utils.findOptionalViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    target.ckAll = Utils.findOptionalViewAsType(source, R.id.ck_all, "field 'ckAll'", TextView.class);
    target.tvSelectAll = Utils.findOptionalViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.tvGroupTitle = Utils.findOptionalViewAsType(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
    target.tvSelected = Utils.findOptionalViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactByGroupsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArrowRight = null;
    target.ckAll = null;
    target.tvSelectAll = null;
    target.tvGroupTitle = null;
    target.tvSelected = null;
  }
}
