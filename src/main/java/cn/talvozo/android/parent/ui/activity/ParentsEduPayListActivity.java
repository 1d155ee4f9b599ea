/*
 * Shows the student's school fee items from schoolpay_list in pages of 20, with pull-to-refresh,
 * load-more and a toolbar entry that routes to the payment history screen. A pull, or the
 * automatic refresh at start, loads page 1 and replaces the rows; reaching the list end loads
 * mPage+1 and appends it. mPage moves only when a response succeeds. The views the list draws into
 * are assigned by ParentsEduPayListActivity_ViewBinding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.SchoolPayHistoryResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;

public class ParentsEduPayListActivity extends ToolbarBaseActivity {
    /**
     * Package-private so the same-package binding class can set and null them.
     */
    PtrClassicFrameLayout ptr;
    RecyclerView rv;

    Drawable drawableLineGray;


    /**
     * Rows use the same text layout as the history screen; payState 0 reads as unpaid, and payType
     * 0 as WeChat payment.
     */
    private final BaseQuickAdapter<SchoolPayHistoryResp.SchoolPayHistory, BaseViewHolder> adapter
            = new BaseQuickAdapter<SchoolPayHistoryResp.SchoolPayHistory, BaseViewHolder>(R.layout.simple_school_pay_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, SchoolPayHistoryResp.SchoolPayHistory item) {
            StringBuilder sb = new StringBuilder();
            sb.append("交费名称：").append(item.getName()).append("\n");
            sb.append("截止时间：").append(item.getEndDate()).append("\n");
            sb.append("交费人员：").append(item.getStudentName()).append("/").append(item.getClassName()).append("\n");
            sb.append("交费金额：").append(item.getMoney()).append("元").append("\n");
            sb.append("交费说明：").append(item.getRemark()).append("\n");
            sb.append("交费状态：").append(item.getPayState()==0?"未交费":"已交费").append("\n");
            sb.append("交费方式：").append(item.getPayType()==0?"微信支付":"手工交费").append("\n");
            sb.append("交费时间：").append(item.getPayDate());
            helper.setText(R.id.tv_content, sb.toString());
        }
    };

    /**
     * Page number of the most recent successful load; starts at 1.
     */
    private int mPage = 1;


    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_parents_edu_pay_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("交费管理");
        // The history menu item is inflated here; its click routes to the history screen by URI.
        toolbar.inflateMenu(R.menu.menu_history);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id==R.id.menu_history) {
                    Routers.open(Utils.getContext(), "mfdev://parents/edu/pay/history");
                    return true;
                }
                // Returning false leaves other menu items unhandled.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The last-updated label in the pull header is keyed to this activity.
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull reloads from page 1.
                fetchData(1);
            }
        });


        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration d = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        d.setDrawable(drawableLineGray);
        rv.addItemDecoration(d);
        adapter.bindToRecyclerView(rv);
        adapter.setHeaderAndEmpty(true);
        // The empty layout shows while the adapter holds no rows, including before the first
        // response.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that succeeded.
                fetchData(mPage+1);
            }
        }, rv);

        // Triggers onRefreshBegin for the first load, so the list fills without a manual pull.
        ptr.autoRefresh(true);
    }

    private void fetchData(final int page) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        // Same parameters as the history list but the schoolpay_list endpoint; 20 is the page size
        // tested in onSuccess.
        Call<SchoolPayHistoryResp> call = ServiceFactory.getParentService().schoolpay_list(accountId, token, deviceId, studentId, 20, page);
        call.enqueue(new ApiCallback<SchoolPayHistoryResp>() {


            @Override
            public void onSuccess(SchoolPayHistoryResp result) {
                // Set before the branch so the branch picks replace for page 1 and append for any
                // later page.
                mPage = page;

                if (mPage==1) {
                    adapter.replaceData(result.getData());
                } else {
                    adapter.addData(result.getData());
                }

                // Ends the pull animation if one is running, before the load-more state is
                // updated.
                finishRefreshUI();

                // True only for a load-more response; after a refresh the end check is skipped.
                if (adapter.isLoading()) {
                    adapter.loadMoreComplete();
                    // Uses this page's row count, so a page with fewer than 20 rows ends
                    // load-more.
                    if (result.getData().size() < 20) {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<SchoolPayHistoryResp> call, Throwable e) {
                finishRefreshUI();

                if (adapter.isLoading()) {
                    // Switches the footer to its retry state; mPage is unchanged, so the retry
                    // fetches the same page.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    private void finishRefreshUI() {
        // ptr is null once the bindings are cleared, so a late callback does nothing here.
        if (ptr!=null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }
}
