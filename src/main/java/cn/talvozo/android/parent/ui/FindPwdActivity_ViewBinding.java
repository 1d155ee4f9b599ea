/*
 * Binds FindPwdActivity's views: phone, SMS code and the two new-password fields, plus the
 * get-code and apply buttons. Both buttons are stored on the activity and share one click handler.
 * The constructor runs the superclass binding first, and unbind clears every field and listener
 * before the superclass clears its own.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class FindPwdActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private FindPwdActivity target;

  private View view2131296366;

  private View view2131296327;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.etPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etPwdNew'", EditText.class);
    target.etPwdNewRepeat = Utils.findRequiredViewAsType(source, R.id.et_pwd_new_repeat, "field 'etPwdNewRepeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_sms_code, "field 'btnGetSmsCode' and method 'onClick'");
    // castView checks that the already found view is a Button before storing it, failing with the
    // quoted field name otherwise.
    target.btnGetSmsCode = Utils.castView(view, R.id.btn_get_sms_code, "field 'btnGetSmsCode'", Button.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the tapped view, so the activity tells them
        // apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClick'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etSmsCode = null;
    target.etPwdNew = null;
    target.etPwdNewRepeat = null;
    target.btnGetSmsCode = null;
    target.btnApply = null;

    // Each listener is removed so neither button keeps the activity reachable.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;

    super.unbind();
  }
}
