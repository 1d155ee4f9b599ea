/*
 * Robolectric tests drive the school settings panel as the master account and check each page's
 * save in two places: the values the server stores and the school settings cached in AppConfig.
 * Each test reaches its page through panel(), which logs in, taps the settings item of the home
 * grid and follows the started screen, and then opens a sub-page by its button. Pages opened a
 * second time are reached by route instead. moduleSwitchesSaved turns its modules back on at its
 * end, as its own comment says, so that other tests still see them. Private helpers walk view
 * trees to find the number-picker wheels and the text buttons inside the date dialog.
 */
package cn.talvozo.android.parent.jobs.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ch.ielse.view.SwitchView;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsCheckinTextActivity;

/** The school settings panel and its pages. */
public class SchoolSettingsTest extends DoorTestBase {

    /**
     * Logs in afresh and checks that the started screen is the settings panel, so every test that
     * calls it begins from a new login.
     */
    private Activity panel() {
        Activity main = login(MASTER, "123456");
        openGrid(main, "设置");
        Activity panel = follow(nextStarted(main, 3000));
        assertEquals(SchoolSettingsActivity.class, panel.getClass());
        return panel;
    }

    /**
     * Taps a button on the panel and returns the screen that the tap starts.
     */
    private static Activity open(Activity panel, int button) {
        click(panel, button);
        return follow(nextStarted(panel, 3000));
    }

    /**
     * Reads the stored setting object from the server anew on each call, so an assertion sees what
     * the save sent and not what the screen shows.
     */
    private static JsonObject setting() {
        return serverGet("school/param").getAsJsonObject("setting");
    }

