/*
 * Runs the final stage of adding a device over Wi-Fi. The phone joins the device's own hotspot,
 * the EZVIZ SDK's AP config hands the device the router credentials, and once the phone is back
 * online the device is registered with the server. onCreate reads the intent extras and starts
 * autoWifiConfig after onCreate returns; the retry button runs the same path. autoWifiConfig
 * checks location permission and startDeviceWifiConfig checks the location service and joins the
 * hotspot. SDK callbacks then either send the add request or end in configFailed, which shows
 * retry again. onDestroy stops the SDK config.
 */
package cn.talvozo.android.parent.ui.air;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.WifiUtil;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.ezviz.sdk.configwifi.EZConfigWifiErrorEnum;
import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.ezviz.sdk.configwifi.EZWiFiConfigManager;
import com.ezviz.sdk.configwifi.ap.ApConfigParam;
import com.ezviz.sdk.configwifi.common.EZConfigWifiCallback;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import retrofit2.Call;

public class AirDeviceAddStep4Activity extends ToolbarBaseActivity {

    /**
     * Values come from intent extras. serial and verifycode also form the device hotspot name and
     * password, and ssid and pwd are the router credentials given to the device.
     */
    private String serial, verifycode, model, ssid, pwd;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_add_step_4;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("正在配置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serial = getIntent().getStringExtra("serial");
        verifycode = getIntent().getStringExtra("code");
        model = getIntent().getStringExtra("model");
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoWifiConfig();
            }
        });
        // Posting to the decor view defers the first attempt to a later pass of the main thread's
        // message queue, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                autoWifiConfig();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any AP config still running when the screen closes. The success and failure paths
        // already call it, so it can be reached more than once per attempt.
        EZWiFiConfigManager.stopAPConfig();
    }

    /**
     * Loading is shown and retry hidden before anything else, so retry cannot be tapped again
     * while this attempt runs. Each failure path below hides loading and shows retry again.
     */
    private void autoWifiConfig() {
        showLoading();
        findViewById(R.id.btn_retry).setVisibility(View.INVISIBLE);
        // Runtime permission checks only apply from API 23. On older versions config starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startDeviceWifiConfig();
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        startDeviceWifiConfig();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // After a denial the retry button is shown again, so the user can ask anew.
                        hideLoading();
                        ToastUtils.showShortToast("需要开启定位权限才能自动配网");
                        findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            startDeviceWifiConfig();
        }
    }

    private void startDeviceWifiConfig() {
        // On API 28 and up, the network location provider must be enabled before config starts. If
        // it is off, or no LocationManager is returned, the attempt ends here and a dialog offers
        // the system location settings.
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                hideLoading();
                findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("位置服务已停用，是否现在开启?")
                        .setCancelable(false)
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only opens the settings screen. Nothing in this class restarts
                                // the attempt when the user comes back, so they must tap retry.
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
        }

        // The hotspot credentials are derived with a fixed prefix. For example, serial ABC123 with
        // code XYZ gives SSID EZVIZ_ABC123 and password EZVIZ_XYZ. These same strings are passed
        // to the SDK as the device hotspot below.
        final String wifiSsid = "EZVIZ_" + serial;
        final String wifiPwd = "EZVIZ_" + verifycode;

        // The phone joins the device hotspot before the SDK is started. If WifiUtil reports
        // failure, the attempt stops with retry shown.
        if (!WifiUtil.connectWifi(wifiSsid, wifiPwd)) {
            hideLoading();
            ToastUtils.showShortToast("手机网络异常，配网失败！");
            findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
            return;
        }

        EZWiFiConfigManager.showLog(true);
        ApConfigParam configParam = new ApConfigParam();
        configParam.routerWifiSsid = ssid;
        configParam.routerWifiPwd = pwd;
        configParam.deviceSerial = serial;
        configParam.deviceVerifyCode = verifycode;
        configParam.deviceHotspotSsid = wifiSsid;
        configParam.deviceHotspotPwd = wifiPwd;

        // The SDK is given the application context. UI work in its callbacks is always posted with
        // runOnUiThread rather than done directly.
        EZWiFiConfigManager.startAPConfig(getApplication(), configParam, new EZConfigWifiCallback() {
            @Override
            public void onInfo(int i, String s) {
                super.onInfo(i, s);
                // Only this info code counts as success, and stopAPConfig is called at once, so
                // later SDK stages are not awaited. Every other info code just goes to the
                // superclass.
                if (i == EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code) {
                    EZWiFiConfigManager.stopAPConfig();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("设备配网成功！");
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            // Waits until the phone is back on a connected network before calling
                            // the server. The sticky broadcast that comes at once still tells of the
                            // device hotspot, so it is skipped. The receiver unregisters itself on
                            // the first connected broadcast after it, so the add request is sent once.
                            registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // isInitialStickyBroadcast filters the state delivered on
                                    // registration. NetworkUtils.isConnected filters broadcasts
                                    // that arrive while still offline.
                                    if (!isInitialStickyBroadcast() && NetworkUtils.isConnected()) {
                                        unregisterReceiver(this);
                                        showLoading();
                                        String accountId = AppConfig.getInstance().getAccountId();
                                        String token = AppConfig.getInstance().getToken();
                                        String deviceId = AppConfig.getInstance().getDeviceId();
                                        // The add request combines the account, token and app
                                        // device id from AppConfig with the serial and verify
                                        // code. Both outcomes finish the screen; on failure,
                                        // DefaultExceptionHandler reports the error first.
                                        Call<BaseResp> call = ServiceFactory.getService().ysy_air_device_add(accountId, token, deviceId, serial, verifycode);
                                        call.enqueue(new ApiCallback<BaseResp>() {
                                            @Override
                                            public void onSuccess(BaseResp baseResp) {
                                                hideLoading();
                                                ToastUtils.showShortToast("设备添加成功！");
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResp> call, Throwable t) {
                                                hideLoading();
                                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }, intentFilter);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // The raw code and message go to standard error before they are mapped to a user
                // message.
                System.err.println("code " + errorCode + ", desc " + msg);
                // Every code ends the attempt with a message and re-enables retry. When the phone is
                // not on the target Wi-Fi, the message names the router SSID it must join.
                if (errorCode == EZConfigWifiErrorEnum.PHONE_NOT_CONNECTED_TO_TARGET_WIFI.code) {
                    configFailed("请将手机连接到Wi-Fi名称为" + ssid + "的网络！");
                } else if (errorCode == EZConfigWifiErrorEnum.CONFIG_TIMEOUT.code) {
                    configFailed("配网超时");
                } else if (errorCode == EZConfigWifiErrorEnum.MAY_LACK_LOCATION_PERMISSION.code) {
                    configFailed("需要开启定位权限才能自动配网");
                } else if (errorCode == EZConfigWifiErrorEnum.WRONG_DEVICE_VERIFY_CODE.code) {
                    configFailed("设备验证码错误");
                } else {
                    configFailed("配网失败");
                }
            }
        });
    }

    /**
     * Ends a failed attempt: stops the SDK, then, on the main thread, shows the message, hides the
     * loading and shows retry.
     */
    private void configFailed(final String message) {
        // stopAPConfig runs on the calling thread, before the UI updates are queued.
        EZWiFiConfigManager.stopAPConfig();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(message);
                hideLoading();
                findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
            }
        });
    }
}
