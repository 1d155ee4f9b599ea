/*
 * Shows a principal-only teacher attendance summary for one day and one half-day, as a bar chart
 * of five counts plus matching text counts. onCreate checks the master flag, initView sets today
 * and the morning slot and configures the chart, and initData requests the summary for mDay and
 * mType. The date and type pickers change those fields and call initData again. The latest
 * response is kept in mData; onDivClicked takes one teacher list from it, posts that list as a
 * sticky event and opens the detail screen.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ReportTeacherSignResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.NameTimeStateEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 教师考勤
 */
public class RpForTeacherActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_teacher;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("教师考勤");
    }

    /**
     * 日期
     */
    AppCompatTextView tvDate;

    /**
     * 类型
     */
    AppCompatTextView tvType;

    /**
     * 图表
     */
    BarChart barChart;

    /**
     * 总人数
     */
    AppCompatTextView tvCntTotal;

    /**
     * 正常
     */
    AppCompatTextView tvCntNormal;

    /**
     * 迟到
     */
    AppCompatTextView tvCntLate;

    /**
     * 未签退
     */
    AppCompatTextView tvCntUnsignOut;

    /**
     * 缺勤
     */
    AppCompatTextView tvCntAbsent;

    /**
     * 日历
     */
    private Calendar mCalendar;

    /**
     * 日期
     */
    private String mDay;

    /**
     * 类型(上午/下午)
     */
    private int mType;

    /**
     * 考勤数据
     */
    private ReportTeacherSignResp.Data mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 仅园长才能查看
        Account account = AppConfig.getInstance().getAccount();
        // finish() does not end onCreate, so the return keeps initView and initData from running
        // without a master account.
        if (account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            return;
        }

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 日历
        mCalendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

        // 日期
        mDay = TimeUtils.getNowTimeString("yyyy-MM-dd");
        tvDate.setText(mDay);

        // 类型
        mType = 0;
        // mType 0 shows the morning label and 1 the afternoon label, matching the indices in the
        // type picker's list.
        tvType.setText(mType == 0 ? "上午" : "下午");

        // Chart
        final String[] labels = new String[]{"总人数", "正常", "迟到", "未签退", "缺勤"};
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setClickable(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.getDescription().setEnabled(false); // 标题
        // X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Label positions match the x values 0 to 4 given to the bars in onSuccess;
        // IndexAxisValueFormatter turns x 2 into labels[2], the late label.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setDrawGridLines(false); // 不绘制X轴格子
        // Five labels, one under each bar.
        xAxis.setLabelCount(5);
        // Y轴
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(true); // 绘制Y轴格子
        axisLeft.setDrawLabels(true); // 绘制Y轴标签(0, 1, 2, 3, ...)
        // Bars always grow from zero, whatever the smallest count is.
        axisLeft.setAxisMinimum(0f);
        // 另一个Y轴
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
        // This text shows until setData first supplies data.
        barChart.setNoDataTextColor(Color.parseColor("#FF128DE5")); // 没有数据时提示文字颜色
        barChart.setNoDataText("暂无考勤数据"); // 没有数据时提示文字
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // showLoading is matched by hideLoading in both callbacks. Each call queries with the
        // current mDay and mType, so the pickers update those fields before calling it.
        showLoading();
        String ret_accountid = AppConfig.getInstance().getAccountId();
        String ret_token = AppConfig.getInstance().getToken();
        String ret_device = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .report_teacher_sign(ret_accountid, ret_token, ret_device, mDay, mType)
                .enqueue(new ApiCallback<ReportTeacherSignResp>() {

                    @Override
                    public void onSuccess(ReportTeacherSignResp resp) {
                        hideLoading();

                        // mData is replaced first, so onDivClicked opens the lists from the latest
                        // response.
                        mData = resp.getData();
                        // The old bars are removed before the new data set is built.
                        barChart.clear();
                        List<BarEntry> data = new ArrayList<>();
                        // Each count becomes one bar at a fixed x index. For counts 12, 9, 1, 0
                        // and 2, the bars stand at x 0 to 4 with those heights, under the matching
                        // labels.
                        data.add(new BarEntry(0, mData.getEmployer_cnt()));
                        data.add(new BarEntry(1, mData.getEmployer_normal_cnt()));
                        data.add(new BarEntry(2, mData.getEmployer_late_cnt()));
                        data.add(new BarEntry(3, mData.getEmployer_unsign_out_cnt()));
                        data.add(new BarEntry(4, mData.getEmployer_absent_cnt()));
                        BarDataSet dataSet = new BarDataSet(data, "");
                        dataSet.setColor(Color.parseColor("#FF128DE5"));
                        dataSet.setDrawValues(false);
                        BarData barData = new BarData(dataSet);
                        // Bars sit one x unit apart, so a width of 0.4 leaves a gap of 0.6 between
                        // neighbours.
                        barData.setBarWidth(0.4f);
                        barChart.setData(barData);

                        // The total gets a 教师人数 prefix and a 人 suffix, so 12 becomes 教师人数：12人; the
                        // other counts show as bare numbers.
                        tvCntTotal.setText("教师人数：" + mData.getEmployer_cnt() + "人");
                        tvCntNormal.setText(String.valueOf(mData.getEmployer_normal_cnt()));
                        tvCntLate.setText(String.valueOf(mData.getEmployer_late_cnt()));
                        tvCntUnsignOut.setText(String.valueOf(mData.getEmployer_unsign_out_cnt()));
                        tvCntAbsent.setText(String.valueOf(mData.getEmployer_absent_cnt()));
                    }

                    @Override
                    public void onFailure(Call<ReportTeacherSignResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * 日期
     */
    public void onDivDateClick() {
        TimePickerView picker = new TimePickerView.Builder(RpForTeacherActivity.this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                format.applyPattern("yyyy-MM-dd");
                mDay = format.format(date);
                tvDate.setText(mDay);
                // mCalendar keeps the chosen day so the picker reopens on it; no range is set on
                // this picker.
                mCalendar.setTime(date);
                initData();
            }
        })
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalendar)
                .build();
        picker.show();
    }

    /**
     * 类型
     */
    public void onTypeClick() {
        final String[] types = new String[]{"上午", "下午"};
        OptionsPickerView picker = new OptionsPickerView.Builder(RpForTeacherActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into types, so it serves both as the query type and to pick
                // the label.
                mType = options1;
                tvType.setText(types[options1]);
                initData();
            }
        })
                .setTitleText("请选择")
                .setOutSideCancelable(true)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSelectOptions(mType)
                .build();
        picker.setPicker(Arrays.asList(types));
        picker.show();
    }

    /**
     * 明细
     */
    public void onDivClicked(View v) {
        // Nothing happens until a response has filled mData.
        if (mData == null) {
            return;
        }

        if (v.getId() == R.id.div_normal) {
            EventBus.getDefault().postSticky(new NameTimeStateEvent(mData.getEmployer_normal()));
        } else if (v.getId() == R.id.div_late) {
            EventBus.getDefault().postSticky(new NameTimeStateEvent(mData.getEmployer_late()));
        } else if (v.getId() == R.id.div_unsign_out) {
            EventBus.getDefault().postSticky(new NameTimeStateEvent(mData.getEmployer_unsign_out()));
        } else {
            EventBus.getDefault().postSticky(new NameTimeStateEvent(mData.getEmployer_absent()));
        }
        // The event is posted before the detail screen starts; because it is sticky, it stays
        // available to subscribers that register afterwards.
        startActivity(new Intent(RpForTeacherActivity.this, RpForTeacherDetailActivity.class));
    }
}
