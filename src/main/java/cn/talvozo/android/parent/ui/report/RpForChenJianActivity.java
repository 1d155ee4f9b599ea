/*
 * Shows morning- or noon-check health statistics for one day: total headcount, the abnormal count
 * and five symptom counts, both as numbers and as a radar chart. mDay (yyyy-MM-dd) and mType (0
 * morning, 1 noon) are the shared query state. initView sets them to today and 0. Each change
 * through the date or type picker rewrites them and calls initData again to refetch and redraw.
 * onDivClicked passes the same day and type, plus a symptom code, to the detail screen. Only
 * master accounts get past onCreate.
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
import cn.talvozo.android.parent.api.resp.ReportAbnormalResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

/**
 * 晨检统计报表
 */
public class RpForChenJianActivity extends ToolbarBaseActivity {

    AppCompatTextView tvDate;

    AppCompatTextView tvType;

    AppCompatTextView tvCntTotal;

    AppCompatTextView tvCntYiChang;

    AppCompatTextView tvCntFaRe;

    AppCompatTextView tvCntPaoZhen;

    AppCompatTextView tvCntKeSou;

    AppCompatTextView tvCntBiTi;

    AppCompatTextView tvCntHongYan;

    /**
     * Styling and axis minimum are set once in initView; the data is replaced on each successful
     * load.
     */
    RadarChart radarChart;

    /**
     * Day sent to the server and to the detail screen; both initView and the date picker write it
     * in yyyy-MM-dd form.
     */
    private String mDay;

    /**
     * 0 means 晨检 and 1 means 午检; it indexes the types array in onTypeClick and is sent as the
     * report type.
     */
    private int mType;

