/*
 * Shows one device's code, type, place and strategy names, and lets the user rebind its place or
 * strategies, clear its cache or faces, or reboot it. The device comes from a sticky EventBus
 * object posted by the list screen, or from Gson JSON in the saved state when the screen is
 * recreated, and onSaveInstanceState writes that JSON back. The position and strategy buttons open
 * router URLs that carry the device's current ids. When DevicePosBindEvent or
 * DeviceStrategyBindEvent arrives, the handlers update both the held device and the labels, so a
 * later save or button tap uses the new values. The remaining three buttons each enqueue one
 * request keyed by AppConfig's account, token and device id plus this device's id.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinDeviceListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.DevicePosBindEvent;
import cn.talvozo.android.parent.event.DeviceStrategyBindEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MgrMenjinDeviceDetailActivity extends ToolbarBaseActivity {

    public static final String TAG = MgrMenjinDeviceListActivity.TAG;
    /**
     * Bundle key for the Gson JSON of menjinDevice; onCreate reads it only when no sticky device
     * is waiting.
     */
    private static final String STATE_DEVICE = "device";

    @BindView(R.id.tv_device_no)
    AppCompatTextView tvDeviceNo;
    @BindView(R.id.tv_device_type)
    AppCompatTextView tvDeviceType;
    @BindView(R.id.tv_device_position)
    AppCompatTextView tvDevicePosition;
    @BindView(R.id.tv_device_strategy)
    AppCompatTextView tvDeviceStrategy;

    /**
     * Held for the screen's lifetime and changed in place by both event handlers; every button
     * reads its id, so onCreate must set it before any tap.
     */
    private MenjinDeviceListResp.MenjinDevice menjinDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list screen must post the device as a sticky event before opening this screen, or
        // this returns null. Removing the event means the next detail screen cannot pick up this
        // same device, so a recreated screen takes the device it saved.
        menjinDevice = EventBus.getDefault().removeStickyEvent(MenjinDeviceListResp.MenjinDevice.class);
        // savedInstanceState is null on a first launch, so the saved JSON is used only after
        // recreation and only when no sticky device was found.
        if (menjinDevice == null && savedInstanceState != null) {
            menjinDevice = new Gson().fromJson(savedInstanceState.getString(STATE_DEVICE), MenjinDeviceListResp.MenjinDevice.class);
        }
        // Labels are filled straight from the held device; nothing is fetched from the server
        // here.
        tvDeviceNo.setText(menjinDevice.getCode());
        tvDeviceType.setText(menjinDevice.getTypeName());
        tvDevicePosition.setText(menjinDevice.getPlaceName());

        List<MenjinDeviceListResp.MenjinStrategyIndex> strategies = menjinDevice.getTimes();
        // Joins strategy names with commas: names A and B are appended as "A,B," and the trailing
        // comma is then removed, giving "A,B".
        StringBuilder sb = new StringBuilder();
        for (MenjinDeviceListResp.MenjinStrategyIndex strategy : strategies) {
            sb.append(strategy.getName());
            sb.append(",");
        }

        // An empty strategy list leaves sb empty, and deleteCharAt(-1) would throw, so the trim is
        // skipped.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // With no strategies the label shows the placeholder "无" instead of staying blank.
        tvDeviceStrategy.setText(strategies.isEmpty() ? "无" : sb.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the device after any place or strategy changes from the event handlers, so a
        // recreated screen shows the edited values.
        outState.putString(STATE_DEVICE, new Gson().toJson(menjinDevice));
    }

    @OnClick(R.id.btn_device_position)
    public void onBtnDevicePosition() {
        // The current place id goes into the URL so the bind screen knows the existing place;
        // String.format writes a null id as the text null.
        String url = String.format("mfdev://mgr/menjin/device/bind/position?deviceId=%s&placeId=%s",
                menjinDevice.getId(), menjinDevice.getPlaceId());
        Routers.open(Utils.getContext(), url);
    }

    @OnClick(R.id.btn_device_strategy)
    public void onBtnDeviceStrategy() {
        // Builds the same comma list as onCreate but from strategy ids, e.g. ids 3 and 7 give
        // strategyIds=3,7; with no strategies the parameter is empty.
        StringBuilder sb = new StringBuilder();
        for (MenjinDeviceListResp.MenjinStrategyIndex strategy : menjinDevice.getTimes()) {
            sb.append(strategy.getId());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String url = String.format("mfdev://mgr/menjin/device/bind/strategy?deviceId=%s&strategyIds=%s",
                menjinDevice.getId(), sb.toString());
        Routers.open(Utils.getContext(), url);
    }

    @OnClick(R.id.btn_device_clear_cache)
    public void onBtnClearCache() {
        // Cache clear, face clear and reboot all send the same four values: account id, token and
        // device id from AppConfig, plus this device's id as machineId.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String machineId = menjinDevice.getId();
        ApiCallback<BaseResp> callback = new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp res) {
                // Success only shows a toast; the labels and the held device stay unchanged.
                ToastUtils.showShortToast("操作成功");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        };
        // The request is enqueued asynchronously, so the click handler returns at once and the
        // callback runs later.
        ServiceFactory.getService().menjin_device_reset(accountId, token, deviceId, machineId).enqueue(callback);
    }

    @OnClick(R.id.btn_device_clear_face)
    public void onBtnDeviceClearFace() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String machineId = menjinDevice.getId();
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
        ServiceFactory.getService().menjin_device_clean_face(accountId, token, deviceId, machineId).enqueue(callback);
    }

    @OnClick(R.id.btn_device_reboot)
    public void onBtnDeviceReboot() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String machineId = menjinDevice.getId();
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

    private void requestFailPersons(MenjinDeviceListResp.MenjinDevice device) {
        String url = String.format("mfdev://mgr/menjin/fail/person/list?machineId=%s", device.getId());
        Routers.open(Utils.getContext(), url);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_device_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁设备详情");
    }

    /**
     * Copying the id and name into menjinDevice keeps the next position URL and the saved state in
     * step with the label this updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevicePosBindEvent event) {
        menjinDevice.setPlaceId(event.getId());
        menjinDevice.setPlaceName(event.getName());
        tvDevicePosition.setText(event.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStrategyBindEvent event) {
        // Ids and names arrive as parallel comma lists, e.g. ids "3,7" with names "A,B" become the
        // entries (3, A) and (7, B); empty strings split into one empty element each, giving a
        // single entry with empty id and name.
        String[] ids = event.getIds().split(",");
        String[] names = event.getNames().split(",");
        // Counts that differ can't be paired, so the whole event is dropped and the old strategies
        // and label stay.
        if (ids.length != names.length) {
            return;
        }

        List<MenjinDeviceListResp.MenjinStrategyIndex> list = new ArrayList<>();
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            MenjinDeviceListResp.MenjinStrategyIndex mn = new MenjinDeviceListResp.MenjinStrategyIndex();
            mn.setId(ids[i]);
            mn.setName(names[i]);
            list.add(mn);
        }
        // Replacing the list means the next strategy button sends these ids, and a later save
        // stores them.
        menjinDevice.setTimes(list);
        // The label shows the names text exactly as it arrived rather than a list joined again
        // from the entries.
        tvDeviceStrategy.setText(event.getNames());
    }
}
