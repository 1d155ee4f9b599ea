/*
 * Binds the two Wi-Fi input fields of AirDeviceAddStep3Activity on top of the views bound by the
 * toolbar base binding, and clears them on unbind. The one-argument constructor binds against the
 * activity's window decor view.
 */
package cn.talvozo.android.parent.ui.air;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AirDeviceAddStep3Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AirDeviceAddStep3Activity target;

  public AirDeviceAddStep3Activity_ViewBinding(AirDeviceAddStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AirDeviceAddStep3Activity_ViewBinding(AirDeviceAddStep3Activity target, View source) {
    // The base binding runs first, so its toolbar views are set before these fields.
    super(target, source);

    this.target = target;

    target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'etSsid'", AppCompatEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'etPwd'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    AirDeviceAddStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSsid = null;
    target.etPwd = null;

    // This class's fields are cleared before the base releases its views; a second unbind throws
    // above and never reaches super.
    super.unbind();
  }
}
