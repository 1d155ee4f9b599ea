/*
 * Robolectric tests that drive the homework screens as teacher, parent and master: listing,
 * assigning with a picture, following each class's and pupil's completion, submitting and
 * replying, and a failed picture upload. Rows are found by their text rather than by position, and
 * each lookup polls with frames until a row carrying the wanted remark is bound. The test server's
 * data is read both to check saved results and, in the failure cases, to swap the OSS token route
 * for one naming a closed port, restoring it afterwards. The assertions depend on fixture
 * homeworks (w1, w2, 用树叶做一幅拼贴画。) and on the pupils 张小明 and 刘洋 of 大一班.
 */
package cn.talvozo.android.parent.jobs.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.HomeworkActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkCmplDetailActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkDetailActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkNewActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkPersonOfClassActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkReplyActivity;

/** Homework listed, assigned (with a picture through OSS), followed up and answered. */
public class HomeworkJobsTest extends SchoolTestBase {

    /**
     * Polls for up to 8 seconds, running frames on each try so the adapter can bind, until a bound
     * row contains the remark; it returns the RecyclerView itself for row and position calls.
     */
    private static RecyclerView rows(Activity a, String remark) {
        RecyclerView rv = a.findViewById(R.id.rv);
        await("row " + remark, 8000, () -> {
            frames(a, 20);
            return position(rv, remark) >= 0;
        });
        return rv;
    }

    private static int position(RecyclerView rv, String remark) {
        // Only positions that currently have a view holder are checked, so a row scrolled out of
        // view counts as absent; a null adapter or no match gives -1.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(remark)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView rv, String remark) {
        // Call only after rows has seen the remark, because a position of -1 yields no view holder
        // here.
        return rv.findViewHolderForAdapterPosition(position(rv, remark)).itemView;
    }

    private static void menu(Activity a, int id) {
        // Reads the screen's "toolbar" field and hands the menu tap to NoticeJobsTest.menu.
        NoticeJobsTest.menu((Toolbar) field(a, "toolbar"), id);
    }

    /** Taps the row of a shown dialog (or bottom menu) that has the given text. */
    private static void tapInDialog(String label) {
        // Acts on the most recent dialog and finds the row by its visible label; the pump lets the
        // click's handling run.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        v.performClick();
        pump(100);
    }

