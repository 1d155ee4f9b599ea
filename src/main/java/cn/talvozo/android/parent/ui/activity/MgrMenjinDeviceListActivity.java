/*
 * Lists devices with their code, type, coloured online state and last sync time, loading them from
 * menjin_device_list after onCreate has returned. Tapping a row posts that device as a sticky
 * EventBus object and opens the detail route, whose onCreate removes the object and shows it. The
 * reboot, reset and failed-person buttons inside a row act on that row's device without leaving
 * the list. Every request sends the account id, token and device id from AppConfig, and every
 * failure goes to DefaultExceptionHandler.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinDeviceListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.SpannableStringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 门禁设备列表
 */
public class MgrMenjinDeviceListActivity extends ToolbarBaseActivity {

    /**
     * The detail screen reuses this same value as its own TAG.
     */
    public static final String TAG = "MgrMenjinDeviceListActivity";

    /**
     * Drawn between rows by the divider decoration set up in onCreate.
     */
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Created with the activity but attached to rv only in onCreate; each row uses
     * simple_menjin_device_list_item_1.
     */
    private BaseQuickAdapter<MenjinDeviceListResp.MenjinDevice, BaseViewHolder> adapter = new BaseQuickAdapter<MenjinDeviceListResp.MenjinDevice, BaseViewHolder>(R.layout.simple_menjin_device_list_item_1) {

        @Override
        protected void convert(BaseViewHolder holder, MenjinDeviceListResp.MenjinDevice item) {
            // The state word is green when getOnline is true and red otherwise; only that appended
            // part is coloured, not the "状态: " prefix.
            holder.setText(R.id.tv_device_no, "设备编号: " + item.getCode())
                    .setText(R.id.tv_device_name, "设备类型: " + item.getTypeName())
                    .setText(R.id.tv_device_state, SpannableStringUtils.getBuilder("状态: ")
                            .append(item.getOnline() ? "在线" : "离线")
                            .setForegroundColor(item.getOnline() ?
                                    Color.GREEN : Color.RED)
                            .create())
                    .setText(R.id.tv_device_latest_sync, "最后同步时间: " + item.getLastActiveTimeStr())
                    .addOnClickListener(R.id.btn_device_reboot)
                    .addOnClickListener(R.id.btn_device_reset)
                    .addOnClickListener(R.id.btn_device_fail_person);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divideDrawable);
        rv.addItemDecoration(decoration);

        // Binding first attaches the adapter to rv; the empty layout is then inflated against rv
        // and shows whenever the list has no rows, including before the load finishes.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null, so only a real device is posted and opened.
                MenjinDeviceListResp.MenjinDevice item = (MenjinDeviceListResp.MenjinDevice) adapter.getItem(position);
                if (item != null) {
                    // The device must be posted sticky before the route opens, since the detail
                    // screen takes it with removeStickyEvent in onCreate; a plain post would not
                    // be stored for it.
                    EventBus.getDefault().postSticky(item);
                    Routers.open(Utils.getContext(), "mfdev://mgr/menjin/device/detail");
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MenjinDeviceListResp.MenjinDevice item = (MenjinDeviceListResp.MenjinDevice) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // View ids tell the three row buttons apart; a child view not matched here is
                // ignored.
                if (view.getId() == R.id.btn_device_reboot) {
                    requestDeviceReboot(item);
                } else if (view.getId() == R.id.btn_device_reset) {
                    requestDeviceReset(item);
                } else if (view.getId() == R.id.btn_device_fail_person) {
                    requestFailPersons(item);
                }
            }
        });

        // Posting to the decor view runs the load on a later main-thread turn, after onCreate has
        // returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                showLoading();

                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                ApiCallback<MenjinDeviceListResp> callback = new ApiCallback<MenjinDeviceListResp>() {
                    @Override
                    public void onSuccess(MenjinDeviceListResp res) {
                        // replaceData swaps the whole list, so a reload never duplicates rows; the
                        // loader hides only after the rows are set.
                        adapter.replaceData(res.getData());
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<MenjinDeviceListResp> call, Throwable e) {
                        // The loader is hidden before the error is handled, so it never stays on
                        // screen after a failed load.
                        hideLoading();
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
                    }
                };
                ServiceFactory.getService().menjin_device_list(accountId, token, deviceId).enqueue(callback);
            }
        });

    }

    /**
     * The list is not reloaded afterwards; only a toast reports success.
     */
    private void requestDeviceReboot(MenjinDeviceListResp.MenjinDevice item) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String machineId = item.getId();
        ApiCallback<BaseResp> callback = new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp res) {
                ToastUtils.showShortToast("操作成功");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        };
        ServiceFactory.getService().menjin_device_reboot(accountId, token, deviceId, machineId).enqueue(callback);
    }

    /**
     * Calls menjin_device_reset, the same request the detail screen's clear-cache button sends.
     */
    private void requestDeviceReset(MenjinDeviceListResp.MenjinDevice item) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String machineId = item.getId();
        ApiCallback<BaseResp> callback = new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp res) {
                ToastUtils.showShortToast("操作成功");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        };
        ServiceFactory.getService().menjin_device_reset(accountId, token, deviceId, machineId).enqueue(callback);
    }

    /**
     * Opens the failed-person list for this row's device, passing its id as machineId.
     */
    private void requestFailPersons(MenjinDeviceListResp.MenjinDevice device) {
        String url = String.format("mfdev://mgr/menjin/fail/person/list?machineId=%s", device.getId());
        Routers.open(Utils.getContext(), url);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_device_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁设备管理");
    }

}
