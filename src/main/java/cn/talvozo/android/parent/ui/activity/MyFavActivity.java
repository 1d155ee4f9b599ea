/*
 * Lists the user's favourites page by page in a pull-to-refresh list with load-more. mDatas is the
 * one list used by the adapter, paging, deletion and item clicks. Refresh clears it and requests
 * page 1, load-more requests mPageNow + 1, and each successful page is appended and then becomes
 * mPageNow. A DeleteFavEvent delivered on the main thread deletes that favourite on the server and
 * removes it from mDatas on success. Page loads end any running indicator on success or failure,
 * and both page loads and deletes show the empty view once the adapter has no rows.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.MyFavItem;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MyFavResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.DeleteFavEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.MyFavAdatper;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import com.blankj.utilcode.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MyFavActivity extends ToolbarBaseActivity implements AdapterView.OnItemClickListener {

    PtrClassicFrameLayout mPtr;
    LoadMoreListView mLvContents;
    TextView mEmpty;

    private List<MyFavItem> mDatas = new ArrayList<>();
    private MyFavAdatper mAdapter;
    /**
     * This is the last page loaded successfully. It starts at 1 and changes only in loadFavs'
     * success callback, so a failed load-more leaves it as it was and the next trigger asks for
     * the same page again.
     */
    private int mPageNow = 1;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_my_fav;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setTitle("我的收藏");

        initViews();
    }

    private void initViews() {
        // Ptr
        mPtr.setLastUpdateTimeRelateObject(this);
        // Refresh empties the list and redraws before requesting page 1, so the fresh page is not
        // appended to old rows. mPageNow drops to 1 only once that request succeeds.
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                loadFavs(1);
            }
        });
        // Asks for the page after the last one loaded; for example, after pages 1 and 2 succeed,
        // the next trigger requests page 3.
        mLvContents.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFavs(mPageNow + 1);
            }
        });
        mLvContents.setOnItemClickListener(this);
        // Data
        mAdapter = new MyFavAdatper(mDatas);
        mLvContents.setAdapter(mAdapter);
        // mPageNow still holds its initial 1 here, so the first load is page 1.
        loadFavs(mPageNow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteFavEvent event) {
        // Deletes whatever favourite the event carries. Main-thread delivery keeps the list change
        // on the UI thread.
        deleteFav(event.getFavItem());
    }

    private void deleteFav(final MyFavItem favItem) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Only the favourite's id is sent to the server.
        Call<BaseResp> call = ServiceFactory.getCommonService().fav_delete(accountId, token, deviceId, favItem.getId());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                // Removal is by the item carried in the event, so an item that is no longer in
                // mDatas when the response arrives is left alone.
                mDatas.remove(favItem);
                mAdapter.notifyDataSetChanged();
                // Emptiness is checked again after removal, so deleting the last favourite shows
                // the empty view.
                if (mAdapter.isEmpty()) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mLvContents.setEmptyView(mEmpty);
                }
                ToastUtils.showShortToast("已删除");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void loadFavs(final int page) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<MyFavResp> call = ServiceFactory.getCommonService()
                .fav_list(accountId, token, deviceId, page, 20);
        call.enqueue(new ApiCallback<MyFavResp>() {
            @Override
            public void onSuccess(MyFavResp resp) {
                // Indicators are cleared first on both success and failure, so a response of
                // either kind stops the spinner.
                resetLoadingUi();
                mPageNow = page;
                mDatas.addAll(resp.getDatas());
                mAdapter.notifyDataSetChanged();
                // Load-more stays enabled until a page comes back with no items. A short page, say
                // 7 of 20, still allows one more request, which then returns empty and disables
                // it.
                mLvContents.setCanLoadMore(!resp.getDatas().isEmpty());
                if (mAdapter.isEmpty()) {
                    // setEmptyView lets the list switch between itself and mEmpty as its adapter's
                    // contents change.
                    mEmpty.setVisibility(View.VISIBLE);
                    mLvContents.setEmptyView(mEmpty);
                }
            }

            @Override
            public void onFailure(Call<MyFavResp> call, Throwable t) {
                resetLoadingUi();
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void resetLoadingUi() {
        // Each indicator is completed only if it is running, so this can follow either a refresh
        // or a load-more.
        if (mPtr.isRefreshing()) {
            mPtr.refreshComplete();
        }
        if (mLvContents.isLoadingMore()) {
            mLvContents.onLoadMoreComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A position at or past mDatas.size() has no favourite behind it and is ignored rather
        // than raising an index error.
        if (position >= mDatas.size()) {
            return;
        }

        final MyFavItem item = mDatas.get(position);
        // Only discover-type favourites open a detail screen, using their tid; other kinds show a
        // not-supported toast.
        if (item.isDiscover()) {
            DiscoverDetailActivity.start(AbstractApp.getContext(), item.getTid());
        } else {
            ToastUtils.showShortToast("暂不支持跳转");
        }

    }
}
