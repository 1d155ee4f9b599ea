/*
 * Drives the statistics hub and its five report screens under Robolectric, signed in as the master
 * account. Most tests reach a report through hub() and open(), wait for the chart data that loads
 * asynchronously, then check chart entries, axis labels and list columns against the server seed,
 * which the base class resets before each test. Drill-downs tap a chart area or a row, check the
 * extras of the intent that tap started, then follow that intent into the detail screen. Filters
 * are changed through pick, whose wheel values choose a type, class or date. Expected dates are
 * built from the current day at run time.
 */
package cn.talvozo.android.parent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarDataSet;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.report.MgrReportActivity;
import cn.talvozo.android.parent.ui.report.RpForChenJianActivity;
import cn.talvozo.android.parent.ui.report.RpForChenJianDetailActivity;
import cn.talvozo.android.parent.ui.report.RpForCircleActivity;
import cn.talvozo.android.parent.ui.report.RpForCircleDetailActivity;
import cn.talvozo.android.parent.ui.report.RpForParentLoginActivity;
import cn.talvozo.android.parent.ui.report.RpForTeacherActivity;
import cn.talvozo.android.parent.ui.report.RpForTeacherDetailActivity;
import cn.talvozo.android.parent.ui.report.RpForVideoActivity;
import cn.talvozo.android.parent.ui.report.RpForVideoDetailActivity;

/** The statistics hub and its reports, as the master opens them. */
public class StatisticsReportsTest extends ReportsTestBase {

    /**
     * Formatted once, when the class loads, in the yyyy-MM-dd form the report screens show as
     * their default date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * The class check fails at once if the route lands anywhere other than the hub.
     */
    private Activity hub() {
        login(MASTER, "123456");
        Activity hub = openRoute("mfdev://mgr/statistical");
        assertEquals(MgrReportActivity.class, hub.getClass());
        return hub;
    }

    /**
     * The type parameter lets callers assign the followed screen to its concrete class without a
     * cast.
     */
    private <T extends Activity> T open(Activity from, int id) {
        click(from, id);
        return follow(nextStarted(from, 2000));
    }

    @Test
    public void hubOpensEachReportAndRefusesOthers() {
        Activity hub = hub();
        int[] ids = {R.id.tv_report_teacher_kaoqin, R.id.tv_report_chenwujian, R.id.tv_report_circle,
                R.id.tv_report_video, R.id.tv_report_parent_login};
        Class<?>[] screens = {RpForTeacherActivity.class, RpForChenJianActivity.class, RpForCircleActivity.class,
                RpForVideoActivity.class, RpForParentLoginActivity.class};
        // ids[i] pairs with screens[i], so both arrays must stay in the same order. Only the
        // started intent's target class is compared, and no report is opened.
        for (int i = 0; i < ids.length; i++) {
            click(hub, ids[i]);
            assertEquals(screens[i].getName(), nextStarted(hub, 2000).getComponent().getClassName());
        }
    }

    @Test
    public void teacherIsRefused() {
        // A teacher is turned away twice: by the hub, which finishes and toasts, and by a report
        // launched directly without passing through the hub.
        login(TEACHER, "123456");
        Activity hub = openRoute("mfdev://mgr/statistical");
        assertTrue(hub.isFinishing());
        assertEquals("没有权限", latestToast());
        Activity report = launch(RpForChenJianActivity.class, new Intent(app(), RpForChenJianActivity.class));
        assertTrue(report.isFinishing());
    }

