/*
 * Lets a teacher compose and publish a school payment notice with two fragments that share one
 * container, an editor and a receiver picker, only one shown at a time. The fragments call back
 * through ISchoolPayNewOperate: onChoose switches to the picker, next stores the chosen Receiver
 * and returns to the editor, and publish sends the form. publish relies on next having run first,
 * since the recipients it sends come from that call.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Receiver;
import cn.talvozo.android.parent.event.TeacherSchoolPayPublishEvent;
import cn.talvozo.android.parent.ui.BaseActivity;
import cn.talvozo.android.parent.ui.fragment.SchoolPayNewFragment;
import cn.talvozo.android.parent.ui.fragment.SchoolPayReceiverFragment;
import cn.talvozo.android.parent.ui.interfaces.ISchoolPayNewOperate;

import com.blankj.utilcode.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TeacherEduPayNewActivity extends BaseActivity implements ISchoolPayNewOperate {
    private SchoolPayReceiverFragment receiverFragment;

    private SchoolPayNewFragment editorFragment;

    /**
     * Null until next is called; publish refuses to send while it is still null.
     */
    private Receiver receiver;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_teacher_edu_pay_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by tag and reused when both are found, instead of adding a second pair.
        if (savedInstanceState != null) {
            receiverFragment = (SchoolPayReceiverFragment) getSupportFragmentManager()
                    .findFragmentByTag(SchoolPayReceiverFragment.TAG);
            editorFragment = (SchoolPayNewFragment) getSupportFragmentManager()
                    .findFragmentByTag(SchoolPayNewFragment.TAG);
            if (receiverFragment != null && editorFragment != null) {
                return;
            }
        }

        receiverFragment = SchoolPayReceiverFragment.newInstance();
        editorFragment = SchoolPayNewFragment.newInstance();

        // Both fragments go into the same container; hiding the picker leaves the editor as the
        // visible screen on first open.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_notice_create, receiverFragment, SchoolPayReceiverFragment.TAG)
                .add(R.id.activity_notice_create, editorFragment, SchoolPayNewFragment.TAG)
                .show(editorFragment)
                .hide(receiverFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void next(Receiver receiver) {
        this.receiver = receiver;
        // The editor receives only the count of chosen people, not the selection itself.
        editorFragment.setReceiver(receiver.getCount());
        getSupportFragmentManager().beginTransaction()
                .show(editorFragment).hide(receiverFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onChoose() {
        getSupportFragmentManager().beginTransaction()
                .show(receiverFragment).hide(editorFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onback() {
        getSupportFragmentManager().beginTransaction()
                .show(editorFragment).hide(receiverFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While the picker is showing, Back returns to the editor instead of closing the activity.
        if (receiverFragment != null && receiverFragment.isVisible()) {
            onback();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void publish(String title, String content, String money, String memo) {
        // Shows a prompt to choose recipients and sends nothing.
        if (receiver == null) {
            ToastUtils.showShortToast("请选择接收人员");
            return;
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        showLoading();
        // The class and student selections from the receiver go along with the four form fields
        // and the stored session credentials.
        ServiceFactory.getTeacherService().master_schoolpay_save(accountId, token, deviceId,
                receiver.getClazz(), receiver.getStudents(), title, content, money, memo)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        // Posted before finish so subscribers learn that a new notice was sent.
                        EventBus.getDefault().post(new TeacherSchoolPayPublishEvent());
                        finish();
                        ToastUtils.showShortToast(R.string.send_ok);
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable exception) {
                        // On failure the activity stays open, so the form keeps its input and can
                        // be sent again.
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(), exception);
                    }
                });
    }
}
