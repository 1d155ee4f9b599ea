/*
 * Drives the school tab's notice screens end to end for parent, teacher and master accounts. Most
 * tests log in, open the notice grid item and work on the rows of whichever notice list fragment
 * is visible. shownList, awaitRows and row find rows by title rather than by position, because
 * earlier tests change the server's lists, and menu fires toolbar items directly. Results are
 * checked on screen and also in the server's JSON through serverGet. The push test checks the
 * badge, the Realm store and the posted notification.
 */
package cn.talvozo.android.parent.jobs.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.NoticeCreateActivity;
import cn.talvozo.android.parent.ui.activity.NoticeDetailActivity;
import cn.talvozo.android.parent.ui.activity.NoticeListForParentActivity;
import cn.talvozo.android.parent.ui.activity.NoticeListForTeacherActivity;
import cn.talvozo.android.parent.ui.fragment.NoticeEditorFragment;
import cn.talvozo.android.parent.ui.fragment.NoticeReceiverFragment;

/** Notices received, sent, deleted, read and written, through the school tab's grid. */
public class NoticeJobsTest extends SchoolTestBase {

    /** The shown list of the notice screen (the visible fragment's). */
    private static ListView shownList(Activity a) {
        // Only a visible fragment counts, so a list with the same id inside a hidden fragment is
        // never returned. This matters after switching between the received and sent lists.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(R.id.lv_notices);
            }
        }
        // Having no visible fragment is an assertion failure, not a null return.
        throw new AssertionError("no list shown");
    }

    /**
     * Waits up to 8000 ms, advancing 20 frames before each check, until the visible list has at
     * least n rows in its adapter and also as laid-out child views. The child count matters
     * because row() and getChildAt only see laid-out rows. The list is looked up again after the
     * wait because the visible fragment may have changed meanwhile.
     */
    private static ListView awaitRows(Activity a, int n) {
        await(n + " notices", 8000, () -> {
            frames(a, 20);
            ListView lv = shownList(a);
            return lv.getAdapter() != null && lv.getAdapter().getCount() >= n && lv.getChildCount() >= n;
        });
        return shownList(a);
    }

    /** The shown row whose title is the given one (the server's lists change as tests run). */
    private static View row(ListView lv, String title) {
        // Only laid-out children are searched, so a row scrolled out of view is not found, and the
        // first title match wins.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View t = lv.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a title view are skipped rather than failing.
            if (t != null && title.equals(((android.widget.TextView) t).getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void menu(Toolbar toolbar, int id) {
        // The item is asserted to exist first, because performIdentifierAction on a missing id
        // only returns false and the test would fail later with a vaguer message. The pump then
        // runs what the action posted.
        assertTrue(toolbar.getMenu().findItem(id) != null);
        toolbar.getMenu().performIdentifierAction(id, 0);
        pump(100);
    }

    @Test
    public void parentReadsInboxAndOpensNoticeWithoutPersons() {
        Activity list = fromGrid(PARENT, "通知");
        assertEquals(NoticeListForParentActivity.class, list.getClass());
        // The parent's row is found by title, and its publisher and read-count lines are checked.
        ListView lv = awaitRows(list, 1);
        View n2 = row(lv, "大一班亲子活动报名");
        assertEquals("发布人：王芳", text(n2, R.id.tv_publisher));
        assertEquals("已读 1", text(n2, R.id.tv_read));

        // The click goes to the row's content child, so that child's own listener is what starts
        // the detail screen.
        n2.findViewById(R.id.content).performClick();
        NoticeDetailActivity detail = follow(nextStarted(list, 3000));
        awaitText(detail, "大一班亲子活动报名");
        assertTrue(texts(detail).contains("本周六上午在操场举行亲子运动会，请回复是否参加。"));
        // The person list and the read/unread tabs must be hidden on the parent's detail view,
        // whereas the teacher test below sees them filled.
        assertEquals(View.GONE, detail.findViewById(R.id.lv_persons).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tab_read_unread).getVisibility());
    }

    @Test
    public void teacherSwitchesInboxAndOutboxAndSeesReadersOfANotice() {
        Activity list = fromGrid(TEACHER, "通知");
        assertEquals(NoticeListForTeacherActivity.class, list.getClass());
        ListView recv = awaitRows(list, 1);
        // The received list is checked at position 0, so the expected notice must be first in the
        // teacher's inbox.
        assertEquals("关于端午节放假的通知", text(recv.getChildAt(0), R.id.tv_title));
        assertEquals("发布人：李静", text(recv.getChildAt(0), R.id.tv_publisher));

        // opt_sent and opt_recv switch the visible fragment. awaitRows re-reads shownList, so the
        // list it returns belongs to the newly shown fragment.
        click(list, R.id.opt_sent);
        ListView sent = awaitRows(list, 1);
        row(sent, "大一班亲子活动报名");

        click(list, R.id.opt_recv);
        recv = awaitRows(list, 1);
        // performItemClick at position 0 goes through the list's item click listener, unlike the
        // parent test's click on a row child.
        recv.performItemClick(recv.getChildAt(0), 0, 0);
        NoticeDetailActivity detail = follow(nextStarted(list, 3000));
        // The header shows 3 read and 2 unread. The person list starts on the readers, so its
        // adapter holds 3 entries; tapping type_unread and running 100 frames swaps it to the 2
        // unread entries.
        awaitText(detail, "已读（3）");
        assertTrue(texts(detail).contains("未读（2）"));
        ListView persons = detail.findViewById(R.id.lv_persons);
        assertEquals(3, persons.getAdapter().getCount());
        assertTrue(texts(persons).contains("刘洋爸爸"));
        click(detail, R.id.type_unread);
        frames(detail, 100);
        assertEquals(2, persons.getAdapter().getCount());
        assertTrue(texts(persons).contains("周宇爸爸"));
    }

    @Test
    public void masterDeletesASentNotice() {
        Activity list = fromGrid(MASTER, "通知");
        click(list, R.id.opt_sent);
        ListView sent = awaitRows(list, 1);
        // The count is kept so the check is relative, since other tests may have added notices to
        // this outbox.
        int before = sent.getAdapter().getCount();
        row(sent, "关于端午节放假的通知").findViewById(R.id.btn_delete).performClick();
        awaitToast("已删除");
        frames(list, 100);
        assertEquals(before - 1, sent.getAdapter().getCount());
        // The deleted notice is searched for by its quoted id in the raw JSON of both the outbox
        // and the parents' list. The quotes stop an id such as "n10" from matching "n1".
        assertFalse(serverGet("teacher/notice/outbox/list").toString().contains("\"n1\""));
        // the parents' inbox lost it too
        assertFalse(serverGet("parent/notice/list").toString().contains("\"n1\""));
    }

    @Test
    public void teacherComposesFromTemplateAndSendsToAllThenParentReadsIt() {
        Activity list = fromGrid(TEACHER, "通知");
        // field reads the activity's private toolbar by name. The add item starts
        // NoticeCreateActivity, whose receiver fragment is then found by its TAG.
        menu((Toolbar) field(list, "toolbar"), R.id.menu_add_notice);
        NoticeCreateActivity create = follow(nextStarted(list, 3000));
        NoticeReceiverFragment receivers = (NoticeReceiverFragment) create.getSupportFragmentManager().findFragmentByTag(NoticeReceiverFragment.TAG);
        ListView contacts = receivers.getView().findViewById(R.id.lv_contacts);
        // Waits for at least one contact, because row 0 is chosen below.
        await("contacts", 8000, () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);

        // a mistake first: nobody chosen
        menu((Toolbar) field(receivers, "toolbar"), R.id.menu_next);
        // Pressing next with no receiver chosen only toasts and stays on the receiver fragment.
        assertEquals("请选择人员", latestToast());

        // Passing a null view still selects row 0 through the list's listener. That row is
        // expected to put both the class and the all-staff group into the receiver line checked
        // below.
        contacts.performItemClick(null, 0, 0);
        menu((Toolbar) field(receivers, "toolbar"), R.id.menu_next);
        // The editor is looked up by tag right after next is pressed, then given 100 frames before
        // its visibility is checked.
        NoticeEditorFragment editor = (NoticeEditorFragment) create.getSupportFragmentManager().findFragmentByTag(NoticeEditorFragment.TAG);
        frames(create, 100);
        assertTrue(editor.isVisible());
        String receiverLine = text(editor.getView(), R.id.tv_receiver);
        assertTrue(receiverLine, receiverLine.contains("大一班") && receiverLine.contains("全体教职工"));

        menu((Toolbar) field(editor, "toolbar"), R.id.menu_template);
        // The template picker is a separate activity, and await2List finds its first shown
        // ListView by walking the window. Picking row 0 returns to the editor with the template's
        // title and content filled in.
        Activity templ = follow(nextStarted(create, 3000));
        ListView tpls = await2List(templ);
        tpls.performItemClick(tpls.getChildAt(0), 0, 0);
        pump(100);
        assertEquals("节假日放假通知", text(editor.getView(), R.id.et_title));
        assertEquals("根据国家规定，本园放假安排如下：", text(editor.getView(), R.id.et_content));

        // Tapping the notice type replaces the template's title with the type name alone.
        editor.getView().findViewById(R.id.tv_type_notice).performClick();
        assertEquals("通知", text(editor.getView(), R.id.et_title));
        ((android.widget.EditText) editor.getView().findViewById(R.id.et_content)).setText("明天上午九点开家长会。");
        menu((Toolbar) field(editor, "toolbar"), R.id.menu_publish);
        awaitToast("发送成功");
        assertTrue(create.isFinishing());
        // The newest outbox entry must carry the typed content, and the parents' newest notice
        // must carry the expected sender name.
        assertEquals("明天上午九点开家长会。", serverGet("teacher/notice/outbox/list").getAsJsonArray("notices")
                .get(0).getAsJsonObject().get("info").getAsString());
        assertEquals("王芳", serverGet("parent/notice/list").getAsJsonArray("notices").get(0).getAsJsonObject().get("sender").getAsString());
    }

    @Test
    public void teacherSendsANoticeWithAPictureAndOpensItFromTheSentList() throws Exception {
        // Camera, audio and storage permissions are granted before the picture button is tapped.
        grantMedia();
        // Logs in directly instead of using fromGrid, because the main activity is needed later to
        // reopen the notice list.
        Activity main = login(TEACHER, "123456");
        openGrid(main, "通知");
        Activity list = follow(nextStarted(main, 5000));
        menu((Toolbar) field(list, "toolbar"), R.id.menu_add_notice);
        NoticeCreateActivity create = follow(nextStarted(list, 3000));
        NoticeReceiverFragment receivers = (NoticeReceiverFragment) create.getSupportFragmentManager().findFragmentByTag(NoticeReceiverFragment.TAG);
        ListView contacts = receivers.getView().findViewById(R.id.lv_contacts);
        await("contacts", 8000, () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        contacts.performItemClick(null, 0, 0);
        menu((Toolbar) field(receivers, "toolbar"), R.id.menu_next);
        NoticeEditorFragment editor = (NoticeEditorFragment) create.getSupportFragmentManager().findFragmentByTag(NoticeEditorFragment.TAG);
        frames(create, 100);
        ((android.widget.EditText) editor.getView().findViewById(R.id.et_title)).setText("春游照片");
        ((android.widget.EditText) editor.getView().findViewById(R.id.et_content)).setText("春游的照片请查看。");
        editor.getView().findViewById(R.id.iv_add).performClick();
        // pickImage answers the picker activity with a freshly written 40x40 image file.
        pickImage(create);
        menu((Toolbar) field(editor, "toolbar"), R.id.menu_publish);
        awaitToast("发送成功");

        // opened again from the school tab, the sent list shows it
        openGrid(main, "通知");
        Activity again = follow(nextStarted(main, 5000));
        click(again, R.id.opt_sent);
        // The new notice is found by title in the sent list. Its detail must show the typed
        // content and exactly one picture, both in the adapter and as a laid-out grid cell.
        row(awaitRows(again, 1), "春游照片").findViewById(R.id.content).performClick();
        NoticeDetailActivity detail = follow(nextStarted(again, 3000));
        awaitText(detail, "春游的照片请查看。");
        android.widget.GridView pics = detail.findViewById(R.id.gv_pics);
        frames(detail, 100);
        assertEquals(1, pics.getAdapter().getCount());
        assertEquals(1, pics.getChildCount());
    }

    @Test
    public void pushedNoticeIsStoredCountedAndNotified() {
        Activity main = login(PARENT, "123456");
        // field reads the main screen's private badge, and its count is compared with the value it
        // had before the push.
        q.rorbin.badgeview.Badge badge = field(main, "badge");
        int before = badge.getBadgeNumber();
        // The payload JSON is handed straight to the app's intent service instead of arriving
        // through the push SDK.
        com.igexin.sdk.message.GTTransmitMessage message = new com.igexin.sdk.message.GTTransmitMessage();
        message.setPayload("{\"objid\":\"n9\",\"type\":1,\"title\":\"明天停课\",\"typename\":\"通知\",\"info\":\"因天气原因明天停课一天。\",\"studentId\":\"st1\",\"readed\":false}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // buildService(...).create().get() gives a created service, so onReceiveMessageData can be
        // called on it directly with the application context.
        org.robolectric.Robolectric.buildService(cn.talvozo.android.parent.getui.MyIntentService.class).create().get()
                .onReceiveMessageData(app(), message);
        pump(100);
        // One push must raise the badge by exactly one and store the notice in Realm under its
        // objid.
        assertEquals(before + 1, badge.getBadgeNumber());
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        assertEquals("明天停课", realm.where(cn.talvozo.android.parent.api.entity.PushNotice.class)
                .equalTo("objid", "n9").findFirst().getTitle());
        android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is fetched by the id the app posts it under, and its title must be the
        // pushed title.
        android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(4660);
        assertEquals("明天停课", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
    }

    private static ListView await2List(Activity a) {
        // A one-slot array carries the list out of the lambda, which can only capture effectively
        // final locals. The search is redone on each check while the picker's window is still
        // being built.
        ListView[] found = new ListView[1];
        await("templates", 8000, () -> {
            frames(a, 20);
            found[0] = findList(a.getWindow().getDecorView());
            return found[0] != null && found[0].getAdapter() != null && found[0].getChildCount() > 0;
        });
        return found[0];
    }

    private static ListView findList(View v) {
        // Walks the tree depth first. Only a shown ListView counts, so a hidden list earlier in
        // the tree is passed over for a visible one later on.
        if (v instanceof ListView && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // No check is made: a missing id gives a NullPointerException, and a view that is not a
        // TextView gives a ClassCastException.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
