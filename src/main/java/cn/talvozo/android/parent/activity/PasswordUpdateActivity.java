/*
 * Change-password screen for a signed-in user. It checks locally, in order, that the old password
 * is present, the new one is long enough and the confirmation matches, stopping with a toast at
 * the first failure. It then sends both passwords along with the account id, token and device id
 * held by the shared controller. On success the screen closes; on error the server's message is
 * shown.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.utils.ToastUtils;

/**
 * 功能说明：修改密码
 */
public class PasswordUpdateActivity extends BaseActivity{

    private EditText passwordTxt;
    private EditText passwordOldTxt;
    private EditText passwordCfmTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        initViews();
    }

    private void initViews(){

        TextView save = $(R.id.txt_save);

        passwordTxt = $(R.id.me_password_txt);
        passwordOldTxt = $(R.id.me_password_old_txt);
        passwordCfmTxt = $(R.id.me_passwormrd_confirm_txt);


        ImageButton btnBack = $(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password only has to be non-empty; whether it is correct is left to the
                // server.
                if(passwordOldTxt.getText().toString().equals("")){
                    Toast.makeText(PasswordUpdateActivity.this, "请输入原始密码", Toast.LENGTH_SHORT).show();
                }else {

                    // Applies the same 6-character minimum as the recovery screen.
                    if(passwordTxt.getText().toString().equals("") || passwordTxt.getText().length() < 6){
                        Toast.makeText(PasswordUpdateActivity.this, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
                    }else {

                        // The comparison is exact, so "abc123" and "abc123 " differ. The
                        // confirmation value itself is never sent.
                        if(!passwordCfmTxt.getText().toString().equals(passwordTxt.getText().toString())){
                            Toast.makeText(PasswordUpdateActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();

                        }else {
                            // The new password goes first and the old one second, matching
                            // reqPasswordUpdate's parameter order.
                            reqPasswordUpdate(passwordTxt.getText().toString(), passwordOldTxt.getText().toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * 发送修改密码请求
     */
    private void reqPasswordUpdate(String password, String old){
        ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
        // accountId, token and deviceId are read from controller when the request is built. They
        // are posted together with password and oldPassword, and the reply is parsed as RespBase.
        ApiRequest<RespBase> req = builder.post().url("https://api.parent-app.example/v1/password/update").addParams("accountId", controller.account.getId()).addParams("token", controller.token).addParams("deviceId", controller.deviceId).addParams("password", password).addParams("oldPassword", old).clazz(RespBase.class).handler(new ApiHandler<RespBase>() {
            /**
             * 网络请求失败后的回调
             *
             * @param status
             * @param msg
             */
            @Override
            protected void onError(int status, String msg) {
                ToastUtils.showShort(controller, msg);
            }

            /**
             * 网络请求成功后的回调
             *
             * @param response
             */
            @Override
            public void onResponse(RespBase response) {
                ToastUtils.showShort(controller, "密码已修改成功");
                // Closes this screen, returning to whichever screen opened it.
                finish();
            }
        }).build();
        controller.addRequest(req);
    }

}
