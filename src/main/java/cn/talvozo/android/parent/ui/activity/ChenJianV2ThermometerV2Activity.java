/*
 * Lets the user pick one thermometer from nearby Bluetooth devices and save it as the app's chosen
 * one. On start it makes sure Bluetooth is on. If it is off, the user is offered the system
 * settings, and the check runs again on return. Once Bluetooth is on, it scans and appends each
 * newly found device to the list. Tapping a device asks the server to grant it. Save stores the
 * checked address in AppConfig, posts a change event and closes, while declining to enable
 * Bluetooth closes the screen without saving.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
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
import cn.talvozo.android.parent.api.resp.ChenJianFacedevOnlineResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.ChenJianThermometerChangeEvent;
import cn.talvozo.android.parent.service.BleService;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.BluetoothUtil;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChenJianV2ThermometerV2Activity extends ToolbarBaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    /**
     * Set true just before opening Bluetooth settings, so that onResume reruns the check when the
     * user comes back. On first launch it is false, so onResume does not repeat the check that
     * onCreate posts.
     */
    private boolean bCheckBluetoothEnable = false;
    /**
     * Address that carries the check mark; empty means none is chosen. It starts as the saved
     * thermometer from AppConfig and changes only after a granted server reply.
     */
    private String checkedAddress = "";

    /**
     * Scan results already added to the list, checked with SearchResult's equals and hashCode. It
     * keeps repeat reports from one scan, or from a rescan after a trip to settings, from adding a
     * second row.
     */
    private final Set<SearchResult> bluetoothDevices = new HashSet<>();

    private BaseQuickAdapter<SearchResult, BaseViewHolder> adapter = new BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.simple_chenjian_v2_thermometer_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, SearchResult item) {
            AppCompatImageView iv_ico = helper.getView(R.id.iv_ico);
            // Null-safe comparison: only rows whose address equals checkedAddress get the filled
            // check, and an empty address checks none.
            iv_ico.setImageResource(!TextUtils.isEmpty(checkedAddress) && TextUtils.equals(checkedAddress, item.getAddress()) ? R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);
            // Devices that report the literal name "NULL" are listed by their address instead.
            helper.setText(R.id.tv_name, TextUtils.equals(item.getName(), "NULL") ? item.getAddress() : item.getName());
        }
    };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("体温计");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_save) {
                    // Saving with nothing checked only shows a toast and keeps the screen open,
                    // and the click still counts as handled.
                    if (TextUtils.isEmpty(checkedAddress)) {
                        ToastUtils.showShortToast("请选择体温计");
                        return true;
                    }

                    // Saves first, then tells subscribers the same address through EventBus, then
                    // closes.
                    AppConfig.getInstance().setChenJianThermometer(checkedAddress);
                    EventBus.getDefault().post(new ChenJianThermometerChangeEvent(checkedAddress));
                    finish();
                    return true;
                }
                // Any other menu item is reported as not handled here.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any scan starts, so rows added by the scan already mark the saved device.
        checkedAddress = AppConfig.getInstance().getChenJianThermometer();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        DividerItemDecoration divideLine = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divideLine.setDrawable(divideDrawable);
        rv.addItemDecoration(divideLine);

        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResult item = (SearchResult) adapter.getItem(position);
                // A position with no item makes the tap a no-op, with no request sent.
                if(item == null) {
                    return;
                }
                // The selection changes and the list redraws only on a granted reply.
                final String address = item.getAddress();
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();

                // The loading indicator is hidden on both the success and the failure path.
                showLoading();
                ServiceFactory.getService().chenjian_facedev_grant_temp_mac(accountId, token, deviceId, address).enqueue(new ApiCallback<ChenJianFacedevOnlineResp>() {
                    @Override
                    public void onSuccess(ChenJianFacedevOnlineResp data) {
                        hideLoading();

                        // A reply without a grant shows a notice and leaves the previous selection
                        // and the list as they were.
                        if(!data.isData()) {
                            MessageDialog.show(ChenJianV2ThermometerV2Activity.this, "温馨提示", "设备未认证，无法使用！", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }

                        checkedAddress = address;
                        // Redraws all rows so the old check mark clears and the new one appears.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<ChenJianFacedevOnlineResp> call, Throwable t) {
                        hideLoading();
                        // Network or server errors go to the shared handler along with the
                        // application context.
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
            }
        });

        // Posted to the decor view so the check, and any dialog it shows, runs after onCreate has
        // returned rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                checkBluetoothEnable();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks only when returning from Bluetooth settings opened by the dialog.
        if (this.bCheckBluetoothEnable) {
            this.checkBluetoothEnable();
        }
    }

    private void checkBluetoothEnable() {
        // Cleared first, so a later resume skips the check unless the user again chooses to open
        // settings.
        this.bCheckBluetoothEnable = false;
        //检测蓝牙是否开启
        if (!BluetoothUtil.isEnabled()) {
            SelectDialog.show(ChenJianV2ThermometerV2Activity.this, "温馨提示", "蓝牙功能未开启，是否现在开启？", "开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Set before leaving so that onResume checks again on return; if Bluetooth is
                    // still off, the same dialog appears.
                    ChenJianV2ThermometerV2Activity.this.bCheckBluetoothEnable = true;
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining closes the screen without saving anything.
                    ChenJianV2ThermometerV2Activity.this.finish();
                    ToastUtils.showShortToast("蓝牙设备未启用，无法使用晨午检功能");
                }
            });
        } else {
            // Scan progress drives the loading indicator, which is shown when the scan starts and
            // hidden when it stops or is canceled.
            BleService.getInstance().searchBle(new SearchResponse() {
                @Override
                public void onSearchStarted() {
                    showLoading();
                }

                @Override
                public void onDeviceFounded(SearchResult searchResult) {
                    if(!bluetoothDevices.contains(searchResult)) {
                        bluetoothDevices.add(searchResult);
                        // Rows are appended as devices are found, so the list grows during the
                        // scan and existing rows keep their check state.
                        adapter.addData(searchResult);
                    }
                }

                @Override
                public void onSearchStopped() {
                    hideLoading();
                }

                @Override
                public void onSearchCanceled() {
                    hideLoading();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any running scan when the screen goes away.
        BleService.getInstance().stopSearch();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_chenjian_v2_thermometer_list;
    }
}
