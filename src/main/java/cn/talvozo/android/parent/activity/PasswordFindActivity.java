/*
 * Password recovery screen: the user enters an 11-character phone number and asks for a check
 * code, then submits the 6-character code with a new password. Requesting a code disables the send
 * button. On success it shows which phone the code went to and starts a one-second countdown on
 * the activity's Timer, which re-enables the button when it runs out. The reset request sends the
 * phone captured when the code was requested, not the field's current text. A successful reset
 * opens the login screen, and onDestroy cancels the timer so no tick touches views after the
 * screen is gone.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能说明：找回密码
 */
public class PasswordFindActivity extends BaseActivity {

    private EditText passwordTxt;
    private EditText codeTxt;
    private Button codeBtn;
    private LinearLayout codeMsgWrap;
    private TextView codePhone;
    private EditText phoneTxt;
    /**
     * Set only when a code is requested, and sent by reqPasswordFind, so later edits to the phone
     * field are ignored. It stays null if no code was ever requested.
     */
    private String phone;

    /**
     * Seconds left in the resend countdown. Each doTimer call resets it to 180, and each tick
     * lowers it by one on the UI thread.
     */
    private int time = 180;
    /**
     * One Timer serves the whole activity lifetime. Once cancelled in onDestroy it cannot schedule
     * anything again.
     */
    private Timer timer = new Timer();
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_find);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so pending ticks do not post UI updates to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    private void initViews(){
        TextView save = $(R.id.txt_save);

        passwordTxt = $(R.id.me_password_txt);
        codeTxt = $(R.id.me_check_code_txt);
        codeBtn = $(R.id.me_check_code_btn);
        codeMsgWrap = $(R.id.me_layout_msg);
        codePhone = $(R.id.me_check_code_phone);
        phoneTxt = $(R.id.me_check_phone_txt);

        // The "code sent to" message stays hidden until a send request succeeds.
        codeMsgWrap.setVisibility(View.GONE);

        ImageButton btnBack = $(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs first, so an empty field gets the enter-phone prompt rather
                // than the length message.
                if(phoneTxt.getText().toString().equals("")){
                    Toast.makeText(PasswordFindActivity.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // Only the length is checked: any 11 characters pass, such as "12345678901".
                    if(phoneTxt.getText().length() != 11){
                        Toast.makeText(PasswordFindActivity.this, "手机号码必须11位", Toast.LENGTH_SHORT).show();
                    }else {
                        phone = phoneTxt.getText().toString();
                        reqCheckCodeSend(phoneTxt.getText().toString());
                    }
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must be exactly 6 characters. The empty test is already covered by the
                // length test and shows the same message.
                if(codeTxt.getText().toString().equals("") || codeTxt.getText().length() != 6 ){
                    Toast.makeText(PasswordFindActivity.this, "请输入6位校验码", Toast.LENGTH_SHORT).show();
                }else {

                    // The new password needs at least 6 characters; no upper limit is applied
                    // here.
                    if(passwordTxt.getText().toString().equals("") || passwordTxt.getText().length() < 6){
                        Toast.makeText(PasswordFindActivity.this, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
                    }else {
                        // Passes the phone saved at code-request time, not the text now in
                        // phoneTxt.
                        reqPasswordFind(phone, passwordTxt.getText().toString(), codeTxt.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * 发送修改密码请求
     */
    private void reqPasswordFind(String phone, final String password, final String code){
        ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
        // Builds a POST with password, checkcode and phone parameters, parsed as RespBase. The
        // handler toasts the server message on error and moves to the login screen on success.
        ApiRequest<RespBase> req = builder.post().url("https://api.parent-app.example/v1/password/find").addParams("password", password).addParams("checkcode", code).addParams("phone", phone).clazz(RespBase.class).handler(new ApiHandler<RespBase>() {

            @Override
            protected void onError(int status, String msg) {
                ToastUtils.showShort(controller, msg);
            }

            @Override
            public void onResponse(RespBase response) {
                ToastUtils.showShort(controller, "密码修改成功");
                go(LoginActivity.class);
            }
        }).build();
        // The request is only sent once it is handed to the shared controller.
        controller.addRequest(req);
    }

    // 发送校验码请求
    private void reqCheckCodeSend(final String phone){

        // Hides any earlier "sent to" message and disables the button, so repeated taps cannot
        // start overlapping send requests while this one is pending.
        codeMsgWrap.setVisibility(View.GONE);
        codeBtn.setEnabled(false);

        ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
        ApiRequest<RespBase> req = builder.post().url("https://api.parent-app.example/v1/checkcode/send").addParams("phone", phone).clazz(RespBase.class).handler(new ApiHandler<RespBase>() {

            @Override
            protected void onError(int status, String msg) {
                // Re-enables the button on failure so the user can retry; on success the countdown
                // keeps it disabled instead.
                codeBtn.setEnabled(true);
                ToastUtils.showShort(controller, msg);
            }

            @Override
            public void onResponse(RespBase response) {
                codeMsgWrap.setVisibility(View.VISIBLE);
                // Shows the phone this request was made for, captured as a final parameter.
                codePhone.setText(phone);

                doTimer();
            }

        }).build();
        controller.addRequest(req);
    }

    private void doTimer() {
        codeBtn.setEnabled(false);
        // Grey text marks the disabled state; the expiry branch restores black.
        codeBtn.setTextColor(getResources().getColor(R.color.gray));

        task = new TimerTask() {
            // 倒计时
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so view changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With time starting at 180, the first tick shows 180. The 181st tick sees
                        // 0 and restores the button, roughly three minutes later.
                        if(time <= 0 ){
                            codeBtn.setTextColor(getResources().getColor(R.color.black));
                            codeBtn.setEnabled(true);
                            codeBtn.setText("获取校验码");
                            // Only the task is cancelled, so the shared Timer can still schedule
                            // the next countdown.
                            task.cancel();
                        }else {
                            codeBtn.setText(time + "秒后点击重发");
                        }
                        time --;
                    }
                });
            }
        };

        // Resetting before scheduling means a second countdown starts again from 180.
        time = 180;
        // Zero delay: the first tick runs at once, then one runs every 1000 ms.
        timer.schedule(task, 0, 1000);
    }
}
