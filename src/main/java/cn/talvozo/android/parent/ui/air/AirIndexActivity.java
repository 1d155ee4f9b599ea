/*
 * Lists air monitoring entries by class, 20 per page, each row showing a class name and a value
 * text. Tapping a row opens AirDeviceMonitorActivity for that entry's serial. Master accounts also
 * get a settings menu that routes to the device list. onCreate posts the first loadData(0), the
 * adapter's load-more asks for mPage + 1, and each successful page is appended.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.AirClassListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AirIndexActivity extends ToolbarBaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Last page loaded successfully; it changes only in the success callback.
     */
    private int mPage = 0;

    private final BaseQuickAdapter<AirClassListResp.Data, BaseViewHolder> adapter =
            new BaseQuickAdapter<AirClassListResp.Data, BaseViewHolder>(R.layout.simple_air_index_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, AirClassListResp.Data item) {
                    helper.setText(R.id.tv_class, item.className)
                            .setText(R.id.tv_info, item.value);
                }
            };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("环境监控");
        //初始化菜单
        Account account = AppConfig.getInstance().getAccount();
        // The settings menu appears only for an existing master account.
        if(account != null && account.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_setting);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_set) {
                        // Opens the device list through the activity router rather than an
                        // explicit intent.
                        Routers.open(Utils.getContext(), "mfdev://air/device/list");
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(false);
        //初始化适配器
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for mPage + 1; after a failure mPage is unchanged, so the same page is
                // requested again.
                loadData(mPage + 1);
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AirClassListResp.Data item = AirIndexActivity.this.adapter.getItem(position);
                if(item == null) return;
                //跳进设备监控页
                Intent intent = new Intent(AirIndexActivity.this, AirDeviceMonitorActivity.class);
                // Only the serial is passed; AirDeviceMonitorActivity finishes if it is missing.
                intent.putExtra("serial", item.serial);
                startActivity(intent);
            }
        });
        //读取数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the first request, page 0, starts after onCreate returns.
                loadData(mPage);
            }
        });
    }

    /**
     * Requests one zero-based page of 20 class entries with the stored account id, token and
     * device id.
     */
    private void loadData(final int page) {
        //显示等待对话框
        showLoading();
        //读取数据
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final int pageSize = 20;
        Call<AirClassListResp> call = ServiceFactory.getService()
                .ysy_air_class_list(accountId, token, deviceId, page, pageSize);
        call.enqueue(new ApiCallback<AirClassListResp>() {
            @Override
            public void onSuccess(AirClassListResp response) {
                hideLoading();
                mPage = page;
                List<AirClassListResp.Data> items = response.data;
                if(items == null) items = new ArrayList<>();

                // Every page, page 0 included, is appended with addData.
                adapter.addData(items);
                // Fewer than 20 items end load-more; exactly 20 leave it open for the next page.
                if(items.size() < pageSize) adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<AirClassListResp> call, Throwable t) {
                hideLoading();
                // Marks the pending load-more as failed before DefaultExceptionHandler reports the
                // error.
                adapter.loadMoreFail();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_index;
    }
}
