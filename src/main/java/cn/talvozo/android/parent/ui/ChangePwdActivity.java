/*
 * Changes the signed-in user's password. If the init_pwd string extra parses to true, the
 * old-password label and field are hidden and the old password is not required. After local
 * checks, it sends the account id, token and device id from AppConfig, plus the old and new
 * passwords, to password_update. On success it shows a toast and finishes; on failure
 * DefaultExceptionHandler handles the error.
 */
package cn.talvozo.android.parent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.ToastUtils;

import retrofit2.Call;

public class ChangePwdActivity extends ToolbarBaseActivity {

    /**
     * The extra is read as a String. A boolean extra under this key comes back as null from
     * getStringExtra, and null parses to false.
     */
    private static final String EXTRA_INIT_PWD = "init_pwd";

    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_new_repeat)
    EditText etPwdNewRepeat;
    @BindView(R.id.tv_old_pwd)
    TextView tvOldPwd;

    private boolean initPwd = false;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.change_pwd);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_INIT_PWD)) {
            // parseBoolean is true only for "true", in any letter case. A value such as "1" leaves
            // the normal mode on.
            initPwd = Boolean.parseBoolean(getIntent().getStringExtra(EXTRA_INIT_PWD));
        }

        // In initial-password mode the old field is hidden. Its empty text is then sent as oldPwd.
        if (initPwd) {
            tvOldPwd.setVisibility(View.GONE);
            etPwdOld.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_apply)
    public void onClick() {
        String oldPwd = etPwdOld.getText().toString().trim();
        String newPwd = etPwdNew.getText().toString().trim();
        String newPwdRepeat = etPwdNewRepeat.getText().toString().trim();

        // The old password is required only outside initial-password mode.
        if (TextUtils.isEmpty(oldPwd) && !initPwd) {
            ToastUtils.showShortToastSafe(R.string.pwd_old_empty);
            return;
        }
        // Both new fields must be non-empty and equal after trimming. For example, " abc" and
        // "abc" match, while "abc" and "abd" show the not-same toast.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdRepeat)
                || !TextUtils.equals(newPwd, newPwdRepeat)) {
            ToastUtils.showShortToastSafe(R.string.pwd_new_not_same);
            return;
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // The request runs asynchronously. The screen stays open until onSuccess finishes it.
        ServiceFactory.getCommonService().password_update(accountId, token, deviceId, oldPwd, newPwd)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showShortToastSafe(R.string.pwd_change_success);
                        ChangePwdActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        // Uses the application context, so error handling does not depend on this
                        // activity still being alive.
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }
}
