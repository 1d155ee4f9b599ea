/*
 * Shows the school's function entries as ViewPager pages of eight, in a four-column grid two rows
 * high, and decides what a tap on an entry does. The constructor drops the school bus entry.
 * getCount and instantiateItem then page the remaining list, and each page's quick adapter binds
 * the entry's name and thumbnail. processClick sends ordinary entries to the browser route. It
 * maps system entries, keyed by an '@' url, either to a fixed route or to a helper that checks the
 * account or the school settings first. getItemPosition makes the pager rebuild every page when
 * the data changes.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolCatItem;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.activity.ClassListActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentListForStudentActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForStudentActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitStudentDetailActivity;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuncsAdapter extends PagerAdapter {
    private static final int COLUMN_MAX_SIZE = 4;
    /**
     * Two rows of four, so eight entries per page.
     */
    private static final int PAGE_MAX_SIZE = COLUMN_MAX_SIZE * 2;

    private final List<SchoolCatItem> funcs;
    private final SparseArray<View> views;

    public FuncsAdapter(List<SchoolCatItem> funcs) {
        // A null list becomes an empty one, giving zero pages.
        this.funcs = funcs == null ? new ArrayList<>() : funcs;
        // the school bus entry is not shown in the grid
        int i, len = this.funcs.size();
        // Compares the url ignoring case and removes only the first match; the break also stops
        // the loop from running past the now shorter list, since len is not updated.
        for (i = 0; i < len; i++) {
            if (StringUtils.equalsIgnoreCase(
                    this.funcs.get(i).getUrl(),
                    "@schoolbus")) {
                // When a list was passed in, funcs is that same list, so the removal also shows in
                // the caller's list.
                this.funcs.remove(i);
                break;
            }
        }
        // Sized after the removal, with one slot per entry, though only one view per page is ever
        // stored.
        this.views = new SparseArray<>(this.funcs.size());
    }

    @Override
    public int getCount() {
        // Rounds a partial last page up: 10 entries give 10 / 8 = 1.25, so 2 pages, while 8
        // entries give exactly 1.
        return (int) Math.ceil(1.0f * funcs.size() / PAGE_MAX_SIZE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = new RecyclerView(container.getContext());
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        view.setHasFixedSize(true);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager layout = new GridLayoutManager(container.getContext(), COLUMN_MAX_SIZE);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layout);
        // This page's slice, clamped to the list end: page 1 of 10 entries runs from 8 to 8 +
        // min(8, 2) = 10.
        int startPos = position * PAGE_MAX_SIZE, endPos = startPos + Math.min(PAGE_MAX_SIZE, funcs.size() - startPos);
        List<SchoolCatItem> ItemSubs = funcs.subList(startPos, endPos);
        BaseQuickAdapter<SchoolCatItem, BaseViewHolder> adapter =
                new BaseQuickAdapter<SchoolCatItem, BaseViewHolder>(R.layout.simple_home_funcs_list_item_1, ItemSubs) {
                    @Override
                    protected void convert(BaseViewHolder helper, SchoolCatItem item) {
                        helper.setText(R.id.tv_text, item.getName());
                        // Loads the thumbnail with the default icon resource and the source
                        // disk-cache strategy.
                        GlideImageLoader.load(helper.itemView.getContext(),
                                item.getThumb(), (ImageView) helper.getView(R.id.iv_ico),
                                R.mipmap.ic_default,
                                DiskCacheStrategy.SOURCE);
                    }
                };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SchoolCatItem item = (SchoolCatItem) adapter.getItem(position);
                // A null item is skipped, so processClick never receives null.
                if (item != null) {
                    processClick(item);
                }
            }
        });
        view.setAdapter(adapter);

        container.addView(view);

        // Stored so that destroyItem can remove this page by its position.
        views.put(position, view);
        return view;
    }

    private void processClick(SchoolCatItem item) {
        // Non-system entries open the browser route, with url and thumbnail Base64-encoded into it
        // and share set to 1 or 0 from the entry's flag.
        if (!item.isSys()) {
            final String url = AbstractApp.toBase64(item.getUrl());
            String icon = AbstractApp.toBase64(item.getThumb());
            String uri = String.format(Locale.getDefault(),
                    "mfdev://browser?url=%s&&share=%d&&icon=%s", url,
                    item.isShare() ? 1 : 0,
                    icon);
            Routers.open(Utils.getContext(), uri);
        } else {
            // The first switch turns the '@' url into a command number and the second switch runs
            // it; an unknown url gives -1, which no case handles, so the tap does nothing.
            int CMD_TYPE;
            String url = item.getUrl();
            // Matching here is exact and case-sensitive, unlike the case-insensitive school bus
            // check in the constructor.
            switch (url) {
                case "@notice":
                    CMD_TYPE = 0;
                    break;

                case "@card":
                    CMD_TYPE = 1;
                    break;

                case "@talk":
                    CMD_TYPE = 2;
                    break;

                case "@news":
                    CMD_TYPE = 3;
                    break;

                case "@food":
                    CMD_TYPE = 4;
                    break;

                case "@video":
                    CMD_TYPE = 5;
                    break;

                case "@ablum":
                    CMD_TYPE = 6;
                    break;

                // The constructor has already dropped the first entry with this url, compared
                // ignoring case.
                case "@schoolbus":
                    CMD_TYPE = 7;
                    break;

                case "@setting":
                    CMD_TYPE = 8;
                    break;

                case "@menjin":
                    CMD_TYPE = 9;
                    break;

                case "@chenjian":
                    CMD_TYPE = 10;
                    break;

                case "@chenjian2":
                    CMD_TYPE = 11;
                    break;

                case "@chenjian3":
                    CMD_TYPE = 12;
                    break;

                case "@zuoye":
                    CMD_TYPE = 13;
                    break;

                case "@air":
                    CMD_TYPE = 14;
                    break;

                case "@report":
                    CMD_TYPE = 15;
                    break;

                case "@schoolpay":
                    CMD_TYPE = 16;
                    break;

                case "@comment":
                    CMD_TYPE = 17;
                    break;

                case "@observe":
                    CMD_TYPE = 18;
                    break;

                case "@habit":
                    CMD_TYPE = 19;
                    break;

                default:
                    CMD_TYPE = -1;
                    break;
            }

            switch (CMD_TYPE) {
                case 0:
                    tryNotice();
                    break;

                case 1:
                    tryAbsent();
                    break;

                case 2:
                    tryCircle();
                    break;

                case 3:
                    Routers.open(Utils.getContext(), "mfdev://dynamic_list");
                    break;

                case 4:
                    Routers.open(Utils.getContext(), "mfdev://food");
                    break;

                case 5:
                    tryVideo();
                    break;

                case 6:
                    Routers.open(Utils.getContext(), "mfdev://ablum");
                    break;

                case 7:
                    tryMgrBus();
                    break;

                case 8:
                    Routers.open(Utils.getContext(), "mfdev://school/settings/panel");
                    break;

                case 9:
                    Routers.open(Utils.getContext(), "mfdev://mgr/menjin");
                    break;

                // Opens the class list with TARGET_MGR_HEALTH as its target, so a class is picked
                // first.
                case 10:
                    Routers.open(Utils.getContext(),
                            String.format(Locale.getDefault(),
                                    "mfdev://classes?target=%d",
                                    ClassListActivity.TARGET_MGR_HEALTH));
                    break;

                // '@chenjian2' and '@chenjian3' both open the same route.
                case 11:
                case 12:
                    Routers.open(Utils.getContext(),
                            "mfdev://chenjian/v2");
                    break;

                case 13:
                    tryHomework();
                    break;

                case 14:
                    Routers.open(Utils.getContext(),
                            "mfdev://air/index");
                    break;

                case 15:
                    Routers.open(Utils.getContext(),
                            "mfdev://mgr/statistical");
                    break;

                // In cases 16 to 19, nothing opens when no account is stored; otherwise parent
                // accounts and all other accounts get different screens.
                case 16: {
                    Account account = AppConfig.getInstance().getAccount();
                    if (account != null) {
                        if (account.isParent()) {
                            Routers.open(Utils.getContext(),
                                    "mfdev://parents/edu/pay/list");
                        } else {
                            Routers.open(Utils.getContext(),
                                    "mfdev://teacher/edu/pay");
                        }
                    }
                }
                break;

                case 17: {
                    Account account = AppConfig.getInstance().getAccount();
                    if (account != null) {
                        if (account.isParent()) {
                            // Parents start the screen directly by class; the new-task flag lets
                            // the start work from a context that is not an activity.
                            Intent intent = new Intent(Utils.getContext(),
                                    ExtCommentListForStudentActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } else {
                            Routers.open(Utils.getContext(),
                                    "mfdev://t/ext/comment");
                        }
                    }
                }
                break;

                case 18: {
                    Account account = AppConfig.getInstance().getAccount();
                    if (account != null) {
                        if (account.isParent()) {
                            Intent intent = new Intent(Utils.getContext(),
                                    ExtObserveForStudentActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } else {
                            Routers.open(Utils.getContext(),
                                    "mfdev://t/ext/observe");
                        }
                    }
                }
                break;

                case 19: {
                    Account account = AppConfig.getInstance().getAccount();
                    if (account != null) {
                        if (account.isParent()) {
                            Intent intent = new Intent(Utils.getContext(), ExtHabitStudentDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } else {
                            Routers.open(Utils.getContext(),
                                    "mfdev://t/ext/habit");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * POSITION_NONE marks every page as stale, so the ViewPager destroys and rebuilds all pages
     * whenever notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks up the view by position in the array filled by instantiateItem.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match test.
        return view == object;
    }

    private void tryHomework() {
        Routers.open(Utils.getContext(), "mfdev://mgr/homework");
    }

    private void tryCircle() {
        // The circle needs the talk flag in the school settings; settings that are missing count
        // as off.
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        if (schoolSettings != null && schoolSettings.isTalkRun()) {
            Account account = AppConfig.getInstance().getAccount();
            // Master accounts go to the count page; any other account, or no account at all, picks
            // a class first.
            if (account != null && account.isMaster()) {
                Routers.open(Utils.getContext(),
                        "mfdev://master/circle/count");
            } else {
                String uri = String.format(Locale.getDefault(), "mfdev://classes?target=%d",
                        ClassListActivity.TARGET_FRIEND_CIRCLE);
                Routers.open(Utils.getContext(), uri);
            }
        } else {
            // The dialog is built on the topmost activity and, being non-cancelable, closes only
            // through its button.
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
                    .create().show();
        }
    }

    private void tryNotice() {
        Account account = AppConfig.getInstance().getAccount();
        // With no account stored, nothing opens.
        if (account != null) {
            if (account.isParent()) {
                Routers.open(Utils.getContext(), "mfdev://notice/list/parent");
            } else {
                Routers.open(Utils.getContext(), "mfdev://notice/list/teacher");
            }
        }
    }

    private void tryAbsent() {
        Account account = AppConfig.getInstance().getAccount();
        // Same split as the circle: master accounts get the master page, and everyone else,
        // including no account, gets the class list with the absence target.
        if (account != null && account.isMaster()) {
            Routers.open(Utils.getContext(), "mfdev://absent/master");
        } else {
            String uri = String.format(Locale.getDefault(), "mfdev://classes?target=%d",
                    ClassListActivity.TARGET_CLASS_ABSENT);
            Routers.open(Utils.getContext(), uri);
        }
    }

    private void tryVideo() {
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        // Video opens only when the school settings exist and mark the video service as running;
        // otherwise the same kind of blocking dialog appears.
        if (schoolSettings != null && schoolSettings.isVideo_run()) {
            Routers.open(Utils.getContext(), "mfdev://video");
        } else {
            new AlertDialog.Builder(ActivityUtils.getTopActivity())
                    .setTitle(R.string.tip_title)
                    .setMessage(R.string.tip_not_subscribe_video_service)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    private void tryMgrBus() {
        Account account = AppConfig.getInstance().getAccount();
        // Parent accounts get no action here; any other account, or no account at all, opens bus
        // management.
        if (account != null && account.isParent()) {
            return;
        }
        Routers.open(Utils.getContext(), "mfdev://mgr/bus");
    }
}
