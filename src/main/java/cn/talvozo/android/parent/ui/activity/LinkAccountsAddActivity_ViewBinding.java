/*
 * Connects LinkAccountsAddActivity to its layout. The account and password edit texts go into the
 * activity's fields, and the confirm button calls onConfirm. The button is kept here only so that
 * unbind can remove its listener after clearing the activity's fields.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class LinkAccountsAddActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private LinkAccountsAddActivity target;

  private View btnConfirm;

  public LinkAccountsAddActivity_ViewBinding(LinkAccountsAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkAccountsAddActivity_ViewBinding(final LinkAccountsAddActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirm'");
    btnConfirm = view;
    // The clicked view is ignored because onConfirm takes no argument. Debouncing stops a rapid
    // double tap from calling it twice before the first click has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    LinkAccountsAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;

    btnConfirm.setOnClickListener(null);
    btnConfirm = null;

    super.unbind();
  }
}
