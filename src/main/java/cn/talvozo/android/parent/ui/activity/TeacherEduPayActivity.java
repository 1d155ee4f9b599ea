/*
 * Shows a paged list of school fee notices for a teacher, loaded 20 at a time from the teacher
 * service. Pull-to-refresh and the publish event both call fetchData(1), and the adapter's
 * load-more callback calls fetchData(mPage + 1). A single success handler then replaces or appends
 * rows depending on the page that was requested. mPage is shared state that advances only when a
 * page arrives, and ptr, rv and drawableLineGray must be bound before onCreate's setup code uses
 * them. Tapping a row opens its detail screen with the item's id, and master accounts also get a
 * menu item that opens the screen for publishing a new notice.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.SchoolPayListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.TeacherSchoolPayPublishEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class TeacherEduPayActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_teacher_edu_pay;
    }

    /**
     * Only accounts whose isMaster() is true get the add menu item; for any other account, or when
     * no account is stored, the toolbar shows only the title.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("交费管理");
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && account.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_add_notice);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_add_notice) {
                        Routers.open(TeacherEduPayActivity.this, "mfdev://teacher/edu/pay/new");
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * These fields are package-visible so the view binder in the same package can assign them, and
     * onCreate reads them right after super.onCreate.
     */
    PtrClassicFrameLayout ptr;
    RecyclerView rv;
    Drawable drawableLineGray;

    /**
     * Last page that loaded successfully, starting at 1. It changes only in onSuccess, so a failed
     * load-more leaves it alone and the next attempt asks for the same page: with mPage 2, a
     * failed request for page 3 is retried as page 3.
     */
    private int mPage = 1;
    private final BaseQuickAdapter<SchoolPayListResp.SchoolPayListItem, BaseViewHolder> adapter = new BaseQuickAdapter<SchoolPayListResp.SchoolPayListItem, BaseViewHolder>(R.layout.simple_school_pay_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, SchoolPayListResp.SchoolPayListItem item) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(item.getName());
            sb.setSpan(new RelativeSizeSpan(1.5f), 0, item.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n").append("截止时间：").append(item.getEndDate()).append("\n\n").append("交费说明：").append(item.getRemark());
            helper.setText(R.id.tv_date, item.getCreated())
                    .setText(R.id.tv_content, sb);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1, which makes onSuccess replace the list
                // rather than append to it.
                fetchData(1);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(decoration);
        adapter.bindToRecyclerView(rv);
        // Keeps any header visible while the empty layout is shown for a list with no rows.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one; mPage itself is not bumped here,
                // only once the response arrives.
                fetchData(mPage + 1);
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the typed outer adapter field rather than the raw-typed parameter; a
                // null item is ignored.
                SchoolPayListResp.SchoolPayListItem item = TeacherEduPayActivity.this.adapter.getItem(position);
                if (item != null) {
                    Routers.open(TeacherEduPayActivity.this, String.format(Locale.getDefault(), "mfdev://teacher/edu/pay/detail?payId=%s", item.getId()));
                }
            }
        });
        // Starts the first load by running the refresh handler, which means fetchData(1), with the
        // refresh header shown.
        ptr.autoRefresh(true);
    }

    /**
     * Reloads from page 1 whenever a new fee notice is published; the event is delivered on the
     * main thread, so touching ptr here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeacherSchoolPayPublishEvent e) {
        ptr.autoRefresh(true);
    }

    private void fetchData(final int page) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Page size is fixed at 20, and onSuccess compares against the same 20 to detect the last
        // page.
        ServiceFactory.getTeacherService().schoolpay_list(accountId, token, deviceId, 20, page)
                .enqueue(new ApiCallback<SchoolPayListResp>() {
                    @Override
                    public void onSuccess(SchoolPayListResp resp) {
                        // Records the page only on success, then replaces the list for page 1 and
                        // appends for any later page.
                        mPage = page;
                        if (mPage == 1) {
                            adapter.replaceData(resp.getData());
                        } else {
                            adapter.addData(resp.getData());
                        }
                        finishRefreshUI();
                        // Load-more bookkeeping applies only when this response answers a
                        // load-more request. A short page, such as 13 rows out of 20, also marks
                        // the end, so no further pages are requested.
                        if (adapter.isLoading()) {
                            adapter.loadMoreComplete();
                            if (resp.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SchoolPayListResp> call, Throwable e) {
                        // On failure the loaded rows and mPage stay as they were, and a pending
                        // load-more switches to its failed state.
                        finishRefreshUI();
                        if (adapter.isLoading()) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * The null check and the isRefreshing guard let this be called from both the success and
     * failure paths, including load-more responses when no pull refresh is active.
     */
    private void finishRefreshUI() {
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }
}
