/*
 * Lists pending contact invitations for the current student and lets each one be approved or
 * deleted. After onCreate, a deferred loadData fetches the list and fills the adapter. Row buttons
 * go through one child-click listener to deleteItem or confirmItem, which call the service and
 * remove the clicked row on success. confirmItem first sends enforce as false; if the server
 * answers with error code 3, it asks the user and resends the same item with enforce true. Each
 * request reads account id, token and device id from AppConfig and calls hideLoading on both
 * outcomes.
 */
package cn.talvozo.android.parent.ui.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.exception.ApiException;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtInviteStudentListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v2.MessageDialog;

import java.util.Locale;

import retrofit2.Call;

public class ContactsWillCheckActivity extends ToolbarBaseActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("待审核");
        toolbar.setSubtitle("联系人");
    }

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The adapter is created when the field is initialised, so it exists before onCreate binds it
     * to the list.
     */
    private final BaseQuickAdapter<ExtInviteStudentListResp.D, BaseViewHolder> adapter = new BaseQuickAdapter<ExtInviteStudentListResp.D, BaseViewHolder>(R.layout.simple_ext_invite_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, ExtInviteStudentListResp.D item) {
            // Renders name, sex, class and phone as four lines; sex 0 gets one label and every
            // other value gets the other. The two child click listeners registered here are what
            // make onItemChildClick fire for the delete and approve buttons.
            helper.setText(R.id.tv_info, String.format(Locale.SIMPLIFIED_CHINESE, "姓名：%s\n性别：%s\n班级：%s\n电话：%s", item.name, item.sex == 0 ? "女" : "男", item.className, item.phone))
                    .addOnClickListener(R.id.btn_delete)
                    .addOnClickListener(R.id.btn_ok);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        // The empty layout shows while the data list is empty. Load-more is off because the whole
        // list arrives in one request.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up through the outer adapter field; a null item at that position
                // ends the click without any request.
                ExtInviteStudentListResp.D data = ContactsWillCheckActivity.this.adapter.getItem(position);
                if (data == null)
                    return;
                if (view.getId() == R.id.btn_delete) {
                    deleteItem(data, position);
                } else if (view.getId() == R.id.btn_ok) {
                    confirmItem(data, position, false);
                }
            }
        });

        // Posting to the decor view runs the first load on the main thread after onCreate has
        // returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Replaces the adapter's contents with the response data. When no current student is set, an
     * empty string is sent as the student id. On failure the list is left as it was.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        StudentInfo si = AppConfig.getInstance().getStudentCurrent();
        String studentId = si != null ? si.getId() : "";
        ServiceFactory.getService().ext_invite_student_list(accountId, token, deviceId, studentId).enqueue(new ApiCallback<ExtInviteStudentListResp>() {
            @Override
            public void onSuccess(ExtInviteStudentListResp resp) {
                hideLoading();
                adapter.replaceData(resp.data);
            }

            @Override
            public void onFailure(Call<ExtInviteStudentListResp> call, Throwable e) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), e);
            }
        });
    }

    /**
     * Deletes the invitation by its id and, on success, removes the row at the position captured
     * when the button was clicked.
     */
    private void deleteItem(ExtInviteStudentListResp.D data, final int pos) {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_invite_student_delete(accountId, token, deviceId, data.id).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                hideLoading();
                adapter.remove(pos);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), e);
            }
        });
    }

    /**
     * Example: the first click sends enforce false and fails with error code 3, so the dialog
     * appears. Pressing its confirm button dismisses it and calls this method again with the same
     * item and position but with enforce true. The return after showing the dialog keeps
     * DefaultExceptionHandler from also reporting that error; every other failure goes to it.
     */
    private void confirmItem(final ExtInviteStudentListResp.D data, final int pos, boolean enforce) {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_invite_student_check(accountId, token, deviceId, data.id, enforce).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                hideLoading();
                adapter.remove(pos);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                hideLoading();
                if (e instanceof ApiException && ((ApiException) e).getError() == 3) {
                    MessageDialog.show(ContactsWillCheckActivity.this, "温馨提示", "此班级有同名学生，是否仍要新建账号？", "仍要新建", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            confirmItem(data, pos, true);
                        }
                    });
                    return;
                }
                DefaultExceptionHandler.handle(Utils.getContext(), e);
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_contacts_will_check;
    }
}
