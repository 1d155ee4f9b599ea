/*
 * Adds a camera device. onBtnAdd reads two values from text fields, which the toasts call the
 * serial number and the verification code, and rejects either one if it is blank after trimming.
 * It sends both values, with the stored account id, token and device id, through the camera_add
 * request. On success it shows a toast and closes the screen; on failure it shows the error's
 * message. The two EditText fields are filled by the matching view binding, which also routes
 * add-button clicks to onBtnAdd.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;

import retrofit2.Call;

public class VideoAddCameraActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_add_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because toolbar is inherited from the base class rather than
        // set here.
        toolbar.setTitle("添加设备");
    }

    EditText etXuliehao;
    EditText etYanzhengma;

    public void onBtnAdd() {
        String xuliehao = etXuliehao.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast and sends no request; the same
        // check applies to the second field below.
        if (TextUtils.isEmpty(xuliehao)) {
            ToastUtils.showLongToast("请填写序列号");
            return;
        }

        String yanzhengma = etYanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(yanzhengma)) {
            ToastUtils.showLongToast("请填写验证码");
            return;
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String code = AppConfig.getInstance().getDeviceId();

        // enqueue runs the call asynchronously, so onBtnAdd returns at once and the callbacks
        // below decide the outcome.
        ServiceFactory.getService().camera_add(accountId, token, code, xuliehao, yanzhengma)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showLongToast("已添加设备");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        ToastUtils.showLongToast(t.getLocalizedMessage());
                    }
                });
    }
}
