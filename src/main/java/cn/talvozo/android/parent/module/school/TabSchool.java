/*
 * Loads the logged-in account's school and shows its name, a banner carousel and a grid of
 * category links. The view setup in onViewCreated sizes the carousel and wires the grid before
 * issuing the first request, and pull-to-refresh repeats the same request. The response handler
 * fills the shared category list and the carousel; taps on either open BrowserActivity with the
 * target URL plus a random query suffix. The carousel is stopped in onDestroy.
 */
package cn.talvozo.android.parent.module.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.adapter.SchoolCategoryAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespSchoolMy;
import cn.talvozo.android.parent.entity.Adv;
import cn.talvozo.android.parent.fragment.BaseFragment;
import cn.talvozo.android.parent.module.school.bean.School;
import cn.talvozo.android.parent.module.school.bean.SchoolBanner;
import cn.talvozo.android.parent.module.school.bean.SchoolCategory;
import cn.talvozo.android.parent.utils.ScreenUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.AdvImgViewPager;
import cn.talvozo.android.parent.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校模块
 */
public class TabSchool extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdvImgViewPager.IAdvItemClickListener {
    private AdvImgViewPager advImgViewPager;
    private TextView tvSchoolName;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * First school from the latest successful response; stays null until one arrives, and the grid
     * click reads its name for the page title.
     */
    private School school;
    /**
     * Shared with schoolCategoryAdapter, so the response handler refills it in place and then
     * notifies the adapter.
     */
    private List<SchoolCategory> schoolCategories;
    private SchoolCategoryAdapter schoolCategoryAdapter;

    public TabSchool() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_school, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSchoolName = $(view, R.id.title);
        swipeRefreshLayout = $(view, R.id.swipe_refresh);
        advImgViewPager = $(view, R.id.viewpager_advimg);
        NoScrollGridView gvSchoolModules = $(view, R.id.gv_school_module);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        schoolCategories = new ArrayList<>();
        schoolCategoryAdapter = new SchoolCategoryAdapter(activity, R.layout.simple_school_module_item, schoolCategories);
        gvSchoolModules.setAdapter(schoolCategoryAdapter);
        gvSchoolModules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes schoolCategories directly, since the grid shows that same list.
                SchoolCategory category = schoolCategories.get(position);
                String url = category.url;
                // Adds a random number as an extra query part: a URL with "?" after its first
                // character gets "&" plus the number, any other gets "?" plus the number, e.g.
                // "page?id=1" becomes "page?id=1&4521.338".
                if (url.indexOf("?") > 0) {
                    url += "&" + (Math.random() * 100000);
                } else {
                    url += "?" + (Math.random() * 100000);
                }
                Intent it = new Intent(activity, BrowserActivity.class);
                it.putExtra("key_title", school.base.name);
                it.putExtra("key_url", url);
                startActivity(it);
            }
        });
        initAdvImgViewPager();
        reqSchoolMy();
    }

    private void initAdvImgViewPager() {
        // Height is nine sixteenths of the screen width, e.g. width 1080 gives 607.
        int width = ScreenUtils.getScreenWidth(controller);
        int height = Math.round(9 * width / 16);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advImgViewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        advImgViewPager.setLayoutParams(params);
        // Sets the carousel's auto-advance interval to 3000 and routes banner taps to
        // onAdvItemClick.
        advImgViewPager.setInterval(3000);
        advImgViewPager.setAdvItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's automatic paging when the fragment is destroyed.
        advImgViewPager.stopPlay();
    }

    @Override
    public void onRefresh() {
        // Both onError and onResponse clear this indicator. While logged out no request is sent, so
        // it is cleared here.
        swipeRefreshLayout.setRefreshing(controller.login);
        reqSchoolMy();
    }

    private void reqSchoolMy() {
        // Without a login nothing is sent, so neither callback runs and the school, banners and
        // categories keep their current values.
        if (controller.login) {
            // GET to the account's base URL plus "schools/my", identified by account id, token and
            // device id; the body is parsed into RespSchoolMy and handled by the handler below.
            ApiRequest.Builder<RespSchoolMy> builder = new ApiRequest.Builder<RespSchoolMy>()
                    .get().url(controller.account.getUrl() + "schools/my")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", config.getToken())
                    .addParams("deviceId", config.getDeviceId())
                    .clazz(RespSchoolMy.class)
                    .handler(new ApiHandler<RespSchoolMy>() {
                        @Override
                        protected void onError(int code, String error) {
                            // The refresh indicator is cleared only if it is showing, so a first
                            // load started from onViewCreated has nothing to clear.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // The server's error text is shown as a short toast and the on-screen
                            // data is left unchanged.
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespSchoolMy resp) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // A null response, null school list or empty school list changes
                            // nothing; otherwise only the first school is used.
                            if (resp != null && resp.schools != null && !resp.schools.isEmpty()) {
                                school = resp.schools.get(0);
                                tvSchoolName.setText(school.base.name);
                                if (school.banners != null && !school.banners.isEmpty()) {
                                    // Each banner becomes an Adv with its link, its info as the
                                    // image, and the same fixed display name, which onAdvItemClick
                                    // later uses as the page title.
                                    List<Adv> advs = new ArrayList<>();
                                    for (SchoolBanner schoolBanner : school.banners) {
                                        Adv adv = new Adv();
                                        adv.link = schoolBanner.link;
                                        adv.logo = schoolBanner.info;
                                        adv.name = "示例网络";
                                        advs.add(adv);
                                    }
                                    // Playback is stopped before the new banners are set and
                                    // started again afterwards, so the carousel restarts on the
                                    // fresh list.
                                    advImgViewPager.stopPlay();
                                    advImgViewPager.setAdvs(advs);
                                    advImgViewPager.startPlay();
                                }
                                // Categories are replaced only when the response has some; a
                                // missing or empty list keeps the previous grid, as the banner
                                // check above does for the carousel.
                                if (school.catItems != null && !school.catItems.isEmpty()) {
                                    schoolCategories.clear();
                                    schoolCategories.addAll(school.catItems);
                                    schoolCategoryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
            // The request is queued through controller; its callbacks run later, after reqSchoolMy
            // has returned.
            controller.addRequest(builder.build());
        }
    }

    @Override
    public void onAdvItemClick(Adv adv) {
        // Taps on a null banner or one with an empty link are ignored.
        if (adv != null && !TextUtils.isEmpty(adv.link)) {
            String url = adv.link;
            if (url.indexOf("?") > 0) {
                url += "&" + (Math.random() * 100000);
            } else {
                url += "?" + (Math.random() * 100000);
            }
            Intent intent = new Intent(controller, BrowserActivity.class);
            // The same random suffix rule as the grid clicks is applied, and the banner's name
            // becomes the page title.
            intent.putExtra("key_title", adv.name);
            intent.putExtra("key_url", url);
            startActivity(intent);
        }
    }
}
