/*
 * Shows a teacher's comment statistics: five counter tiles (total, last month, this month, this
 * week, today) above a ranked list of classes with their comment counts. Tapping one of four tiles
 * picks a request type. switchType reloads only when that type changes. loadData fetches the
 * counts and the class list for mType and fills both the tiles and the list from one response. The
 * first load runs from a posted Runnable with type 0, and a BackRefreshEvent reloads with the
 * current type. Tapping a class row opens the class screen with the row position and the whole
 * list.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.ExtCommentCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtCommentForTeacherActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cnt_total)
    AppCompatTextView tvCntTotal;
    @BindView(R.id.tv_cnt_last_month)
    AppCompatTextView tvCntLastMonth;
    @BindView(R.id.tv_cnt_current_month)
    AppCompatTextView tvCntCurrentMonth;
    @BindView(R.id.tv_cnt_current_week)
    AppCompatTextView tvCntCurrentWeek;
    @BindView(R.id.tv_cnt_today)
    AppCompatTextView tvCntToday;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindDrawable(R.drawable.divider_line_gray)
    Drawable line;

    /**
     * -1 matches no tile type, so the first switchType(0) is never skipped and always triggers a
     * load.
     */
    private int mType = -1;
    /**
     * Adapter for the class ranking; rows keep the order of the server list, so that order decides
     * the rank shown.
     */
    private final BaseQuickAdapter<ExtCommentCountResp.Clazz, BaseViewHolder> adapter =
            new BaseQuickAdapter<ExtCommentCountResp.Clazz, BaseViewHolder>(R.layout.simple_ext_comment_list_item_1) {

                @Override
                protected void convert(BaseViewHolder helper, ExtCommentCountResp.Clazz item) {
                    // The layout position doubles as the rank. Position 0 shows "1" on a red
                    // badge, 1 gets orange and 2 gets yellow. Every later row, such as position 3
                    // shown as "4", gets gray.
                    int position = helper.getLayoutPosition();
                    helper
                            .setText(R.id.tv_index, String.valueOf(position + 1))
                            .setBackgroundRes(R.id.tv_index, position == 0 ? R.drawable.c_red :
                                    (position == 1 ? R.drawable.c_orange :
                                            (position == 2 ? R.drawable.c_yellow : R.drawable.c_gray)))
                            .setText(R.id.tv_clazz, item.name)
                            .setText(R.id.tv_cnt, String.valueOf(item.total));
                }
            };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_comment_for_teacher;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("点评管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so the base class must have set the
        // layout and bound them by then.
        super.onCreate(savedInstanceState);
        // Only four tiles get listeners; the total tile is display-only, and onClick has no branch
        // for it.
        tvCntToday.setOnClickListener(this);
        tvCntCurrentWeek.setOnClickListener(this);
        tvCntCurrentMonth.setOnClickListener(this);
        tvCntLastMonth.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);

        // The divider uses the bound divider_line_gray drawable instead of the default list
        // divider.
        DividerItemDecoration decoration = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(line);
        rv.addItemDecoration(decoration);

        adapter.bindToRecyclerView(rv);
        // The empty layout shows when a response brings no classes; load-more is off because the
        // whole list arrives in one response.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ExtCommentForTeacherActivity.this, ExtCommentClassForTeacherActivity.class);
                // The extra carries the clicked row's position, not a field of the Clazz item, so
                // the receiving screen has to index into the passed list with it.
                intent.putExtra("clsId", position);
                //noinspection unchecked
                intent.putParcelableArrayListExtra("cls",
                        (ArrayList<ExtCommentCountResp.Clazz>) ExtCommentForTeacherActivity.this.adapter.getData());
                startActivity(intent);
            }
        });

        // Posting defers the first load until after onCreate has returned, still on the main
        // thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                switchType(0);

            }
        });
    }

    /**
     * Repeated taps on the already selected tile send no duplicate request. mType is updated
     * before loadData because the request reads it.
     */
    private void switchType(int type) {
        if (mType == type) {
            return;
        }
        mType = type;
        loadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent event) {
        loadData();
    }

    /**
     * Sends one asynchronous request with the stored account id, token, device id and mType. The
     * loading indicator shown here is hidden on both success and failure.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<ExtCommentCountResp> call = ServiceFactory.getService().ext_comment_count(accountId, token, deviceId, mType);
        call.enqueue(new ApiCallback<ExtCommentCountResp>() {
            @Override
            public void onSuccess(ExtCommentCountResp resp) {
                hideLoading();
                // Every tile gets the same styling. The spans are set over the digits only, before
                // the caption is appended, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended text
                // from inheriting them. For a totalCnt of 42 the spans cover indices 0 to 2, while
                // "\n点评总数" keeps the normal size and color.
                int color = Color.parseColor("#333333");
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(resp.data.count.totalCnt));
                ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n").append("点评总数");
                tvCntTotal.setText(ssb);

                ssb = new SpannableStringBuilder(String.valueOf(resp.data.count.lastMonthCnt));
                ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n").append("上月");
                tvCntLastMonth.setText(ssb);

                ssb = new SpannableStringBuilder(String.valueOf(resp.data.count.monthCnt));
                ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n").append("本月");
                tvCntCurrentMonth.setText(ssb);

                ssb = new SpannableStringBuilder(String.valueOf(resp.data.count.weekCnt));
                ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n").append("本周");
                tvCntCurrentWeek.setText(ssb);

                ssb = new SpannableStringBuilder(String.valueOf(resp.data.count.todayCnt));
                ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n").append("今日");
                tvCntToday.setText(ssb);

                // replaceData swaps the whole list, so the rows and their ranks reflect only this
                // response.
                adapter.replaceData(resp.data.list);
            }

            @Override
            public void onFailure(Call<ExtCommentCountResp> call, Throwable t) {
                hideLoading();
                // A failure leaves the previous tiles and list in place; the handler receives the
                // application context from Utils.
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cnt_today) {
            switchType(0);
        } else if (v.getId() == R.id.tv_cnt_last_month) {
            switchType(1);
        } else if (v.getId() == R.id.tv_cnt_current_month) {
            switchType(2);
        } else if (v.getId() == R.id.tv_cnt_current_week) {
            switchType(3);
        }
    }
}
