/*
 * Shows one student's habit-score record: a header with avatar, name, class, points and class
 * rank, and below it a paged list of score log entries. onCreate chooses the student id, wires the
 * RecyclerView to the adapter and posts the first loadData call. loadData fetches one page of 20
 * logs. On success it fills the header only for page 0, appends the logs and tells the adapter
 * whether more pages exist, and each load-more asks for page mPage + 1. The adapter's convert
 * renders each log's colored point lines, optional picture, date and teacher name.
 */
package cn.talvozo.android.parent.ui.habit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.ExtHabitStudentListLogResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class ExtHabitStudentScoreDetailActivity extends ToolbarBaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name_cls)
    AppCompatTextView tvNameCls;
    @BindView(R.id.tv_info)
    AppCompatTextView tvInfo;//积分：1057　本班排名：5

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_h_16)
    Drawable divider;

    /**
     * Student whose logs are requested; it stays null if a parent account has no current student.
     */
    private String mStudentId;
    /**
     * Last page loaded successfully, starting at 0; only onSuccess changes it.
     */
    private int mPage = 0;
    /**
     * True only for a logged-in parent account; it is set in initToolbar and read in onCreate to
     * choose where the student id comes from.
     */
    private boolean mIsParent;

    @Override protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_student_score_detail;
    }

    @Override protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("个人详情");
        final Account account = AppConfig.getInstance().getAccount();
        mIsParent = account != null && account.isParent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on initToolbar having run before this check; until then mIsParent keeps its
        // default false and the intent extra would be used.
        if (mIsParent) {
            StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
            if (studentInfo != null) {
                mStudentId = studentInfo.getId();
            }
        } else {
            mStudentId = getIntent().getStringExtra("studentId");
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(
                Utils.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(divider);
        rv.addItemDecoration(itemDecoration);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ExtHabitStudentListLogResp.Log log = ExtHabitStudentScoreDetailActivity.this.adapter.getItem(position);
                if (log == null) return;

                if (view.getId() == R.id.iv_pic) {
                    // The gallery always opens at the first picture; pics is passed through
                    // AbstractApp.toBase64 before it goes into the route's query string.
                    final int index = 0;
                    final String src = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", AbstractApp.toBase64(log.pics), index);
                    Routers.open(getApplicationContext(), src);
                }
            }
        });
        // Asks for the page after the last successful one, e.g. after page 0 has loaded it
        // requests page 1.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                loadData(mPage + 1);
            }
        }, rv);
        // Posting to the decor view defers the first request to a later pass on the UI thread,
        // after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override public void run() {
                loadData(mPage);
            }
        });
    }

    /**
     * Requests one page of 20 logs for mStudentId, using the account id, token and device id from
     * AppConfig; the loading indicator is hidden on both success and failure.
     */
    private void loadData(final int page) {
        showLoading();
        ServiceFactory.getService().ext_habit_student_list_log(AppConfig.getInstance().getAccountId(),
                AppConfig.getInstance().getToken(),
                AppConfig.getInstance().getDeviceId(),
                mStudentId,
                page,
                20)
                .enqueue(new ApiCallback<ExtHabitStudentListLogResp>() {
                    @Override public void onSuccess(ExtHabitStudentListLogResp resp) {
                        hideLoading();
                        mPage = page;
                        // Header fields are filled from the first page only; later pages just
                        // append logs.
                        if (mPage == 0) {
                            GlideImageLoader.loadAvater(ExtHabitStudentScoreDetailActivity.this, resp.data.student.photo, ivAvatar, 2);
                            tvNameCls.setText(resp.data.student.name + "【" + resp.data.student.className + "】");
                            tvInfo.setText("积分：" + resp.data.student.point + "　本班排名：" + resp.data.student.rank);
                        }

                        List<ExtHabitStudentListLogResp.Log> objects = resp.data.list;
                        // A null list counts as empty, which ends paging below.
                        if (objects == null) {
                            objects = new ArrayList<>();
                        }
                        adapter.addData(objects);
                        // Must match the page size 20 sent in the request, since a short page
                        // means none follow: 20 logs give loadMoreComplete and page + 1 may be
                        // requested next, while 7 logs give loadMoreEnd and stop further requests.
                        if (objects.size() < 20) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override public void onFailure(Call<ExtHabitStudentListLogResp> call, Throwable t) {
                        hideLoading();
                        // mPage is left unchanged here, so a retried load-more asks for the same
                        // page again.
                        adapter.loadMoreFail();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Created with the activity instance, so it exists before onCreate binds it to rv; each row
     * uses tv_info, iv_pic and tv_teacher from its item layout.
     */
    private final BaseQuickAdapter<ExtHabitStudentListLogResp.Log, BaseViewHolder> adapter = new BaseQuickAdapter<ExtHabitStudentListLogResp.Log, BaseViewHolder>(R.layout.simple_ext_habit_list_item_6) {
        @Override
        protected void convert(BaseViewHolder helper, ExtHabitStudentListLogResp.Log item) {

            // With no items the text is cleared and the view hidden, so a recycled row shows no
            // stale lines.
            if (item.items == null) {
                helper.setText(R.id.tv_info, "")
                        .setGone(R.id.tv_info, false);
            } else {
                helper.setVisible(R.id.tv_info, true);

                final int positiveColor = Color.parseColor("#73c037");
                final int negativeColor = Color.parseColor("#f20007");
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Each item becomes a colored line of signed point plus the log's typeName in
                // brackets, then its name on the next line. For example, point 3 shows green +3,
                // point -2 shows red -2, and 0 shows red with no sign. Every entry ends with a
                // newline.
                for (ExtHabitStudentListLogResp.LogItem logItem : item.items) {
                    final int start = ssb.length();
                    ssb.append((logItem.point > 0 ? "+" : "") + logItem.point + "【" + item.typeName + "】");
                    ssb.setSpan(new ForegroundColorSpan(logItem.point > 0 ? positiveColor : negativeColor), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("\n" + logItem.name + "\n");
                }
                helper.setText(R.id.tv_info, ssb);
            }

            final AppCompatImageView ivPic = helper.getView(R.id.iv_pic);
            // Only rows with a picture register iv_pic for the item-child click handled in
            // onCreate.
            if (!TextUtils.isEmpty(item.pics)) {
                GlideImageLoader.loadAd(helper.itemView.getContext(), item.pics, ivPic);
                helper.addOnClickListener(R.id.iv_pic);
                ivPic.setVisibility(View.VISIBLE);
            } else {
                ivPic.setVisibility(View.GONE);
            }

            // logDate is in milliseconds and is formatted as year/month/day, then a full-width
            // space, then the teacher's name.
            helper.setText(R.id.tv_teacher, TimeUtils.millis2String(item.logDate, "yyyy/MM/dd　") + item.teacherName);
        }
    };
}
