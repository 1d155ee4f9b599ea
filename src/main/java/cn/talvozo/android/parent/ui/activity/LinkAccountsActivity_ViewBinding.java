/*
 * Connects LinkAccountsActivity's three view fields to views found by id under a root view, after
 * the toolbar base binding has run. The one-argument constructor uses the window's decor view as
 * that root. Each lookup is required, so a missing id or a wrong view type throws. unbind clears
 * the fields and the target, and a second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LinkAccountsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private LinkAccountsActivity target;

  public LinkAccountsActivity_ViewBinding(LinkAccountsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkAccountsActivity_ViewBinding(LinkAccountsActivity target, View source) {
    super(target, source);
    this.target = target;

    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
    target.lvAccountsList = Utils.findRequiredViewAsType(source, R.id.lv_accounts_list, "field 'lvAccountsList'", ListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkAccountsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.lvAccountsList = null;
    target.mEmpty = null;

    super.unbind();
  }
}
