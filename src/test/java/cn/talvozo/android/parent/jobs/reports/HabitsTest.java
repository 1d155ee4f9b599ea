/*
 * Tests habit points across roles. Teachers add or deduct points for chosen pupils. The master
 * sets point thresholds, habit types and add-score items and sees the school ranking, while a
 * parent sees a pupil's charts and score log. Points go from an item picked on the edit screen to
 * the server, then back into the class list, the ranking, the radar and line charts and the log,
 * and each is asserted after a submit. shownItems and total reach into the edit screens' views,
 * and log reads a pupil's score log from the fake server.
 */
package cn.talvozo.android.parent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.habit.ExtHabitClassForTeacherActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitClassIndexActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitIndexActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitScoreConfigListActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitScoreSettingActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitScoreSortActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitScoreTypeActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitScoreTypeIncrActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitStudentDetailActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitStudentScoreDetailActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitStudentScoreEditActivity;

/** Habit scoring, its rules and one student's record. */
public class HabitsTest extends ReportsTestBase {

    /** The item rows of the score screen's shown tab. */
    private static RecyclerView shownItems(Activity a) {
        // div_rv holds one child per tab, and only the current tab's child is visible. That child
        // is either the RecyclerView itself or a container with one under id rv. If no child is
        // visible, the test fails with an AssertionError rather than a null.
        ViewGroup tabs = a.findViewById(R.id.div_rv);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                View v = tabs.getChildAt(i);
                return v instanceof RecyclerView ? (RecyclerView) v : (RecyclerView) v.findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The running total above the item list (the rows have their own tv_score). */
    private static String total(ExtHabitStudentScoreEditActivity edit) throws Exception {
        // The total is read through the private field tvScore by reflection, so renaming that
        // field breaks this helper.
        java.lang.reflect.Field f = ExtHabitStudentScoreEditActivity.class.getDeclaredField("tvScore");
        f.setAccessible(true);
        return ((android.widget.TextView) f.get(edit)).getText().toString();
    }

    private static JsonArray log(String studentId) throws Exception {
        // Returns the data.list array of one pupil's score log on the fake server.
        return serverGet("teacher/ext/habit/student/list/log?studentId=" + studentId).getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void teacherScoresChosenStudentsFromTheClassAndTheRankingFollows() throws Exception {
        login(TEACHER, "123456");
        ExtHabitIndexActivity index = openRoute("mfdev://t/ext/habit");
        RecyclerView rv = index.findViewById(R.id.rv);
        // The header counts all five pupils and the two rated best; the first class holds both of
        // those.
        await("the classes", 5000, () -> column(rv, R.id.tv_clazz).size() == 3);
        assertEquals("5人\n全部", text(index, R.id.tv_cnt_total));
        assertEquals("2人\n优秀", text(index, R.id.tv_cnt_best));
        assertEquals("优秀：2", rowText(rv, 0, R.id.tv_cnt));

        clickRow(rv, 0);
        ExtHabitClassIndexActivity cls = follow(nextStarted(index, 2000));
        RecyclerView students = cls.findViewById(R.id.rv);
        await("the class's students", 5000, () -> column(students, R.id.tv_clazz).equals(Arrays.asList("张小明", "刘洋")));
        // The class lists its pupils with their starting points, 96 and 85.
        assertEquals(Arrays.asList("积分：96", "积分：85"), column(students, R.id.tv_cnt));

        // This menu item opens the class's scoring grid, where selection works through btn_check
        // as on the comment screens.
        menu(cls, R.id.menu_add_notice);
        ExtHabitClassForTeacherActivity scoring = follow(nextStarted(cls, 2000));
        RecyclerView grid = scoring.findViewById(R.id.rv);
        await("the students", 5000, () -> column(grid, R.id.tv_name).size() == 2);
        click(scoring, R.id.btn_check);
        click(scoring, R.id.btn_score_incr);
        assertEquals("请选择", latestToast());
        clickRow(grid, 0);
        clickRow(grid, 1);
        // A picked row shows its check mark.
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_check).getVisibility());
        click(scoring, R.id.btn_score_incr);
        Intent i = nextStarted(scoring, 2000);
        // The ids arrive comma-joined in "studentId" and are compared as a set; the "t" extra is 0
        // for this path.
        assertEquals(new HashSet<>(Arrays.asList("st1", "st3")), new HashSet<>(Arrays.asList(i.getStringExtra("studentId").split(","))));
        assertEquals(0, i.getIntExtra("t", -1));
        ExtHabitStudentScoreEditActivity edit = follow(i);
        TabLayout tabs = edit.findViewById(R.id.habit_tabs);
        // Habit types load as tabs. Submitting with no item picked is refused.
        await("the habit types", 5000, () -> tabs.getTabCount() == 2);
        assertEquals("生活自理", tabs.getTabAt(0).getText().toString());
        click(edit, R.id.btn_submit);
        assertEquals("请选择一项", latestToast());
        RecyclerView items = shownItems(edit);
        // Item names carry a leading bar prefix.
        assertEquals(Arrays.asList("│　自己吃饭"), column(items, R.id.tv_name));
        assertEquals("+2", rowText(items, 0, R.id.tv_score));
        clickRow(items, 0);
        // Picking an item adds its value to the running total. A submit resets the total to "0".
        assertEquals("+2", total(edit));
        click(edit, R.id.btn_submit);
        awaitToast("已提交");
        assertEquals("0", total(edit));
        // The second tab's first item goes to the same two pupils. The server log of one of them
        // then holds that tab's type id and the teacher's name.
        tabs.getTabAt(1).select();
        pump(50);
        clickRow(shownItems(edit), 0);
        click(edit, R.id.btn_submit);
        awaitToast("已提交");
        JsonObject saved = log("st3").get(0).getAsJsonObject();
        assertEquals("ht2", saved.get("typeId").getAsString());
        assertEquals("王芳", saved.get("teacherName").getAsString());

        // both students' points in the class, and the school's ranking
        await("the class's points", 5000, () -> column(students, R.id.tv_cnt).equals(Arrays.asList("积分：100", "积分：89")));
        // The master logs in within the same test. The ranking keeps the top three in rv and the
        // rest in rv2. At 89 the former 85-point pupil passes the 88-point one seen in
        // masterSeesTheRanking, who drops to the second list.
        login(MASTER, "123456");
        ExtHabitIndexActivity master = openRoute("mfdev://t/ext/habit");
        menu(master, R.id.menu_sort);
        ExtHabitScoreSortActivity sort = follow(nextStarted(master, 2000));
        RecyclerView top = sort.findViewById(R.id.rv);
        await("the ranking", 5000, () -> column(top, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("张小明", "陈晨", "刘洋"), column(top, R.id.tv_name));
        assertEquals(Arrays.asList("100", "97", "89"), column(top, R.id.tv_score));
        assertEquals(Arrays.asList("张小红", "周宇"), column(sort.findViewById(R.id.rv2), R.id.tv_name));
    }

    @Test
    public void masterSeesTheRanking() {
        login(MASTER, "123456");
        ExtHabitIndexActivity index = openRoute("mfdev://t/ext/habit");
        menu(index, R.id.menu_sort);
        ExtHabitScoreSortActivity sort = follow(nextStarted(index, 2000));
        RecyclerView top = sort.findViewById(R.id.rv);
        RecyclerView rest = sort.findViewById(R.id.rv2);
        await("the ranking", 5000, () -> column(top, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("陈晨", "张小明", "张小红"), column(top, R.id.tv_name));
        assertEquals(Arrays.asList("97", "96", "88"), column(top, R.id.tv_score));
        assertEquals(Arrays.asList("刘洋", "周宇"), column(rest, R.id.tv_name));
        // The second list shows ranks through tv_index, continuing at 4 and 5.
        assertEquals(Arrays.asList("4", "5"), column(rest, R.id.tv_index));
    }

    @Test
    public void teacherHasNoRulesMenu() {
        login(TEACHER, "123456");
        ExtHabitIndexActivity index = openRoute("mfdev://t/ext/habit");
        android.support.v7.widget.Toolbar toolbar = index.findViewById(R.id.toolbarBanner);
        // A teacher's toolbar has no rules item.
        assertEquals(null, toolbar.getMenu().findItem(R.id.menu_config));
    }

    @Test
    public void masterSetsPointsTypesAndItems() throws Exception {
        login(MASTER, "123456");
        ExtHabitIndexActivity index = openRoute("mfdev://t/ext/habit");
        menu(index, R.id.menu_config);
        ExtHabitScoreConfigListActivity config = follow(nextStarted(index, 2000));

        // points
        click(config, R.id.tv_config_score);
        ExtHabitScoreSettingActivity points = follow(nextStarted(config, 2000));
        // The settings load asynchronously; the initial points field showing 80 marks them as
        // loaded.
        await("the points", 5000, () -> "80".equals(text(points, R.id.et_init_score)));
        assertEquals("95", text(points, R.id.et_best_score));
        // Each band must stay below the one above it. A better-band minimum of 96 exceeds the best
        // threshold of 95 and is refused. Then a good-band maximum of 85 exceeds the better
        // minimum of 80 and is refused too, while 79 passes.
        type(points, R.id.et_better_score_min, "96");
        menu(points, R.id.menu_save);
        assertEquals("良好积分不能大于优秀", latestToast());
        type(points, R.id.et_better_score_min, "80");
        type(points, R.id.et_good_score_max, "85");
        menu(points, R.id.menu_save);
        assertEquals("一般积分最大值不能大于良好", latestToast());
        type(points, R.id.et_good_score_max, "79");
        type(points, R.id.et_init_score, "90");
        menu(points, R.id.menu_save);
        awaitToast("操作成功");
        // The new initial points, 90, appear as initPoint on the server.
        assertEquals(90, serverGet("teacher/ext/habit/config/load").getAsJsonObject("data").get("initPoint").getAsInt());

        // types
        click(config, R.id.tv_config_category);
        ExtHabitScoreTypeActivity types = follow(nextStarted(config, 2000));
        RecyclerView trv = types.findViewById(R.id.rv);
        await("the types", 5000, () -> column(trv, R.id.tv_name).contains("文明礼貌"));
        // The add dialog refuses an empty name with a toast.
        click(types, R.id.btn_add);
        Dialog input = dialog();
        ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("不能为空", latestToast());
        dialogInput(input).setText("运动健康");
        ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the new type", 5000, () -> column(trv, R.id.tv_name).contains("运动健康"));
        // The new type's id is found on the server by name, so that its deletion can later be
        // checked by id.
        String newId = null;
        for (JsonElement e : serverGet("teacher/ext/habit/config/type/list").getAsJsonArray("data")) {
            if ("运动健康".equals(e.getAsJsonObject().get("name").getAsString())) {
                newId = e.getAsJsonObject().get("id").getAsString();
            }
        }
        assertTrue(newId != null);
        // The row's delete button removes the type without any confirmation dialog.
        row(trv, column(trv, R.id.tv_name).indexOf("运动健康")).findViewById(R.id.btn_delete).performClick();
        await("the type gone", 5000, () -> !column(trv, R.id.tv_name).contains("运动健康"));
        for (JsonElement e : serverGet("teacher/ext/habit/config/type/list").getAsJsonArray("data")) {
            assertFalse(newId.equals(e.getAsJsonObject().get("id").getAsString()));
        }

        // add-score items
        click(config, R.id.tv_config_increase);
        ExtHabitScoreTypeIncrActivity incr = follow(nextStarted(config, 2000));
        TabLayout tabs = incr.findViewById(R.id.habit_tabs);
        await("the tabs", 5000, () -> tabs.getTabCount() >= 2);
        // The first tab of the add-score screen starts with one item.
        RecyclerView items = shownItems(incr);
        assertEquals(Arrays.asList("自己吃饭"), column(items, R.id.tv_name));
        // In the item dialog a value of 0 is refused. A value of 3 is accepted and shown as "+3"
        // right away, but it only reaches the server through menu_save.
        click(incr, R.id.btn_add);
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("整理书包");
        ((EditText) add.findViewById(R.id.et_score)).setText("0");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("项目分值必须大于0", latestToast());
        ((EditText) add.findViewById(R.id.et_score)).setText("3");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals(Arrays.asList("自己吃饭", "整理书包"), column(items, R.id.tv_name));
        assertEquals("+3", rowText(items, 1, R.id.tv_score));
        menu(incr, R.id.menu_save);
        awaitToast("操作成功");
        // opened again, the add-score items are those saved
        click(config, R.id.tv_config_increase);
        // Reopened, the screen lists the items as saved, including the new one.
        ExtHabitScoreTypeIncrActivity again = follow(nextStarted(config, 2000));
        TabLayout againTabs = again.findViewById(R.id.habit_tabs);
        await("the tabs", 5000, () -> againTabs.getTabCount() >= 2);
        RecyclerView savedItems = shownItems(again);
        assertEquals(Arrays.asList("自己吃饭", "整理书包"), column(savedItems, R.id.tv_name));
        assertEquals("+3", rowText(savedItems, 1, R.id.tv_score));
    }

    @Test
    public void parentSeesChartsAndScoreLog() {
        login(PARENT, "123456");
        // No pupil extra is set; the screen finds the pupil from the parent login.
        Intent intent = new Intent(app(), ExtHabitStudentDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ExtHabitStudentDetailActivity detail = launch(ExtHabitStudentDetailActivity.class, intent);
        RadarChart radar = detail.findViewById(R.id.radarchart);
        LineChart line = detail.findViewById(R.id.linechart);
        await("the charts", 5000, () -> radar.getData() != null && line.getData() != null);
        assertEquals("张小明【大一班】", text(detail, R.id.tv_name_cls));
        assertEquals("积分：96　本班排名：1", text(detail, R.id.tv_info));
        // The score buttons are hidden for a parent.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_score_incr).getVisibility());
        // The first two radar vertices hold 3 and 2, and the axis label for index 1 is the second
        // habit type.
        assertEquals(3f, radar.getData().getDataSets().get(0).getEntryForIndex(0).getValue(), 0f);
        assertEquals(2f, radar.getData().getDataSets().get(0).getEntryForIndex(1).getValue(), 0f);
        assertEquals("文明礼貌", radar.getXAxis().getValueFormatter().getFormattedValue(1, radar.getXAxis()));
        // The line chart has three series: total, added and deducted.
        assertEquals(Arrays.asList("总积分", "加分", "扣分"), Arrays.asList(line.getData().getDataSets().get(0).getLabel(),
                line.getData().getDataSets().get(1).getLabel(), line.getData().getDataSets().get(2).getLabel()));
        assertEquals(96f, line.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(4f, line.getData().getDataSets().get(1).getEntryForIndex(0).getY(), 0f);
        // The first x value is formatted as the current year and month, so entry 0 is this month:
        // a total of 96 with 4 added.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()),
                line.getXAxis().getValueFormatter().getFormattedValue(0, line.getXAxis()));

        click(detail, R.id.btn_detail);
        ExtHabitStudentScoreDetailActivity logs = follow(nextStarted(detail, 2000));
        RecyclerView rv = logs.findViewById(R.id.rv);
        await("the score log", 5000, () -> !column(rv, R.id.tv_teacher).isEmpty());
        // A log row shows the signed value, the type in brackets and the item, each followed by a
        // newline; the teacher's name ends the teacher column.
        assertEquals("+2【生活自理】\n自己吃饭\n", rowText(rv, 0, R.id.tv_info));
        assertTrue(rowText(rv, 0, R.id.tv_teacher).endsWith("王芳"));

        // Opened by a parent, the edit screen finishes at once with a no-permission toast.
        Activity refused = launch(ExtHabitStudentScoreEditActivity.class,
                new Intent(app(), ExtHabitStudentScoreEditActivity.class).putExtra("studentId", "st1"));
        assertTrue(refused.isFinishing());
        assertEquals("家长没有权限操作", latestToast());
    }

    @Test
    public void teacherDeductsPointsFromAStudentsRecord() throws Exception {
        login(TEACHER, "123456");
        // The teacher opens one pupil's record through the "studentId" extra.
        ExtHabitStudentDetailActivity detail = launch(ExtHabitStudentDetailActivity.class,
                new Intent(app(), ExtHabitStudentDetailActivity.class).putExtra("studentId", "st2"));
        await("the student", 5000, () -> text(detail, R.id.tv_name_cls).startsWith("张小红"));
        // btn_score_desc opens the edit screen, whose second tab holds the deduction item worth
        // -2.
        click(detail, R.id.btn_score_desc);
        ExtHabitStudentScoreEditActivity edit = follow(nextStarted(detail, 2000));
        TabLayout tabs = edit.findViewById(R.id.habit_tabs);
        await("the habit types", 5000, () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        pump(50);
        RecyclerView items = shownItems(edit);
        assertEquals(Arrays.asList("│　打闹"), column(items, R.id.tv_name));
        assertEquals("-2", rowText(items, 0, R.id.tv_score));
        clickRow(items, 0);
        // A deduction shows as a negative running total.
        assertEquals("-2", total(edit));
        click(edit, R.id.btn_submit);
        awaitToast("已提交");

        // the record shows the deduction: points, the type's vertex, this month's line and the log
        await("the new points", 5000, () -> text(detail, R.id.tv_info).startsWith("积分：86"));
        RadarChart radar = detail.findViewById(R.id.radarchart);
        LineChart line = detail.findViewById(R.id.linechart);
        // The deducted type's vertex falls to 0. This month's total point is 86, and the deducted
        // series reaches 3.
        assertEquals(0f, radar.getData().getDataSets().get(0).getEntryForIndex(1).getValue(), 0f);
        assertEquals(86f, line.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(3f, line.getData().getDataSets().get(2).getEntryForIndex(0).getY(), 0f);
        click(detail, R.id.btn_detail);
        ExtHabitStudentScoreDetailActivity logs = follow(nextStarted(detail, 2000));
        RecyclerView rv = logs.findViewById(R.id.rv);
        await("the score log", 5000, () -> !column(rv, R.id.tv_teacher).isEmpty());
        // The newest log row shows the deduction with its type and item.
        assertEquals("-2【文明礼貌】\n打闹\n", rowText(rv, 0, R.id.tv_info));
    }
}
