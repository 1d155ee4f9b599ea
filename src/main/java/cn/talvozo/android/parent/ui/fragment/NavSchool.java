/*
 * Shows the school home tab: a pull-to-refresh list whose header holds an image banner and a paged
 * grid of function entries, followed by a paged feed of school activity records. beforeLoadData
 * sets up the toolbar for parent or staff accounts, builds the header and wires the feed adapter.
 * loadData then fetches the first school to fill the title, banner and function pager, and reloads
 * page 1 of the feed. Further feed pages come from the adapter's load-more listener, which uses
 * mLogPage. Taps on feed items become route URIs opened through Routers, and a RefreshHomeEvent
 * makes the next onResume reload after a delay.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.School;
import cn.talvozo.android.parent.api.entity.SchoolBanner;
import cn.talvozo.android.parent.api.entity.SchoolDataflow;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.resp.AggLogResp;
import cn.talvozo.android.parent.api.resp.SchoolMyResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.AdItem;
import cn.talvozo.android.parent.event.CurStuChangeEvent;
import cn.talvozo.android.parent.event.EduPayEvent;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.activity.TalkNewActivity;
import cn.talvozo.android.parent.ui.adapter.FuncsAdapter;
import cn.talvozo.android.parent.ui.adapter.SchoolDataflowAdapter;
import cn.talvozo.android.parent.ui.wnd.ChildrenWnd;
import cn.talvozo.android.parent.ui.wnd.ShortcutWnd;
import cn.talvozo.android.parent.widget.DotPagerIndicator;
import cn.talvozo.android.parent.widget.FitMaxHeightViewPager;
import cn.talvozo.android.parent.widget.NetImageHolderView;
import cn.talvozo.android.parent.widget.adapter.BaseAdapter;
import cn.talvozo.android.parent.widget.adapter.BaseViewHolder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class NavSchool extends ToolbarBaseFragment {

    public static final String TAG = "NavSchool";
    /**
     * Set from the inflated list header in beforeLoadData, not from the fragment layout, so these
     * are usable only after that method has run; onResume, onPause and onHiddenChanged call
     * adBanner without a null check.
     */
    ConvenientBanner adBanner;
    FitMaxHeightViewPager vpFuncs;
    DotPagerIndicator indicator;
    /**
     * ptr, rvDataflow and drawableLineGray are read but never assigned in this class, so they must
     * already be set when beforeLoadData runs.
     */
    PtrClassicFrameLayout ptr;
    RecyclerView rvDataflow;
    Drawable drawableLineGray;

    private SchoolDataflowAdapter schoolDataflowAdapter;
    /**
     * Gate for initSchoolBanner so banner pages are set once after each beforeLoadData; later
     * successful refreshes leave the banner as it was.
     */
    boolean firstLoad = true;
    private String mAvatarCurrentStu;
    /**
     * Set by initStudentsInfo: true for a parent account, false otherwise, including when there is
     * no account at all.
     */
    private boolean mParent = false;
    /**
     * Last feed page that loaded successfully, -1 before any load. Load-more asks for mLogPage+1,
     * and the value only moves in the success callback, so a page that failed is asked for again
     * on the next load-more.
     */
    private int mLogPage = -1;
    /**
     * Raised by RefreshHomeEvent and cleared by the next onResume, which then schedules loadData.
     */
    private boolean mRefreshData = false;
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_navschool;
    }

    /**
     * Runs before the first data load and sets up the toolbar, pull-to-refresh, list header and
     * feed adapter. The header views are looked up before they are configured. The adapter is
     * bound to rvDataflow before the header, empty view and load-more listener are attached,
     * because the last two calls also take the RecyclerView.
     */
    @Override
    protected void beforeLoadData() {
        initStudentsInfo();

        // Ties the pull header's last-updated time to this fragment.
        ptr.setLastUpdateTimeRelateObject(this);
        // A pull gesture reloads everything through loadData, which refetches the school and
        // resets the feed to page 1.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // The header is inflated without a parent and later handed to the adapter, so its child
        // views are found on the header itself rather than on the fragment root.
        View header = View.inflate(getContext(), R.layout.header_nav_school, null);
        adBanner = ButterKnife.findById(header, R.id.adBanner);
        vpFuncs = ButterKnife.findById(header, R.id.vp_funcs);
        indicator = ButterKnife.findById(header, R.id.indicator);
        // Two dot drawables, one for idle pages and one for the current page, drawn at the right
        // edge of the banner.
        adBanner
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_solid_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Reset so the next successful school load fills the banner pages once more.
        firstLoad = true;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataflow.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawableLineGray);
        rvDataflow.addItemDecoration(itemDecoration);
        // Starts with no data; the first rows arrive through loadAggLog(1).
        schoolDataflowAdapter = new SchoolDataflowAdapter(null);
        // Maps each feed item type to an app route. Most branches read a JSON object carried by
        // the item and do nothing when that object or the needed key is absent; unlisted item
        // types are ignored.
        schoolDataflowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Settings are read at click time, so a change made after the list was built still
                // decides the circle branch below.
                SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
                SchoolDataflow data = schoolDataflowAdapter.getItem(position);

                // getItem can yield null for a position outside the data; such clicks are ignored.
                if (data == null) {
                    return;
                }
                switch (data.getItemType()) {
                    case SchoolDataflow.T_QIANDAO:
                        // Parents get the parent attendance route; any other account gets the
                        // teacher route with empty class id and class name parameters.
                        if (AppConfig.getInstance().getAccount().isParent()) {
                            Routers.open(Utils.getContext(), "mfdev://absent/parent");
                        } else {
                            String uri = String.format(Locale.getDefault(), "mfdev://absent/teacher?clsid=%s&&clsname=%s", "", "");
                            Routers.open(Utils.getContext(), uri);
                        }
                        break;
                    case SchoolDataflow.T_NOTICE:
                        if (null != data.getNotice() && data.getNotice().has("id")) {
                            String noticeId = data.getNotice().get("id").getAsString();

                            String uri = String.format(Locale.getDefault(), "mfdev://notice/detail?noticeid=%s", noticeId);
                            Routers.open(getContext(), uri);
                        }
                        break;
                    case SchoolDataflow.T_TALK:
                        // Missing settings count as the circle service running. The blocking
                        // dialog appears only when settings exist and say the service is off.
                        if (null == schoolSettings || schoolSettings.isTalkRun()) {
                            if(null != data.getTalk() &&
                                    data.getTalk().has("classId") && data.getTalk().has("className")) {
                                String cls_id = data.getTalk().get("classId").getAsString();
                                String cls_name = data.getTalk().get("className").getAsString();

                                // The class name is URI-encoded because it may hold spaces, '&' or
                                // non-ASCII text; the class id goes in as is. Multi-parameter
                                // routes built in this class join their parameters with '&&'.
                                String uri = String.format(Locale.getDefault(), "mfdev://circle?clsid=%s&&clsname=%s", cls_id, Uri.encode(cls_name));
                                Routers.open(Utils.getContext(), uri);
                            }
                        } else {
                            // The dialog is attached to the top activity, cannot be cancelled by
                            // back or an outside tap, and its only button just dismisses it.
                            new AlertDialog.Builder(ActivityUtils.getTopActivity())
                                    .setTitle(R.string.tip_title)
                                    .setMessage(R.string.tip_not_subscribe_circle_service)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                        break;
                    case SchoolDataflow.T_FOOD:
                        if (null != data.getCook() && data.getCook().has("day")) {
                            String day = data.getCook().get("day").getAsString();

                            String uri = String.format(Locale.getDefault(), "mfdev://food?day=%s", day);
                            Routers.open(Utils.getContext(), uri);
                        }
                        break;
                    case SchoolDataflow.T_SYSMSG:
                        if(null != data.getSysmsg() &&
                                data.getSysmsg().has("url")) {
                            String url = data.getSysmsg().get("url").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                // The url is passed through AbstractApp.toBase64 before it is put
                                // into the browser route. An empty url opens nothing.
                                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", AbstractApp.toBase64(url));
                                Routers.open(Utils.getContext(), uri);
                            }
                        }
                        break;
                    case SchoolDataflow.T_DYNAMIC:
                        if(null != data.getNews() && data.getNews().has("url")) {
                            String url = data.getNews().get("url").getAsString();
                            // The news url goes through AbstractApp.toBase64 before it is put into
                            // the route, like the other browser routes, and share=1 is added.
                            url = AbstractApp.toBase64(url);
                            String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s&&share=%d" , url, 1);
                            Routers.open(Utils.getContext(), uri);
                        }
                        break;
                    case SchoolDataflow.T_QINGJIA:
                        if(null != data.getLeavelog()) {
                            // The leave record JSON is mapped to StudentLeave with a fresh Gson,
                            // then flattened into the leavecheck route. Text fields are
                            // URI-encoded and the picture list goes through toBase64. Start, end,
                            // state and check time use %d, so their getters must return integral
                            // types, or String.format throws IllegalFormatConversionException.
                            StudentLeave item = new Gson().fromJson(data.getLeavelog(), StudentLeave.class);
                            String uri = String.format(Locale.getDefault(),
                                    "mfdev://leavecheck?name=%s&&title=%s&&info=%s&&start=%d&&end=%d&&state=%d&&check=%d&&id=%s&&sid=%s&&pics=%s",
                                    Uri.encode(item.getStudentName()), Uri.encode(item.getTitle()), Uri.encode(item.getInfo()),
                                    item.getStartDate(), item.getEndDate(), item.getState(),
                                    item.getCheckTime(), item.getId(), item.getStudentId(), AbstractApp.toBase64(item.getPics()));
                            Routers.open(Utils.getContext(), uri);
                        }
                        break;
                    case SchoolDataflow.T_XIAOCHE:
                        if(null != data.getBuslog() &&
                                data.getBuslog().has("url")) {
                            String url = data.getBuslog().get("url").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", AbstractApp.toBase64(url));
                                Routers.open(Utils.getContext(), uri);
                            }
                        }
                        break;
                    // These five item types share one handler: each carries its target in
                    // commonlog.url, and that url opens in the browser route when it is not empty.
                    case SchoolDataflow.T_BAOMING:
                    case SchoolDataflow.T_DIAOCHA:
                    case SchoolDataflow.T_FANKUI:
                    case SchoolDataflow.T_COMMON:
                    case SchoolDataflow.T_TEACHER_COMMENT:
                        if(null != data.getCommonlog() &&
                                data.getCommonlog().has("url")) {
                            String url = data.getCommonlog().get("url").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", AbstractApp.toBase64(url));
                                Routers.open(Utils.getContext(), uri);
                            }
                        }
                        break;
                    case SchoolDataflow.T_ZUOYE:
                        // workId stays empty when worklog or its key is missing, and then nothing
                        // opens. Parents get the completion detail route; any other account,
                        // including a missing one, gets the plain homework detail route.
                        String workId = "";
                        if(null != data.getWorklog() && data.getWorklog().has("workId")) {
                            workId = data.getWorklog().get("workId").getAsString();
                        }

                        if(!TextUtils.isEmpty(workId)) {
                            Account account = AppConfig.getInstance().getAccount();
                            if(null != account && account.isParent()) {
                                // With only %s placeholders, the CHINESE locale does not change
                                // the output compared with the default locale used elsewhere.
                                Routers.open(Utils.getContext(),
                                        String.format(Locale.CHINESE, "mfdev://mgr/homework/cmpl/detail?workId=%s", workId));
                            } else {
                                Routers.open(Utils.getContext(),
                                        String.format(Locale.CHINESE, "mfdev://mgr/homework/detail?workId=%s", workId));
                            }
                        }
                        break;
                    case SchoolDataflow.T_JIAOFEI:
                        String payId = "";
                        if(null != data.getPaylog() && data.getPaylog().has("id")) {
                            payId = data.getPaylog().get("id").getAsString();
                        }
                        // Only a parent with a non-empty pay id gets past this check; other taps
                        // do nothing. The pay route takes no parameters. The item itself is posted
                        // as a sticky EduPayEvent, which stays on the bus, so the screen opened by
                        // the route still receives it when it subscribes after the post.
                        Account account = AppConfig.getInstance().getAccount();
                        if(!TextUtils.isEmpty(payId) &&
                                null != account && account.isParent()) {
                            Routers.open(Utils.getContext(),
                                    String.format(Locale.CHINESE, "mfdev://parents/edu/pay"));
                            EventBus.getDefault().postSticky(new EduPayEvent(data));
                        }
                        break;
                }
            }
        });
        schoolDataflowAdapter.bindToRecyclerView(rvDataflow);
        // Keeps the banner and function header visible above the empty view when the feed has no
        // rows.
        schoolDataflowAdapter.setHeaderAndEmpty(true);
        schoolDataflowAdapter.addHeaderView(header);
        schoolDataflowAdapter.setEmptyView(R.layout.empty, rvDataflow);
        // Load-more asks for the page after the last one that succeeded; loadAggLog reports
        // completion, end or failure back to the adapter.
        schoolDataflowAdapter.setEnableLoadMore(true);
        schoolDataflowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadAggLog(mLogPage+1);
            }
        }, rvDataflow);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. Each onViewCreated is paired with one onDestroyView, which avoids the exception
        // EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Priority 1 runs this before default-priority subscribers to the same event on the posting
     * thread. getStudentCurrent must not return null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onCurStuChange(CurStuChangeEvent event) {
        mAvatarCurrentStu = AppConfig.getInstance().getStudentCurrent().getAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHomeEvent event) {
        mRefreshData = true;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Chooses the toolbar setup by account type. A parent gets a navigation icon that opens the
     * child list and, when the circle service runs, a shortcut that starts a new circle post for
     * the current student's class. Every other account, including a missing one, gets a shortcut
     * that opens the popup menu, but only when at least one staff option is enabled.
     */
    private void initStudentsInfo() {
        final SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        Account account = AppConfig.getInstance().getAccount();
        if(null != account && account.isParent()) {
            mParent = true;
            // The child icon on the toolbar opens the list of the parent's children.
            toolbar.setNavigationIcon(R.mipmap.ic_default);
            toolbar.setNavigationOnClickListener(v -> showChildList());
            // Unlike the feed click handler, missing settings here mean no shortcut for parents.
            if(schoolSettings != null && schoolSettings.isTalkRun()) {
                toolbar.inflateMenu(R.menu.menu_shortcut);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId() == R.id.menu_shortcut) {
                            // Uses the class of the currently selected student, so
                            // getStudentCurrent must not return null when the shortcut is tapped.
                            String classId = AppConfig.getInstance().getStudentCurrent().getClassId();

                            TalkNewActivity.start(ActivityUtils.getTopActivity(), classId);
                            return true;
                        }

                        return false;
                    }
                });
            }
        } else {
            mParent = false;
            // number of shortcut options available to this account
            int optCount = 0;

            if (null != schoolSettings && schoolSettings.getSchool_notice_run() != 0) {
                if(null != account && !account.isParent()) {
                    optCount++;
                }
            }

            if(null != schoolSettings && schoolSettings.isTalkRun()) {
                optCount++;
            }

            if(null != schoolSettings && schoolSettings.getFood_run() != 0) {
                if(null != account && account.isMaster()) {
                    optCount++;
                }
            }

            if(null != schoolSettings && schoolSettings.getSchool_news_run() != 0) {
                if(null != account && account.isMaster()) {
                    optCount++;
                }
            }

            if(null != schoolSettings && schoolSettings.getSchool_report_run() != 0) {
                if(null != account && account.isMaster()) {
                    optCount++;
                }
            }

            if(optCount > 0) {
                toolbar.inflateMenu(R.menu.menu_shortcut);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId() == R.id.menu_shortcut) {
                            showPopMenus();
                            return true;
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * Shows the ShortcutWnd popup just under the toolbar, aligned to its right edge, then dims the
     * activity window to 70% opacity. Each option opens a route; the circle option first checks
     * settings the same way as the feed click handler.
     */
    private void showShortcut() {
        final SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        ShortcutWnd shortcutWnd = new ShortcutWnd(getContext(), new ShortcutWnd.OnShortcutSelected() {
            @Override
            public void onShortcutSelected(int optionId) {
                switch (optionId) {
                    case R.id.opt_new_notice:
                        String rightScheme = "mfdev://notice/create";
                        Routers.open(Utils.getContext(), rightScheme);
                        break;
                    case R.id.opt_new_circle:
                        if(null == schoolSettings || schoolSettings.isTalkRun()) {
                            TalkNewActivity.start(ActivityUtils.getTopActivity(), "", true);
                        } else {
                            new AlertDialog.Builder(ActivityUtils.getTopActivity())
                                    .setTitle(R.string.tip_title)
                                    .setMessage(R.string.tip_not_subscribe_circle_service)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                        break;
                    case R.id.opt_new_food:
                        String rightScheme1 = "mfdev://food";
                        Routers.open(Utils.getContext(), rightScheme1);
                        break;
                    case R.id.opt_new_dynamic:
                        Routers.open(getContext(), "mfdev://dynamic");
                        break;
                    case R.id.opt_look_report:
                        String rightScheme2 = "mfdev://mgr/statistical";
                        Routers.open(Utils.getContext(), rightScheme2);
                        break;
                }
            }
        });
        final View contentView = shortcutWnd.getContentView();
        // MeasureSpec.UNSPECIFIED is 0, so it also serves as a whole measure spec with size 0 and
        // mode UNSPECIFIED. The popup's natural width is therefore known before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentWidth = contentView.getMeasuredWidth();
        int[] xy = new int[2];
        toolbar.getLocationOnScreen(xy);
        int offset = ConvertUtils.dp2px(1);
        // For example, a toolbar at screen x 0 and 1080px wide, with a 300px popup and 1dp = 3px,
        // gives x = 0 + 1080 - 300 - 3 = 777; y is the toolbar's bottom plus 1dp.
        int x = xy[0] + toolbar.getWidth() - contentWidth - offset;
        int y = xy[1] + toolbar.getHeight() + offset;
        shortcutWnd.showAtLocation(toolbar, Gravity.NO_GRAVITY, x, y);

        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        params.alpha=0.7f;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Holds the popup built by showPopMenus so an item click can dismiss it; cleared to null once
     * dismissed that way.
     */
    private IndicatorDialog dialog = null;

    /**
     * Builds three parallel lists (label, icon, option id) with one entry for each option the
     * school settings and account role allow, in a fixed order: notice, circle, food, dynamic,
     * report. A row position indexes all three lists, so they must always be appended together.
     */
    private void showPopMenus() {
        List<String> mLists = new ArrayList<>();
        List<Integer> mICons = new ArrayList<>();
        List<Integer> mIds = new ArrayList<>();

        Account account = AppConfig.getInstance().getAccount();
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();

        if(null != account && !account.isParent() &&
                null != schoolSettings && schoolSettings.getSchool_notice_run() != 0) {
            mLists.add("发通知");
            mICons.add(R.mipmap.ic_shortcut_notice);
            mIds.add(R.id.opt_new_notice);
        }
        if(null != schoolSettings && schoolSettings.getTalk_run() != 0) {
            mLists.add("发圈子");
            mICons.add(R.mipmap.ic_shortcut_circle);
            mIds.add(R.id.opt_new_circle);
        }
        if(null != account && account.isMaster() &&
                null != schoolSettings && schoolSettings.getFood_run() != 0) {
            mLists.add("发食谱");
            mICons.add(R.mipmap.ic_shortcut_food);
            mIds.add(R.id.opt_new_food);
        }
        if(null != account && account.isMaster() &&
                null != schoolSettings && schoolSettings.getSchool_news_run() != 0) {
            mLists.add("发动态");
            mICons.add(R.mipmap.ic_shortcut_dynamic);
            mIds.add(R.id.opt_new_dynamic);
        }
        if(null != account && account.isMaster() &&
                null != schoolSettings && schoolSettings.getSchool_report_run() != 0) {
            mLists.add("看报表");
            mICons.add(R.mipmap.ic_shortcut_report);
            mIds.add(R.id.opt_look_report);
        }

        // With no entries nothing is shown and the window is not dimmed.
        if(mLists.isEmpty()) {
            return;
        }

        // The popup is 30% of the screen height and a fixed 95dp wide; a 1920px-tall screen gives
        // a 576px popup.
        int height = getResources().getDisplayMetrics().heightPixels;

        final List<String> finalMLists = mLists;
        final List<Integer> finalMICons = mICons;
        final List<Integer> finalMIds = mIds;

        dialog = new IndicatorBuilder(ActivityUtils.getTopActivity())
                .width(ConvertUtils.dp2px(95))
                .height((int) (height * 0.3))
                .ArrowDirection(12)
                .bgColor(Color.WHITE)
                .gravity(689)
                .ArrowRectage(0.8f)
                .dimEnabled(false)
                .radius(ConvertUtils.dp2px(8))
                .layoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity(), LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public int getItemCount() {
                        return finalMLists.size();
                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.pop_menu_item;
                    }

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        TextView addTxt = (TextView) holder.getView(R.id.item_add);
                        addTxt.setText(finalMLists.get(position));
                        addTxt.setCompoundDrawablesWithIntrinsicBounds(finalMICons.get(position), 0, 0, 0);
                        // The divider is hidden only on the last row; with three rows, positions 0
                        // and 1 show it and position 2 hides it.
                        if (position == (finalMLists.size() - 1)) {
                            holder.setVisibility(R.id.item_line, View.GONE);
                        } else {
                            holder.setVisibility(R.id.item_line, View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        // The popup is dismissed before navigating, which also triggers the
                        // dismiss listener that restores full window opacity.
                        if(dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        switch (finalMIds.get(position)) {
                            case R.id.opt_new_notice:
                                String rightScheme = "mfdev://notice/create";
                                Routers.open(Utils.getContext(), rightScheme);
                                break;
                            case R.id.opt_new_circle:
                                // No settings check here: this row exists only when talk_run is
                                // nonzero.
                                TalkNewActivity.start(ActivityUtils.getTopActivity(), "", true);
                                break;
                            case R.id.opt_new_food:
                                String rightScheme1 = "mfdev://food";
                                Routers.open(Utils.getContext(), rightScheme1);
                                break;
                            case R.id.opt_new_dynamic:
                                Routers.open(getContext(), "mfdev://dynamic");
                                break;
                            case R.id.opt_look_report:
                                String rightScheme2 = "mfdev://mgr/statistical";
                                Routers.open(Utils.getContext(), rightScheme2);
                                break;
                        }
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(true);
        // Restores full window opacity however the popup closes, whether by an outside tap or by
        // an item click.
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = ActivityUtils.getTopActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                ActivityUtils.getTopActivity().getWindow().setAttributes(params);
            }
        });

        // The popup points at the toolbar's shortcut menu item view, which exists only after
        // initStudentsInfo has inflated menu_shortcut.
        View menu = toolbar.findViewById(R.id.menu_shortcut);

        dialog.show(menu);

        // The window is dimmed only after the popup is shown, so the early return above leaves the
        // window untouched.
        WindowManager.LayoutParams params = ActivityUtils.getTopActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Drops the children list below the toolbar at its right edge. The gravity overload of
     * showAsDropDown needs API 19. Older devices compute the offset by hand: a 1080px toolbar and
     * a 400px list give an x offset of 680.
     */
    private void showChildList() {
        final ChildrenWnd childrenWnd = new ChildrenWnd(getContext());
        if(Build.VERSION.SDK_INT >= 19) {
            childrenWnd.showAsDropDown(toolbar, 0, 0, Gravity.RIGHT);
        } else {
            final View contentView = childrenWnd.getContentView();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentWidth = contentView.getMeasuredWidth();
            int offset = toolbar.getMeasuredWidth() - contentWidth;
            childrenWnd.showAsDropDown(toolbar, offset, 0);
        }
    }

    private void refreshStudentIcon() {
    }

    /**
     * Sends two independent requests, one for the school info and one for page 1 of the feed. Both
     * callbacks call finishRefreshUI, so the pull header closes when the first of them finishes.
     */
    @Override
    protected void loadData() {
        String aid = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String uuid = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().schools_my(aid, token, uuid).enqueue(new ApiCallback<SchoolMyResp>() {
            @Override
            public void onSuccess(final SchoolMyResp resp) {
                // Only the first school is used. An empty list leaves the header as it was but
                // still ends the refresh.
                if (!resp.getSchools().isEmpty()) {
                    School school = resp.getSchools().get(0);
                    if (null != school.getBase()) {
                        // The school name is stored app-wide even when the toolbar is no longer
                        // there to show it.
                        AbstractApp.getContext().setSchoolName(school.getBase().getName());
                    }
                    if(null != school.getBase() && toolbar != null) {
                        toolbar.setTitle(school.getBase().getName());
                    }
                    initSchoolBanner(school);
                    // A fresh adapter on each load replaces the function pages, and the indicator
                    // is re-bound to match.
                    FuncsAdapter adapter = new FuncsAdapter(school.getCatItems());
                    vpFuncs.setAdapter(adapter);

                    indicator.bindViewPager(vpFuncs);
                    // Posted to run after the current layout pass, so the pager is notified and
                    // re-measured once the new adapter and indicator are attached.
                    vpFuncs.post(new Runnable() {
                        @Override
                        public void run() {
                            PagerAdapter adapter = vpFuncs.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            vpFuncs.requestLayout();
                        }
                    });
                }
                finishRefreshUI();
            }

            @Override
            public void onFailure(Call<SchoolMyResp> call, Throwable e) {
                finishRefreshUI();
                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        });

        loadAggLog(1);
    }

    /**
     * Fetches one feed page of 20 rows. Page 1 replaces the list, as after a pull refresh; any
     * other page is appended. Load-more state is updated only while the adapter is loading more,
     * so a short page 1 from a refresh does not mark the end.
     */
    private void loadAggLog(final int page) {
        String aid = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String uuid = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getCommonService().agg_log(aid, token, uuid, page, 20)
                .enqueue(new ApiCallback<AggLogResp>() {
                    @Override
                    public void onSuccess(AggLogResp resp) {
                        mLogPage = page;
                        if (mLogPage == 1) {
                            schoolDataflowAdapter.replaceData(resp.getData());
                        } else {
                            schoolDataflowAdapter.addData(resp.getData());
                        }
                        finishRefreshUI();
                        if (schoolDataflowAdapter.isLoading()) {
                            schoolDataflowAdapter.loadMoreComplete();
                            // A page with fewer than 20 rows ends paging; for example, a load-more
                            // that returns 7 rows stops further requests.
                            if (resp.getData().size() < 20) {
                                schoolDataflowAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AggLogResp> call, Throwable e) {
                        finishRefreshUI();
                        if (schoolDataflowAdapter.isLoading()) {
                            // mLogPage has not moved, so the retry offered after loadMoreFail asks
                            // for the same page again.
                            schoolDataflowAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Sets the banner pages only on the first successful load after beforeLoadData, converting
     * each SchoolBanner to an AdItem. getBanners must not return null.
     */
    private void initSchoolBanner(School school) {
        if (firstLoad && school != null) {
            firstLoad = false;
            List<AdItem> list = new ArrayList<>();
            for (SchoolBanner banner : school.getBanners()) {
                list.add(AdItem.from(banner));
            }
            adBanner.setPages(new CBViewHolderCreator<NetImageHolderView>() {
                @Override
                public NetImageHolderView createHolder() {
                    return new NetImageHolderView();
                }
            }, list);
        }
    }

    /**
     * Can be called more than once per refresh; it acts only while the pull header is refreshing.
     */
    private void finishRefreshUI() {
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll turns the banner page every 3000 ms.
        adBanner.startTurning(3000);

        if(mRefreshData) {
            mRefreshData = false;
            // The reload requested by RefreshHomeEvent runs 1500 ms after resuming; the flag is
            // cleared first, so it runs once per event burst.
            ptr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1500);
        }
    }

    @Override
    public void onPause() {
        adBanner.stopTurning();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment through a transaction does not call onPause or onResume, so
        // the banner's auto-scroll is stopped and restarted here as well.
        if (hidden) {
            adBanner.stopTurning();
        } else {
            adBanner.startTurning(3000);
        }
        super.onHiddenChanged(hidden);
    }
}
