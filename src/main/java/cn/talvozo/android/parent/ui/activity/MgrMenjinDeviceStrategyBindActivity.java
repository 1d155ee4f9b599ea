/*
 * Lets the user pick any number of time strategies for a menjin device and bind them in one
 * request. initToolbar reads the device id and a comma-separated string of current strategy ids
 * from the intent. loadData fetches all strategies and marks the listed ones in checkedItems,
 * keyed by adapter position. Row taps toggle single entries, and the toolbar's bind item joins the
 * checked rows' ids and names with commas. It sends the ids with the device id and, on success,
 * posts a DeviceStrategyBindEvent and closes. checkedItems is the state shared by the adapter, the
 * click listener, the loader and the bind method.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinStrategyListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.DeviceStrategyBindEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MgrMenjinDeviceStrategyBindActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_device_strategy_bind;
    }

    public static final String TAG = "MgrMenjinDeviceStrategyBindActivity";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    private String machineId;
    private String strategyIds;

    // checked state keyed by adapter position
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    private BaseQuickAdapter<MenjinStrategyListResp.MenjinStrategy, BaseViewHolder> adapter = new BaseQuickAdapter<MenjinStrategyListResp.MenjinStrategy, BaseViewHolder>(R.layout.simple_menjin_strategy_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, MenjinStrategyListResp.MenjinStrategy item) {
            helper.setText(R.id.tv_name, item.getName());
            AppCompatImageView ico = helper.getView(R.id.iv_ico);
            // A position with no entry reads as unchecked through the false default.
            ico.setImageResource(checkedItems.get(helper.getAdapterPosition(), false) ? R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);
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
                // Taps on positions with no data item change nothing.
                if (adapter.getItem(position) == null) {
                    return;
                }
                // Toggles only the tapped row. Unchecking stores false rather than removing the
                // key, so the map can hold entries that are all false.
                checkedItems.put(position, !checkedItems.get(position, false));
                // Rebinds every row so the tapped row's icon reflects its new state.
                adapter.notifyDataSetChanged();
            }
        });

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Fetches the strategy list with the stored account id, token and device id, rebuilds the
     * check state from strategyIds, then installs the list.
     */
    private void loadData() {
        String userId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String xyuid = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().menjin_timetactics_list(userId, token, xyuid)
                .enqueue(new ApiCallback<MenjinStrategyListResp>() {
                    @Override
                    public void onSuccess(MenjinStrategyListResp menjinStrategyListResp) {

                        List<MenjinStrategyListResp.MenjinStrategy> resp = menjinStrategyListResp.getData();

                        int size = resp.size();
                        // Wrapping both sides in commas makes the match whole-id only. With
                        // strategyIds "3,12", row id "1" tests ",3,12,".contains(",1,"), which is
                        // false, whereas a plain contains("1") would match inside "12".
                        for (int i = 0; i < size; i++) {
                            // Every index gets an explicit entry, checked when the row's id is one
                            // of the comma-separated entries of strategyIds. Keys are list indices,
                            // which match adapter positions after replaceData.
                            checkedItems.put(i, ("," + strategyIds + ",").contains("," + resp.get(i).getId() + ","));
                        }

                        // Check state keyed by loop index lines up with the rows because
                        // replaceData keeps the list order.
                        adapter.replaceData(resp);
                    }

                    @Override
                    public void onFailure(Call<MenjinStrategyListResp> call, Throwable throwable) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), throwable);
                    }
                });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁设备策略设置");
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

        machineId = getIntent().getStringExtra("deviceId");
        // loadData matches ids only between commas, so " 12" with a space would not match row id
        // "12".
        strategyIds = getIntent().getStringExtra("strategyIds");
    }

    /**
     * Stops with a toast when no row is checked. Otherwise it builds the id and name lists in
     * ascending position order, since SparseBooleanArray keeps its keys sorted.
     */
    private void bindDevicePos() {

        boolean checkYes = false;
        // Checking size() alone is not enough, because unchecked rows keep false entries; the loop
        // looks for at least one true value.
        for (int i = 0, size = checkedItems.size(); i < size; i++) {
            if (checkedItems.get(checkedItems.keyAt(i), false)) {
                checkYes = true;
                break;
            }
        }

        if (!checkYes) {
            ToastUtils.showShortToast("请选择策略");
            return;
        }
        final StringBuilder ids = new StringBuilder();
        final StringBuilder names = new StringBuilder();

        // Checked positions 0 and 2 with ids "3" and "12" give ids "3,12," here, before the
        // trailing comma is trimmed.
        for (int i = 0, size = checkedItems.size(); i < size; i++) {
            int key = checkedItems.keyAt(i);
            if (checkedItems.get(key)) {
                ids.append(adapter.getItem(key).getId());
                ids.append(",");
                names.append(adapter.getItem(key).getName());
                names.append(",");
            }
        }

        // Removes the separator after the last entry; each guard keeps deleteCharAt from running
        // on an empty builder.
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }

        String userId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String xyuid = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().menjin_timetactics_bind(userId, token, xyuid, machineId, ids.toString())
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        ToastUtils.showShortToast("操作成功");
                        // The final builders are captured by the callback, so subscribers get the
                        // same joined ids and names that were sent. The screen closes only after
                        // the server accepts.
                        EventBus.getDefault().post(new DeviceStrategyBindEvent(ids.toString(), names.toString()));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable throwable) {
                        DefaultExceptionHandler.handle(Utils.getContext(), throwable);
                    }
                });
    }
}
