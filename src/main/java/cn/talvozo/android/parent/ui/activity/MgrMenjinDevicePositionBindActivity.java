/*
 * Lets the user pick one menjin position for a device and bind it on the server. initToolbar reads
 * the device id and the current position id from the "deviceId" and "placeId" intent extras.
 * onCreate sets up the list and defers loadData, which fetches the positions and preselects the
 * row whose id matches placeId. A row tap moves the single checked index, and the toolbar's bind
 * item sends that row's id with the device id, then on success posts a DevicePosBindEvent and
 * closes. checkedPosition is the state shared by the adapter, the click listener, the loader and
 * the bind call.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinPositionListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.DevicePosBindEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MgrMenjinDevicePositionBindActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_device_position_bind;
    }

    public static final String TAG = "MgrMenjinDevicePositionBindActivity";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    private String machineId;
    private String placeId;

    /**
     * Adapter index of the one selected row, or -1 while none is chosen; loadData sets it from
     * placeId and every row tap overwrites it.
     */
    int checkedPosition = -1;
    /**
     * Each row shows a filled or empty check icon depending on whether its adapter position equals
     * checkedPosition, so moving the selection needs every visible row redrawn.
     */
    private BaseQuickAdapter<MenjinPositionListResp.MenjinPos, BaseViewHolder> adapter = new BaseQuickAdapter<MenjinPositionListResp.MenjinPos, BaseViewHolder>(R.layout.simple_menjin_position_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, MenjinPositionListResp.MenjinPos item) {
            helper.setText(R.id.tv_name, item.getName());
            AppCompatImageView ico = helper.getView(R.id.iv_ico);
            ico.setImageResource(checkedPosition == helper.getAdapterPosition() ? R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(divideDrawable);
        rv.addItemDecoration(itemDecoration);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on positions with no data item leave the current selection untouched.
                if (adapter.getItem(position) == null) {
                    return;
                }
                checkedPosition = position;
                // Rebinds all rows, not just the tapped one, because the previously checked row
                // must switch back to the empty icon; moving from row 1 to row 4 changes two rows.
                adapter.notifyDataSetChanged();
            }
        });

        // Posting to the decor view defers the request until after onCreate returns, still on the
        // main thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        String userId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String xyuid = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().menjin_position_list(userId, token, xyuid)
                .enqueue(new ApiCallback<MenjinPositionListResp>() {
                    @Override
                    public void onSuccess(MenjinPositionListResp menjinPositionListResp) {

                        List<MenjinPositionListResp.MenjinPos> resp = menjinPositionListResp.getData();

                        // The first match wins. If no id equals placeId, checkedPosition keeps its
                        // current value, which is -1 on a fresh screen.
                        int size = resp.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(placeId, resp.get(i).getId())) {
                                checkedPosition = i;
                                break;
                            }
                        }

                        // The loop index i equals the adapter position only because replaceData
                        // shows the list in the same order. That is why the selection can be
                        // computed against this list before it is installed.
                        adapter.replaceData(resp);
                    }

                    @Override
                    public void onFailure(Call<MenjinPositionListResp> call, Throwable throwable) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), throwable);
                    }
                });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁设备位置设置");
        toolbar.inflateMenu(R.menu.menu_bind);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_bind) {
                    bindDevicePos();
                    return true;
                }
                return false;
            }
        });

        // These extras must be read before loadData runs, since it compares rows against placeId;
        // bindDevicePos sends machineId as the device to bind.
        machineId = getIntent().getStringExtra("deviceId");
        placeId = getIntent().getStringExtra("placeId");
    }

    /**
     * Sends the checked row's id as the new position of machineId. The id and name are taken into
     * final locals so the success callback can publish them in the event.
     */
    private void bindDevicePos() {

        // -1 means nothing is checked, so a toast asks for a choice and no request is made.
        if (checkedPosition == -1) {
            ToastUtils.showShortToast("请选择位置");
            return;
        }
        final String posId = adapter.getItem(checkedPosition).getId();
        final String posName = adapter.getItem(checkedPosition).getName();

        String userId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String xyuid = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().menjin_position_bind(userId, token, xyuid, machineId, posId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showShortToast("操作成功");
                        // Subscribers receive the bound position's id and name. The screen
                        // finishes only after the server accepts, so on failure it stays open for
                        // another try.
                        EventBus.getDefault().post(new DevicePosBindEvent(posId, posName));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable throwable) {
                        DefaultExceptionHandler.handle(Utils.getContext(), throwable);
                    }
                });
    }
}
