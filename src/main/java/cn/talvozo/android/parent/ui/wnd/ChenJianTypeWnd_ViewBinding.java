/*
 * Binds and clears the single tvType field of ChenJianTypeWnd. The constructor throws if the
 * button id is missing from the view or is not an AppCompatTextView; unbind nulls the field and
 * throws IllegalStateException on a second call.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ChenJianTypeWnd_ViewBinding implements Unbinder {
  private ChenJianTypeWnd target;

  @UiThread
  public ChenJianTypeWnd_ViewBinding(ChenJianTypeWnd target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.btn_opt_check_type, "field 'tvType'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChenJianTypeWnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
  }
}
