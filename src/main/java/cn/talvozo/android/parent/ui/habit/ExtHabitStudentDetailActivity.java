/*
 * Shows one student's habit-score performance: it works out which student to show, sets up a radar
 * chart and a line chart, then fetches that student's detail from the server and fills the header
 * text, avatar and both charts from the response. For parent accounts the student id comes from
 * the currently selected student, and otherwise from the launching intent. That id is the shared
 * state sent to the server and passed to the three screens the buttons open. loadData runs again
 * when a BackRefreshEvent arrives, and each successful run clears and rebuilds both charts.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.ExtHabitStudentDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 课外习惯养成个人表现
 */
public class ExtHabitStudentDetailActivity extends ToolbarBaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name_cls)
    AppCompatTextView tvNameCls;
    @BindView(R.id.tv_info)
    AppCompatTextView tvInfo;
    @BindView(R.id.radarchart)
    RadarChart radarChart;
    @BindView(R.id.linechart)
    LineChart lineChart;

    /**
     * True only when a logged-in account exists and reports itself as a parent. It is set in
     * initToolbar and read in onCreate to choose where the student id comes from and whether the
     * score buttons stay visible.
     */
    private boolean mIsParent;
    /**
     * Id of the student shown. It is sent with the detail request and passed as the studentId
     * extra by every button handler. It stays null if no current student or intent extra is
     * available.
     */
    private String mStudentId;
    private String mStudentName;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("个人详情");

        // A null account counts as not a parent, so the screen then takes the non-parent path.
        Account account = AppConfig.getInstance().getAccount();
        mIsParent = account != null && account.isParent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mIsParent is read only after super.onCreate returns. If initToolbar has not run by then,
        // the flag is still false and the intent branch is taken.
        super.onCreate(savedInstanceState);

        // 获取学生 id
        if (mIsParent) {
            // Parents view their currently selected student. With none selected, mStudentId stays
            // null and the request is still sent with it.
            StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
            if (studentInfo != null) {
                mStudentId = studentInfo.getId();
            }
            // 家长隐藏加减积分按钮
            findViewById(R.id.btn_score_incr).setVisibility(View.GONE);
            findViewById(R.id.btn_score_desc).setVisibility(View.GONE);
        } else {
            // Non-parent accounts must be launched with a studentId extra; without it the id is
            // null.
            mStudentId = getIntent().getStringExtra("studentId");
        }

        // init RadarChart
        radarChart.getLegend().setEnabled(false);
        radarChart.setClickable(false);
        radarChart.setHighlightPerTapEnabled(false); // 点击事件不高亮
        radarChart.setRotationEnabled(false);       // 触摸事件不自动旋转
        // Every successful load replaces this floor with a value derived from the scores, so the
        // radar axis can drop below zero.
        radarChart.getYAxis().setAxisMinimum(0);    // 坐标轴从 0 开始
        radarChart.getDescription().setEnabled(false);
        radarChart.setNoDataTextColor(Color.parseColor("#FF128DE5"));
        radarChart.setNoDataText("暂无数据");

        // init LineChart
        lineChart.setDrawBorders(false);

        lineChart.getLegend().setEnabled(true);
        lineChart.getLegend().setWordWrapEnabled(true);
        lineChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lineChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        lineChart.getLegend().setForm(Legend.LegendForm.LINE);

        lineChart.setClickable(false);
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataTextColor(Color.parseColor("#FF128DE5"));
        lineChart.setNoDataText("暂无数据");

        // 加载数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posting to the decor view defers the first load to a later main-thread message,
                // after onCreate has finished configuring both charts.
                loadData();
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_student_detail;
    }

    /**
     * Delivered on the main thread because loadData shows the loading indicator and touches the
     * charts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent event) {
        loadData();
    }

    /**
     * Requests the detail using the stored account id, token and device id plus mStudentId. The
     * loading indicator shown here is hidden in both the success and the failure callback.
     */
    private void loadData() {
        showLoading();
        final String accoutId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<ExtHabitStudentDetailResp> call = ServiceFactory.getService().ext_habit_student_detail(
                accoutId, token, deviceId,
                mStudentId
        );
        call.enqueue(new ApiCallback<ExtHabitStudentDetailResp>() {
            @Override
            public void onSuccess(final ExtHabitStudentDetailResp resp) {
                hideLoading();

                // bind basic info
                mStudentName = resp.data.student.name;
                GlideImageLoader.loadAvater(
                        ExtHabitStudentDetailActivity.this,
                        resp.data.student.photo,
                        ivAvatar,
                        2
                );
                tvNameCls.setText(resp.data.student.name + "【" + resp.data.student.className + "】");
                tvInfo.setText("积分：" + resp.data.student.point + "　本班排名：" + resp.data.student.rank);

                // RadarChart data
                radarChart.clear();
                // The chart was cleared just before, so a reload replaces the previous data set
                // instead of adding to it.
                XAxis xAxis = radarChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setTextSize(12f);
                // With no type points no formatter is set, which keeps the modulo below from
                // dividing by zero.
                if (!resp.data.typePoints.isEmpty()) {
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            // Maps an axis value to a type name by index, wrapping around the list
                            // size: with 5 types, value 5 maps back to the first name.
                            return resp.data.typePoints.get(((int)value) % resp.data.typePoints.size()).name;
                        }
                    });
                }

                YAxis yAxis = radarChart.getYAxis();
                yAxis.setDrawLabels(false);
                yAxis.setTextColor(Color.GRAY);

                ArrayList<RadarEntry> radarEntries = new ArrayList<>();
                // Starts at 0, so it ends as the lowest score only when some score is negative,
                // and as 0 otherwise.
                int minPoint = 0;
                for (ExtHabitStudentDetailResp.TypePoint typePoint : resp.data.typePoints) {
                    // Entries keep the order of typePoints, which is the index the axis formatter
                    // uses to name each spoke.
                    radarEntries.add(new RadarEntry(typePoint.point));
                    minPoint = Math.min(minPoint, typePoint.point);
                }

                // Leaves 10 points of room below the lowest value. Scores 8, -3 and 12 give a
                // minimum of -3 and an axis floor of -13, while all-positive scores give -10.
                minPoint = minPoint - 10;
                yAxis.setAxisMinimum(minPoint);

                RadarDataSet radarDataSet = new RadarDataSet(radarEntries, "");
                radarDataSet.setColor(Color.parseColor("#128DE5"), 255);
                radarDataSet.setDrawFilled(true);
                radarDataSet.setFillColor(Color.parseColor("#128DE5"));
                radarDataSet.setFillAlpha(80);
                radarDataSet.setLineWidth(1.0f);
                radarDataSet.setValueTextSize(12);
                radarDataSet.setDrawHighlightCircleEnabled(true); // 定位线
                radarDataSet.setDrawHighlightIndicators(true);

                radarDataSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        // Values print as truncated integers, so 7.9 becomes 7.
                        return String.valueOf((int)value);
                    }
                });

                RadarData radarData = new RadarData(radarDataSet);
                radarData.setDrawValues(false);
                radarData.setHighlightEnabled(true);
                radarChart.setData(radarData);
                radarChart.invalidate();

                // LineChart data
                lineChart.clear();
                XAxis xAxis2 = lineChart.getXAxis();
                xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis2.setDrawGridLines(false);
                xAxis2.setTextSize(9f);
                xAxis2.setLabelRotationAngle(45f);
                xAxis2.setAvoidFirstLastClipping(true);
                // Forces exactly one label per month so each date is shown. With no months the
                // count is 0.
                xAxis2.setLabelCount(resp.data.monthPoints.size(), true);

                if (!resp.data.monthPoints.isEmpty()) {
                    List<String> dates = new ArrayList<>();
                    for (ExtHabitStudentDetailResp.MonthPoint monthPoint : resp.data.monthPoints) {
                        dates.add(monthPoint.date);
                    }
                    // IndexAxisValueFormatter turns x value i into dates[i], matching the x index
                    // given to every entry below.
                    xAxis2.setValueFormatter(new IndexAxisValueFormatter(dates));
                }

                // 右侧不现实坐标值
                lineChart.getAxisRight().setEnabled(false);

                YAxis yAxis2 = lineChart.getAxisLeft();
                yAxis2.setDrawGridLines(true);
                yAxis2.setDrawTopYLabelEntry(false);
                yAxis2.setDrawLabels(false);
                yAxis2.setDrawAxisLine(false);

                ArrayList<Entry> entries1 = new ArrayList<>();
                ArrayList<Entry> entries2 = new ArrayList<>();
                ArrayList<Entry> entries3 = new ArrayList<>();
                // i is the shared x position for all three series, so each month lines up across
                // total, added and deducted points.
                int i = 0;
                // Like minPoint, it starts at 0 and tracks the lowest of all three series before
                // getting 10 points of room. A month with pointSub -25 gives an axis floor of -35.
                int minMonthPoint = 0;
                for (ExtHabitStudentDetailResp.MonthPoint monthPoint : resp.data.monthPoints) {
                    entries1.add(new Entry(i, monthPoint.pointTotal));
                    entries2.add(new Entry(i, monthPoint.pointAdd));
                    entries3.add(new Entry(i, monthPoint.pointSub));
                    minMonthPoint = Math.min(minMonthPoint, monthPoint.pointTotal);
                    minMonthPoint = Math.min(minMonthPoint, monthPoint.pointAdd);
                    minMonthPoint = Math.min(minMonthPoint, monthPoint.pointSub);
                    i++;
                }

                minMonthPoint = minMonthPoint - 10;
                yAxis2.setAxisMinimum(minMonthPoint);

                LineDataSet lineDataSet1 = new LineDataSet(entries1, "总积分");
                lineDataSet1.setColor(Color.parseColor("#333333"));
                lineDataSet1.setLineWidth(1.6f);
                lineDataSet1.setDrawCircles(true);
                lineDataSet1.setHighlightEnabled(false);
                lineDataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                // Drawn values use zero decimal places. The other two series repeat these settings
                // and differ only in colour and label.
                lineDataSet1.setValueFormatter(new DefaultValueFormatter(0));

                LineDataSet lineDataSet2 = new LineDataSet(entries2, "加分");
                lineDataSet2.setColor(Color.parseColor("#73c037"));
                lineDataSet2.setLineWidth(1.6f);
                lineDataSet2.setDrawCircles(true);
                lineDataSet2.setHighlightEnabled(false);
                lineDataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                lineDataSet2.setValueFormatter(new DefaultValueFormatter(0));

                LineDataSet lineDataSet3 = new LineDataSet(entries3, "扣分");
                lineDataSet3.setColor(Color.parseColor("#f20007"));
                lineDataSet3.setLineWidth(1.6f);
                lineDataSet3.setDrawCircles(true);
                lineDataSet3.setHighlightEnabled(false);
                lineDataSet3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                lineDataSet3.setValueFormatter(new DefaultValueFormatter(0));

                // Data sets are passed in this order, so the legend lists total, added and
                // deducted.
                LineData lineData = new LineData(lineDataSet1, lineDataSet2, lineDataSet3);

                lineChart.setData(lineData);
                lineChart.invalidate();
            }

            @Override
            public void onFailure(Call<ExtHabitStudentDetailResp> call, Throwable t) {
                hideLoading();
                // The error goes to the shared handler with the application context. Charts keep
                // whatever the last successful load drew, since only onSuccess clears them.
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @OnClick(R.id.btn_detail)
    public void onBtnDetail() {
        // Opens the score detail screen for the same student.
        Intent intent = new Intent(ExtHabitStudentDetailActivity.this, ExtHabitStudentScoreDetailActivity.class);
        intent.putExtra("studentId", mStudentId);
        startActivity(intent);
    }

    @OnClick(R.id.btn_score_incr)
    public void onBtnScoreIncr() {
        Intent intent = new Intent(ExtHabitStudentDetailActivity.this, ExtHabitStudentScoreEditActivity.class);
        intent.putExtra("studentId", mStudentId);
        // The edit screen gets t=0 here and t=1 from onBtnScoreDesc; this is the only difference
        // between the two launches.
        intent.putExtra("t", 0);
        startActivity(intent);
    }

    @OnClick(R.id.btn_score_desc)
    public void onBtnScoreDesc() {
        Intent intent = new Intent(ExtHabitStudentDetailActivity.this, ExtHabitStudentScoreEditActivity.class);
        intent.putExtra("studentId", mStudentId);
        intent.putExtra("t", 1);
        startActivity(intent);
    }
}
