/*
 * Binds ChangePwdActivity's views: the constructor fills its three password fields and the
 * old-password label, and sends taps on the apply button to its onClick. unbind undoes this. The
 * superclass binding is set up first and cleared last, so the toolbar views it binds stay valid
 * throughout.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ChangePwdActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ChangePwdActivity target;

  private View view2131296327;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The decor view is the root, so each id is searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.etPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etPwdOld'", EditText.class);
    target.etPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etPwdNew'", EditText.class);
    target.etPwdNewRepeat = Utils.findRequiredViewAsType(source, R.id.et_pwd_new_repeat, "field 'etPwdNewRepeat'", EditText.class);
    target.tvOldPwd = Utils.findRequiredViewAsType(source, R.id.tv_old_pwd, "field 'tvOldPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
    view2131296327 = view;
    // A repeat click arriving before the previous one is handled is dropped, so a double tap does
    // not apply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind fails here, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwdOld = null;
    target.etPwdNew = null;
    target.etPwdNewRepeat = null;
    target.tvOldPwd = null;

    // Removing the listener stops the view from keeping the activity reachable through it.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;

    super.unbind();
  }
}
