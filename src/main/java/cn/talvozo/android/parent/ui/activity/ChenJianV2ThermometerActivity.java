/*
 * Lets the user choose a Bluetooth thermometer for the morning check. After the first layout, the
 * screen checks whether Bluetooth is on. If it is off, it offers to open the system settings and
 * checks again in onResume on return; if it is on, it registers bluetoothReceiver and starts
 * discovery. Found devices are added to the list once per address. Tapping a device asks the
 * server to authorise that address, and only on a true answer does it become checkedAddress, after
 * which discovery stops and pairing starts. Save stores checkedAddress in AppConfig, posts a
 * ChenJianThermometerChangeEvent and finishes, and onDestroy unregisters the receiver if it was
 * registered.
 */
package cn.talvozo.android.parent.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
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
import cn.talvozo.android.parent.api.resp.ChenJianFacedevOnlineResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.ChenJianThermometerChangeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.BluetoothUtil;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChenJianV2ThermometerActivity extends ToolbarBaseActivity {

    /**
     * This is set when the user goes from the dialog to the Bluetooth settings, so that onResume
     * repeats the check once on return.
     */
    private boolean bCheckBluetoothEnable = false;
    /**
     * This guards onDestroy, because unregistering a receiver that was never registered throws
     * IllegalArgumentException; it stays false when Bluetooth was off and the receiver was not
     * registered.
     */
    private boolean receiverRegistered = false;

    /**
     * This is the address of the chosen thermometer, where an empty string means none. onCreate
     * loads it from AppConfig, and it changes only after the server approves a tapped device.
     */
    private String checkedAddress = "";
    /**
     * Holds the devices found during this screen's discovery and is used for the duplicate-address
     * check; each new device is added both here and to the adapter.
     */
    private final List<BluetoothDevice> bluetoothDevices = new ArrayList<>();

    /**
     * Discovery start and finish drive the loading indicator, found devices fill the list, and
     * bond changes are shown as toasts. Scan-mode and adapter-state actions are registered but
     * ignored.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                showLoading();
                return;
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // This stops any discovery still running when the finish broadcast arrives.
                if (BluetoothUtil.isDiscovering()) {
                    BluetoothUtil.cancelDiscovery();
                }
                hideLoading();
                return;
            }

            if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                return;
            }

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                return;
            }

            // Discovery can report the same device more than once. The linear search by address
            // keeps one row per address, so a second found event for an address already listed
            // adds nothing.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean contains = false;
                for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                    if (TextUtils.equals(bluetoothDevice.getAddress(), device.getAddress())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    bluetoothDevices.add(device);
                    adapter.addData(device);
                }
            }

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Every state other than bonded or bonding, including the BOND_NONE default when
                // the extra is absent, shows the pairing-failure toast.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    ToastUtils.showShortToast("已配对");
                } else if (bondState == BluetoothDevice.BOND_BONDING) {
                    ToastUtils.showShortToast("请稍后，配对中");
                } else {
                    ToastUtils.showShortToast("配对失败");
                }
            }
        }
    };

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    /**
     * A row shows the filled check icon when its address equals a non-empty checkedAddress.
     */
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> adapter =
            new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.simple_chenjian_v2_thermometer_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, BluetoothDevice bluetoothDevice) {
                    AppCompatImageView iv_ico = helper.getView(R.id.iv_ico);
                    iv_ico.setImageResource(!TextUtils.isEmpty(checkedAddress) && TextUtils.equals(checkedAddress, bluetoothDevice.getAddress()) ?
                            R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);

                    // Devices that report no name are shown by their hardware address instead.
                    helper.setText(R.id.tv_name, TextUtils.isEmpty(bluetoothDevice.getName()) ?
                            bluetoothDevice.getAddress() : bluetoothDevice.getName());
                }
            };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("体温计");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_save) {
                    // The only addresses accepted here are ones the server approved on tap or the
                    // one loaded from AppConfig.
                    if (TextUtils.isEmpty(checkedAddress)) {
                        ToastUtils.showShortToast("请选择体温计");
                        return true;
                    }
                    // As on the device screen, the value is persisted, then announced, then the
                    // screen finishes.
                    AppConfig.getInstance().setChenJianThermometer(checkedAddress);
                    EventBus.getDefault().post(new ChenJianThermometerChangeEvent(checkedAddress));
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This restores the earlier choice, so its row shows as checked once discovery finds it
        // again.
        checkedAddress = AppConfig.getInstance().getChenJianThermometer();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(divideDrawable);
        rv.addItemDecoration(divider);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                final BluetoothDevice bluetoothDevice = (BluetoothDevice) adapter.getItem(position);
                if (bluetoothDevice == null) {
                    return;
                }
                // The selection is taken only once the server authorises the device, and pairing
                // starts then.
                final String address = bluetoothDevice.getAddress();

                // The tapped address is sent with the same three credentials, and the answer
                // arrives on the main callback.
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                showLoading();
                ServiceFactory.getService()
                        .chenjian_facedev_grant_temp_mac(accountId, token, deviceId, address)
                        .enqueue(new ApiCallback<ChenJianFacedevOnlineResp>() {
                            @Override
                            public void onSuccess(ChenJianFacedevOnlineResp resp) {
                                hideLoading();
                                // If the server answers false, a notice dialog is shown and both
                                // the selection and the pairing are left unchanged.
                                if (!resp.isData()) {
                                    MessageDialog.show(ChenJianV2ThermometerActivity.this, "温馨提示",
                                            "设备未认证，无法使用！", "知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    return;
                                }

                                // The selection is taken only here. The full redraw updates the
                                // old and the new row's check icons.
                                checkedAddress = address;
                                adapter.notifyDataSetChanged();
                                // Discovery is stopped before bonding, as Android advises
                                // cancelling discovery before connecting to a device.
                                if (BluetoothUtil.isDiscovering()) {
                                    BluetoothUtil.cancelDiscovery();
                                }

                                // Start pairing through reflection
                                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                                    try {
                                        Method bondMethod = BluetoothDevice.class.getMethod("createBond");
                                        bondMethod.invoke(bluetoothDevice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ChenJianFacedevOnlineResp> call, Throwable t) {
                                // On failure the loading view is hidden, the handler reports the
                                // error, and the previous selection stays.
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
            }
        });

        // Deferring the check until after the first layout lets the dialog attach to a ready
        // window.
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

        // The check repeats only after the user went to settings from the dialog; ordinary resumes
        // skip it.
        if (bCheckBluetoothEnable) {
            checkBluetoothEnable();
        }
    }

    private void checkBluetoothEnable() {
        // The flag is cleared first, so each trip to settings triggers exactly one recheck.
        // Choosing cancel closes the screen with a toast.
        bCheckBluetoothEnable = false;
        if (!BluetoothUtil.isEnabled()) {
            SelectDialog.show(ChenJianV2ThermometerActivity.this, "温馨提示",
                    "蓝牙功能未开启，是否现在开启？", "开启",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bCheckBluetoothEnable = true;
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ChenJianV2ThermometerActivity.this.finish();
                    ToastUtils.showShortToast("蓝牙设备未启用，无法使用晨检功能");
                }
            });
        } else {
            IntentFilter filter = new IntentFilter();

            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

            // receiverRegistered is set right after registering, so onDestroy knows to balance
            // this call.
            registerReceiver(bluetoothReceiver, filter);
            receiverRegistered = true;

            // This avoids restarting a discovery that is already running.
            if (!BluetoothUtil.isDiscovering()) {
                BluetoothUtil.startDiscovery();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while the activity is still a valid
        // context.
        if (receiverRegistered) {
            unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_chenjian_v2_thermometer_list;
    }
}
