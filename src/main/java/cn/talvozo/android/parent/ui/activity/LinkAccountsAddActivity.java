/*
 * Links another account to the signed-in one using an account name and password typed by the user.
 * onConfirm trims both fields and, if either is empty, shows a prompt and stops. Otherwise it
 * sends relation_bind with the stored account id, token and device id. On success it shows a
 * confirmation, posts a LinkAccountEvent with the returned account, which LinkAccountsActivity
 * appends to its list, and closes. On failure the error goes to DefaultExceptionHandler and the
 * screen stays open for another try.
 */
package cn.talvozo.android.parent.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.LinkAccountAddResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.LinkAccountEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LinkAccountsAddActivity extends ToolbarBaseActivity {

    EditText etAccount;
    EditText etPassword;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_link_accounts_add;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("添加关联账号");

    }

    /**
     * Input made only of spaces counts as empty because of trim; the password is trimmed too, so
     * leading and trailing spaces are not sent to the server.
     */
    public void onConfirm() {
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast("请输入账号");
            return;
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getCommonService().relation_bind(accountId, token, deviceId, account, password)
                .enqueue(new ApiCallback<LinkAccountAddResp>() {
                    @Override
                    public void onSuccess(LinkAccountAddResp newsResp) {
                        ToastUtils.showShortToast("关联成功");
                        // The account in the event comes from the server response, not from the
                        // typed text, so the list shows what the server returned.
                        EventBus.getDefault().post(new LinkAccountEvent(newsResp.getData()));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LinkAccountAddResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }
}
