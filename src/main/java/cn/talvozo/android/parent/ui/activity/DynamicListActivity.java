package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.NewsListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.NoticeTemplEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.DynamicListAdapter;

import com.github.mzule.activityrouter.router.Routers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicListActivity extends ToolbarBaseActivity implements OnRefreshLoadmoreListener {
    public static final String TAG = "DynamicListActivity";

    SmartRefreshLayout ptr;
    ListView lvDynamicList;
    TextView mEmpty;

    private DynamicListAdapter listAdapter;
    /**
     * Backing list shared with DynamicListAdapter; only the response callback changes it, each
     * time followed by notifyDataSetChanged.
     */
    private List<NewsListResp.DataBean> mNewsData = new ArrayList<>();
    /**
     * Last page that returned data; load-more requests the page after it.
     */
    private int mPageNow = 1;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(getString(R.string.text_school_dynamic));
        // Only master accounts get the build menu and its click listener; other accounts see the
        // title alone.
        if (AppConfig.getInstance().getAccount().isMaster()) {
            toolbar.inflateMenu(R.menu.menu_news_build);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_news_build) {
                        Routers.open(getApplicationContext(), "mfdev://dynamic");
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load-more fires on its own when the end is reached, but not while the content is too
        // short to fill the screen.
        ptr.setEnableLoadmore(true)
                .setEnableRefresh(true)
                .setOnRefreshLoadmoreListener(this)
                .setEnableScrollContentWhenLoaded(false)
                .setEnableAutoLoadmore(true)
                .setEnableLoadmoreWhenContentNotFull(false);
        // Starts the first load by triggering onRefresh, with a 300 ms delay argument.
        ptr.autoRefresh(300);

        // 适配器
        listAdapter = new DynamicListAdapter(this, mNewsData, AppConfig.getInstance().getAccount().isMaster());
        lvDynamicList.setAdapter(listAdapter);

        lvDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListResp.DataBean data = mNewsData.get(position);

                // The row's URL is Base64-encoded so it travels as a single query parameter of the
                // browser route, with share set to 1.
                String url = AbstractApp.toBase64(data.getUrl());
                String target_url = String.format(Locale.getDefault(), "mfdev://browser?url=%s&&share=%d", url, 1);
                Routers.open(getApplicationContext(), target_url);
            }
        });
    }

    /**
     * Handles the event posted after a publish: it clears the finished-loading flag and reloads
     * from page 1.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onNoticeTemplSelected(NoticeTemplEvent event) {
        ptr.setLoadmoreFinished(false);
        getNewsList(1);
    }

    private void getNewsList(final int page) {

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Stays empty except for parent accounts, which send the id of the first student in their
        // list.
        String studentId = "";
        if (AppConfig.getInstance().getAccount().isParent()) {
            List<StudentInfo> list = AppConfig.getInstance().getStudentList();
            StudentInfo stu = list.get(0); // 只取第一个
            studentId = stu.getId();
        }

        ServiceFactory
                .getService()
                .news_list(accountId, token, deviceId, studentId, page, 20)
                .enqueue(new Callback<NewsListResp>() {
                    @Override
                    public void onResponse(Call<NewsListResp> call, Response<NewsListResp> response) {
                        resetLoadingUi();
                        NewsListResp resp = response.body();
                        // A null body returns after the spinners have already been stopped,
                        // leaving the list as it was.
                        if (resp == null)
                            return;
                        List<NewsListResp.DataBean> data = resp.getData();
                        // An empty page marks loading as finished and leaves mPageNow unchanged.
                        // Example: pages 1 and 2 loaded and page 3 returns nothing, so load-more
                        // stays off until a refresh or an event resets the flag.
                        if (data == null || data.isEmpty()) {
                            ptr.setLoadmoreFinished(true);
                        } else {
                            mPageNow = page;
                            // Page 1 replaces the list; later pages append to it.
                            if (1 == page)
                                mNewsData.clear();
                            mNewsData.addAll(data);
                            listAdapter.notifyDataSetChanged();
                        }

                        // The empty view is attached only when the adapter has no rows after this
                        // response.
                        if (listAdapter.isEmpty()) {
                            mEmpty.setVisibility(View.VISIBLE);
                            lvDynamicList.setEmptyView(mEmpty);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResp> call, Throwable t) {
                        resetLoadingUi();
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Ends whichever spinner is active, so the success path and the failure path both leave the
     * layout idle.
     */
    private void resetLoadingUi() {
        if (ptr.isRefreshing())
            ptr.finishRefresh();
        if (ptr.isLoading())
            ptr.finishLoadmore();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        getNewsList(mPageNow + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the finished flag lets load-more work again after an earlier empty page.
        ptr.setLoadmoreFinished(false);
        getNewsList(1);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_dynamic_list;
    }
}
