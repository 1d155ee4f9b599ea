/*
 * Shows the observation item types from the server as wrapping tiles and lets master accounts add
 * and delete them. loadData fills the adapter with the server list and, when editing is allowed,
 * appends a "＋" tile whose id is TAG_ADD. Tapping that tile opens an input dialog that saves a new
 * type and reloads. A long press reveals one tile's delete icon at a time, tracked in
 * mViewPrevDelete, and tapping the icon deletes the type on the server, then removes the tile.
 * When launched with the boolean extra "selectMode", a tap on a real tile returns its id and name
 * and closes the screen.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtObserveTypeListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.decorate.FlowSpacingItemDecoration;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;

import retrofit2.Call;

public class ExtObserveItemListActivity extends ToolbarBaseActivity {
    /**
     * Sentinel id for the add tile. Each click handler checks for it before treating an item as a
     * real type.
     */
    private static final String TAG_ADD = "2EF0B5F5-BB17-422F-825F-EF88BD02C0D4";
    @BindView(R.id.rv) RecyclerView rv;

    /**
     * Read once from the launching intent. When true, a tap on a real tile ends the activity with
     * that tile as the result.
     */
    private boolean mSelectMode;
    /**
     * True only for master accounts, and gates the add tile, the long-press reveal and deletion.
     */
    private boolean mEnableEdit = false;
    /**
     * The delete icon currently shown, or null. One reference lets a new reveal, a tap or a
     * successful delete hide it, so at most one icon is visible.
     */
    private View mViewPrevDelete = null;
    private final BaseQuickAdapter<ExtObserveTypeListResp.Data, BaseViewHolder> adapter =
            new BaseQuickAdapter<ExtObserveTypeListResp.Data, BaseViewHolder>(R.layout.simple_ext_observe_list_item_2) {
                @Override
                protected void convert(BaseViewHolder helper, ExtObserveTypeListResp.Data item) {
                    // Registering the delete icon as a child click sends its taps to the
                    // child-click listener, not the item-click listener.
                    helper.setText(R.id.tv_item, item.name).addOnClickListener(R.id.iv_delete);
                }
            };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("观察项目");

        Account account = AppConfig.getInstance().getAccount();
        // A missing account counts as not master, so editing stays off.
        mEnableEdit = account != null && account.isMaster();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_observe_item_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectMode = getIntent().getBooleanExtra("selectMode", false);

        // Row direction with wrapping and start alignment lays tiles left to right and fills each
        // line before starting the next, like words in a paragraph.
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(Utils.getContext());
        flexLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexLayoutManager.setAlignItems(AlignItems.FLEX_START);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // An 8 dp gap, converted to pixels, separates the tiles.
        rv.addItemDecoration(new FlowSpacingItemDecoration(ConvertUtils.dp2px(8)));
        rv.setLayoutManager(flexLayoutManager);
        // Binding attaches the adapter to the list, so getViewByPosition can later look up views
        // inside a tile.
        adapter.bindToRecyclerView(rv);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final ExtObserveTypeListResp.Data item = (ExtObserveTypeListResp.Data) adapter.getItem(position);
                if (item == null) return;

                // Deletion needs both a tap on the delete icon and edit rights. Other child views
                // and non-master accounts do nothing.
                if (view.getId() == R.id.iv_delete && mEnableEdit) {
                    showLoading();
                    String accountId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    // The device id is passed as the signature argument, with the same three
                    // credentials that every request here sends.
                    String signature = AppConfig.getInstance().getDeviceId();
                    ServiceFactory.getService().ext_observe_type_delete(accountId, token, signature, item.id)
                            .enqueue(new ApiCallback<BaseResp>() {
                                @Override
                                public void onSuccess(BaseResp result) {
                                    hideLoading();

                                    // The tile being removed usually holds the shown icon, so
                                    // hiding it and clearing the reference first stops
                                    // mViewPrevDelete from pointing at a view that is about to be
                                    // reused.
                                    if (mViewPrevDelete != null) {
                                        mViewPrevDelete.setVisibility(View.GONE);
                                        mViewPrevDelete = null;
                                    }

                                    // The list is updated locally instead of being reloaded from
                                    // the server.
                                    ExtObserveItemListActivity.this.adapter.remove(position);
                                }

                                @Override
                                public void onFailure(Call<BaseResp> call, Throwable t) {
                                    hideLoading();
                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                }
                            });
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtObserveTypeListResp.Data item = (ExtObserveTypeListResp.Data) adapter.getItem(position);

                // The add tile opens an input dialog instead of acting as a normal tile.
                if (item != null && TextUtils.equals(item.id, TAG_ADD)) {
                    InputDialog.show(ExtObserveItemListActivity.this, "系统提示", "添加新的观察项目", "确定",
                            new InputDialogOkButtonClickListener() {
                                @Override
                                public void onClick(final Dialog dialog, String inputText) {
                                    // Empty input shows a toast and keeps the dialog open. Only
                                    // non-empty text dismisses it and is sent.
                                    if (TextUtils.isEmpty(inputText)) {
                                        ToastUtils.showShortToast("不能为空");
                                        return;
                                    }
                                    dialog.dismiss();

                                    showLoading();
                                    String accountId = AppConfig.getInstance().getAccountId();
                                    String token = AppConfig.getInstance().getToken();
                                    String signature = AppConfig.getInstance().getDeviceId();
                                    ServiceFactory.getService().ext_observe_type_save(accountId, token, signature,
                                            inputText, "").enqueue(new ApiCallback<BaseResp>() {
                                        @Override
                                        public void onSuccess(BaseResp result) {
                                            hideLoading();
                                            // Reloading brings in the new type with its server id
                                            // and puts the add tile back at the end.
                                            loadData();
                                        }

                                        @Override
                                        public void onFailure(Call<BaseResp> call, Throwable t) {
                                            hideLoading();
                                            DefaultExceptionHandler.handle(Utils.getContext(), t);
                                        }
                                    });
                                }
                            }, "取消", null).setDefaultInputHint("请输入");
                } else {
                    // 隐藏删除按钮
                    View viewDelete = adapter.getViewByPosition(position, R.id.iv_delete);
                    // Only the tracked icon is hidden, so tapping another tile leaves a visible
                    // icon elsewhere as it is.
                    if (viewDelete != null && mViewPrevDelete == viewDelete) {
                        viewDelete.setVisibility(View.GONE);
                        mViewPrevDelete = null;
                    }
                }

                // The add tile is excluded, so in select mode tapping it only opens the dialog and
                // does not finish.
                if (item != null && mSelectMode && !TextUtils.equals(item.id, TAG_ADD)) {
                    Intent data = new Intent();
                    data.putExtra("id", item.id);
                    data.putExtra("name", item.name);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch returns true, which consumes the long press even when nothing is
                // shown.
                if (!mEnableEdit) return true;
                ExtObserveTypeListResp.Data item = (ExtObserveTypeListResp.Data) adapter.getItem(position);
                // The add tile never gets a delete icon.
                if (item != null && TextUtils.equals(item.id, TAG_ADD)) return true;

                // 显示删除按钮
                View viewDelete = adapter.getViewByPosition(position, R.id.iv_delete);
                // A tile whose icon is already visible is left unchanged, and so is a position
                // with no view on screen.
                if (viewDelete == null || viewDelete.getVisibility() == View.VISIBLE) {
                    return true;
                }
                viewDelete.setVisibility(View.VISIBLE);
                // Hides the earlier tile's icon before tracking the new one, keeping at most one
                // visible.
                if (mViewPrevDelete != null) {
                    mViewPrevDelete.setVisibility(View.GONE);
                }
                mViewPrevDelete = viewDelete;
                return true;
            }
        });

        // Posting runs the first fetch after onCreate returns and the UI messages already queued
        // have run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Shows the loading indicator, fetches the type list and rebuilds the adapter on success.
     * Failures go to the shared exception handler.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String signature = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_observe_type_list(accountId, token, signature)
                .enqueue(new ApiCallback<ExtObserveTypeListResp>() {
                    @Override
                    public void onSuccess(ExtObserveTypeListResp result) {
                        hideLoading();
                        // replaceData drops every current tile, including any earlier add tile, so
                        // repeated loads never duplicate it.
                        adapter.replaceData(result.data);

                        if (mEnableEdit) {
                            ExtObserveTypeListResp.Data add = new ExtObserveTypeListResp.Data();
                            add.id = TAG_ADD;
                            add.name = "＋";
                            // Appended after the server data, so the add tile is always last.
                            adapter.addData(add);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExtObserveTypeListResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }
}
