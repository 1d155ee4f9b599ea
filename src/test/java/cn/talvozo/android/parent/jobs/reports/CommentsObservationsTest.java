/*
 * Covers teacher comments and day observations for three roles. Teachers write, edit and delete
 * entries for pupils picked from a class, parents only read, and the master also manages the
 * observation types. Screens are opened through the same routes the function grid uses, or by
 * intents built here, and each started activity is followed into the next. Server state is read
 * back through list and byId, so saves and deletions are checked on the fake server as well as in
 * the views.
 */
package cn.talvozo.android.parent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentAddActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentClassForTeacherActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentForTeacherActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentListForStudentActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveAddActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveClassForTeacherActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForStudentActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForTeacherActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveItemListActivity;

/** Teacher comments and day observations, from the function grid's routes and intents. */
public class CommentsObservationsTest extends ReportsTestBase {

    /**
     * Returns the data.list array of a server GET, used for one pupil's comments or observations.
     */
    private static JsonArray list(String path) throws Exception {
        return serverGet(path).getAsJsonObject("data").getAsJsonArray("list");
    }

    /**
     * Linear search on each element's "id". It returns null when nothing matches, which is how the
     * tests prove a deletion reached the server.
     */
    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The intent FuncsAdapter starts for a parent's grid item. */
    private static <T extends Activity> T parentScreen(Class<T> cls) {
        // No pupil extra is set, so the screen has to work out the pupil from the parent login.
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        login(PARENT, "123456");
        Intent intent = new Intent(app(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launch(cls, intent);
    }

    /**
     * Presses the positive button of the latest dialog, then pumps so the confirmed action can
     * run.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(100);
    }

    @Test
    public void teacherWritesACommentForChosenStudents() throws Exception {
        login(TEACHER, "123456");
        ExtCommentForTeacherActivity overview = openRoute("mfdev://t/ext/comment");
        RecyclerView rv = overview.findViewById(R.id.rv);
        // Three class rows of two comments each add up to the header's total of 6; the header also
        // shows 1 for today.
        await("the classes", 5000, () -> column(rv, R.id.tv_clazz).size() == 3);
        assertEquals("6\n点评总数", text(overview, R.id.tv_cnt_total));
        assertEquals("1\n今日", text(overview, R.id.tv_cnt_today));
        assertEquals(Arrays.asList("2", "2", "2"), column(rv, R.id.tv_cnt));

        clickRow(rv, 0);
        ExtCommentClassForTeacherActivity cls = follow(nextStarted(overview, 2000));
        assertEquals("大一班", text(cls, R.id.tv_class));
        RecyclerView students = cls.findViewById(R.id.rv);
        await("the students", 5000, () -> column(students, R.id.tv_name).equals(Arrays.asList("张小明", "刘洋")));

        // btn_check turns on selection mode, which reveals the add button. Adding with nobody
        // picked is refused.
        click(cls, R.id.btn_check);
        assertEquals(View.VISIBLE, cls.findViewById(R.id.btn_add_comment).getVisibility());
        click(cls, R.id.btn_add_comment);
        assertEquals("请选择", latestToast());
        clickRow(students, 0);
        clickRow(students, 1);
        click(cls, R.id.btn_add_comment);
        Intent i = nextStarted(cls, 2000);
        // The chosen ids arrive comma-joined. They are compared as a set because their order is
        // not relied on.
        assertEquals(new HashSet<>(Arrays.asList("st1", "st3")), new HashSet<>(Arrays.asList(i.getStringExtra("ids").split(","))));
        ExtCommentAddActivity add = follow(i);
        // With several pupils, the names line ends in the count of pupils.
        assertTrue(text(add, R.id.tv_names).endsWith("等2人"));

        // An empty comment is refused; a saved one closes the form.
        menu(add, R.id.menu_save);
        assertEquals("点评内容为空", latestToast());
        type(add, R.id.et_comment, "今天主动收拾了玩具。");
        menu(add, R.id.menu_save);
        awaitToast("已点评");
        assertTrue(add.isFinishing());
        // each pupil's list, opened from the class, shows it
        for (int row = 0; row < 2; row++) {
            clickRow(students, row);
            ExtCommentListForStudentActivity mine = follow(nextStarted(cls, 2000));
            RecyclerView comments = mine.findViewById(R.id.rv);
            await("the new comment", 5000, () -> column(comments, R.id.tv_info).contains("今天主动收拾了玩具。"));
            assertEquals("王芳", rowText(comments, column(comments, R.id.tv_info).indexOf("今天主动收拾了玩具。"), R.id.tv_teacher));
        }
    }

    @Test
    public void parentReadsCommentsWithoutEditing() {
        ExtCommentListForStudentActivity list = parentScreen(ExtCommentListForStudentActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        await("the comments", 5000, () -> column(rv, R.id.tv_info).size() == 1);
        assertEquals("张小明【大一班】", text(list, R.id.tv_info));
        assertEquals("获得点评：1", text(list, R.id.tv_comment_cnt));
        assertEquals("本周表现很好，乐于帮助小伙伴。", rowText(rv, 0, R.id.tv_info));
        // For a parent, neither a tap nor a long press on a comment does anything: no activity
        // starts and no dialog is left showing.
        clickRow(rv, 0);
        longClickRow(rv, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teacherEditsThenDeletesAComment() throws Exception {
        login(TEACHER, "123456");
        // The teacher opens one pupil's list directly through the "studentId" extra.
        Intent open = new Intent(app(), ExtCommentListForStudentActivity.class).putExtra("studentId", "st2");
        ExtCommentListForStudentActivity list = launch(ExtCommentListForStudentActivity.class, open);
        RecyclerView rv = list.findViewById(R.id.rv);
        await("the comments", 5000, () -> column(rv, R.id.tv_info).contains("本周表现很好，乐于帮助小伙伴。"));
        int row = column(rv, R.id.tv_info).indexOf("本周表现很好，乐于帮助小伙伴。");

        // Tapping a comment opens the add form in edit mode, prefilled with the pupil's name and
        // the text.
        clickRow(rv, row);
        ExtCommentAddActivity edit = follow(nextStarted(list, 2000));
        assertEquals("姓名：张小红", text(edit, R.id.tv_names));
        assertEquals("本周表现很好，乐于帮助小伙伴。", text(edit, R.id.et_comment));
        type(edit, R.id.et_comment, "午睡很安静。");
        menu(edit, R.id.menu_save);
        awaitToast("已点评");
        // The same comment id, cmst2, carries the new text on the server, and the list reloads to
        // show it.
        assertEquals("午睡很安静。", byId(list("teacher/ext/comment/student/detail?studentId=st2"), "cmst2").get("info").getAsString());
        await("the list reloaded", 5000, () -> column(rv, R.id.tv_info).contains("午睡很安静。"));

        // A long press asks for confirmation. Confirming removes the comment from the list and
        // from the server.
        longClickRow(rv, column(rv, R.id.tv_info).indexOf("午睡很安静。"));
        confirm();
        await("the row gone", 5000, () -> !column(rv, R.id.tv_info).contains("午睡很安静。"));
        assertNull(byId(list("teacher/ext/comment/student/detail?studentId=st2"), "cmst2"));
    }

    @Test
    public void teacherRecordsAnObservationWithItsTypeForChosenStudents() throws Exception {
        login(TEACHER, "123456");
        ExtObserveForTeacherActivity overview = openRoute("mfdev://t/ext/observe");
        RecyclerView rv = overview.findViewById(R.id.rv);
        await("the classes", 5000, () -> column(rv, R.id.tv_cnt).size() == 3);
        // The header counts pupils, and each class row shows its pupil count and record count,
        // here 2 and 1.
        assertEquals("5人\n总人数", text(overview, R.id.tv_cnt_total));
        assertEquals("2人、1条", rowText(rv, 0, R.id.tv_cnt));

        clickRow(rv, 1);
        ExtObserveClassForTeacherActivity cls = follow(nextStarted(overview, 2000));
        assertEquals("中二班", text(cls, R.id.tv_class));
        RecyclerView students = cls.findViewById(R.id.rv);
        await("the students", 5000, () -> column(students, R.id.tv_name).equals(Arrays.asList("陈晨", "张小红")));
        // Selection works as for comments: turn on selection, pick two rows, then add.
        click(cls, R.id.btn_check);
        clickRow(students, 0);
        clickRow(students, 1);
        click(cls, R.id.btn_add_comment);
        ExtObserveAddActivity add = follow(nextStarted(cls, 2000));
        assertTrue(text(add, R.id.tv_names).endsWith("等2人"));

        // Save checks run in order: empty content first, then a missing observation type.
        menu(add, R.id.menu_save);
        assertEquals("点评内容为空", latestToast());
        type(add, R.id.et_info, "搭积木时主动邀请同伴。");
        type(add, R.id.et_analise, "乐于合作。");
        type(add, R.id.et_action, "鼓励继续分享。");
        menu(add, R.id.menu_save);
        assertEquals("请选择观察项目", latestToast());

        // The type field opens the type list with selectMode set. In that mode a teacher is not
        // offered the "＋" row.
        click(add, R.id.tv_item);
        Intent pickType = nextStarted(add, 2000);
        assertTrue(pickType.getBooleanExtra("selectMode", false));
        ExtObserveItemListActivity types = follow(pickType);
        RecyclerView trv = types.findViewById(R.id.rv);
        await("the types", 5000, () -> column(trv, R.id.tv_item).contains("社会交往"));
        assertFalse("a teacher can't add types", column(trv, R.id.tv_item).contains("＋"));
        // Choosing a type finishes the list with a result. Robolectric does not deliver that
        // result on its own, so receiveResult passes it to the form.
        clickRow(trv, column(trv, R.id.tv_item).indexOf("社会交往"));
        assertTrue(types.isFinishing());
        shadowOf(add).receiveResult(pickType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("观察项目：社会交往", text(add, R.id.tv_item));

        menu(add, R.id.menu_save);
        awaitToast("已保存");
        // each pupil's list, opened from the class, shows it with its type, and so does its edit form
        for (String name : Arrays.asList("陈晨", "张小红")) {
            clickRow(students, column(students, R.id.tv_name).indexOf(name));
            ExtObserveForStudentActivity mine = follow(nextStarted(cls, 2000));
            RecyclerView records = mine.findViewById(R.id.rv);
            await("the new observation", 5000, () -> column(records, R.id.tv_info).contains("搭积木时主动邀请同伴。"));
            int row = column(records, R.id.tv_info).indexOf("搭积木时主动邀请同伴。");
            assertEquals("社会交往", rowText(records, row, R.id.tv_type));
            clickRow(records, row);
            ExtObserveAddActivity edit = follow(nextStarted(mine, 2000));
            assertEquals("观察项目：社会交往", text(edit, R.id.tv_item));
            assertEquals("乐于合作。", text(edit, R.id.et_analise));
            assertEquals("鼓励继续分享。", text(edit, R.id.et_action));
        }
    }

    @Test
    public void masterAddsAndDeletesObservationTypes() throws Exception {
        login(MASTER, "123456");
        ExtObserveForTeacherActivity overview = openRoute("mfdev://t/ext/observe");
        // The master's settings menu opens the type list in manage mode, where "＋" is the last
        // row.
        menu(overview, R.id.menu_set);
        ExtObserveItemListActivity types = follow(nextStarted(overview, 2000));
        RecyclerView rv = types.findViewById(R.id.rv);
        await("the types", 5000, () -> column(rv, R.id.tv_item).contains("＋"));
        assertEquals(Arrays.asList("语言表达", "社会交往", "运动能力"), column(rv, R.id.tv_item).subList(0, 3));

        // The "＋" row opens an input dialog, and an empty name is refused with a toast.
        clickRow(rv, column(rv, R.id.tv_item).indexOf("＋"));
        Dialog input = dialog();
        ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("不能为空", latestToast());
        dialogInput(input).setText("艺术表现");
        ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the new type", 5000, () -> column(rv, R.id.tv_item).contains("艺术表现"));
        // The new type is appended. It is last in the server list, and in the view it sits just
        // before "＋", which stays last.
        assertEquals("＋", column(rv, R.id.tv_item).get(column(rv, R.id.tv_item).size() - 1));
        JsonArray onServer = serverGet("teacher/ext/observe/type/list").getAsJsonArray("data");
        String newId = onServer.get(onServer.size() - 1).getAsJsonObject().get("id").getAsString();
        assertEquals("艺术表现", onServer.get(onServer.size() - 1).getAsJsonObject().get("name").getAsString());

        int row = column(rv, R.id.tv_item).indexOf("艺术表现");
        // A long press reveals that row's delete icon. Tapping the icon removes the type from the
        // view and, by id, from the server.
        longClickRow(rv, row);
        View delete = row(rv, row).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        await("the type gone", 5000, () -> !column(rv, R.id.tv_item).contains("艺术表现"));
        for (JsonElement e : serverGet("teacher/ext/observe/type/list").getAsJsonArray("data")) {
            assertFalse(newId.equals(e.getAsJsonObject().get("id").getAsString()));
        }
    }

    @Test
    public void masterPickingATypeCanAddOneWithoutReturningThePlus() {
        login(MASTER, "123456");
        // In selectMode, a master tapping "＋" gets the add dialog instead of "＋" being returned as
        // the pick, so the list stays open.
        ExtObserveItemListActivity types = launch(ExtObserveItemListActivity.class,
                new Intent(app(), ExtObserveItemListActivity.class).putExtra("selectMode", true));
        RecyclerView rv = types.findViewById(R.id.rv);
        await("the types", 5000, () -> column(rv, R.id.tv_item).contains("＋"));
        clickRow(rv, column(rv, R.id.tv_item).indexOf("＋"));
        assertTrue(dialog().isShowing());
        assertFalse(types.isFinishing());
    }

    @Test
    public void parentSeesObservations() throws Exception {
        ExtObserveForStudentActivity mine = parentScreen(ExtObserveForStudentActivity.class);
        RecyclerView prv = mine.findViewById(R.id.rv);
        // The parent's observations load asynchronously; the header shows class and pupil.
        await("the observations", 5000, () -> !column(prv, R.id.tv_info).isEmpty());
        assertEquals("大一班　张小明", text(mine, R.id.tv_class_name));
        assertTrue(column(prv, R.id.tv_type).contains("语言表达"));
    }

    @Test
    public void teacherEditsThenDeletesAnObservation() throws Exception {
        login(TEACHER, "123456");
        // The teacher opens one pupil's observations through the "studentId" extra.
        Intent open = new Intent(app(), ExtObserveForStudentActivity.class).putExtra("studentId", "st5");
        ExtObserveForStudentActivity list = launch(ExtObserveForStudentActivity.class, open);
        RecyclerView rv = list.findViewById(R.id.rv);
        await("the observations", 5000, () -> column(rv, R.id.tv_info).contains("集体活动中主动分享了周末见闻。"));
        clickRow(rv, column(rv, R.id.tv_info).indexOf("集体活动中主动分享了周末见闻。"));
        // The edit form is prefilled with the name, the type, the analysis and the action text.
        ExtObserveAddActivity edit = follow(nextStarted(list, 2000));
        assertEquals("姓名：周宇", text(edit, R.id.tv_names));
        assertEquals("观察项目：语言表达", text(edit, R.id.tv_item));
        assertEquals("能清楚地表达自己的想法。", text(edit, R.id.et_analise));
        assertEquals("在家多鼓励孩子讲述一天的经历。", text(edit, R.id.et_action));
        type(edit, R.id.et_info, "讲故事时声音洪亮。");
        menu(edit, R.id.menu_save);
        awaitToast("已保存");
        // The same observation id, obst5, carries the edited text on the server.
        assertEquals("讲故事时声音洪亮。", byId(list("teacher/ext/observe/student/detail?studentId=st5"), "obst5").get("info").getAsString());

        await("the list reloaded", 5000, () -> column(rv, R.id.tv_info).contains("讲故事时声音洪亮。"));
        // A long press and confirmation remove the observation from the list and from the server.
        longClickRow(rv, column(rv, R.id.tv_info).indexOf("讲故事时声音洪亮。"));
        confirm();
        await("the row gone", 5000, () -> !column(rv, R.id.tv_info).contains("讲故事时声音洪亮。"));
        assertNull(byId(list("teacher/ext/observe/student/detail?studentId=st5"), "obst5"));
    }
}
