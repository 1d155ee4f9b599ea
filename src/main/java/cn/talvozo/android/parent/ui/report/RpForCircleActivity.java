/*
 * Shows circle post counts per class for a chosen date range and poster type to master accounts
 * only, as a horizontal bar chart and a clickable list. onCreate checks the account first.
 * initView then sets the defaults (today to today, type 0) and configures the chart and list.
 * initData requests report_talks_count with mDayStart, mDayEnd and mType. The date and type
 * pickers change those fields and call initData again, so each query uses the latest confirmed
 * selection. Tapping a list row opens RpForCircleDetailActivity with the same range and type plus
 * that row's class id and name.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ReportTalksCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class RpForCircleActivity extends ToolbarBaseActivity {

    /**
     * Package-private so the binding class in this package can assign these views; they stay null
     * until that binding has run.
     */
    AppCompatTextView tvDate;
    AppCompatTextView tvType;
    HorizontalBarChart barChart;
    AppCompatTextView tvTotal;
    RecyclerView rv;

    /**
     * Labels for the type picker. The chosen index is also the type value sent to the server and
     * passed to the detail screen, so the order of the entries matters.
     */
    private final String[] TYPES = {"全部", "家长", "教师"};

    /**
     * Divider drawn between list rows; it is assigned by the binding class.
     */
    Drawable drawableLineGray;
    /**
     * The calendars hold the last picked dates and seed the pickers. mDayStart and mDayEnd are the
     * yyyy-MM-dd strings actually sent in each query.
     */
    private Calendar mCalendarStart;
    private Calendar mCalendarEnd;
    private String mDayStart;
    private String mDayEnd;
    /**
     * Index into TYPES, from 0 to 2; it starts at 0.
     */
    private int mType;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_circle;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("圈子发表统计");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = AppConfig.getInstance().getAccount();
        // A missing or non-master account gets a toast and the screen closes, with no view setup
        // and no load.
        if (account != null && account.isMaster()) {
            initView();
            initData();
        } else {
            ToastUtils.showShortToast("没有权限");
            finish();
        }
    }

    private void initView() {
        mCalendarStart = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        mCalendarEnd = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        // Both ends start at today's date, so the first load covers a single day.
        mDayEnd = mDayStart = TimeUtils.getNowTimeString("yyyy-MM-dd");
        mType = 0;
        tvDate.setText(mDayStart + "至" + mDayEnd);
        tvType.setText(TYPES[mType]);

        // The chart is display-only: it has no legend, description, zoom, or highlighting on tap
        // or drag.
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setClickable(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataTextColor(Color.parseColor("#FF128DE5"));
        barChart.setNoDataText("暂无数据");
        barChart.getDescription().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis leftAxis = barChart.getAxisLeft();
        // The left axis is hidden; the right axis shows the values and is configured on each load
        // in initData.
        leftAxis.setEnabled(false);

        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(itemDecoration);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // adapter is a field set when the activity is constructed, so it already exists here. The
        // empty layout shows whenever a load returns no classes.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field rather than the callback parameter; a
                // null item opens nothing.
                ReportTalksCountResp.IdNameCnt data = RpForCircleActivity.this.adapter.getItem(position);
                if (data == null) return;
                // These keys must match the extras that RpForCircleDetailActivity reads from its
                // intent.
                Bundle bundle = new Bundle();
                bundle.putString("start", mDayStart);
                bundle.putString("end", mDayEnd);
                bundle.putInt("type", mType);
                bundle.putString("classId", data.getId());
                bundle.putString("className", data.getName());
                Intent intent = new Intent(RpForCircleActivity.this, RpForCircleDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The loading indicator is hidden in both the success and the failure callback.
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Called on start and after every confirmed picker choice. Each success replaces the
        // chart, total and list as a whole.
        ServiceFactory.getService().report_talks_count(accountId, token, deviceId, mDayStart, mDayEnd, mType)
                .enqueue(new ApiCallback<ReportTalksCountResp>() {
                    @Override
                    public void onSuccess(ReportTalksCountResp resp) {
                        hideLoading();
                        ReportTalksCountResp.Data data = resp.getData();
                        // With no data body, the previous chart, total and list stay as they were.
                        if (null == data) return;
                        List<ReportTalksCountResp.IdNameCnt> list = data.getClazzDatas();
                        // A missing class list is treated as empty, which clears both the chart
                        // and the list.
                        if (null == list) list = new ArrayList<>();
                        List<String> listA = new ArrayList<>();
                        List<BarEntry> listB = new ArrayList<>();
                        // Bar i sits at x = i, and IndexAxisValueFormatter maps that index back to
                        // listA[i]. For example, classes A with 5 posts and B with 3 give entries
                        // (0,5) and (1,3), labelled A and B.
                        for (int i = 0, size = list.size(); i < size; i++) {
                            listA.add(list.get(i).getName());
                            listB.add(new BarEntry(i, list.get(i).getCnt()));
                        }
                        // Drops the previous data before the axes are reconfigured for this
                        // result.
                        barChart.clear();
                        XAxis xAxis = barChart.getXAxis();
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(listA));
                        xAxis.setDrawGridLines(false);
                        // One label per class, so no bar is left without a name.
                        xAxis.setLabelCount(listA.size());
                        YAxis rightAxis = barChart.getAxisRight();
                        rightAxis.setDrawGridLines(true);
                        rightAxis.setDrawLabels(true);
                        // The value axis starts at zero, so bar lengths stay proportional to the
                        // counts.
                        rightAxis.setAxisMinimum(0);
                        BarDataSet dataSet = new BarDataSet(listB, "");
                        dataSet.setColor(Color.parseColor("#FF128DE5"));
                        dataSet.setDrawValues(false);
                        BarData barData = new BarData(dataSet);
                        // A width of 0.3 x-units leaves gaps between bars that are spaced one unit
                        // apart.
                        barData.setBarWidth(0.3f);
                        barChart.setData(barData);
                        // The total comes from the server's totalCnt, not from summing the list.
                        tvTotal.setText("总发表数：" + data.getTotalCnt());
                        adapter.replaceData(list);
                    }

                    @Override
                    public void onFailure(Call<ReportTalksCountResp> call, Throwable cause) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), cause);
                    }
                });
    }

    /**
     * Selects a range in two steps: a start picker, and on confirm an end picker bounded below by
     * the chosen start. Only confirming the end date commits the range and reloads.
     */
    public void onDivDateClick() {
        // The start picker allows dates from startTime up to the current time held in endTime.
        Calendar startTime = Calendar.getInstance();
        startTime.set(1970, 1, 1);
        final Calendar endTime = Calendar.getInstance();
        //时间选择器
        TimePickerView timeStartPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                format.applyPattern("yyyy-MM-dd");
                final String dayStart = format.format(date);
                mCalendarStart.setTime(date);
                // Keeps start no later than end: if the new start passes the stored end, the end
                // moves to the start so the end picker opens on a valid date.
                if (mCalendarStart.compareTo(mCalendarEnd) > 0) {
                    mCalendarEnd.setTime(mCalendarStart.getTime());
                }
                //时间选择器
                TimePickerView timeEndPickerView = new TimePickerView.Builder(RpForCircleActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                        format.applyPattern("yyyy-MM-dd");
                        // mDayStart is assigned only here, so cancelling the end picker leaves the
                        // queried range unchanged even though mCalendarStart has already moved.
                        mDayStart = dayStart;
                        mDayEnd = format.format(date);
                        mCalendarEnd.setTime(date);
                        tvDate.setText(mDayStart + "至" + mDayEnd);
                        initData();
                    }
                }).setLabel("年", "月", "日", null, null, null)
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setOutSideCancelable(true)
                        .setTitleText("请选择结束日期")
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setDate(mCalendarEnd)
                        .setRangDate(mCalendarStart, endTime)
                        .build();
                timeEndPickerView.show();
            }
        }).setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择开始日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalendarStart)
                .setRangDate(startTime, endTime)
                .build();
        timeStartPickerView.show();
    }

    /**
     * The picker preselects the current type; confirming stores the chosen index and reloads.
     */
    public void onTypeClick() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row's index within TYPES, 0 to 2.
                mType = options1;
                tvType.setText(TYPES[mType]);
                initData();
            }
        }).setTitleText("请选择")
                .setOutSideCancelable(true)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSelectOptions(mType)
                .build();
        pickerView.setPicker(Arrays.asList(TYPES));
        pickerView.show();
    }

    /**
     * Each row shows the class name and its post count; item clicks are wired in initView.
     */
    private final BaseQuickAdapter<ReportTalksCountResp.IdNameCnt, BaseViewHolder> adapter = new BaseQuickAdapter<ReportTalksCountResp.IdNameCnt, BaseViewHolder>(R.layout.simple_report_circle_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, ReportTalksCountResp.IdNameCnt item) {
            helper.setText(R.id.tv_class, item.getName()).setText(R.id.tv_cnt, String.valueOf(item.getCnt()));
        }
    };


}
