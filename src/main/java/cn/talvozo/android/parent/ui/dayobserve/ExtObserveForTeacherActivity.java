/*
 * Shows a daily observation summary for teachers: three totals for the chosen day and a ranked
 * list of classes with their person and entry counts. mDateStr holds the day as yyyy-MM-dd and is
 * sent by loadData, which fills the totals and replaces the adapter's rows. loadData runs after
 * onCreate, after each pick in onChooseDate, and on each BackRefreshEvent. Tapping a class opens
 * ExtObserveClassForTeacherActivity with the row's position and the whole class list. Accounts
 * reporting isMaster also get a settings action that opens ExtObserveItemListActivity.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ExtObserveCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtObserveForTeacherActivity extends ToolbarBaseActivity {

    /**
     * None of these fields are assigned in this class. line must already hold the divider drawable
     * when onCreate applies it.
     */
    AppCompatTextView tvDate;
    AppCompatTextView tvCntTotal;
    AppCompatTextView tvCntRecord;
    AppCompatTextView tvCntObserve;
    RecyclerView rv;
    Drawable line;

    /**
     * Day sent to ext_observe_count as yyyy-MM-dd; it starts as today.
     */
    private String mDateStr;
    /**
     * Last picked day, used to preset the picker. Until the first pick it holds the time the
     * activity was constructed.
     */
    private Calendar mCalender = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

    /**
     * Ranks rows by list order: positions 0, 1 and 2 get red, orange and yellow badges, and every
     * later row gets gray. The badge shows position + 1, so the fourth row reads 4 on gray.
     */
    private final BaseQuickAdapter<ExtObserveCountResp.Clazz, BaseViewHolder> adapter = new BaseQuickAdapter<ExtObserveCountResp.Clazz, BaseViewHolder>(R.layout.simple_ext_observe_list_item_1) {

        @Override
        protected void convert(BaseViewHolder helper, ExtObserveCountResp.Clazz item) {
            int pos = helper.getLayoutPosition();

            helper.setText(R.id.tv_index, String.valueOf(pos + 1))
                    .setBackgroundRes(R.id.tv_index, (pos == 0) ? R.drawable.c_red : (pos == 1) ? R.drawable.c_orange : (pos == 2) ? R.drawable.c_yellow : R.drawable.c_gray)
                    .setText(R.id.tv_clazz, item.name)
                    .setText(R.id.tv_cnt, item.person + "人、" + item.total + "条");
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_observe_for_teacher;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("一日观察");
        Account account = AppConfig.getInstance().getAccount();
        // Only accounts reporting isMaster see the settings action; a null account gets none.
        if (account != null && account.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_setting);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.menu_set) {
                        Intent intent = new Intent(ExtObserveForTeacherActivity.this, ExtObserveItemListActivity.class);
                        startActivity(intent);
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

        mDateStr = TimeUtils.getNowTimeString("yyyy-MM-dd");
        // The title form adds the weekday and year, month and day markers, while mDateStr keeps
        // the plain form the request uses.
        String dateTitle = TimeUtils.getNowTimeString("yyyy年MM月dd日 EEEE");
        tvDate.setText(dateTitle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // Draws line between rows as a vertical-list divider.
        DividerItemDecoration divider = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(line);
        rv.addItemDecoration(divider);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ExtObserveForTeacherActivity.this, ExtObserveClassForTeacherActivity.class);
                // The receiver gets the tapped row's index under clsId and the full adapter list
                // under cls. putParcelableArrayListExtra takes an ArrayList, so the list is passed
                // through a raw ArrayList cast.
                intent.putExtra("clsId", position);
                intent.putParcelableArrayListExtra("cls", (ArrayList) ExtObserveForTeacherActivity.this.adapter.getData());
                startActivity(intent);
            }
        });

        // Defers the first load to a later main-thread message, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }


    /**
     * Reloads the summary for mDateStr when a BackRefreshEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent message) {
        loadData();
    }

    /**
     * Fetches the totals and class list for mDateStr with the stored account id, token and device
     * id. Both callbacks hide the loader first.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String imei = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService()
                .ext_observe_count(accountId, token, imei, mDateStr)
                .enqueue(new ApiCallback<ExtObserveCountResp>() {
                    @Override
                    public void onSuccess(ExtObserveCountResp response) {
                        hideLoading();
                        // Each total is styled before its label is appended, so the 1.5x size and
                        // color cover only the number and unit. For example, studentCnt 25 gives a
                        // large 25人 above a plain 总人数 line. EXCLUSIVE_EXCLUSIVE keeps the appended
                        // label outside the spans.
                        int color = Color.parseColor("#333333");
                        SpannableStringBuilder ssb1 = new SpannableStringBuilder(response.data.count.studentCnt + "人");
                        ssb1.setSpan(new RelativeSizeSpan(1.5f), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb1.setSpan(new ForegroundColorSpan(color), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb1.append("\n总人数");
                        tvCntTotal.setText(ssb1);

                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(response.data.count.recordCnt + "人");
                        ssb2.setSpan(new RelativeSizeSpan(1.5f), 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb2.setSpan(new ForegroundColorSpan(color), 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb2.append("\n记录人数");
                        tvCntRecord.setText(ssb2);

                        // The entry count switches to #f20007, so it stands apart from the two
                        // person counts drawn in #333333.
                        color = Color.parseColor("#f20007");
                        SpannableStringBuilder ssb3 = new SpannableStringBuilder(response.data.count.totalCnt + "条");
                        ssb3.setSpan(new RelativeSizeSpan(1.5f), 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb3.setSpan(new ForegroundColorSpan(color), 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb3.append("\n观察记录");
                        tvCntObserve.setText(ssb3);

                        // Replaces every row. This also recomputes the rank badges, since they
                        // depend only on position.
                        adapter.replaceData(response.data.list);
                    }

                    @Override
                    public void onFailure(Call<ExtObserveCountResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * The picker opens on mCalender and cannot be dismissed by tapping outside. Confirming updates
     * mCalender, mDateStr and the title, then reloads.
     */
    public void onChooseDate() {
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mCalender.setTime(date);

                mDateStr = TimeUtils.date2String(date, "yyyy-MM-dd");
                String dateTitle = TimeUtils.date2String(date, "yyyy年MM月dd日 EEEE");
                tvDate.setText(dateTitle);
                loadData();
            }
        })
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(false)
                .setTitleText("请选择日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalender)
                .build()
                .show();
    }


}