    @Test
    public void panelRefusesParents() {
        login(PARENT, "123456");
        // A parent account can still open the panel by its route; the screen must then refuse with
        // a toast and finish itself.
        Activity panel = openRoute("mfdev://school/settings/panel");
        assertEquals("没有权限", latestToast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void moduleSwitchesSaved() {
        Activity module = open(panel(), R.id.btn_set_module);
        SwitchView air = module.findViewById(R.id.opt_ext_air);
        SwitchView food = module.findViewById(R.id.opt_food);
        // Both switches must read on before they are toggled, so each click below turns its switch
        // off.
        await("the switches", 5000, () -> air.isOpened() && food.isOpened());
        air.performClick();
        food.performClick();
        assertFalse(air.isOpened());
        menu(module, R.id.menu_save);
        awaitToast("已保存");
        // The server keeps switches as 0/1 ints; the notice switch was never touched and stays 1,
        // so the save sends switches it did not change as they were.
        assertEquals(0, setting().get("school_air_run").getAsInt());
        assertEquals(0, setting().get("food_run").getAsInt());
        assertEquals(1, setting().get("school_notice_run").getAsInt());
        // The cached settings in AppConfig must agree with the server once the save has finished.
        assertEquals(0, AppConfig.getInstance().getSchoolSettings().getFood_run());
        assertEquals(0, AppConfig.getInstance().getSchoolSettings().getSchool_air_run());
        // the home grid of the next login has lost the switched-off modules
        java.util.List<String> grid = gridNames(login(MASTER, "123456"));
        // The message prints the whole grid, so a failure shows which names remained.
        assertFalse(grid.toString(), grid.contains("空气") || grid.contains("食谱"));
        assertTrue(grid.contains("通知"));
        // switch them back on for the other tests
        Activity again = openRoute("mfdev://school/settings/module");
        SwitchView air2 = again.findViewById(R.id.opt_ext_air);
        await("the switches", 5000, () -> again.findViewById(R.id.opt_school_notice_run) != null
                && ((SwitchView) again.findViewById(R.id.opt_school_notice_run)).isOpened());
        assertFalse(air2.isOpened());
        air2.performClick();
        ((SwitchView) again.findViewById(R.id.opt_food)).performClick();
        menu(again, R.id.menu_save);
        // No toast is awaited for this save, so the server is polled until both switches are back
        // to 1.
        await("saved", 5000, () -> setting().get("food_run").getAsInt() == 1 && setting().get("school_air_run").getAsInt() == 1);
        assertTrue(gridNames(login(MASTER, "123456")).containsAll(java.util.Arrays.asList("空气", "食谱")));
    }

    @Test
    public void checkinImagesAndText() throws Exception {
        // Media access is granted first so that picking an image from the grid can go ahead.
        grantMedia();
        Activity panel = panel();
        Activity checkin = open(panel, R.id.btn_set_checkin);
        GridView grid = checkin.findViewById(R.id.gv_pics);
        // A count of 1 means an empty grid holding only the cell that adds a picture; after one
        // pick the count is 2, while the server then stores 1 image.
        await("the picture grid", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        pickImage(checkin);
        assertEquals(2, grid.getAdapter().getCount());
        click(checkin, R.id.btn_save);
        awaitToast("已保存");
        JsonArray images = serverGet("school/banner/machine/list").getAsJsonArray("datas");
        assertEquals(1, images.size());
        // The stored path points at an uploaded file, which shows the picked image was uploaded
        // before the list was saved.
        assertTrue(images.get(0).getAsJsonObject().get("path").getAsString().contains("/files/"));

        Activity again = openRoute("mfdev://school/settings/checkin");
        // On the reopened check-in page the save item opens the text page instead of saving.
        menu(again, R.id.menu_save);
        SchoolSettingsCheckinTextActivity text = follow(nextStarted(again, 3000));
        // The date field comes prefilled and begins with the school's name.
        assertTrue(text(text, R.id.et_date).startsWith("阳光实验幼儿园"));
        // An empty title and then an empty content each block the save with a toast of its own,
        // checked in that order.
        menu(text, R.id.menu_save);
        assertEquals("请输入标题", latestToast());
        type(text, R.id.et_title, "欢迎回家");
        menu(text, R.id.menu_save);
        assertEquals("请输入内容", latestToast());
        type(text, R.id.et_content, "今天是开放日");
        menu(text, R.id.menu_save);
        awaitToast("已保存");
        JsonObject poster = serverGet("school/banner/machine/text/view").getAsJsonObject("data");
        assertEquals("欢迎回家", poster.get("title").getAsString());
        assertEquals("今天是开放日", poster.get("content").getAsString());
    }

    @Test
    public void schoolIntroductionTextAndPictures() throws Exception {
        grantMedia();
        Activity intro = open(panel(), R.id.btn_set_jianjie);
        GridView grid = intro.findViewById(R.id.gv_pics);
        // The introduction text is the sign that the page has loaded; the grid then has 2 cells.
        await("the introduction", 5000, () -> text(intro, R.id.et_jianjie).startsWith("阳光实验幼儿园创办于2005年"));
        assertEquals(2, grid.getAdapter().getCount());
        type(intro, R.id.et_jianjie, "我园现有3个班级，欢迎参观。");
        // Position 1 is the second of the 2 cells; after the pick the server keeps 2 pictures, so
        // that cell added a picture beside the stored one.
        grid.performItemClick(null, 1, 1);
        pickImage(intro);
        menu(intro, R.id.menu_save);
        // Success counts either as the save toast or as the page finishing, whichever is seen
        // first.
        await("saved", 8000, () -> "已保存".equals(latestToast()) || intro.isFinishing());
        JsonObject info = serverGet("school/info/view").getAsJsonObject("data");
        assertEquals("我园现有3个班级，欢迎参观。", info.get("info").getAsString());
        // The pictures come back as one comma-joined string, so splitting it yields one piece per
        // picture.
        String[] pics = info.get("pics").getAsString().split(",");
        assertEquals(2, pics.length);
    }

    @Test
    public void chatRulesWithTimeWindows() {
        Activity chat = open(panel(), R.id.btn_set_chat);
        ViewGroup segments = chat.findViewById(R.id.div_segments);
        SwitchView single = chat.findViewById(R.id.opt_chat_single);
        // The page counts as loaded once it shows one time-window row and single chat switched on.
        await("the rules", 5000, () -> segments.getChildCount() == 1 && single.isOpened());
        assertTrue(((SwitchView) chat.findViewById(R.id.opt_chat_segments)).isOpened());
        single.performClick();
        // Adding a window appends a second row; after the save the cache shows the new window
        // starting at 00:00 while the first window keeps its 21:00 end.
        click(chat, R.id.btn_add_time_segment);
        assertEquals(2, segments.getChildCount());
        menu(chat, R.id.menu_save);
        awaitToast("已保存");
        assertEquals(0, setting().get("chat_run_single").getAsInt());
        // chat_run stays 1 because only the single-chat switch was turned off.
        assertEquals(1, setting().get("chat_run").getAsInt());
        assertEquals(0, AppConfig.getInstance().getSchoolSettings().getChat_run_single());
        assertEquals("00:00", AppConfig.getInstance().getSchoolSettings().getChat_timelimit().get(1).getStart());
        assertEquals("21:00", AppConfig.getInstance().getSchoolSettings().getChat_timelimit().get(0).getEnd());
        // after the next login the school still has both windows
        login(MASTER, "123456");
        Activity again = openRoute("mfdev://school/settings/chat");
        ViewGroup kept = again.findViewById(R.id.div_segments);
        // After a new login the reopened page rebuilds both windows from the stored settings.
        await("the saved windows", 5000, () -> kept.getChildCount() == 2);
    }

    @Test
    public void otherOptionsSaved() {
        Activity other = open(panel(), R.id.btn_set_others);
        SwitchView shield = other.findViewById(R.id.opt_shield);
        SwitchView menjin = other.findViewById(R.id.opt_teacher_mgr_menjin);
        // Pending work runs for 100 before the switches are read, without waiting on any load
        // condition.
        pump(100);
        assertTrue(shield.isOpened());
        shield.performClick();
        menu(other, R.id.menu_save);
        awaitToast("已保存");
        assertEquals(0, setting().get("talk_shield").getAsInt());
        // allow_teacher_edit_menjin stays 1 and its switch stays on, so the save leaves options it
        // did not touch unchanged.
        assertEquals(1, setting().get("allow_teacher_edit_menjin").getAsInt());
        assertEquals(0, AppConfig.getInstance().getSchoolSettings().getTalk_shield());
        assertTrue(menjin.isOpened());
    }

    @Test
    public void termDatesChangedAndSaved() throws Exception {
        Activity term = open(panel(), R.id.btn_set_school_term);
        RecyclerView rv = rows(term, 2);
        // The first two rows hold the first and the second term, in that order.
        assertEquals("上学期", rowText(rv, 0, R.id.tv_type));
        assertEquals("下学期", rowText(rv, 1, R.id.tv_type));
        row(rv, 0).findViewById(R.id.tv_end).performClick();
        // Tapping a term's end date opens a picker dialog; collect gathers its wheels in layout
        // order, and the second wheel sets the day.
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // January 25th
        turn(wheels.get(1), 24);
        assertTrue(texts(picker.getWindow().getDecorView()).contains("确定"));
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("01月25日", rowText(rv, 0, R.id.tv_end));
        // a new term without dates is not sent
        click(term, R.id.tv_add);
        menu(term, R.id.menu_save);
        // The first stored term's end comes back in year-month-day form as 2024-01-25.
        await("saved", 5000, () -> serverGet("teacher/ext/term/load").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("end").getAsString().equals("2024-01-25"));
        assertEquals(2, serverGet("teacher/ext/term/load").getAsJsonArray("data").size());
    }

    /** The names of the home grid's items, as the main screen shows them. */
    private static java.util.List<String> gridNames(Activity main) {
        // Waits until the pager has its function-grid adapter, then reads the adapter's private
        // funcs list through field(), so the names come from the grid's data and not from the
        // views laid out on screen.
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_funcs);
        await("the function grid", 10000, () -> pager.getAdapter() instanceof cn.talvozo.android.parent.ui.adapter.FuncsAdapter);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object item : (java.util.List<?>) field(pager.getAdapter(), "funcs")) {
            names.add(((cn.talvozo.android.parent.api.entity.SchoolCatItem) item).getName());
        }
        return names;
    }

    /**
     * Depth-first walk that adds each NumberPicker under v in child order; it does not descend
     * into a NumberPicker's own children.
     */
    private static void collect(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Turns a wheel as a user would: the value changes and the wheel's listener hears it. */
    private static void turn(NumberPicker wheel, int value) throws Exception {
        // setValue does not notify the value-change listener, so the private listener field is
        // read by reflection and called with the old and new values, as a user's turn would call
        // it.
        int old = wheel.getValue();
        wheel.setValue(value);
        java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) f.get(wheel)).onValueChange(wheel, old, value);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; it clicks that
     * view, pumps 50 and returns true, which stops the walk, and false means there was no match
     * anywhere below v.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            v.performClick();
            pump(50);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
