/*
 * Shows a paged list of homework entries, 20 per request, in a pull-to-refresh list. Refreshing
 * loads page 1, and load-more asks for the page after pageIndex. The boolean "master" intent
 * extra, read in initToolbar, decides whether loadData calls master_work_list or work_list. The
 * account's role decides three things: which toolbar menu items show, which detail route a tap
 * opens, and whether a long-press offers deletion. Deletion calls work_delete and then removes the
 * row by looking up its id. A RefreshHomeworkEvent posted on the main thread reloads the list from
 * page 1.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.HomeworkListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.RefreshHomeworkEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.SelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 家庭作业
 */
public class HomeworkActivity extends ToolbarBaseActivity {

    /**
     * The layout must contain views with the ids srl and rv, because the view binding requires
     * both.
     */
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_homework;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("家庭作业");

        // loadData reads this flag to choose its endpoint, so it has to be set before the first
        // load.
        bMaster = getIntent().getBooleanExtra("master", false);
        Account account = AppConfig.getInstance().getAccount();
        // Parent accounts get no menu at all, and neither does a session with no account.
        if (account != null && !account.isParent()) {
            toolbar.inflateMenu(R.menu.menu_list_add);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_list) {
                        // This opens a second copy of this screen with master set to true, so that
                        // copy loads from master_work_list.
                        Intent intent = new Intent(HomeworkActivity.this, HomeworkActivity.class);
                        intent.putExtra("master", true);
                        startActivity(intent);
                        return true;
                    } else if (item.getItemId() == R.id.menu_add) {
                        Routers.open(Utils.getContext(), "mfdev://mgr/homework/new");
                        return true;
                    }
                    return false;
                }
            });
            // Teachers keep only the add item. Other non-parent accounts see both the list item
            // and the add item.
            if (account.isTeacher()) {
                MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_list);
                if (menuItem != null)
                    menuItem.setVisible(false);
            }
        }
    }

    /**
     * Holds the "master" intent extra, which defaults to false when the extra is absent.
     */
    private boolean bMaster = false;

    /**
     * The last page that loaded successfully, counted from 1. Only success callbacks change it.
     */
    private int pageIndex = 1;

    /**
     * Each row fills its remark, info and sender text views from one HomeworkInfo.
     */
    private BaseQuickAdapter<HomeworkListResp.HomeworkInfo, BaseViewHolder>
            adapter = new BaseQuickAdapter<HomeworkListResp.HomeworkInfo, BaseViewHolder>(R.layout.simple_homework_list_item_1) {
        @Override
        protected void convert(BaseViewHolder holder, HomeworkListResp.HomeworkInfo item) {
            holder.setText(R.id.tv_remark, item.getRemark())
                    .setText(R.id.tv_info, item.getInfoStr())
                    .setText(R.id.tv_sender, item.getSenderStr());
        }
    };

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindDrawable(R.drawable.divider_line_gray)
    Drawable drawableLineGray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load-more requests pageIndex + 1. For example, once pages 1 and 2 have loaded, it asks
        // for page 3.
        srl.setEnableLoadmore(true)
                .setEnableRefresh(true)
                .setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshLayout) {
                        loadData(pageIndex + 1);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        loadData(1);
                    }
                })
                .setEnableAutoLoadmore(true)
                .setEnableScrollContentWhenLoaded(false)
        ;

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(decoration);

        adapter.openLoadAnimation();
        adapter.bindToRecyclerView(rv);
        // The empty layout appears when the adapter holds no items, for example after page 1 comes
        // back empty.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeworkListResp.HomeworkInfo info = (HomeworkListResp.HomeworkInfo) adapter.getItem(position);
                // A null item is ignored, so the tap does nothing.
                if (info != null) {
                    Account account = AppConfig.getInstance().getAccount();
                    // Parents open the completion-detail route, while other accounts and a missing
                    // account open the plain detail route. The work id is filled in through %s.
                    if (account != null && account.isParent()) {
                        Routers.open(Utils.getContext(), String.format(Locale.CHINESE, "mfdev://mgr/homework/cmpl/detail?workId=%s", info.getId()));
                    } else {
                        Routers.open(Utils.getContext(), String.format(Locale.CHINESE, "mfdev://mgr/homework/detail?workId=%s", info.getId()));
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final HomeworkListResp.HomeworkInfo homeworkInfo = (HomeworkListResp.HomeworkInfo) adapter.getItem(position);
                // Returning false leaves the long-press unconsumed when there is no item at that
                // position.
                if (homeworkInfo == null)
                    return false;
                Account account = AppConfig.getInstance().getAccount();
                // Only non-parent accounts are asked to confirm a deletion. Parents and a missing
                // account fall through and return false.
                if (account != null && !account.isParent()) {
                    SelectDialog.show(HomeworkActivity.this,
                            "温馨提示", "是否删除该作业？", "是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The row is removed later by looking up this id.
                                    deleteHomework(homeworkInfo.getId());
                                }
                            }, "否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return true;
                }
                return false;
            }
        });

        // Starts the first load, delayed by 300 ms. It goes through onRefresh, which calls
        // loadData(1).
        srl.autoRefresh(300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHomeworkEvent event) {
        srl.autoRefresh();
    }

    /**
     * Gathers credentials from AppConfig for each request. studentId is null when there is no
     * current student.
     */
    private void loadData(final int page) {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        StudentInfo info = AppConfig.getInstance().getStudentCurrent();
        final String studentId = (info != null) ? info.getId() : null;

        if (bMaster) {
            ServiceFactory.getService()
                    .master_work_list(accountId, token, deviceId, 20, page, studentId)
                    .enqueue(new ApiCallback<HomeworkListResp>() {
                        @Override
                        public void onSuccess(HomeworkListResp resp) {
                            // pageIndex is set only here, after success, so it always matches what
                            // the adapter holds.
                            pageIndex = page;
                            // Page 1 replaces the whole list, so a refresh drops any appended
                            // pages. Later pages are appended.
                            if (page == 1) {
                                adapter.replaceData(resp.getData());
                            } else {
                                adapter.addData(resp.getData());
                            }
                            resetUi();
                            // Loading more is marked finished once a page returns fewer than 20
                            // items, which is the requested page size.
                            srl.setLoadmoreFinished(resp.getData().size() < 20);
                        }

                        @Override
                        public void onFailure(Call<HomeworkListResp> call, Throwable t) {
                            // pageIndex stays unchanged after a failure, so the next load-more
                            // asks for the same page again.
                            resetUi();
                            DefaultExceptionHandler.handle(Utils.getContext(), t);
                        }
                    });
        } else {
            ServiceFactory.getService()
                    .work_list(accountId, token, deviceId, 20, page, studentId)
                    .enqueue(new ApiCallback<HomeworkListResp>() {
                        @Override
                        public void onSuccess(HomeworkListResp resp) {
                            // Same page bookkeeping as the master branch, using the work_list
                            // endpoint.
                            pageIndex = page;
                            if (page == 1) {
                                adapter.replaceData(resp.getData());
                            } else {
                                adapter.addData(resp.getData());
                            }
                            resetUi();
                            // A page shorter than 20 items stops further load-more.
                            srl.setLoadmoreFinished(resp.getData().size() < 20);
                        }

                        @Override
                        public void onFailure(Call<HomeworkListResp> call, Throwable t) {
                            resetUi();
                            DefaultExceptionHandler.handle(Utils.getContext(), t);
                        }
                    });
        }
    }

    /**
     * Linear search by id that returns -1 when no row matches. TextUtils.equals also counts two
     * null ids as equal.
     */
    private int indexOfWork(String workId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(workId, adapter.getData().get(i).getId()))
                return i;
        }
        return -1;
    }

    /**
     * Shows a loading indicator until the response arrives. The row is found again by id rather
     * than by the long-pressed position, because a refresh may have reordered or replaced the list
     * in the meantime.
     */
    private void deleteHomework(final String workId) {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();

        showLoading();
        ServiceFactory.getService()
                .work_delete(accountId, token, deviceId, workId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        int index = indexOfWork(workId);
                        // When the row is gone, for example because the list was reloaded during
                        // the request, nothing is removed but the toast still shows.
                        if (index >= 0)
                            adapter.remove(index);
                        ToastUtils.showShortToast("作业已删除");
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Stops whichever indicator is running, because loadData may have been triggered either by a
     * refresh or by a load-more.
     */
    private void resetUi() {
        if (srl.isRefreshing())
            srl.finishRefresh();
        if (srl.isLoading())
            srl.finishLoadmore();
    }
}
