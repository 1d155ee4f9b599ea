/*
 * Shows the stored account's strategies as a vertical list and opens the detail route to view one
 * or create one. onCreate wires the RecyclerView, divider, adapter and item routing, then posts
 * loadData. loadData fetches the list with the credentials from AppConfig and replaces the adapter
 * contents. Item taps open the detail route with a strategyId, and the toolbar add item opens it
 * without one. A MgrStrategyUpdateEvent reloads the list.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.MenjinStrategyListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrStrategyUpdateEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MgrMenjinStrategyListActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinStrategyListActivity";

    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Renders each row with only the strategy's name; loadData refills this adapter's data
     * wholesale.
     */
    private BaseQuickAdapter<MenjinStrategyListResp.MenjinStrategy, BaseViewHolder> adapter =
            new BaseQuickAdapter<MenjinStrategyListResp.MenjinStrategy, BaseViewHolder>(R.layout.simple_menjin_strategy_list_item_1) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, MenjinStrategyListResp.MenjinStrategy msl) {
                    baseViewHolder.setText(R.id.tv_name, msl.getName());
                }
            };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(divideDrawable);
        rv.addItemDecoration(divider);
        adapter.bindToRecyclerView(rv);
        // Inflates the empty layout against rv; the adapter shows it in place of rows whenever its
        // data list has no items.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // getItem returns null for a position outside the data, so the route opens only
                // for a real row.
                MenjinStrategyListResp.MenjinStrategy menjinStrategy = (MenjinStrategyListResp.MenjinStrategy) baseQuickAdapter.getItem(i);

                if (menjinStrategy != null) {
                    // The id is appended as the strategyId query value, e.g. id 17 gives
                    // strategyId=17; with %s a null id would appear as the text null.
                    Routers.open(Utils.getContext(), String.format("mfdev://mgr/menjin/strategy/detail?strategyId=%s", menjinStrategy.getId()));
                }
            }
        });

        // Posting queues the first request on the main thread, so it starts only after onCreate
        // has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Shows the loading indicator, then requests the list asynchronously. Both outcomes hide the
     * indicator: success replaces all rows with the response data, and failure passes the error to
     * the shared handler.
     */
    private void loadData() {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService()
                .menjin_timetactics_list(accountId, token, deviceId)
                .enqueue(new ApiCallback<MenjinStrategyListResp>() {
                    @Override
                    public void onSuccess(MenjinStrategyListResp menjinStrategyListResp) {
                        // replaceData discards the previous rows, so repeated reloads never stack
                        // duplicate entries.
                        adapter.replaceData(menjinStrategyListResp.getData());

                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<MenjinStrategyListResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);

                        hideLoading();
                    }
                });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁策略");
        // Reuses the notice add menu; its handled item opens the detail route without a strategyId
        // query parameter.
        toolbar.inflateMenu(R.menu.menu_add_notice);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_add_notice) {
                    Routers.open(Utils.getContext(), "mfdev://mgr/menjin/strategy/detail");

                    return true;
                }

                // Returning false leaves any other menu item unhandled by this listener.
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MgrStrategyUpdateEvent event) {
        loadData();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_strategy_list;
    }
}
