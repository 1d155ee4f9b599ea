/*
 * Sends the text from one field as feedback. Empty or whitespace-only text is rejected with a
 * toast. Otherwise feedback_add is called with the account id, token and device id from AppConfig.
 * Success shows a toast and closes the screen. Failure goes to DefaultExceptionHandler and leaves
 * the screen open with the text kept.
 */
package cn.talvozo.android.parent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.ToastUtils;

import retrofit2.Call;

public class FeedbackActivity extends ToolbarBaseActivity {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.feedback);
    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        String content = mEtFeedback.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastSafe(R.string.no_feedback_content);
            return;
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Asynchronous call. The screen closes only from onSuccess.
        ServiceFactory.getCommonService().feedback_add(accountId, token, deviceId, content).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                ToastUtils.showShortToastSafe(R.string.applay_success);
                FeedbackActivity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                // After a failure the activity stays open, so the user can submit the same text
                // again.
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }

}
