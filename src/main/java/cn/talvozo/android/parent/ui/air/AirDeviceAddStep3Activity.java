/*
 * Third step of adding a device: collects the Wi-Fi name and password that the device should join.
 * The name field is filled with the phone's current network while the toolbar is set up. Next
 * requires a non-blank name and then forwards it, the password and the earlier device extras to
 * step four.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.WifiUtil;

import com.blankj.utilcode.utils.ToastUtils;

public class AirDeviceAddStep3Activity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_add_step_3;
    }

    /**
     * etSsid is read in initToolbar, which works only if the base class binds the views before it
     * calls initToolbar.
     */
    @BindView(R.id.et_wifi_ssid)
    AppCompatEditText etSsid;
    @BindView(R.id.et_wifi_pwd)
    AppCompatEditText etPwd;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("为设备配置Wi-Fi");

        // Prefills the name so that users on the intended network need only type the password.
        etSsid.setText(WifiUtil.getCurrentWifiSSID());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String serial = getIntent().getStringExtra("serial");
        final String code = getIntent().getStringExtra("code");
        final String model = getIntent().getStringExtra("model");

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is sent as typed, so any leading or
                // trailing spaces stay part of it.
                String ssid = etSsid.getText().toString().trim();
                String pwd = etPwd.getText().toString();

                // A blank or all-space name shows a toast and keeps the user on this screen.
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtils.showShortToast("请输入Wi-Fi名称");
                    return;
                }

                Intent intent = new Intent(AirDeviceAddStep3Activity.this, AirDeviceAddStep4Activity.class);
                intent.putExtra("serial", serial);
                intent.putExtra("code", code);
                intent.putExtra("model", model);
                intent.putExtra("ssid", ssid);
                intent.putExtra("pwd", pwd);
                startActivity(intent);
                // The device extras plus the trimmed SSID and the password go forward, and this step
                // is removed from the back stack.
                finish();
            }
        });
    }
}
