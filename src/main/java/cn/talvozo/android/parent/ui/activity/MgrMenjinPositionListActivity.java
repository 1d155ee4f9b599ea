/*
 * Shows the Menjin positions for the account and device held in AppConfig as a swipeable list, and
 * lets the user add, rename and delete them on the server. loadData fetches the whole list into
 * the adapter. The edit and delete buttons inside each row's swipe menu, and the toolbar's add
 * item, lead into editPlace or sendDeletePos. Every request sends accountId, token and deviceId,
 * read fresh from AppConfig each time. The adapter changes only after the server answers: a rename
 * patches the row that indexOfPos finds, a delete removes it, and an addition triggers a full
 * reload.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinPositionListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import retrofit2.Call;

public class MgrMenjinPositionListActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinPositionListActivity";

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    /**
     * The adapter owns the row list that loadData, indexOfPos and the save and delete callbacks
     * all read or change. Registering btn_edit and btn_delete as child clicks sends taps on those
     * buttons to the OnItemChildClickListener set in onCreate, rather than treating them as
     * whole-row clicks.
     */
    private BaseQuickAdapter<MenjinPositionListResp.MenjinPos, BaseViewHolder> adapter = new BaseQuickAdapter<MenjinPositionListResp.MenjinPos, BaseViewHolder>(R.layout.simple_menjin_position_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, MenjinPositionListResp.MenjinPos item) {
            helper.setText(R.id.tv_name, item.getName())
                    .addOnClickListener(R.id.btn_edit)
                    .addOnClickListener(R.id.btn_delete);
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_position_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rv and divideDrawable are used straight after super.onCreate, so they must already be
        // bound by then.
        LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutMgr);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(divideDrawable);
        rv.addItemDecoration(divider);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for a position outside the current data, for example after
                // the list was replaced between the tap and this callback. The null check then
                // ignores the tap.
                MenjinPositionListResp.MenjinPos menjinPos = (MenjinPositionListResp.MenjinPos) adapter.getItem(position);
                if (menjinPos == null) {
                    return;
                }
                // Close the swipe menu that contains the clicked button
                View swipeLayout = view;
                // Walks up from the tapped button through its parents until it reaches the
                // enclosing SwipeMenuLayout, so this relies on every clickable child sitting
                // inside one.
                while (!(swipeLayout instanceof SwipeMenuLayout)) {
                    swipeLayout = (View) swipeLayout.getParent();
                }
                ((SwipeMenuLayout) swipeLayout).smoothClose();

                // The current name becomes the dialog's default text. The id lets a
                // successful save find and update that row in place.
                if (view.getId() == R.id.btn_edit) {
                    editPlace(menjinPos.getName(), menjinPos.getId(), position);
                } else if (view.getId() == R.id.btn_delete) {
                    // Only the id is sent. The row is removed by id once the server answers.
                    sendDeletePos(menjinPos.getId());
                }

            }
        });

        // Posting to the decor view runs the first fetch on a later pass of the main-thread queue,
        // after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().menjin_position_list(accountId, token, deviceId).enqueue(new ApiCallback<MenjinPositionListResp>() {
            @Override
            public void onSuccess(MenjinPositionListResp data) {
                // replaceData discards every current row, so any local rename or removal is
                // superseded by the server's list.
                adapter.replaceData(data.getData());
            }

            @Override
            public void onFailure(Call<MenjinPositionListResp> call, Throwable t) {
                // On failure the adapter keeps whatever rows it already had.
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }

        });
    }

    // position == -1 means a new position is being added
    private void editPlace(String txt, final String id, final int position) {
        // The dialog is dismissed only after a successful save. The id is passed straight to the
        // save call and is null when adding.
        InputDialog.build(this, "编辑位置", "请编辑门禁位置", "确定", new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(final Dialog dialog, final String inputText) {
                        // Empty input returns without sending a request and without calling
                        // dismiss.
                        if (TextUtils.isEmpty(inputText)) {
                            return;
                        }
                        String accountId = AppConfig.getInstance().getAccountId();
                        String token = AppConfig.getInstance().getToken();
                        String deviceId = AppConfig.getInstance().getDeviceId();

                        ServiceFactory.getService().menjin_position_save(accountId, token, deviceId, id, inputText)
                                .enqueue(new ApiCallback<BaseResp>() {
                                    @Override
                                    public void onSuccess(BaseResp data) {
                                        // The row is found again by id rather than by the tapped
                                        // position, because the list can change while the dialog
                                        // is open. For example, if row 3 was opened and row 1 was
                                        // deleted in the meantime, the id now sits at index 2.
                                        if (position != -1) {
                                            int index = indexOfPos(id);
                                            if (index != -1) {
                                                adapter.getData().get(index).setName(inputText);
                                                adapter.notifyItemChanged(index);
                                            }
                                        } else {
                                            // A new entry has no local id or row yet, so the whole
                                            // list is fetched again to include it.
                                            loadData();
                                        }
                                        dialog.dismiss();
                                        ToastUtils.showShortToast("操作成功");
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResp> call, Throwable t) {
                                        // No dismiss happens here, so after a failed save the
                                        // dialog stays open with the typed text.
                                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                                    }
                                });
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setDefaultInputText(txt)
                .showDialog();
    }

    /**
     * The list stays unchanged until the server confirms; if the request fails, the row remains.
     */
    private void sendDeletePos(final String menjinPosId) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().menjin_position_delete(accountId, token, deviceId, menjinPosId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp data) {
                        // The row with the deleted id is looked up again, since earlier removals
                        // may have shifted indices. It is removed after the server confirms.
                        int index = indexOfPos(menjinPosId);
                        if (index != -1) {
                            adapter.remove(index);
                        }
                        ToastUtils.showShortToast("操作成功");
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Linear scan that returns the index of the first row whose id matches, or -1.
     * TextUtils.equals treats two nulls as equal. With ids ["a","b"], "b" gives 1 and "c" gives
     * -1.
     */
    private int indexOfPos(String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(adapter.getData().get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("门禁位置管理");
        // The menu_add_notice item opens the same dialog as a rename, with empty text, a null id
        // and -1 as the position, which takes the reload branch after saving.
        toolbar.inflateMenu(R.menu.menu_add_notice);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_add_notice:
                        editPlace("", null, -1);
                        return true;
                }
                // Other menu items are not consumed, so they go on to default handling.
                return false;
            }
        });
    }
}
