/*
 * Startup screen that runs a chain of requests and then moves to the welcome, login or main
 * screen, staying up for at least two seconds. The chain starts in initDatas and runs reqDeviceId
 * when no device id is stored, then reqAutoLogin when a token exists, then reqContacts, then
 * reqSchoolParam, then reqAccessToken when video is enabled. Each step stores its results in
 * controller fields, in config, or in DataHolder for the next step and for later screens. Most
 * failures still end at the main screen; login code 99 and a missing token go to the login screen
 * instead. startTime, set by initDatas, is the reference for the minimum display delay. Without a
 * network connection a dialog is shown, and onResume restarts loading once it finds the connection
 * and that dialog.
 */
package cn.talvozo.android.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespAccessToken;
import cn.talvozo.android.parent.api.resp.RespContacts;
import cn.talvozo.android.parent.api.resp.RespDeviceId;
import cn.talvozo.android.parent.api.resp.RespLogin;
import cn.talvozo.android.parent.api.resp.RespSchoolParam;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.fragment.NoNetAvailableAlertFragment;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.NetUtils;
import cn.talvozo.android.parent.utils.PackageUtils;
import cn.talvozo.android.parent.utils.ToastUtils;

import com.videogo.openapi.EZOpenSDK;

public class SplashActivity extends BaseActivity {

    /**
     * Minimum time, in milliseconds, between the start of data loading and leaving the splash
     * screen.
     */
    private static final long MAX_DELAY = 2000L;

    /**
     * Set by initDatas; it stays 0 until loading begins.
     */
    private long startTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Reset here; it becomes true only after a successful auto login.
        controller.login = false;
        initViews();

        // 判断是否可以网络连接，如果不可用则需要提示用户设置网络连接
        boolean isAvailable = NetUtils.isConnected(controller);
        // Offline: loading is deferred until onResume sees a connection and this dialog.
        if (!isAvailable) {
            NoNetAvailableAlertFragment fragment = new NoNetAvailableAlertFragment();
            fragment.show(getSupportFragmentManager(), NoNetAvailableAlertFragment.TAG);
        } else {
            initDatas();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only logs a message, so the user cannot leave the splash screen during startup.
        LogUtils.d("请耐心等待2秒钟");
    }

