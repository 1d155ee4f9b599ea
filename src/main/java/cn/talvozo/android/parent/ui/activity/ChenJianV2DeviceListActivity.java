/*
 * Lists morning-check face devices fetched from the server and lets the user pick one of them as
 * the device to use. After the first layout, a posted task requests the list using the account id,
 * token and device id from AppConfig. It then marks the device matching the stored machine id as
 * checked and fills the adapter. Tapping a row moves the single selection and redraws every row.
 * The toolbar save item checks that the pick exists and is idle, stores its machine id in
 * AppConfig, posts a ChenJianDeviceChangeEvent and closes the screen; checkedPosition is the state
 * shared by the row renderer, the click handler, the load callback and save.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import cn.talvozo.android.parent.api.resp.ChenJianFacedevListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.ChenJianDeviceChangeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChenJianV2DeviceListActivity extends ToolbarBaseActivity {

    public static final String TAG = "ChenJianV2DeviceListActivity";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    /**
     * Adapter index of the chosen device, where -1 means nothing is chosen. It indexes the
     * adapter's current data and is set by row taps or, after loading, from the stored machine id
     * when a device matches.
     */
    private int checkedPosition = -1;

    /**
     * Each row's check icon depends on checkedPosition rather than on item data, so any change of
     * selection needs a full notifyDataSetChanged to redraw both the old and the new row.
     */
    private BaseQuickAdapter<ChenJianFacedevListResp.ChenJianFacedev, BaseViewHolder> adapter =
            new BaseQuickAdapter<ChenJianFacedevListResp.ChenJianFacedev, BaseViewHolder>(R.layout.simple_chenjian_v2_device_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, ChenJianFacedevListResp.ChenJianFacedev facedev) {
                    AppCompatImageView iv_ico = helper.getView(R.id.iv_ico);
                    // For example, checkedPosition 2 draws the filled icon only on the third row;
                    // -1 matches no row, so every row shows the empty icon.
                    iv_ico.setImageResource(checkedPosition == helper.getAdapterPosition() ?
                            R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);

                    // The code goes in the name column; both the state label's text and its green
                    // or red background follow isIdle, and the last label follows isOnline.
                    helper.setText(R.id.tv_name, facedev.getCode())
                            .setText(R.id.tv_state, facedev.isIdle() ? "空闲" : "使用中")
                            .setBackgroundRes(R.id.tv_state, facedev.isIdle() ? R.drawable.bk_green : R.drawable.bk_red)
                            .setText(R.id.tv_online, facedev.isOnline() ? "在线" : "离线");
                }
            };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("晨检设备");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // The save item runs three checks in order, and each failure shows a toast and
                // consumes the click without leaving the screen.
                if (itemId == R.id.menu_save) {
                    if (checkedPosition == -1) {
                        ToastUtils.showShortToast("请选择晨检设备");
                        return true;
                    }
                    // A null item is handled the same as having no selection.
                    ChenJianFacedevListResp.ChenJianFacedev facedev = adapter.getItem(checkedPosition);
                    if (facedev == null) {
                        ToastUtils.showShortToast("请选择晨检设备");
                        return true;
                    }
                    // Busy devices are listed but cannot be saved, so the user must pick an idle
                    // one.
                    if (!facedev.isIdle()) {
                        ToastUtils.showShortToast("该晨检设备已使用");
                        return true;
                    }
                    // The id is persisted before the event is posted, so subscribers that read
                    // AppConfig on the event already see the new device.
                    AppConfig.getInstance().setChenJianDeviceId(facedev.getMachineId());
                    EventBus.getDefault().post(new ChenJianDeviceChangeEvent(facedev.getMachineId(), facedev.isOnline()));
                    finish();
                    return true;
                }
                // Returning false leaves any other menu item to default handling.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rv and divideDrawable are used right after super.onCreate, so they must already be bound
        // by then.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(divideDrawable);
        rv.addItemDecoration(divider);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChenJianFacedevListResp.ChenJianFacedev facedev = (ChenJianFacedevListResp.ChenJianFacedev) adapter.getItem(position);
                if (facedev == null) {
                    return;
                }
                // A tap only records the choice; nothing is stored until save.
                checkedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });

        // Posting to the decor view defers the request until after the window's first layout pass,
        // on the main thread, so showLoading runs against an attached window.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();

                showLoading();
                ServiceFactory.getService().chenjian_facedev_machine_list(accountId, token, deviceId)
                        .enqueue(new ApiCallback<ChenJianFacedevListResp>() {
                            @Override
                            public void onSuccess(ChenJianFacedevListResp resp) {
                                List<ChenJianFacedevListResp.ChenJianFacedev> facedevs = resp.getData();
                                String chenJianDeviceId = AppConfig.getInstance().getChenJianDeviceId();
                                // This restores the earlier choice by taking the first device
                                // whose machine id equals the stored one. For example, a stored id
                                // that matches the second of three devices gives checkedPosition
                                // 1. With no match, checkedPosition keeps its current value.
                                if (!TextUtils.isEmpty(chenJianDeviceId)) {
                                    int i = 0;
                                    for (ChenJianFacedevListResp.ChenJianFacedev facedev : facedevs) {
                                        if (TextUtils.equals(chenJianDeviceId, facedev.getMachineId())) {
                                            checkedPosition = i;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                                // The data is replaced after checkedPosition is set, so the rows
                                // bind with the restored check in a single pass.
                                adapter.replaceData(facedevs);
                                hideLoading();
                            }

                            @Override
                            public void onFailure(Call<ChenJianFacedevListResp> call, Throwable t) {
                                // On failure the loading view is hidden, the shared handler
                                // reports the error, and the list keeps whatever it showed before.
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_chenjian_v2_device_list;
    }
}
