/*
 * Screen where the user types a card number and binds it to the current student. The number is
 * trimmed and must be non-empty before the bind request is sent, and the screen closes once the
 * request succeeds.
 */
package cn.talvozo.android.parent.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;

import retrofit2.Call;

public class AddAbsentCardActivity extends ToolbarBaseActivity {

    @BindView(R.id.et_card)
    EditText etCard;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_add_absent_card;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("添加卡片");
    }

    @OnClick(R.id.btn_bind)
    public void onClick() {
        // Trimming makes input of only spaces count as empty, which is rejected with a toast.
        final String cardNum = etCard.getText().toString().trim();
        if(TextUtils.isEmpty(cardNum)) {
            ToastUtils.showShortToast("卡号不能为空");
            return;
        }
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final String childId = AbstractApp.getStudentId();

        // Sends the stored account, token and device id with the current student id. On success a
        // confirmation toast shows and finish closes the screen; a failure goes to the shared
        // exception handler and the screen stays open to retry.
        ServiceFactory.getService().card_bind(accountId, token, deviceId, childId, cardNum)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        ToastUtils.showShortToast("卡号已添加");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }
}