    /**
     * 页面返回时判断是否有无网络弹框
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isAvailable = NetUtils.isConnected(controller);
        if (isAvailable) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(NoNetAvailableAlertFragment.TAG);
            // onResume also runs right after onCreate. Requiring the dialog to be present keeps
            // initDatas from running a second time when onCreate already started it.
            if (fragment != null && fragment instanceof  NoNetAvailableAlertFragment) {
                ((NoNetAvailableAlertFragment) fragment).dismiss();
                initDatas();
            }
        }
    }

    private long getCostTime() {
        // Elapsed time since loading started, measured against MAX_DELAY.
        return System.currentTimeMillis() - startTime;
    }

    private void initViews() {
        String szAppVersionPrevfix = getString(R.string.app_version_prevfix);
        TextView vAppVersion = $(R.id.app_version);
        // Inserts the package version name into the version prefix format string.
        vAppVersion.setText(
                String.format(szAppVersionPrevfix, PackageUtils.getPackageVersionName(controller))
        );
    }

    private void initDatas() {
        // Restarts the timer on each loading attempt, including a retry from onResume.
        startTime = System.currentTimeMillis();
        controller.token = config.getToken();
        controller.deviceId = config.getDeviceId();
        // The device id is needed first because later requests send it. With no id, request one;
        // with an id but no token, go to login; with both, auto login.
        if (TextUtils.isEmpty(controller.deviceId)) {
            reqDeviceId();
        } else {
            if (TextUtils.isEmpty(controller.token)) {
                tryDisplayLogin();
            } else {
                reqAutoLogin();
            }
        }
    }

    private void reqDeviceId() {
        TelephonyManager tm = (TelephonyManager) controller.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics dm = controller.getResources().getDisplayMetrics();
        StringBuilder sbDeviceParam = new StringBuilder();
        // The device name is sent as brand, product, model and device joined by commas.
        sbDeviceParam.append(Build.BRAND).append(",")
                .append(Build.PRODUCT).append(",")
                .append(Build.MODEL).append(",")
                .append(Build.DEVICE);

        ApiRequest.Builder<RespDeviceId> builder = new ApiRequest.Builder<RespDeviceId>().post()
                .url("https://api.schoolapp.example/v1/init")
                .addParams("deviceCode", tm.getDeviceId())
                .addParams("deviceType", "0")
                .addParams("osversion", Build.VERSION.RELEASE)
                .addParams("w", String.valueOf(dm.widthPixels))
                .addParams("h", String.valueOf(dm.heightPixels))
                .addParams("name", sbDeviceParam.toString())
                .addParams("latitude", "0")
                .addParams("longitude", "0")
                .addParams("clientId", "")
                .addParams("appversion", PackageUtils.getPackageVersionName(controller))
                .clazz(RespDeviceId.class)
                .handler(new ApiHandler<RespDeviceId>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                        // If device initialisation fails, go to the main screen without a device
                        // id.
                        tryDisplayMain();
                    }

                    @Override
                    public void onResponse(RespDeviceId resp) {
                        if (resp != null && !TextUtils.isEmpty(resp.deviceId)) {
                            config.setDeviceId(resp.deviceId);
                            controller.deviceId = resp.deviceId;
                            // On first launch, or when there is no token, take the login path
                            // (displayLogin picks welcome on first launch); otherwise auto login.
                            if (config.isFirstLaunch() || TextUtils.isEmpty(controller.token)) {
                                tryDisplayLogin();
                            } else {
                                reqAutoLogin();
                            }
                        } else {
                            ToastUtils.showShort(controller, R.string.toast_err_device_init);
                            tryDisplayMain();
                        }
                    }
                });
        controller.addRequest(builder.build());
    }

    private void reqAutoLogin() {
        ApiRequest.Builder<RespLogin> builder = new ApiRequest.Builder<RespLogin>().post()
                .url("https://api.schoolapp.example/v1/login/auto")
                .addParams("phone", config.getPhone())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .addParams("appversion", PackageUtils.getPackageVersionName(controller))
                .clazz(RespLogin.class)
                .handler(new ApiHandler<RespLogin>() {
                    @Override
                    protected void onError(int code, String error) {
                        // Code 99 sends the user to login. Any other error goes to main, and
                        // forceUpdate is set only when the code is 98.
                        if (code == 99) {
                            tryDisplayLogin();
                        } else {
                            DataHolder.getDataHolder().forceUpdate = code == 98;
                            ToastUtils.showShort(controller, error);
                            tryDisplayMain();
                        }
                    }

                    @Override
                    public void onResponse(RespLogin resp) {
                        // Success needs both an account and a non-empty token. These are stored
                        // before reqContacts runs, because reqContacts reads controller.account
                        // and the saved token.
                        if (resp != null && resp.account != null && !TextUtils.isEmpty(resp.token)) {
                            config.setToken(resp.token);
                            config.setPhone(resp.account.getPhone());

                            controller.login = true;
                            controller.token = resp.token;
                            controller.account = resp.account;
                            // 拉取通讯录
                            reqContacts();
                        } else {
                            ToastUtils.showShort(controller, "服务器数据错误");
                            tryDisplayMain();
                        }
                    }
                });
        controller.addRequest(builder.build());
    }

    private void reqContacts() {
        ApiRequest.Builder<RespContacts> builder = new ApiRequest.Builder<RespContacts>().get()
                .url(controller.account.getUrl() + "contacts")
                .addParams("accountId", controller.account.getId())
                .addParams("token", config.getToken())
                .addParams("deviceId", config.getDeviceId())
                .clazz(RespContacts.class)
                .handler(new ApiHandler<RespContacts>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                        reqSchoolParam();
                    }

                    @Override
                    public void onResponse(RespContacts resp) {
                        // Contacts are optional. Errors and empty responses still continue to
                        // reqSchoolParam, and only non-empty data replaces the contact groups.
                        if (resp != null && resp.datas != null && !resp.datas.isEmpty()) {
                            controller.setContactsGroups(resp.datas);
                            reqSchoolParam();
                        } else {
                            reqSchoolParam();
                        }
                    }
                });
        controller.addRequest(builder.build());
    }

    private void reqSchoolParam() {
        ApiRequest<RespSchoolParam> request = new ApiRequest.Builder<RespSchoolParam>().post()
                .url("https://api.schoolapp.example/v1/school/param")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespSchoolParam.class)
                .handler(new ApiHandler<RespSchoolParam>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                        tryDisplayMain();
                    }

                    @Override
                    public void onResponse(RespSchoolParam resp) {
                        DataHolder dataHolder = DataHolder.getDataHolder();
                        // Stores the school settings in DataHolder; SchoolContactsActivity later
                        // reads chat_run and chat_timelimit from them.
                        dataHolder.setSchoolParam(resp.setting);
                        // video_run decides whether a video access token is fetched before the
                        // main screen.
                        if (resp.setting.video_run) {
                            reqAccessToken();
                        } else {
                            tryDisplayMain();
                        }
                    }
                }).build();
        controller.addRequest(request);
    }

    private void reqAccessToken() {
        ApiRequest<RespAccessToken> request = new ApiRequest.Builder<RespAccessToken>().post()
                .url("https://api.schoolapp.example/v1/video/access/token")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespAccessToken.class)
                .handler(new ApiHandler<RespAccessToken>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                        tryDisplayMain();
                    }

                    @Override
                    public void onResponse(RespAccessToken resp) {
                        // Falls back to the stored token when the response has none; the stored
                        // value is replaced only by a non-empty new token.
                        String accessToken = config.getEzToken();
                        if (resp != null && !TextUtils.isEmpty(resp.token)) {
                            accessToken = resp.token;
                            config.setEzToken(accessToken);
                        }
                        // The SDK gets a token in both cases, and the main screen follows.
                        EZOpenSDK.getInstance().setAccessToken(accessToken);
                        tryDisplayMain();
                    }
                }).build();
        controller.addRequest(request);
    }

    private void tryDisplayMain() {
        // For example, if the chain ends 700 ms after startTime, remain is 1300 and main appears
        // 1300 ms later; after 2500 ms, remain is -500 and main opens at once.
        final long remain = MAX_DELAY - getCostTime();
        if (remain > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayMain();
                }
            }, remain);
        } else {
            displayMain();
        }
    }

    private void displayMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means that back from the main screen does not return to the splash screen.
        finish();
    }

    private void tryDisplayLogin() {
        // Same minimum-delay calculation as tryDisplayMain, applied to the login target.
        final long remain = MAX_DELAY - getCostTime();
        if (remain > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayLogin();
                }
            }, remain);
        } else {
            displayLogin();
        }
    }

    private void displayLogin() {
        // The first launch goes to the welcome pager; later launches go straight to login.
        startActivity(new Intent(this, config.isFirstLaunch() ? WelcomeActivity.class : LoginActivity.class));
        finish();
    }
}