    /** The add cell's 选择视频 opens a picker of the videos on the phone. */
    private static void videoPickerOffersVideos(Activity a, AbsListView pics) {
        // Cell 0 is tapped while the grid holds no picture, which brings up the choice of picture
        // or video.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        tapInDialog("选择视频");
        android.content.Intent chooser = nextStarted(a, 2000);
        // The started intent is a chooser, so the real pick intent is read from its EXTRA_INTENT,
        // and its data must be the external video content URI.
        android.content.Intent pick = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** Types the submission or reply and confirms it. */
    private static void submit(HomeworkReplyActivity reply, String content) {
        ((EditText) reply.findViewById(R.id.et_content)).setText(content);
        menu(reply, R.id.menu_confirm);
        // The wait for 已提交 means the reply has been accepted before callers go on.
        awaitToast("已提交");
    }

    private static void awaitFinished(Activity a) {
        // Polls isFinishing for up to 10 seconds, so publishing or submitting has closed its own
        // screen.
        await("screen closes", 10000, a::isFinishing);
    }

    /** The teacher assigns homework to 大一班 (the first of the teacher's classes); returns the list. */
    /** The parent opens a homework from the grid's list and waits for its detail. */
    private static HomeworkCmplDetailActivity parentsHomework(String remark) {
        HomeworkActivity list = fromGrid(PARENT, "作业");
        // The parent's list and the row are waited for through rows before the tap; the detail is
        // ready once it shows the remark.
        row(rows(list, remark), remark).performClick();
        HomeworkCmplDetailActivity detail = follow(nextStarted(list, 3000));
        awaitText(detail, remark);
        return detail;
    }

    private static HomeworkActivity assignToFirstClass(String content) {
        HomeworkActivity list = fromGrid(TEACHER, "作业");
        // The wait for a fixture homework shows the list has loaded before the add menu is used.
        rows(list, "用树叶做一幅拼贴画。");
        menu(list, R.id.menu_add);
        HomeworkNewActivity create = follow(nextStarted(list, 3000));
        ListView classes = create.findViewById(R.id.lv_classes);
        // Exactly two classes must be offered; frames before the tap let the rows lay out so
        // getChildAt(0) exists.
        await("classes", 8000, () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        ((EditText) create.findViewById(R.id.et_content)).setText(content);
        frames(create, 50);
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        menu(create, R.id.menu_publish);
        awaitToast("已发布");
        awaitFinished(create);
        // The teacher's list is returned so callers can find the new homework's row in it.
        return list;
    }

    /** From the list, the homework's detail and then the pupils of its only class. */
    private static HomeworkPersonOfClassActivity pupils(Activity list, String content, String count) {
        // Extra frames give the pupils screen time to load its pages before callers read them.
        HomeworkPersonOfClassActivity persons = follow(pupilsOpened(list, content, count));
        frames(persons, 200);
        return persons;
    }

    /** Taps the homework in the list and then its only class; the pupils screen it starts. */
    private static android.content.Intent pupilsOpened(Activity list, String content, String count) {
        // Returns the started intent rather than an activity, so a caller can either follow it or
        // build the screen itself, as the recreate test does.
        row(rows(list, content), content).performClick();
        HomeworkDetailActivity detail = follow(nextStarted(list, 3000));
        ListView classes = detail.findViewById(R.id.lv_classes);
        await("class completion", 8000, () -> {
            frames(detail, 20);
            return classes.getChildCount() == 1;
        });
        // The class row must read exactly the class name and a done/total count, for example "0/2"
        // before any submission and "1/2" after one.
        assertEquals(java.util.Arrays.asList("大一班", count), texts(classes.getChildAt(0)));
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        return nextStarted(detail, 3000);
    }

    /** Taps the done (right) half of the pupils screen's two tabs. */
    private static void doneTab(HomeworkPersonOfClassActivity persons) {
        View tabs = persons.findViewById(R.id.sc_types);
        // The tap lands at three quarters of the width and half the height, inside the right half;
        // a 400-pixel-wide control is touched at x = 300.
        float x = tabs.getWidth() * 0.75f;
        float y = tabs.getHeight() / 2f;
        // A DOWN and an UP at the same point make a tap; both events use time 0 and no meta state.
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        frames(persons, 100);
    }

    private static android.widget.GridView shownGrid(View v) {
        // isShown makes the search pass over a grid on a page that is not on screen; the first
        // shown GridView in depth-first order is returned, or null.
        if (v instanceof android.widget.GridView && v.isShown()) {
            return (android.widget.GridView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.GridView g = shownGrid(((android.view.ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    /**
     * Adds a picked picture and confirms with the menu item while the OSS endpoint that the token
     * names is down (a closed port), as when the network drops: the screen stays open, its loading
     * hidden, with a message.
     */
    private static void confirmWhileUploadFails(Activity a, int menuId) throws Exception {
        AbsListView pics = a.findViewById(R.id.gv_pics);
        frames(a, 50);
        // The video option is checked first; the add cell is then tapped again to pick a picture.
        videoPickerOffersVideos(a, pics);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        tapInDialog("选择图片");
        pickImage(a);
        // The server's route table is edited in place; deepCopy keeps the working token untouched
        // so it can be put back.
        java.util.Map<String, com.google.gson.JsonElement> routes = field(server, "routes");
        com.google.gson.JsonElement token = routes.get("oss/token/gen");
        com.google.gson.JsonElement down = token.deepCopy();
        // Port 1 on the loopback address takes no connection, so the upload fails while the rest
        // of the server still answers.
        down.getAsJsonObject().getAsJsonObject("data").addProperty("endPoint", "http://127.0.0.1:1/files");
        routes.put("oss/token/gen", down);
        try {
            menu(a, menuId);
            awaitToast("上传失败");
        } finally {
            routes.put("oss/token/gen", token);
        }
        // mPd is the screen's loading dialog field, cleared on failure.
        assertNull(field(a, "mPd"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void assignedHomeworkCountsAndListsThePupilsOfItsClass() {
        HomeworkActivity list = assignToFirstClass("数一数家里有几扇窗。");
        List<String> shown = texts(row(rows(list, "数一数家里有几扇窗。"), "数一数家里有几扇窗。"));
        // A row text ending in 【0/2】 shows that none of the class's two pupils has done the new
        // homework.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("【0/2】")));
        HomeworkPersonOfClassActivity persons = pupils(list, "数一数家里有几扇窗。", "0/2");
        assertTrue(texts(persons).toString(), texts(persons).containsAll(java.util.Arrays.asList("张小明", "刘洋")));
    }

    @Test
    public void pupilsOfTheClassComeBackWhenTheScreenIsRecreated() {
        HomeworkActivity list = fromGrid(TEACHER, "作业");
        // Building the screen through an ActivityController with the captured intent allows
        // recreate() to be called on it.
        org.robolectric.android.controller.ActivityController<HomeworkPersonOfClassActivity> persons =
                org.robolectric.Robolectric.buildActivity(HomeworkPersonOfClassActivity.class,
                        pupilsOpened(list, "和爸爸妈妈一起读一本绘本，并说说故事讲了什么。", "1/2")).setup().visible();
        // as on a rotation
        persons.recreate();
        frames(persons.get(), 200);
        // After recreation, the first page lists only the pupil who has not finished; 张小明 has
        // already submitted this fixture homework.
        assertEquals(java.util.Arrays.asList("刘洋"), texts(persons.get().findViewById(R.id.vp_container)));
        doneTab(persons.get());
        List<String> done = texts(persons.get().findViewById(R.id.vp_container));
        // 张小明 must appear exactly once on the done page, so recreating does not duplicate the
        // entries.
        assertEquals(done.toString(), 1, java.util.Collections.frequency(done, "张小明"));
        assertFalse(done.toString(), done.contains("刘洋"));
    }

    @Test
    public void parentsSubmissionReachesTheTeacherWhoseReplyReachesTheParent() {
        assignToFirstClass("给妈妈讲一个故事。");
        HomeworkCmplDetailActivity mine = parentsHomework("给妈妈讲一个故事。");
        click(mine, R.id.btn_reply);
        HomeworkReplyActivity submit = follow(nextStarted(mine, 3000));
        submit(submit, "讲了小红帽。");
        awaitFinished(submit);

        HomeworkActivity teacherList = fromGrid(TEACHER, "作业");
        HomeworkPersonOfClassActivity persons = pupils(teacherList, "给妈妈讲一个故事。", "1/2");
        doneTab(persons);
        List<String> done = texts(persons.findViewById(R.id.vp_container));
        assertTrue(done.toString(), done.contains("张小明") && !done.contains("刘洋"));
        android.widget.GridView grid = shownGrid(persons.findViewById(R.id.vp_container));
        // The first cell of the shown done grid is the submission by 张小明, which opens that
        // submission's detail.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        HomeworkCmplDetailActivity theirs = follow(nextStarted(persons, 3000));
        awaitText(theirs, "讲了小红帽。");
        click(theirs, R.id.btn_reply);
        HomeworkReplyActivity answer = follow(nextStarted(theirs, 3000));
        submit(answer, "讲得真生动！");

        // Logging in again as the parent and opening the homework route directly checks that the
        // reply is stored, not only shown on the teacher's screen.
        login(PARENT, "123456");
        HomeworkActivity again = openRoute("mfdev://mgr/homework");
        row(rows(again, "给妈妈讲一个故事。"), "给妈妈讲一个故事。").performClick();
        HomeworkCmplDetailActivity read = follow(nextStarted(again, 3000));
        awaitText(read, "讲得真生动！");
        assertTrue(texts(read).contains("讲了小红帽。"));
    }

    @Test
    public void teacherAssignsHomeworkWithPictureToAClassAndDeletesIt() throws Exception {
        grantMedia();
        HomeworkActivity list = fromGrid(TEACHER, "作业");
        rows(list, "用树叶做一幅拼贴画。");
        // a teacher sees "add" but not the school-wide list
        assertFalse(((Toolbar) field(list, "toolbar")).getMenu().findItem(R.id.menu_list).isVisible());
        menu(list, R.id.menu_add);
        HomeworkNewActivity create = follow(nextStarted(list, 3000));
        ListView classes = create.findViewById(R.id.lv_classes);
        await("classes", 8000, () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);

        menu(create, R.id.menu_publish);
        assertEquals("请输入作业内容", latestToast());
        ((EditText) create.findViewById(R.id.et_content)).setText("观察月亮的形状并画下来。");
        menu(create, R.id.menu_publish);
        assertEquals("请选择发布范围", latestToast());

        frames(create, 50);
        // Row 1 picks the second class, unlike assignToFirstClass.
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        AbsListView pics = create.findViewById(R.id.gv_pics);
        frames(create, 50);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        tapInDialog("选择图片");
        pickImage(create);
        frames(create, 50);
        // One picture gives two adapter items, the picture plus one extra cell.
        assertEquals(2, pics.getAdapter().getCount());

        menu(create, R.id.menu_publish);
        awaitToast("已发布");
        awaitFinished(create);
        JsonObject saved = serverGet("teacher/work/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("观察月亮的形状并画下来。", saved.get("remark").getAsString());
        String pic = saved.get("pics").getAsString();
        // The saved URL is the server base URL with "/v2/" replaced by "/files/upload/".
        assertTrue(pic, pic.startsWith(server.baseUrl().replace("/v2/", "/files/upload/")));
        // the picture went through the OSS client to the server stand-in, which serves it back
        try (InputStream in = new URL(pic).openStream()) {
            // read() returns -1 only at end of stream, so this requires at least one byte of the
            // picture.
            assertTrue(in.read() >= 0);
        }

        RecyclerView rv = rows(list, "观察月亮的形状并画下来。");
        row(rv, "观察月亮的形状并画下来。").performLongClick();
        pump(100);
        // A long press opens a confirm dialog; android.R.id.button1 is the dialog's positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        awaitToast("作业已删除");
        frames(list, 100);
        // After deletion the list no longer binds a row with that remark.
        assertEquals(-1, position(rv, "观察月亮的形状并画下来。"));
        assertFalse(serverGet("teacher/work/list").toString().contains("观察月亮的形状并画下来。"));
    }

    @Test
    public void masterSeesSchoolListThenTeacherFollowsClassCompletionAndRepliesToAll() {
        HomeworkActivity list = fromGrid(MASTER, "作业");
        menu(list, R.id.menu_list);
        HomeworkActivity all = follow(nextStarted(list, 3000));
        // The school-wide list is the same activity started with the boolean extra "master".
        assertTrue(all.getIntent().getBooleanExtra("master", false));
        RecyclerView rv = rows(all, "用树叶做一幅拼贴画。");

        row(rv, "用树叶做一幅拼贴画。").performClick();
        HomeworkDetailActivity detail = follow(nextStarted(all, 3000));
        ListView classes = detail.findViewById(R.id.lv_classes);
        await("class completion", 8000, () -> {
            frames(detail, 20);
            return classes.getChildCount() == 1;
        });
        assertTrue(texts(detail).contains("用树叶做一幅拼贴画。"));
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        HomeworkPersonOfClassActivity persons = follow(nextStarted(detail, 3000));
        frames(persons, 200);
        assertTrue(texts(persons).toString(), texts(persons).contains("张小红"));
        // Batch done is offered on the pupils screen opened from the master's list.
        menu(persons, R.id.menu_batch_done);
        awaitToast("操作成功");
    }

    @Test
    public void parentSubmitsHomeworkAndTeacherReplies() {
        HomeworkCmplDetailActivity detail = parentsHomework("用树叶做一幅拼贴画。");
        // Before any submission, the parent section of the detail is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.div_parent).getVisibility());

        click(detail, R.id.btn_reply);
        HomeworkReplyActivity reply = follow(nextStarted(detail, 3000));
        menu(reply, R.id.menu_confirm);
        assertEquals("请输入作业内容", latestToast());
        submit(reply, "拼了一只树叶小鸟。");
        awaitFinished(reply);
        // The server's log for w2 holds the submitted text and the parent's nickname.
        JsonObject log = serverGet("parent/work/detail?workId=w2").getAsJsonObject("data").getAsJsonObject("log");
        assertEquals("拼了一只树叶小鸟。", log.get("cmplInfo").getAsString());
        assertEquals("小明妈妈", log.get("nickName").getAsString());
    }

    @Test
    public void parentSeesTeachersReplyAndTeacherAnswersASubmission() {
        Activity main = login(PARENT, "123456");
        HomeworkCmplDetailActivity p = openRoute("mfdev://mgr/homework/cmpl/detail?workId=w1");
        awaitText(p, "读了《好饿的毛毛虫》。");
        assertTrue(texts(p).contains("讲得很完整，真棒！"));
        // The quick-reply row is hidden for a parent and used below by the teacher.
        assertEquals(View.GONE, p.findViewById(R.id.div_quick).getVisibility());

        login(TEACHER, "123456");
        HomeworkCmplDetailActivity t = openRoute("mfdev://mgr/homework/cmpl/detail?workId=w1&&logId=wl1");
        awaitText(t, "读了《好饿的毛毛虫》。");
        click(t, R.id.tv_quick_1);
        // The label is read after the click; the reply screen it opens must start with that same
        // text.
        String quick = ((android.widget.TextView) t.findViewById(R.id.tv_quick_1)).getText().toString();
        HomeworkReplyActivity reply = follow(nextStarted(t, 3000));
        assertEquals(quick, ((EditText) reply.findViewById(R.id.et_content)).getText().toString());
        submit(reply, "故事复述得很清楚！");
        // the detail screen shows the new reply at once
        awaitText(t, "故事复述得很清楚！");
    }

    @Test
    public void aFailedPictureUploadLeavesTheNewHomeworkOpenWithAMessage() throws Exception {
        grantMedia();
        login(TEACHER, "123456");
        HomeworkNewActivity create = openRoute("mfdev://mgr/homework/new");
        ListView classes = create.findViewById(R.id.lv_classes);
        await("classes", 8000, () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        ((EditText) create.findViewById(R.id.et_content)).setText("找一找家里的圆形物品。");
        confirmWhileUploadFails(create, R.id.menu_publish);
        assertFalse(serverGet("teacher/work/list").toString().contains("找一找家里的圆形物品。"));
    }

    @Test
    public void aFailedPictureUploadLeavesTheSubmissionOpenWithAMessage() throws Exception {
        grantMedia();
        HomeworkCmplDetailActivity detail = parentsHomework("用树叶做一幅拼贴画。");
        click(detail, R.id.btn_reply);
        HomeworkReplyActivity reply = follow(nextStarted(detail, 3000));
        ((EditText) reply.findViewById(R.id.et_content)).setText("拼了一条树叶小鱼。");
        confirmWhileUploadFails(reply, R.id.menu_confirm);
        assertFalse(serverGet("parent/work/detail?workId=w2").toString().contains("拼了一条树叶小鱼。"));
    }
}