    /**
     * Holds the last picked date so the date picker reopens on it; it starts at the current time.
     */
    private Calendar mCalendar;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_chenjian;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("晨午检统计");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查权限
        Account account = AppConfig.getInstance().getAccount();
        if (account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            // Returning keeps initView and initData from touching views or the server for an
            // unauthorized account.
            return;
        }
        initView();
        initData();
    }

    private void initView() {

        mCalendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        mDay = TimeUtils.getNowTimeString("yyyy-MM-dd");
        mType = 0;

        tvDate.setText(mDay);
        tvType.setText(mType == 0 ? "晨检" : "午检");

        radarChart.getLegend().setEnabled(false);
        radarChart.setClickable(false);
        radarChart.setHighlightPerTapEnabled(false);
        radarChart.setRotationEnabled(false);
        // Starting the value axis at 0 puts zero counts at the chart's center.
        radarChart.getYAxis().setAxisMinimum(0f);
        radarChart.getDescription().setEnabled(false);

        // Shown until data is set, e.g. before the first response arrives.
        radarChart.setNoDataTextColor(Color.parseColor("#FF128DE5"));
        radarChart.setNoDataText("暂无晨午检数据");
    }

    private void initData() {

        showLoading();
        String phone = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String device = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().report_abnormal_count(phone, token, device, mDay, mType)
                .enqueue(new ApiCallback<ReportAbnormalResp>() {
                    @Override
                    public void onSuccess(ReportAbnormalResp resp) {
                        hideLoading();
                        ReportAbnormalResp.Data data = resp.getData();
                        // A response without a data block hides the loading indicator and leaves
                        // the chart and counts as they were.
                        if (data == null) {
                            return;
                        }

                        // Clearing first drops the previous day's or type's data before the new
                        // set is added.
                        radarChart.clear();
                        XAxis xAxis = radarChart.getXAxis();
                        xAxis.setAxisMinimum(0f);
                        xAxis.setTextSize(14f);

                        xAxis.setValueFormatter(new IAxisValueFormatter() {
                            private final String[] mActivities = new String[]{
                                    "发热", "疱疹", "咳嗽", "鼻涕", "红眼"
                            };

                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {

                                // Maps an axis position to a symptom label. The int cast and
                                // modulo keep any value in range, e.g. 2.0 gives index 2 (咳嗽) and
                                // 6.0 wraps to 1 (疱疹). This label order must match the order in
                                // which the entries are added below.
                                return mActivities[(int) value % mActivities.length];
                            }
                        });

                        YAxis yAxis = radarChart.getYAxis();
                        yAxis.setAxisMinimum(0f);
                        yAxis.setDrawLabels(false);
                        yAxis.setTextColor(Color.GRAY);

                        ArrayList<RadarEntry> entries = new ArrayList<>();
                        // Added in the same order as the axis labels, 发热, 疱疹, 咳嗽, 鼻涕, 红眼, so each
                        // count lands on its own spoke.
                        entries.add(new RadarEntry(data.getHotCnt()));
                        entries.add(new RadarEntry(data.getPaozhenCnt()));
                        entries.add(new RadarEntry(data.getKesouCnt()));
                        entries.add(new RadarEntry(data.getBitiCnt()));
                        entries.add(new RadarEntry(data.getHongyanCnt()));

                        RadarDataSet set = new RadarDataSet(entries, "");
                        // The outline is red with alpha 80 of 255, and the fill below uses the
                        // same red and alpha.
                        set.setColor(Color.RED, 80);
                        set.setDrawFilled(true);
                        set.setFillColor(Color.RED);
                        set.setFillAlpha(80);
                        set.setLineWidth(1f);
                        set.setValueTextSize(12f);
                        set.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                // Truncates to an integer, e.g. 3.0 becomes "3".
                                return String.valueOf((int)value);
                            }
                        });

                        RadarData radarData = new RadarData(set);
                        // Turns off the per-point value labels for the whole data object.
                        radarData.setDrawValues(false);

                        radarChart.setData(radarData);
                        radarChart.invalidate();

                        // The number fields are updated after the chart; the total gets a 总人数
                        // prefix and a 人 suffix, e.g. 42 shows as 总人数：42人.
                        tvCntTotal.setText("总人数：" + data.getTotalCnt() + "人");
                        tvCntYiChang.setText(String.valueOf(data.getAbnormalCnt()));
                        tvCntFaRe.setText(String.valueOf(data.getHotCnt()));
                        tvCntPaoZhen.setText(String.valueOf(data.getPaozhenCnt()));
                        tvCntKeSou.setText(String.valueOf(data.getKesouCnt()));
                        tvCntBiTi.setText(String.valueOf(data.getBitiCnt()));
                        tvCntHongYan.setText(String.valueOf(data.getHongyanCnt()));
                    }

                    @Override
                    public void onFailure(Call<ReportAbnormalResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Opens a year-month-day picker preset to mCalendar. On confirm it formats the date into mDay,
     * updates the label and the calendar, and reloads. Cancelling or tapping outside changes
     * nothing.
     */
    public void onDivDateClick() {

        TimePickerView pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat s = (SimpleDateFormat) SimpleDateFormat.getInstance();
                        s.applyPattern("yyyy-MM-dd");
                        mDay = s.format(date);
                        tvDate.setText(mDay);
                        // Keeping mCalendar in sync means the next picker opens on this date.
                        RpForChenJianActivity.this.mCalendar.setTime(date);
                        initData();
                    }
                }
        ).setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalendar)
                .build();
        pvTime.show();
    }

    /**
     * options1 is the picked row index, so 0 selects 晨检 and 1 selects 午检, the same mapping
     * initView uses. The picker opens on the current mType, and a confirm reloads the report.
     */
    public void onTypeClick() {
        final String[] types = new String[]{"晨检", "午检"};
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mType = options1;
                tvType.setText(types[mType]);
                RpForChenJianActivity.this.initData();
            }
        }).setTitleText("请选择")
                .setOutSideCancelable(true)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSelectOptions(mType).build();
        pickerView.setPicker(Arrays.asList(types));
        pickerView.show();
    }

    /**
     * Passes the day and type unchanged plus a symptom code: 0 for the overall abnormal count,
     * then 1 to 5 for 发热, 疱疹, 咳嗽, 鼻涕 and 红眼 in chart order. A view with none of these ids opens
     * the detail screen without a symptom extra.
     */
    public void onDivClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("day", mDay);
        bundle.putInt("type", mType);
        if (view.getId() == R.id.div_yichang) {
            bundle.putInt("symptom", 0);
        } else if (view.getId() == R.id.div_fare) {
            bundle.putInt("symptom", 1);
        } else if (view.getId() == R.id.div_paozhen) {
            bundle.putInt("symptom", 2);
        } else if (view.getId() == R.id.div_kesou) {
            bundle.putInt("symptom", 3);
        } else if (view.getId() == R.id.div_biti) {
            bundle.putInt("symptom", 4);
        } else if (view.getId() == R.id.div_hongyan) {
            bundle.putInt("symptom", 5);
        }

        Intent intent = new Intent(this, RpForChenJianDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
