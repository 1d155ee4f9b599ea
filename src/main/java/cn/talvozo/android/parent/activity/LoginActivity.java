/*
 * Signs the user in and loads the settings the main screen needs. A login tap checks the fields
 * with checkAccount and then chains up to three requests. reqLogin stores the token, phone and
 * account in config and controller, and reqSchoolParam saves the school settings in DataHolder.
 * Only when video_run is set does reqAccessToken run to set the EZOpenSDK access token. Each step
 * starts from the previous step's success, and displayMain opens MainActivity and closes this
 * screen; any error shows a toast and stops the chain.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespAccessToken;
import cn.talvozo.android.parent.api.resp.RespLogin;
import cn.talvozo.android.parent.api.resp.RespSchoolParam;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.utils.ActivitiesManager;
import cn.talvozo.android.parent.utils.PackageUtils;
import cn.talvozo.android.parent.utils.ToastUtils;

import com.videogo.openapi.EZOpenSDK;

public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;

    /**
     * Filled by checkAccount just before reqLogin, which sends these trimmed values.
     */
    private String szAccount;
    private String szPassword;

    /**
     * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long latestBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etAccount = $(R.id.et_account);
        etPassword = $(R.id.et_password);
        Button btnLogin = $(R.id.btn_login);
        TextView tvForgetPassword = $(R.id.forget_password);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAccount()) {
                    reqLogin();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.toast_phone_or_pwd_format_err, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PasswordFindActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit, e.g. presses 1.5 s apart close all activities, while
        // presses 2.5 s apart just show the hint again.
        if (System.currentTimeMillis() - latestBackTime > 2000) {
            latestBackTime = System.currentTimeMillis();
            ToastUtils.showShort(controller, R.string.toast_press_again_exit);
        } else {
            ActivitiesManager.getInstance().closeAllActivity();
            super.onBackPressed();
        }
    }

    private void reqLogin() {
        ApiRequest.Builder<RespLogin> builder = new ApiRequest.Builder<RespLogin>().post()
                .url("https://api.parentapp.example/v1/login")
                .addParams("phone", szAccount)
                .addParams("password", szPassword)
                .addParams("deviceId", controller.deviceId)
                .addParams("appversion", PackageUtils.getPackageVersionName(controller))
                .clazz(RespLogin.class)
                .handler(new ApiHandler<RespLogin>() {

                    // Any other error code clears forceUpdate, so the flag reflects only the
                    // latest login attempt.
                    @Override
                    protected void onError(int code, String error) {
                        // error code 98 signals that the app version must be updated
                        DataHolder.getDataHolder().forceUpdate = code == 98;
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespLogin resp) {
                        // A response with no account or an empty token is treated as a server
                        // error, and the chain stops here.
                        if (resp == null || resp.account == null || TextUtils.isEmpty(resp.token)) {
                            ToastUtils.showShort(controller, "服务器数据错误");
                            return;
                        }

                        // config keeps the token and phone for later launches, while controller
                        // holds them for this session's requests. reqSchoolParam reads
                        // controller.account and controller.token, so both must be set first.
                        config.setToken(resp.token);
                        config.setPhone(resp.account.getPhone());
                        controller.login = true;
                        controller.token = resp.token;
                        controller.account = resp.account;

                        reqSchoolParam();
                    }
                });

        controller.addRequest(builder.build());
    }

    private void reqSchoolParam() {
        ApiRequest<RespSchoolParam> request = new ApiRequest
                .Builder<RespSchoolParam>().post()
                .url("https://api.parentapp.example/v1/school/param")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespSchoolParam.class)
                .handler(new ApiHandler<RespSchoolParam>() {

                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespSchoolParam resp) {
                        // Stored before branching, so the chat settings that ClassContactsActivity
                        // reads are in place before MainActivity opens.
                        DataHolder.getDataHolder().setSchoolParam(resp.setting);
                        if (resp.setting.video_run) {
                            reqAccessToken();
                        } else {
                            displayMain();
                        }
                    }
                })
                .build();
        controller.addRequest(request);
    }

    /**
     * Runs only when the school settings enable video; a failure shows the error and leaves the
     * user on the login screen.
     */
    private void reqAccessToken() {
        ApiRequest<RespAccessToken> request = new ApiRequest
                .Builder<RespAccessToken>().post()
                .url("https://api.parentapp.example/v1/video/access/token")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespAccessToken.class)
                .handler(new ApiHandler<RespAccessToken>() {

                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespAccessToken resp) {
                        // fall back to the stored token when the response carries none
                        String accessToken = config.getEzToken();
                        if (resp != null && !TextUtils.isEmpty(resp.token)) {
                            accessToken = resp.token;
                            config.setEzToken(accessToken);
                        }
                        EZOpenSDK.getInstance().setAccessToken(accessToken);
                        displayMain();
                    }
                })
                .build();
        controller.addRequest(request);
    }

    private boolean checkAccount() {
        // Values are trimmed before checking and storing, e.g. " abc123 " becomes "abc123", six
        // characters, which passes. A five-character password or an empty account fails.
        szAccount = etAccount.getText().toString().trim();
        szPassword = etPassword.getText().toString().trim();

        return !TextUtils.isEmpty(szAccount) && !TextUtils.isEmpty(szPassword) && szPassword.length() >= 6;
    }

    private void displayMain() {
        // finish removes the login screen, so Back from the main screen does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
