/*
 * Shows a paged, vertical list of content items for one type id, fetched twenty at a time from
 * content_list. The list sits inside a SmartRefreshLayout that supports pull-to-refresh and
 * automatic load-more. beforeLoadData sets up the refresh layout, adapter and RecyclerView, and
 * loadData requests the current page. A refresh restarts at page 1 and replaces the list, while
 * load-more requests mPageNow + 1 and appends to it. mPageNow advances only after a successful
 * response, and tapping an item opens DiscoverDetailActivity for that item's id.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.DiscoverContent;
import cn.talvozo.android.parent.api.resp.ContentListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity;
import cn.talvozo.android.parent.ui.adapter.DiscoverAdatper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import retrofit2.Call;

public class DiscoverFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    public static final String TAG = "DiscoverFragment";

    private static final String EXTRA_TYPEID = "typeId";

    @BindView(R.id.ptr)
    SmartRefreshLayout ptr;
    @BindView(R.id.lv_articles)
    RecyclerView mLvContents;
    @BindView(R.id.empty)
    TextView mEmpty;

    /**
     * Filled from a drawable resource by the view binding and used as the list divider.
     */
    Drawable divideDrawable;

    private String mTypeId;
    private DiscoverAdatper mAdapter;
    /**
     * Last page loaded successfully, counted from 1; it starts at 1, so the first loadData fetches
     * page 1.
     */
    private int mPageNow = 1;

    public static DiscoverFragment newInstance(String typeId) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPEID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_discover_list;
    }

    @Override
    protected void beforeLoadData() {
        Bundle args = getArguments();
        // Arguments are required; creating the fragment without newInstance throws here, and the
        // message says to use newInstance.
        if (args == null) {
            throw new IllegalArgumentException("必须使用newInstance实例化");
        }

        // A missing type id falls back to the string "0".
        mTypeId = args.getString(EXTRA_TYPEID, "0");

        // 下拉刷新和上拉加载
        ptr.setEnableLoadmore(true)
                .setEnableRefresh(true)
                .setOnRefreshLoadmoreListener(DiscoverFragment.this)
                .setEnableAutoLoadmore(true)
                .setEnableScrollContentWhenLoaded(false)
                .setEnableLoadmoreWhenContentNotFull(false);

        mAdapter = new DiscoverAdatper();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoverContent content = mAdapter.getItem(position);
                // Guards against a null item at the clicked position.
                if (content == null) return;

                // Starts the detail screen with the application context, passing only the item id.
                DiscoverDetailActivity.start(AbstractApp.getContext(), content.getId());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvContents.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The bound divider drawable replaces the decoration's default divider.
        itemDecoration.setDrawable(divideDrawable);
        mLvContents.addItemDecoration(itemDecoration);
        mLvContents.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        loadDiscovers(mPageNow);
    }

    private void loadDiscovers(int page) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String androidId = AppConfig.getInstance().getDeviceId();
        // Page size is fixed at 20, and page numbers start at 1.
        ServiceFactory.getCommonService()
                .content_list(accountId, token, androidId, mTypeId, page, 20)
                .enqueue(new ApiCallback<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp resp) {
                        // Refresh and load-more indicators are stopped first, so they stop
                        // spinning whatever the result.
                        resetLoadingUi();

                        // The requested page becomes current only on success. For example, with
                        // mPageNow at 3 a load-more asks for 4; if that fails, mPageNow stays 3
                        // and the next load-more asks for 4 again.
                        mPageNow = page;
                        // Page 1 means a first load or a refresh, so the list is replaced; any
                        // later page is appended.
                        if (mPageNow == 1) {
                            mAdapter.replaceData(resp.getData());
                        } else {
                            mAdapter.addData(resp.getData());
                        }

                        // An empty page marks load-more as finished, which stops automatic
                        // load-more until onRefresh clears the flag.
                        ptr.setLoadmoreFinished(resp.getData().isEmpty());

                        // The empty text shows only when the adapter holds no items after this
                        // response, for example when page 1 comes back empty.
                        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ContentListResp> call, Throwable t) {
                        resetLoadingUi();
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Each indicator is finished only when it is active, because a response to the initial load
     * arrives with neither one running.
     */
    private void resetLoadingUi() {
        if (ptr.isRefreshing()) {
            ptr.finishRefresh();
        }

        if (ptr.isLoading()) {
            ptr.finishLoadmore();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadDiscovers(mPageNow + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the finished flag set by an earlier empty page, so load-more works again after
        // the refresh.
        ptr.setLoadmoreFinished(false);
        loadDiscovers(1);
    }
}
