/*
 * Runs notice creation as two steps in one activity. A receiver-picking fragment and an editor
 * fragment are both added to the same container, and only one is shown at a time. next stores the
 * chosen Receiver, hands its receivers to the editor and shows it, while back returns to the
 * picker. publish sends the notice with the stored receivers, so next must have run before
 * publish. Back presses while the editor is visible go to the editor's backAsk instead of closing
 * the activity.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Receiver;
import cn.talvozo.android.parent.ui.BaseActivity;
import cn.talvozo.android.parent.ui.fragment.NoticeEditorFragment;
import cn.talvozo.android.parent.ui.fragment.NoticeReceiverFragment;
import cn.talvozo.android.parent.ui.interfaces.INoticeCreateOperate;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class NoticeCreateActivity extends BaseActivity implements INoticeCreateOperate {
    
    private NoticeReceiverFragment receiverFragment;
    private NoticeEditorFragment editorFragment;
    /**
     * Set by next and read by publish; it stays null until next runs.
     */
    private Receiver receiver;
    
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_notice_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // After recreation the fragment manager restores both fragments, so they are looked up by
        // tag instead of being added again on top. Setup stops only if both are found; if either
        // is missing, fresh instances of both are added.
        if (savedInstanceState != null) {
            receiverFragment = (NoticeReceiverFragment) getSupportFragmentManager()
                    .findFragmentByTag(NoticeReceiverFragment.TAG);
            editorFragment = (NoticeEditorFragment) getSupportFragmentManager()
                    .findFragmentByTag(NoticeEditorFragment.TAG);
            if (receiverFragment != null && editorFragment != null) {
                return;
            }
        }
        receiverFragment = NoticeReceiverFragment.newInstance();
        editorFragment = NoticeEditorFragment.newInstance();
        // The picker starts visible and the editor hidden. commitAllowingStateLoss lets the
        // transaction run even after state was saved, but then it is not kept across a later
        // restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_notice_create, receiverFragment, NoticeReceiverFragment.TAG)
                .add(R.id.activity_notice_create, editorFragment, NoticeEditorFragment.TAG)
                .show(receiverFragment)
                .hide(editorFragment)
                .commitAllowingStateLoss();
        
    }

    @Override
    public void next(Receiver receiver) {
        
        this.receiver = receiver;
        // The editor gets the receivers before it becomes visible.
        editorFragment.setReceiver(receiver.getReceivers());
        getSupportFragmentManager().beginTransaction()
                .show(editorFragment)
                .hide(receiverFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void back() {
        // The editor is only hidden, not removed, so the same instance is shown again on the next
        // call to next.
        getSupportFragmentManager().beginTransaction()
                .show(receiverFragment)
                .hide(editorFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // 编辑页可见时交给编辑页处理返回
        if (editorFragment != null && editorFragment.isVisible()) {
            editorFragment.backAsk();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 发布一条通知
     * @param title 标题
     * @param content 内容
     * @param subject 科目
     */
    @Override
    public void publish(String title, String content, String subject) {

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Receivers are sent as one JSON string with the keys classAll, students, groupAll and
        // teachers, filled from the Receiver stored by next.
        JsonObject receivers = new JsonObject();
        receivers.addProperty("classAll", receiver.getClazz());
        receivers.addProperty("students", receiver.getStudents());
        receivers.addProperty("groupAll", receiver.getGroup());
        receivers.addProperty("teachers", receiver.getTeachers());
        String jsonReceivers = receivers.toString();


        // 读取选中的孩子id
        String selectStudentId = AbstractApp.getStudentId();
        // 网络请求发送
        Call<BaseResp> call = ServiceFactory.getService().notice_send(accountId, token, deviceId, title,
                content, subject, jsonReceivers, selectStudentId);
        // On success the activity closes and a sent toast shows; on failure it stays open with the
        // entered content.
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                finish();
                ToastUtils.showShortToast(R.string.send_ok);
            }


            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });


    }

    @Override
    public void template() {

    }


}
