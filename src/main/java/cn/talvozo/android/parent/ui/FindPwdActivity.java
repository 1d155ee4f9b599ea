/*
 * Resets a password with an SMS code. getSmsCode asks the server to send a code to the entered
 * phone number. On success it disables the request button and starts a 60-second countdown that
 * relabels the button every second, then re-enables it. applayChanges checks phone, code, new
 * password and its repeat in that order, then sends them to password_find. On success it cancels
 * any running countdown and closes the screen. The countDownTimer field is shared by these paths
 * and by onBackPressed, which cancels it before leaving.
 */
package cn.talvozo.android.parent.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;

import com.blankj.utilcode.utils.ToastUtils;

import retrofit2.Call;

public class FindPwdActivity extends ToolbarBaseActivity {

    /**
     * 60000 ms, so a new code can be requested every 60 seconds.
     */
    private static final long SMS_CODE_INTERVAL = 60000;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_new_repeat)
    EditText etPwdNewRepeat;
    @BindView(R.id.btn_get_sms_code)
    Button btnGetSmsCode;
    @BindView(R.id.btn_apply)
    Button btnApply;

    /**
     * Holds the running countdown. It is null before the first successful send and again after
     * onFinish. cancel() stops it but does not set the field back to null.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.find_pwd);
    }

    @Override
    public void onBackPressed() {
        // Stops the ticks before leaving, so they no longer update the button once the screen is
        // going away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    @OnClick({R.id.btn_apply, R.id.btn_get_sms_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_sms_code:
                getSmsCode();
                break;
            case R.id.btn_apply:
                applayChanges();
                break;
        }
    }


    /**
     * The checks stop at the first failure with its own toast. For example, a filled phone and an
     * empty code show emp_sms_code, and the password fields are not checked.
     */
    private void applayChanges() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(R.string.emp_phone);
            return;
        }

        String smsCode = etSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShortToast(R.string.emp_sms_code);
            return;
        }

        String newPwd = etPwdNew.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShortToast(R.string.emp_pwd);
            return;
        }

        String newPwdRepeat = etPwdNewRepeat.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdRepeat)) {
            ToastUtils.showShortToast(R.string.emp_pwd_repeat);
            return;
        }
        // Reached only when both fields are non-empty, so this toast means the two passwords
        // differ.
        if (!TextUtils.equals(newPwd, newPwdRepeat)) {
            ToastUtils.showShortToast(R.string.pwd_new_not_same);
            return;
        }

        // The phone number is checked only for being non-empty before it is sent.
        ServiceFactory.getCommonService().password_find(phone, smsCode, newPwd)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showShortToast("密码已修改");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // The countdown is cancelled first, so it does not keep running after the
                        // screen closes.
                        FindPwdActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });

    }

    private void getSmsCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(R.string.emp_phone);
            return;
        }

        ServiceFactory.getCommonService().checkcode_send(phone)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showShortToast("验证码已发送");
                        // The button is disabled only after the server accepts the request. It is
                        // turned back on by onFinish.
                        btnGetSmsCode.setEnabled(false);

                        // Ticks every 1000 ms. The label shows the whole seconds left, truncated,
                        // so 59999 ms remaining shows 59.
                        countDownTimer = new CountDownTimer(SMS_CODE_INTERVAL, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                btnGetSmsCode.setText(
                                        getString(R.string.fmt_sms_code_delay, millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                // Clearing the field first records that no countdown is running,
                                // so later cancel checks skip it.
                                countDownTimer = null;
                                btnGetSmsCode.setEnabled(true);
                                btnGetSmsCode.setText(R.string.get_sms_code);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }
}
