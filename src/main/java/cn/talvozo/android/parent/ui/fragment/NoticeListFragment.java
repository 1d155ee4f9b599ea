/*
 * Shows a paged, pull-to-refresh list of notices, either sent (TYPE_SENT) or received (TYPE_RECV),
 * chosen by the argument given to newInstance. beforeLoadData wires up refresh, load-more and item
 * taps and installs the adapter, and loadData fetches the current page. Both fetch methods share
 * currentPage, pageSize and closedView: a success appends to the adapter and may turn off
 * load-more, and a failure rolls back the page number. A refresh resets to page 1 and clears the
 * adapter before loading again.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.NoticeListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.NoticeAdapter;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import com.github.mzule.activityrouter.router.Routers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Locale;

import retrofit2.Call;

public class NoticeListFragment extends BaseFragment {

    private static final String EXTRA_TYPE = "extra_type";

    public static final int TYPE_SENT = 1;
    public static final int TYPE_RECV = 2;

    View searchbarBanner;
    PtrClassicFrameLayout ptr;
    LoadMoreListView lvNotices;

    /**
     * Only a default; beforeLoadData overwrites it from the arguments.
     */
    int type = TYPE_SENT;
    /**
     * One-based page number, raised before each load-more request and lowered again if that
     * request fails.
     */
    int currentPage = 1;
    int pageSize = 15;

    public static NoticeListFragment newInstance(int type) {
        NoticeListFragment f = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_notice_list;
    }

    /**
     * Set once the view is destroyed so that late network callbacks and refreshes leave the
     * released views alone. It is cleared before super.onViewCreated runs.
     */
    private boolean closedView = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        closedView = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closedView = true;
    }

    @Override
    protected void beforeLoadData() {
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a refresh that starts after the view has been destroyed.
                if (closedView) {
                    return;
                }
                // Resets the page and re-enables load-more before clearing the adapter, so the
                // refetch of page 1 starts from an empty list.
                currentPage = 1;
                lvNotices.setCanLoadMore(true);
                ((NoticeAdapter) UiHelper.getSafeAdatper(lvNotices)).clear();
                loadData();
            }
        });
        Bundle args = getArguments();
        // A fragment created without newInstance has no type argument, and this throws instead of
        // silently showing the sent list.
        if (args == null || !args.containsKey(EXTRA_TYPE)) {
            throw new IllegalArgumentException("NoticeListFragment must be created by type args");
        }
        type = args.getInt(EXTRA_TYPE, TYPE_SENT);
        lvNotices.setCanLoadMore(true);
        lvNotices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeAdapter adapter = (NoticeAdapter) UiHelper.getSafeAdatper(lvNotices);
                String noticeid = adapter.getItem(position).getId();
                String url = String.format(Locale.getDefault(), "mfdev://notice/detail?noticeid=%s", noticeid);
                Routers.open(getContext(), url);
            }
        });
        lvNotices.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request; onFailure rolls it back.
                currentPage++;
                initNoticeList();
            }
        });
        lvNotices.setAdapter(new NoticeAdapter(getContext()));
    }

    @Override
    protected void loadData() {
        initNoticeList();
    }

    private void initNoticeList() {
        // Any other type value makes no request.
        switch (type) {
            case TYPE_SENT:
                initNoticeSentByPage(currentPage, pageSize);
                break;
            case TYPE_RECV:
                initNoticeRecvByPage(currentPage, pageSize);
                break;
        }
    }

    /**
     * Fetches received notices from notice_list; the logic matches initNoticeSentByPage apart from
     * the endpoint.
     */
    private void initNoticeRecvByPage(final int page, final int pageSize) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().notice_list(accountId, token, deviceId, page, pageSize, studentId).enqueue(new ApiCallback<NoticeListResp>() {
            @Override
            public void onSuccess(NoticeListResp resp) {
                if (closedView) {
                    return;
                }
                finishLoadMore();
                finishRefreshUI();
                NoticeAdapter adapter = (NoticeAdapter) UiHelper.getSafeAdatper(lvNotices);
                // On a short page, load-more is turned off only when the adapter already holds at
                // least one screen of items, that is when count divided by visibleCount is at
                // least 1. With 4 visible positions, 6 items give 6/4 = 1 and turn it off, while 3
                // items give 0 and leave it on. The count is taken before this page is added.
                if (resp.getNotices().size() < pageSize) {
                    int visibleCount = lvNotices.getLastVisiblePosition() - lvNotices.getFirstVisiblePosition();
                    if (visibleCount > 0 && adapter.getCount()/visibleCount > 0) {
                        lvNotices.setCanLoadMore(false);
                    }
                } else {
                    lvNotices.setCanLoadMore(true);
                }
                adapter.addAll(resp.getNotices());
            }
            @Override
            public void onFailure(Call<NoticeListResp> call, Throwable t) {
                // Rolls back only a later page and only if no newer request has moved currentPage;
                // for example, a load-more from page 2 to 3 that fails returns to page 2. This
                // runs before the closedView check so that the counter stays consistent even after
                // the view is gone.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                if (closedView) {
                    return;
                }
                finishLoadMore();
                finishRefreshUI();
                DefaultExceptionHandler.handle(getContext().getApplicationContext(), t);
            }
        });
    }

    /**
     * Fetches sent notices from notice_outbox_list, with the same success and failure handling as
     * initNoticeRecvByPage.
     */
    private void initNoticeSentByPage(final int page, final int pageSize) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().notice_outbox_list(accountId, token, deviceId, page, pageSize, studentId).enqueue(new ApiCallback<NoticeListResp>() {
            @Override
            public void onSuccess(NoticeListResp resp) {
                if (closedView) {
                    return;
                }
                finishLoadMore();
                finishRefreshUI();
                NoticeAdapter adapter = (NoticeAdapter) UiHelper.getSafeAdatper(lvNotices);
                if (resp.getNotices().size() < pageSize) {
                    int visibleCount = lvNotices.getLastVisiblePosition() - lvNotices.getFirstVisiblePosition();
                    if (visibleCount > 0 && adapter.getCount()/visibleCount > 0) {
                        lvNotices.setCanLoadMore(false);
                    }
                } else {
                    lvNotices.setCanLoadMore(true);
                }
                adapter.addAll(resp.getNotices());
            }
            @Override
            public void onFailure(Call<NoticeListResp> call, Throwable t) {
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                if (closedView) {
                    return;
                }
                finishLoadMore();
                finishRefreshUI();
                DefaultExceptionHandler.handle(getContext().getApplicationContext(), t);
            }
        });
    }

    private void finishLoadMore() {
        // The null check lets this run safely even when lvNotices has not been set.
        if (lvNotices != null && lvNotices.isLoadingMore()) {
            lvNotices.onLoadMoreComplete();
        }
    }

    private void finishRefreshUI() {
        // Completes the pull-to-refresh only when one is in progress, so a load-more response does
        // not touch the refresh header.
        if (ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }
}
