/*
 * Lets an account that is not a parent manage habit categories: list them, add one, rename one by
 * tapping its row, and delete one with the row's button. Every change calls the service with the
 * stored account id, token and device id. The adapter is updated only in the success callback, so
 * the list shows only changes the server accepted. A loading indicator is shown before each
 * request and hidden in both callbacks. Add and rename go through input dialogs that refuse empty
 * text.
 */
package cn.talvozo.android.parent.ui.habit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeEditResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;

import retrofit2.Call;

public class ExtHabitScoreTypeActivity extends ToolbarBaseActivity {
    RecyclerView rv;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_type;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The title names the feature area and the subtitle names this screen.
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("习惯分类管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account account = AppConfig.getInstance().getAccount();
        // A missing account counts the same as a parent: both get the toast and leave. The return
        // skips list setup and the load request.
        if (account == null || account.isParent()) {
            ToastUtils.showShortToast("家长没有权限操作");
            onBackPressed();
            return;
        }

        LinearLayoutManager llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        // Only btn_delete is handled here; convert registers it with addOnClickListener so its
        // taps arrive here instead of at the row click listener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_delete) {
                    // Reads through the activity's typed adapter to get a TypeItem;
                    // BaseQuickAdapter.getItem returns null for an out-of-range position, which
                    // the check skips.
                    ExtHabitConfigTypeListResp.TypeItem item = ExtHabitScoreTypeActivity.this.adapter.getItem(position);
                    if (item != null) {
                        deleteItem(item.id, position);
                    }
                }
            }
        });
        // Tapping anywhere else on a row opens the rename dialog for that item.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtHabitConfigTypeListResp.TypeItem item = ExtHabitScoreTypeActivity.this.adapter.getItem(position);
                if (item != null) {
                    tryEditItem(item, position);
                }
            }
        });

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showLoading();

                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();

                // The last argument is passed as null.
                ServiceFactory.getService().ext_habit_config_type_list(accountId, token, deviceId, null)
                        .enqueue(new ApiCallback<ExtHabitConfigTypeListResp>() {
                            @Override
                            public void onSuccess(ExtHabitConfigTypeListResp resp) {
                                hideLoading();

                                // The whole list is replaced with the server's result.
                                adapter.replaceData(resp.data);
                            }

                            @Override
                            public void onFailure(Call<ExtHabitConfigTypeListResp> call, Throwable ex) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), ex);
                            }
                        });
            }
        });
    }

    private final BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItem, BaseViewHolder> adapter = new BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItem, BaseViewHolder>(R.layout.simple_ext_habit_list_item_3) {
        @Override
        protected void convert(BaseViewHolder helper, ExtHabitConfigTypeListResp.TypeItem item) {
            helper.setText(R.id.tv_name, item.name)
                    .addOnClickListener(R.id.btn_delete);
        }
    };

    /**
     * 删除分类
     */
    private void deleteItem(String id, int pos) {
        // deleteItem removes the row only after the server confirms, using the position captured
        // when the button was tapped.
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().ext_habit_config_type_delete(accountId, token, deviceId, id)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();

                        adapter.remove(pos);
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable ex) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), ex);
                    }
                });
    }

    /**
     * 尝试编辑分类名称
     */
    private void tryEditItem(final ExtHabitConfigTypeListResp.TypeItem item, final int pos) {
        // The dialog stays on screen until valid text is confirmed or it is cancelled.
        InputDialog editDialog = InputDialog.show(this, getString(R.string.tip_title), "编辑习惯分类",
                new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String inputText) {
                        // The toast and return come before dismiss, so empty input leaves the
                        // dialog open for another try.
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtils.showShortToast("不能为空");
                            return;
                        }

                        dialog.dismiss();

                        editItem(item, pos, inputText);
                    }
                });
        editDialog.setCanCancel(true);
        // The current name is shown as a hint, not as prefilled text, so the user types the full
        // new name.
        editDialog.setDefaultInputHint(item.name);
    }

    /**
     * 编辑分类名称
     */
    private void editItem(final ExtHabitConfigTypeListResp.TypeItem item, final int pos, final String inputText) {
        // editItem sends the item's id with the new name to the same save call that addItem uses
        // with a null id.
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().ext_habit_config_type_save(accountId, token, deviceId, item.id, inputText)
                .enqueue(new ApiCallback<ExtHabitConfigTypeEditResp>() {
                    @Override
                    public void onSuccess(ExtHabitConfigTypeEditResp resp) {
                        hideLoading();

                        // The local item is changed only after success, then its row is redrawn in
                        // place without reloading the list.
                        item.name = inputText;
                        adapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void onFailure(Call<ExtHabitConfigTypeEditResp> call, Throwable ex) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), ex);
                    }
                });
    }

    /**
     * 添加分类
     */
    public void onClickAdd() {
        // onClickAdd is wired to btn_add by the binding class; the flow matches renaming except
        // that it ends in addItem.
        InputDialog editDialog = InputDialog.show(this, getString(R.string.tip_title), "添加习惯分类",
                new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String inputText) {
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtils.showShortToast("不能为空");
                            return;
                        }

                        dialog.dismiss();

                        addItem(inputText);
                    }
                });
        editDialog.setCanCancel(true);
        // A generic hint, since a new category has no current name.
        editDialog.setDefaultInputHint("请输入");
    }

    /**
     * 添加分类名称
     */
    private void addItem(String str) {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // The save call with a null id; the returned data is the new item.
        ServiceFactory.getService().ext_habit_config_type_save(accountId, token, deviceId, null, str)
                .enqueue(new ApiCallback<ExtHabitConfigTypeEditResp>() {
                    @Override
                    public void onSuccess(ExtHabitConfigTypeEditResp resp) {
                        hideLoading();

                        // addData appends the new item at the end of the list rather than
                        // reloading from the server.
                        adapter.addData(resp.data);
                    }

                    @Override
                    public void onFailure(Call<ExtHabitConfigTypeEditResp> call, Throwable ex) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), ex);
                    }
                });
    }
}
