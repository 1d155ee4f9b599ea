/*
 * Shows the discovery tab: a pull-to-refresh list of content whose header holds an ad banner, a
 * paged category strip with a dot indicator and two extra ad images. beforeLoadData wires the
 * refresh layout, the adapter and the header views. loadData then sends two independent requests:
 * ads fill the banner and extra images, and categories fill the pager. Only a non-empty category
 * result requests the first content page. loadDiscovers serves that first load, refresh (page 1,
 * replacing the list) and load-more (next page, appending). Tapping an extra image opens the link
 * stored in its view tag through a browser route.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.BaseAd;
import cn.talvozo.android.parent.api.entity.DiscoverContent;
import cn.talvozo.android.parent.api.resp.ContentAdResp;
import cn.talvozo.android.parent.api.resp.ContentCategoryResp;
import cn.talvozo.android.parent.api.resp.ContentListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.AdItem;
import cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity;
import cn.talvozo.android.parent.ui.adapter.DiscoverAdatper;
import cn.talvozo.android.parent.ui.adapter.DiscoversAdapter;
import cn.talvozo.android.parent.widget.DotPagerIndicator;
import cn.talvozo.android.parent.widget.FitMaxHeightViewPager;
import cn.talvozo.android.parent.widget.NetImageHolderView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.router.Routers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class NavDiscover extends ToolbarBaseFragment implements View.OnClickListener, OnRefreshLoadmoreListener {

    public static final String TAG = "NavDiscover";
    private DiscoverAdatper mAdapter;
    /**
     * Last page that loaded successfully. Load-more asks for mPageNow + 1, and the value only
     * changes in the success callback, so a failed request asks for the same page again next time.
     */
    private int mPageNow = 1;

    @Override
    protected void beforeLoadData() {
        // Load-more is off while the content doesn't fill the screen, so a short first page
        // doesn't at once trigger page 2.
        ptr.setEnableLoadmore(true).setEnableRefresh(true).setOnRefreshLoadmoreListener(this)
                .setEnableAutoLoadmore(true).setEnableScrollContentWhenLoaded(false)
                .setEnableLoadmoreWhenContentNotFull(false);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvContents.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divideDrawable);
        mLvContents.addItemDecoration(decoration);

        mAdapter = new DiscoverAdatper();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no backing item gives null and the click is ignored.
                DiscoverContent content = mAdapter.getItem(position);
                if (content == null)
                    return;

                DiscoverDetailActivity.start(AbstractApp.getContext(), content.getId());
            }
        });
        // Bound before setEmptyView(int) so the empty layout has a RecyclerView to inflate
        // against.
        mAdapter.bindToRecyclerView(mLvContents);

        mAdapter.setEmptyView(R.layout.empty);
        // Keeps the header visible alongside the empty view, so the banner and categories still
        // show when the content list is empty.
        mAdapter.setHeaderAndEmpty(true);
        // The header is inflated here rather than being part of the fragment layout, so its views
        // are looked up manually instead of by NavDiscover_ViewBinding.
        View header = View.inflate(getContext(), R.layout.header_nav_discover, null);

        adBanner = ButterKnife.findById(header, R.id.adBanner);
        vpFuncs = ButterKnife.findById(header, R.id.vp_funcs);
        indicator = ButterKnife.findById(header, R.id.indicator);
        ivExtra1 = ButterKnife.findById(header, R.id.iv_ad_extra1);
        ivExtra2 = ButterKnife.findById(header, R.id.iv_ad_extra2);
        // Both extra images share onClick, which reads the link that the ad callback stores under
        // tag_url.
        ivExtra1.setOnClickListener(this);
        ivExtra2.setOnClickListener(this);

        adBanner.setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_solid_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mAdapter.addHeaderView(header);
    }

    /**
     * ptr, mLvContents and divideDrawable are assigned by NavDiscover_ViewBinding. The header
     * fields are assigned in beforeLoadData.
     */
    SmartRefreshLayout ptr;
    RecyclerView mLvContents;
    ConvenientBanner adBanner;
    Drawable divideDrawable;
    FitMaxHeightViewPager vpFuncs;
    DotPagerIndicator indicator;
    ImageView ivExtra1;
    ImageView ivExtra2;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_navdiscover;
    }

    @Override
    protected void loadData() {
        String studentId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        // The device id is sent in the school-code position of every request in this class.
        String schoolCode = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getCommonService().content_ad(studentId, token, schoolCode)
                .enqueue(new ApiCallback<ContentAdResp>() {
                    @Override
                    public void onFailure(Call<ContentAdResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }

                    @Override
                    public void onSuccess(ContentAdResp model) {
                        // A null or empty ad list hides the whole banner instead of showing an
                        // empty carousel.
                        if (model.getData() != null && !model.getData().isEmpty()) {
                            List<AdItem> adItems = new ArrayList<AdItem>();
                            for (BaseAd baseAd : model.getData()) {
                                adItems.add(AdItem.from(baseAd));
                            }

                            adBanner.setPages(new CBViewHolderCreator<NetImageHolderView>() {
                                @Override
                                public NetImageHolderView createHolder() {
                                    return new NetImageHolderView();
                                }
                            }, adItems);
                        } else {
                            adBanner.setVisibility(View.GONE);
                        }

                        // Only the first two extras are used. With exactly one, the second image
                        // becomes INVISIBLE, keeping its space. With none, both images are left
                        // unchanged.
                        if (model.getExtra() != null) {
                            int count = model.getExtra().size();
                            if (count > 0) {
                                Glide.with(NavDiscover.this.getContext())
                                        .load(model.getExtra().get(0).getLogo())
                                        .centerCrop()
                                        .dontAnimate()
                                        .dontTransform()
                                        .into(ivExtra1);
                                // Read back in onClick to build the browser route.
                                ivExtra1.setTag(R.id.tag_url, model.getExtra().get(0).getLink());
                            }

                            if (count > 1) {
                                Glide.with(NavDiscover.this.getContext())
                                        .load(model.getExtra().get(1).getLogo())
                                        .centerCrop()
                                        .dontAnimate()
                                        .dontTransform()
                                        .into(ivExtra2);
                                ivExtra2.setTag(R.id.tag_url, model.getExtra().get(1).getLink());
                            } else {
                                ivExtra2.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });


        ServiceFactory.getCommonService().content_category(studentId, token, schoolCode)
                .enqueue(new ApiCallback<ContentCategoryResp>() {
                    @Override
                    public void onSuccess(ContentCategoryResp model) {
                        // The content list is requested only after categories arrive non-empty. If
                        // this call fails or returns nothing, the list stays empty until the user
                        // pulls to refresh.
                        if (model.getData() != null && !model.getData().isEmpty()) {
                            vpFuncs.setAdapter(new DiscoversAdapter(model.getData()));
                            vpFuncs.requestLayout();
                            indicator.bindViewPager(vpFuncs);

                            loadDiscovers(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContentCategoryResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.tab_discover);
    }

    @Override
    public void onClick(View v) {
        Object url = v.getTag(R.id.tag_url);
        // Views without a String tag, or with an empty one, do nothing on click.
        if (url != null && url instanceof String) {
            String link = (String) url;
            if (TextUtils.isEmpty(link))
                return;

            // The link is Base64-encoded by AbstractApp.toBase64 before being placed in the url
            // query parameter of the router URI.
            String routerName = String.format(Locale.getDefault(), "mfdev://browser?url=%s", AbstractApp.toBase64(link));
            Routers.open(Utils.getContext(), routerName);
        }
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // Example: with mPageNow at 3 this requests page 4, and mPageNow becomes 4 only if that
        // request succeeds.
        loadDiscovers(mPageNow + 1);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Clears a previous "no more data" state so paging works again after refresh.
        ptr.setLoadmoreFinished(false);
        loadDiscovers(1);
    }

    /**
     * Fetches one page of 20 items. Page 1 replaces the adapter data and any other page is
     * appended. The fixed "0" argument is passed through unchanged.
     */
    private void loadDiscovers(final int page) {
        String studentId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String schoolCode = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getCommonService().content_list(studentId, token, schoolCode, "0", page, 20)
                .enqueue(new ApiCallback<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp model) {
                        // Runs on both success and failure so neither the refresh nor the
                        // load-more spinner stays visible.
                        resetLoadingUi();

                        // The page is recorded only once its data has arrived.
                        mPageNow = page;
                        if (mPageNow == 1) {
                            mAdapter.replaceData(model.getData());
                        } else {
                            mAdapter.addData(model.getData());
                        }

                        // An empty page marks loading as finished, which stops further load-more
                        // until onRefresh clears it.
                        ptr.setLoadmoreFinished(model.getData().isEmpty());
                    }

                    @Override
                    public void onFailure(Call<ContentListResp> call, Throwable t) {
                        resetLoadingUi();

                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Finishes whichever indicator is active. Both are checked because either a refresh or a
     * load-more may have started the request.
     */
    private void resetLoadingUi() {
        if (ptr.isRefreshing()) {
            ptr.finishRefresh();
        }

        if (ptr.isLoading()) {
            ptr.finishLoadmore();
        }
    }
}
