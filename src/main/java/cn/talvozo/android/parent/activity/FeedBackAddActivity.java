/*
 * Lets the user type feedback and submit it. The save button checks the text length locally and
 * only then calls reqFeedbackAdd. That method posts the text with the logged-in account id, token
 * and device id through controller's request queue. On success a toast confirms and the screen
 * closes; on failure the server's error message is shown and the text stays for another try.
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

public class FeedBackAddActivity extends BaseActivity {

    /**
     * Read again on each save tap, so edits made after a rejected attempt are picked up.
     */
    private EditText info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);

        initViews();
    }

    private void initViews() {
        TextView save = $(R.id.txt_save);
        info = $(R.id.txt_info);

        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text shorter than 15 characters, including empty text, is rejected with a toast,
                // e.g. 14 characters fail and 15 pass. Spaces count, since the text is not
                // trimmed.
                if (info.getText().toString().equals("") || info.getText().length() < 15) {
                    Toast.makeText(FeedBackAddActivity.this, "请输入15字以上的意见", Toast.LENGTH_SHORT).show();
                } else {
                    reqFeedbackAdd(info.getText().toString());

                }

            }
        });


    }

    private void reqFeedbackAdd(String info) {

        // Needs controller.account to be set, because its id is read while the request is built.
        ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<RespBase>().post()
                .url("https://api.parentapp.example/v1/feedback/add")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .addParams("info", info)
                .clazz(RespBase.class)
                .handler(new ApiHandler<RespBase>() {

                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespBase respBase) {
                        Toast.makeText(FeedBackAddActivity.this, "意见反馈保存成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        controller.addRequest(builder.build());

    }

}
