/*
 * Shows one homework's completion state for one class as two tabs: students who have not completed
 * it and students who have. It also lets a non-parent account mark every completed entry as
 * replied with a single request. The class data comes from a sticky EventBus event in initToolbar,
 * or from JSON saved in the instance state when the screen is rebuilt. onCreate builds one list
 * fragment per tab from that data, and switchFragment shows one fragment and hides the other. A
 * successful batch reply posts HomeworkTeacherReplyBatchEvent, which makes the completed-list
 * fragment flag all its entries; a HomeworkTeacherReplyEvent flags one entry by its log id.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyBatchEvent;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.HomeworkPersonCmplAdapter;
import cn.talvozo.android.parent.ui.adapter.HomeworkPersonUncmplAdapter;
import cn.talvozo.android.parent.ui.fragment.BaseFragment;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HomeworkPersonOfClassActivity extends ToolbarBaseActivity {
    /**
     * Bundle key under which onSaveInstanceState stores clsCmpl as JSON and onCreate reads it
     * back.
     */
    private static final String STATE_CLS_CMPL = "cls_cmpl";

    /**
     * Two segments: index 0 is the uncompleted tab and index 1 the completed tab, in the same
     * order as mFragments.
     */
    SegmentControl scTypes;

    /**
     * The two list fragments in tab order, indexed by the segment index passed to switchFragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts at 0, so the uncompleted list shows first. It is not saved in the instance state, so
     * a rebuilt screen opens on tab 0 again.
     */
    private int currentIndex = 0;
    private String workId;
    private HomeworkDetailResp.ClsCmpl clsCmpl;

    @Override
    protected void initToolbar() {
        super.initToolbar();

        workId = getIntent().getStringExtra("workId");
        // Takes and removes the sticky ClsCmpl event, so the data is delivered only once. The
        // caller must post it as sticky before starting this activity, because onCreate and
        // batchDone use clsCmpl without a null check; a recreated screen takes the one it saved.
        clsCmpl = EventBus.getDefault().removeStickyEvent(HomeworkDetailResp.ClsCmpl.class);

        toolbar.setTitle("家庭作业");

        Account account = AppConfig.getInstance().getAccount();
        // Only a signed-in non-parent account gets the batch menu. With a null or parent account
        // the toolbar has no such item, and the menu lookups elsewhere find nothing.
        if (null != account && !account.isParent()) {
            toolbar.inflateMenu(R.menu.menu_homework_batch_done);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_batch_done:
                            batchDone();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    /**
     * Sends the log ids of all completed entries as one comma-joined string; for example, ids a, b
     * and c are sent as "a,b,c". The loading indicator shown here is hidden in both callbacks.
     */
    private void batchDone() {
        showLoading();

        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();

        StringBuilder sb = new StringBuilder();

        for (HomeworkDetailResp.StuInfoCmpl stuInfoCmpl : clsCmpl.getCmplPerson()) {
            sb.append(stuInfoCmpl.getLogId());
            sb.append(",");
        }

        // Removes the trailing comma. With no completed entries the string stays empty and is sent
        // as it is.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        ServiceFactory.getService()
                .work_cmpl_batch_reply(accountId,
                        token,
                        deviceId,
                        workId,
                        sb.toString())
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        hideLoading();

                        // On success the batch item is hidden. The null checks cover toolbars that
                        // never got the menu.
                        final Menu menu = toolbar.getMenu();

                        if (null != menu) {
                            MenuItem item = menu.findItem(R.id.menu_batch_done);

                            if (null != item) {
                                item.setVisible(false);
                            }
                        }

                        // Every registered list fragment receives this event, but only the
                        // completed-list fragment acts on it.
                        EventBus.getDefault().post(new HomeworkTeacherReplyBatchEvent());

                        ToastUtils.showShortToast("操作成功");
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();

                        // On failure the menu is left untouched, so the action can be tried again.
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sticky event takes priority; the saved JSON is used only when no event was waiting
        // and a saved state exists, which is the case on recreation.
        if (clsCmpl == null && savedInstanceState != null) {
            clsCmpl = new Gson().fromJson(savedInstanceState.getString(STATE_CLS_CMPL), HomeworkDetailResp.ClsCmpl.class);
        }

        String[] texts = new String[2];

        // Labels carry the counts; for example, 3 uncompleted and 5 completed give "未完成 (3)" and
        // "已完成 (5)".
        texts[0] = "未完成 (" + clsCmpl.getUncmplCnt() + ")";
        texts[1] = "已完成 (" + clsCmpl.getCmplCnt() + ")";

        scTypes.setText(texts);
        scTypes.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Tapping the tab that is already selected does nothing.
                if (currentIndex == index) {
                    return;
                }

                switchFragment(index);
            }
        });

        mFragments.clear();
        // A recreated screen gets its old pair back from the saved state; it goes, so that only
        // the pair added below is shown.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeworkPersonsOfClassFragment) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }

        // Each fragment carries only one of the two lists in its arguments, and which key is
        // present decides the adapter it uses.
        HomeworkPersonsOfClassFragment uncmplFragment = HomeworkPersonsOfClassFragment.newUnCmpl(workId, clsCmpl.getUncmplPerson());

        mFragments.add(uncmplFragment);
        // Both fragments are added to vp_container right away with synchronous commits, so they
        // exist before switchFragment hides one. Switching tabs then only toggles visibility,
        // which keeps each list's state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.vp_container, uncmplFragment)
                .commitNowAllowingStateLoss();

        HomeworkPersonsOfClassFragment cmplFragment = HomeworkPersonsOfClassFragment.newCmpl(workId, clsCmpl.getCmplPerson());

        mFragments.add(cmplFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.vp_container, cmplFragment)
                .commitNowAllowingStateLoss();

        // Shows tab currentIndex (0 here) and also sets the first visibility of the batch menu
        // item.
        switchFragment(currentIndex);
    }

    /**
     * Runs one immediate transaction per fragment; for example, position 1 hides fragment 0 and
     * shows fragment 1.
     */
    private void switchFragment(int position) {
        currentIndex = position;

        int count = mFragments.size();

        for (int i = 0; i < count; i++) {
            if (position == i) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(mFragments.get(i))
                        .commitNowAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(mFragments.get(i))
                        .commitNowAllowingStateLoss();
            }
        }

        final Menu menu = toolbar.getMenu();

        if (null != menu) {
            MenuItem item = menu.findItem(R.id.menu_batch_done);

            if (null != item) {
                // Batch reply is only offered on the completed tab when it has entries
                item.setVisible(currentIndex == 1 && clsCmpl.getCmplCnt() > 0);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON, so the restore in onCreate needs only Gson and the class type.
        outState.putString(STATE_CLS_CMPL, new Gson().toJson(clsCmpl));
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_homework_person_of_class;
    }

    /**
     * Shows either the uncompleted or the completed list of one class. When built by newUnCmpl or
     * newCmpl, exactly one of stuInfos and stuInfoCmpls ends up non-null.
     */
    public static final class HomeworkPersonsOfClassFragment extends BaseFragment {
        GridView gv;

        private String workId;
        private List<HomeworkDetailResp.StuInfo> stuInfos;
        private List<HomeworkDetailResp.StuInfoCmpl> stuInfoCmpls;

        public static HomeworkPersonsOfClassFragment newUnCmpl(String workId, List<HomeworkDetailResp.StuInfo> stuInfos) {
            Bundle args = new Bundle();

            args.putString("workId", workId);
            // The Bundle stores lists only as ArrayList<Parcelable>, so the given list is copied
            // into one under the key "uncmpl".
            args.putParcelableArrayList("uncmpl", new ArrayList<Parcelable>(stuInfos));

            HomeworkPersonsOfClassFragment fragment = new HomeworkPersonsOfClassFragment();

            fragment.setArguments(args);

            return fragment;
        }

        public static HomeworkPersonsOfClassFragment newCmpl(String workId, List<HomeworkDetailResp.StuInfoCmpl> stuInfoCmpls) {
            Bundle args = new Bundle();

            args.putString("workId", workId);
            // Same as newUnCmpl, but the list goes under "cmpl", which makes the fragment show
            // completed entries.
            args.putParcelableArrayList("cmpl", new ArrayList<Parcelable>(stuInfoCmpls));

            HomeworkPersonsOfClassFragment fragment = new HomeworkPersonsOfClassFragment();

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Registered here and unregistered in onDestroyView, so the handlers below only run
            // while the fragment's view exists.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HomeworkTeacherReplyBatchEvent event) {
            // Only the completed-list fragment reacts; in the uncompleted one stuInfoCmpls is
            // null. The cast holds because loadData gave this fragment a
            // HomeworkPersonCmplAdapter.
            if (null == stuInfos && null != stuInfoCmpls) {
                for (HomeworkDetailResp.StuInfoCmpl stuInfoCmpl : stuInfoCmpls) {
                    stuInfoCmpl.setTeacherReply(true);
                }

                ((HomeworkPersonCmplAdapter) gv.getAdapter()).notifyDataSetChanged();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HomeworkTeacherReplyEvent event) {
            // The reply's cmplId is matched against each entry's log id, and the first match is
            // marked as replied.
            String cmplId = event.getData().getLog().getCmplId();

            boolean doRefresh = false;

            if (null == stuInfos && null != stuInfoCmpls) {
                for (HomeworkDetailResp.StuInfoCmpl stuInfoCmpl : stuInfoCmpls) {
                    if (TextUtils.equals(stuInfoCmpl.getLogId(), cmplId)) {
                        stuInfoCmpl.setTeacherReply(true);
                        doRefresh = true;
                        break;
                    }
                }
            }

            // The grid is refreshed only when an entry matched; a reply for another class changes
            // nothing here.
            if (doRefresh) {
                ((HomeworkPersonCmplAdapter) gv.getAdapter()).notifyDataSetChanged();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            EventBus.getDefault().unregister(this);
        }

        @Override
        protected int contentViewLayoutRes() {
            return R.layout.fragment_homework_person_of_class;
        }

        @Override
        protected void beforeLoadData() {
            // Reads the arguments set by the factory; the list key that is absent yields null, and
            // that null tells loadData which list to show.
            workId = getArguments().getString("workId", "");

            stuInfos = getArguments().getParcelableArrayList("uncmpl");
            stuInfoCmpls = getArguments().getParcelableArrayList("cmpl");
        }

        @Override
        protected void loadData() {
            // If both lists or neither are present, no adapter is set and the grid stays empty.
            if (null != stuInfos && null == stuInfoCmpls) {
                gv.setAdapter(new HomeworkPersonUncmplAdapter(stuInfos));
            } else if (null == stuInfos && null != stuInfoCmpls) {
                gv.setAdapter(new HomeworkPersonCmplAdapter(stuInfoCmpls));
                // Only completed entries open a detail page; the uncompleted grid has no click
                // handler.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HomeworkDetailResp.StuInfoCmpl stuInfoCmpl = stuInfoCmpls.get(position);

                        if (null != stuInfoCmpl) {
                            // Opens the completed-entry detail through the router, passing workId
                            // and the tapped entry's log id in the query string.
                            Routers.open(Utils.getContext(),
                                    String.format(Locale.CHINESE,
                                            "mfdev://mgr/homework/cmpl/detail?workId=%s&logId=%s",
                                            workId,
                                            stuInfoCmpl.getLogId()));
                        }
                    }
                });
            }
        }
    }
}