    @Test
    public void morningCheckRadarCountsAndDetailByClass() throws Exception {
        RpForChenJianActivity rp = open(hub(), R.id.tv_report_chenwujian);
        RadarChart chart = rp.findViewById(R.id.radarchart);
        // The chart's data is null until the report's load completes, so every chart read waits
        // for it.
        await("the chart", 5000, () -> chart.getData() != null);
        RadarDataSet set = chart.getData().getDataSets().get(0);
        float[] expected = {1, 0, 1, 0, 0}; // 发热 疱疹 咳嗽 鼻涕 红眼 from the seed's counts
        String[] labels = {"发热", "疱疹", "咳嗽", "鼻涕", "红眼"};
        // The same index i selects both the radar entry and the x-axis label, so each symptom
        // count is checked at its own axis position.
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], set.getEntryForIndex(i).getValue(), 0f);
            assertEquals(labels[i], chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        }
        assertEquals("总人数：5人", text(rp, R.id.tv_cnt_total));
        // The symptom counts add up to 2, yet only 1 student is counted as abnormal.
        assertEquals("1", text(rp, R.id.tv_cnt_yichang));
        assertEquals(TODAY, text(rp, R.id.tv_date));

        click(rp, R.id.tv_type);
        // Type wheel value 1 is shown as 午检, and the same 1 is passed on as the detail's type
        // extra.
        pick("确定", 1);
        assertEquals("午检", text(rp, R.id.tv_type));

        click(rp, R.id.div_fare);
        Intent detailIntent = nextStarted(rp, 2000);
        // Tapping the fever area sends symptom 1 to the detail screen.
        assertEquals(1, detailIntent.getIntExtra("symptom", -1));
        assertEquals(1, detailIntent.getIntExtra("type", -1));
        RpForChenJianDetailActivity detail = follow(detailIntent);
        // The filter line joins the date and the type with two full-width spaces.
        assertEquals(TODAY + "　　午检", text(detail, R.id.tv_filter));
        RecyclerView rv = detail.findViewById(R.id.rv);
        // Both conditions are needed: column skips rows without a tv_body view, such as an empty
        // placeholder, so an item count of 1 alone could still be that placeholder.
        await("abnormal students", 5000, () -> rv.getAdapter().getItemCount() == 1 && column(rv, R.id.tv_body).size() == 1);
        assertEquals("刘洋", rowText(rv, 0, R.id.tv_name));
        assertEquals("37.8", rowText(rv, 0, R.id.tv_body));
        assertEquals("发热", rowText(rv, 0, R.id.tv_exception));

        click(detail, R.id.tv_class);
        // The class picker is awaited before pick, because pick asserts that the latest dialog is
        // showing.
        await("the class picker", 5000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        pick("确定", 1);
        assertEquals("中二班", text(detail, R.id.tv_class));
        // Rows without tv_body are not counted here, so the wait ends once no student row is left
        // for the second class.
        await("the class's list", 5000, () -> column(rv, R.id.tv_body).isEmpty());
    }

    @Test
    public void aDayTheServerRefusesShowsItsMessageAndKeepsTheChart() throws Exception {
        RpForChenJianActivity rp = open(hub(), R.id.tv_report_chenwujian);
        RadarChart chart = rp.findViewById(R.id.radarchart);
        await("the chart", 5000, () -> chart.getData() != null);
        click(rp, R.id.div_date);
        // Three wheels are set, for year, month and day. The month is given 1-based here, as the
        // +1 below also shows.
        pick("确定", 2020, 1, 6);
        assertEquals("2020-01-06", text(rp, R.id.tv_date));
        awaitToast("该日未开展晨午检");
        // After the refusal, the chart still holds the day loaded earlier, with a fever count of 1
        // and a total of 5.
        assertEquals(1f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getValue(), 0f);
        assertEquals("总人数：5人", text(rp, R.id.tv_cnt_total));
    }

    @Test
    public void circlePostsBarsPerClassAndDetail() throws Exception {
        RpForCircleActivity rp = open(hub(), R.id.tv_report_circle);
        BarChart chart = rp.findViewById(R.id.barchart);
        await("the chart", 5000, () -> chart.getData() != null);
        BarDataSet set = chart.getData().getDataSets().get(0);
        // There is one bar per class, and the list below shows the same three classes in the same
        // order.
        assertEquals(3, set.getEntryCount());
        assertEquals(2f, set.getEntryForIndex(0).getY(), 0f);
        assertEquals("大一班", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        assertEquals("小三班", chart.getXAxis().getValueFormatter().getFormattedValue(2, chart.getXAxis()));
        assertEquals("总发表数：3", text(rp, R.id.tv_cnt_total));
        RecyclerView rv = rp.findViewById(R.id.rv);
        assertEquals(Arrays.asList("2", "0", "0"), column(rv, R.id.tv_cnt));

        // the range: start two days ago, end yesterday
        Calendar start = Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries, so the range is valid on any
        // day.
        start.add(Calendar.DAY_OF_MONTH, -2);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -1);
        click(rp, R.id.div_date);
        // Calendar.MONTH is zero-based, so 1 is added for the picker. The first dialog sets the
        // start of the range and the second sets its end.
        pick("确定", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        pick("确定", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The range text joins the two dates with 至.
        assertEquals(f.format(start.getTime()) + "至" + f.format(end.getTime()), text(rp, R.id.tv_date));
        click(rp, R.id.tv_type);
        // Type value 2 is shown as 教师 and travels as the detail's type extra.
        pick("确定", 2);
        assertEquals("教师", text(rp, R.id.tv_type));

        // The list is waited on again after the range and type change, before its first row is
        // tapped.
        await("the list again", 5000, () -> column(rv, R.id.tv_cnt).size() == 3);
        clickRow(rv, 0);
        Intent i = nextStarted(rp, 2000);
        // The detail receives the tapped row's class id and the start of the chosen range.
        assertEquals("c1", i.getStringExtra("classId"));
        assertEquals(f.format(start.getTime()), i.getStringExtra("start"));
        assertEquals(2, i.getIntExtra("type", -1));
        RpForCircleDetailActivity detail = follow(i);
        RecyclerView drv = detail.findViewById(R.id.rv);
        await("posters", 5000, () -> column(drv, R.id.tv_cnt).size() == 2);
        // The posters' names and roles are checked row by row, in the order the detail lists them.
        assertEquals(Arrays.asList("王芳", "小明妈妈"), column(drv, R.id.tv_name));
        assertEquals(Arrays.asList("老师", "家长"), column(drv, R.id.tv_role));
    }

    @Test
    public void parentLoginsFilteredByClass() throws Exception {
        RpForParentLoginActivity rp = open(hub(), R.id.tv_report_parent_login);
        RecyclerView rv = rp.findViewById(R.id.rv);
        // By default the screen lists today's logins, two in the seed, newest first going by the
        // row order shown.
        await("logins", 5000, () -> column(rv, R.id.tv_time).size() == 2);
        assertEquals(Arrays.asList("小明妈妈", "刘洋爸爸"), column(rv, R.id.tv_name));
        Calendar c = Calendar.getInstance();
        // The seed's first login is today at 07:30:00 local time, and the row shows it in
        // yyyy/MM/dd HH:mm:ss form.
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(c.getTime()), rowText(rv, 0, R.id.tv_time));
        // The default range starts and ends on today.
        assertEquals(TODAY + "至" + TODAY, text(rp, R.id.tv_date));

        click(rp, R.id.tv_class);
        await("the class picker", 5000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        pick("确定", 1);
        assertEquals("中二班", text(rp, R.id.tv_class));
        // Class index 1 narrows the list to exactly one login.
        await("the class's logins", 5000, () -> column(rv, R.id.tv_name).equals(Arrays.asList("陈晨妈妈")));
    }

    @Test
    public void teacherSignInBarsAndLateList() throws Exception {
        RpForTeacherActivity rp = open(hub(), R.id.tv_report_teacher_kaoqin);
        BarChart chart = rp.findViewById(R.id.barchart);
        await("the chart", 5000, () -> chart.getData() != null);
        BarDataSet set = chart.getData().getDataSets().get(0);
        // The five bars are total, normal, late, not signed out and absent: 3 teachers, of whom 2
        // are normal and 1 is late.
        float[] expected = {3, 2, 1, 0, 0};
        String[] labels = {"总人数", "正常", "迟到", "未签退", "缺勤"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], set.getEntryForIndex(i).getY(), 0f);
            assertEquals(labels[i], chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        }
        assertEquals("教师人数：3人", text(rp, R.id.tv_cnt_total));
        assertEquals("1", text(rp, R.id.tv_cnt_late));

        click(rp, R.id.div_late);
        RpForTeacherDetailActivity detail = follow(nextStarted(rp, 2000));
        // The detail stays open only when it is reached through the late area tap.
        assertFalse(detail.isFinishing());
        RecyclerView rv = detail.findViewById(R.id.rv);
        assertEquals("赵敏", rowText(rv, 1, R.id.tv_name)); // row 0 is the header
        assertEquals("迟到", rowText(rv, 1, R.id.tv_state));
        // a second open without a new tap has no list to show
        Activity again = launch(RpForTeacherDetailActivity.class, new Intent(app(), RpForTeacherDetailActivity.class));
        // Launched directly, the detail finishes at once.
        assertTrue(again.isFinishing());
    }

    @Test
    public void lateTeachersComeBackWhenTheirScreenIsRecreated() {
        RpForTeacherActivity rp = open(hub(), R.id.tv_report_teacher_kaoqin);
        // The tap waits for the late count to load, so the detail has a late list to receive.
        await("the late count", 5000, () -> "1".equals(text(rp, R.id.tv_cnt_late)));
        click(rp, R.id.div_late);
        // The controller is built from the started intent, so recreate() runs the full lifecycle
        // with that same intent.
        org.robolectric.android.controller.ActivityController<RpForTeacherDetailActivity> detail =
                org.robolectric.Robolectric.buildActivity(RpForTeacherDetailActivity.class, nextStarted(rp, 2000)).setup();
        // as on a rotation
        detail.recreate();
        assertFalse(detail.get().isFinishing());
        // Row 1 is read because row 0 is the header.
        assertEquals("赵敏", rowText(detail.get().findViewById(R.id.rv), 1, R.id.tv_name));
    }

    @Test
    public void cameraOnlinePieAndViewers() {
        RpForVideoActivity rp = open(hub(), R.id.tv_report_video);
        PieChart chart = rp.findViewById(R.id.pieChart);
        await("the chart", 5000, () -> chart.getData() != null);
        PieDataSet set = chart.getData().getDataSets().get(0);
        // Entry 0 holds the cameras nobody is watching and entry 1 the ones being watched.
        PieEntry unwatched = set.getEntryForIndex(0);
        PieEntry watching = set.getEntryForIndex(1);
        // The formatter labels each slice with its count, not with the percentage it is given: 40
        // and 60 match 2 and 3 out of 5.
        assertEquals("未观看：2", chart.getData().getDataSets().get(0).getValueFormatter().getFormattedValue(40f, unwatched, 0, null));
        assertEquals("正在观看：3", set.getValueFormatter().getFormattedValue(60f, watching, 0, null));
        RecyclerView rv = rp.findViewById(R.id.rv);
        assertEquals(Arrays.asList("大一班教室", "操场"), column(rv, R.id.tv_name));
        // The viewer counts follow the camera order of the names above.
        assertEquals(Arrays.asList("2", "1"), column(rv, R.id.tv_cnt));

        clickRow(rv, 0);
        Intent i = nextStarted(rp, 2000);
        // Row 0 passes its camera's id to the detail screen.
        assertEquals("cam1", i.getStringExtra("cameraId"));
        RpForVideoDetailActivity detail = follow(i);
        RecyclerView drv = detail.findViewById(R.id.rv);
        // The wait ends on the one viewer row for that camera.
        await("viewers", 5000, () -> column(drv, R.id.tv_class).size() == 1);
        assertEquals("小明妈妈", rowText(drv, 0, R.id.tv_name));
    }
}
