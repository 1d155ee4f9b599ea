/*
 * Drives the chat screens through the UI, opened from the contacts tree by route, and checks what
 * is stored per session through IMMessageUtil. A one-to-one chat is stored under the peer's user
 * id (a3) and a group chat under the class id (c1, c2). Delivery between accounts is tested by
 * logging out and back in as the other account, then reading the main screen's badge and the
 * messages tab. Each chat test first calls clockAt, because opening a chat depends on the hour of
 * TimerService's date. The server object is shared, and calls made for another device lock it.
 * Further tests cover reports and a parent's notices kept in Realm.
 */
package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import cn.jiguang.imui.commons.models.IMessage;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.TimerService;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.ui.LoginActivity;
import cn.talvozo.android.parent.ui.ReportActivity;
import cn.talvozo.android.parent.ui.activity.ChatActivity;
import cn.talvozo.android.parent.ui.activity.ContactsTreeActivity;
import cn.talvozo.android.parent.ui.activity.LinkMessageActivity;
import cn.talvozo.android.parent.widget.ChatView;

import io.realm.Realm;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

/**
 * Chat (text, image, voice, video, time window; what one account sends reaches the other), the
 * notices of a linked student, and reports.
 */
public class ChatTest extends ContactsJobsBase {

    /** Sets the app's clock (TimerService, China time) to today at the hour. */
    private static void clockAt(int hour) {
        // The hour is set in a GMT+8 calendar, so clockAt(10) gives 10:00 in that zone whatever
        // the JVM's default zone is; seconds and milliseconds keep their current values.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        // Opening a chat depends on this date: at hour 22 the window test expects a tip dialog
        // instead of a chat, so each chat test sets an hour first.
        TimerService.getInstance().updateDate(c.getTime());
    }

    /**
     * Writes size zero bytes to a cache file of that name, replacing any earlier content; used for
     * the video clip handed over by event.
     */
    private static File file(String name, int size) throws IOException {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * The session id is the peer's user id for a one-to-one chat and the class id for a group
     * chat; 0 is passed as the second argument.
     */
    private static List<IMMessage> stored(String session) {
        return IMMessageUtil.loadMessagesBySession(session, 0);
    }

    /**
     * Signs in as the teacher, opens class c1 by route and taps the parent's row; the returned
     * activity is the one that tap started, so the clock must already be inside the chat window.
     */
    private static ChatActivity chatWithMingMother() {
        signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c1?name=大一班");
        tap(tree, "小明妈妈");
        return follow(nextStarted(tree, 3000));
    }

    @Test
    public void teacherChatsWithAParentByTextImageVoiceAndVideo() throws Exception {
        clockAt(10);
        ChatActivity chat = chatWithMingMother();
        assertEquals("小明妈妈", ((android.support.v7.widget.Toolbar) chat.findViewById(R.id.toolbarBanner)).getTitle().toString());
        ChatView view = chat.findViewById(R.id.chat_view);

        // text: shown, stored by greenDAO, sent through the IM stand-in
        view.getChatInputView().getInputView().setText("明天请带水杯");
        tap(chat, "发送");
        shown(chat, "明天请带水杯");
        // Sending clears the input box and stores exactly one message, addressed to a3.
        assertEquals("", view.getChatInputView().getInputView().getText().toString());
        List<IMMessage> msgs = stored("a3");
        assertEquals(1, msgs.size());
        assertEquals("a3", msgs.get(0).getExt().getTo_userid());

        // the parent answers: the IM SDK hands the data to the app's listener
        JsonObject in = JsonParser.parseString(AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().loadAll().get(0).getDataContent())
                .getAsJsonObject();
        // The incoming message reuses the JSON of the message greenDAO just persisted, so its
        // layout matches what the app sends; only the text, sender, receiver, id and timestamp are
        // replaced so it reads as sent from a3 to a2.
        in.getAsJsonObject("body").addProperty("msg", "好的，谢谢老师");
        JsonObject ext = in.getAsJsonObject("ext");
        ext.addProperty("from_userid", "a3");
        ext.addProperty("from_nick", "小明妈妈");
        ext.addProperty("to_userid", "a2");
        in.addProperty("id", "in-1");
        // One second ahead of now, so it is newer than the message sent just before.
        in.addProperty("timestamp", System.currentTimeMillis() + 1000);
        // Handed straight to the app's transfer listener, the same path that stores and shows an
        // incoming message.
        IMClientManager.getInstance(app()).getTransDataListener().onTransBuffer("in-1", "a3", in.toString(), 0, false);
        shown(chat, "好的，谢谢老师");
        assertEquals(2, stored("a3").size());
        // The unread count for a3 must stay 0 because the chat with a3 is open when the answer
        // arrives.
        assertEquals(0, IMMessageUtil.getUnreadMsgCountBySessionId("a3"));

        // a photo from the camera, uploaded through CommonService
        File photo = new File(app().getCacheDir(), "photo.jpg");
        // A real 40x30 JPEG is written so the camera callback gets a decodable picture; the image
        // message is stored asynchronously, hence the wait for a third stored message.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        view.getChatInputView().getCameraCallbackListener().onTakePictureCompleted(photo.getAbsolutePath());
        await("the image message", 8000, () -> stored("a3").size() == 3);
        assertTrue(stored("a3").stream().anyMatch(IMMessage::isImg));

        // voice: hold the record button, the recorder writes the file, release
        tap(chat, "语音");
        View record = view.getChatInputView().findViewById(R.id.aurora_rcv_recordvoice_controller);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Both touch events share the down time t; the UP event's time comes after the 1200 ms
        // pumped in between, so the button is held about that long.
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The recorder's target file sits only in the private field recordFile, set once
        // ACTION_DOWN starts recording; the test fills it with 2048 bytes so a nonempty file
        // exists at release.
        java.lang.reflect.Field recordFile = view.getChatInputView().getClass().getDeclaredField("recordFile");
        recordFile.setAccessible(true);
        File voice = (File) recordFile.get(view.getChatInputView());
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[2048]);
        }
        pump(1200);
        record.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        await("the voice message", 8000, () -> stored("a3").size() == 4);
        assertTrue(stored("a3").stream().anyMatch(IMMessage::isAudio));

        // video: the recorder screen hands over its file
        EventBus.getDefault().post(new VideoReadyEvent(file("clip.mp4", 4096).getAbsolutePath(), photo.getAbsolutePath(), 5));
        // The chat takes the VideoReadyEvent from EventBus, carrying the clip path, the photo path
        // and the value 5; a fifth stored message means the video was sent.
        await("the video message", 8000, () -> stored("a3").size() == 5);
        assertTrue(stored("a3").stream().anyMatch(IMMessage::isVideo));
    }

    /** The chat's messages as its list holds them, newest first. */
    private static List<IMMessage> listed(ChatActivity chat) {
        // The cast is unchecked because the list view's getAdapter() has no message type; the
        // adapter's own list is returned, so index 0 is the newest message.
        @SuppressWarnings("unchecked")
        cn.jiguang.imui.messages.MsgListAdapter<IMMessage> adapter = (cn.jiguang.imui.messages.MsgListAdapter<IMMessage>)
                ((ChatView) chat.findViewById(R.id.chat_view)).getMessageListView().getAdapter();
        return adapter.getMessageList();
    }

    private static void say(ChatActivity chat, String text) {
        ((ChatView) chat.findViewById(R.id.chat_view)).getChatInputView().getInputView().setText(text);
        // Sending goes through a tap on the send label, the path a user takes.
        tap(chat, "发送");
    }

    /** Waits until the IM server has taken every message the chat sent. */
    private static void allSent(ChatActivity chat) {
        // Waits until no message is still SEND_GOING, then requires that none ended SEND_FAILED,
        // so every message has reached the server before the account switch.
        await("the sends", 8000, () -> listed(chat).stream().allMatch(m -> m.getMessageStatus() != IMessage.MessageStatus.SEND_GOING));
        assertTrue(listed(chat).stream().noneMatch(m -> m.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED));
    }

    /** Logs out from the me tab and logs in as the other account on the login screen that opens. */
    private static Activity switchTo(Activity main, String phone) {
        // Tab index 4 is the me tab; logout asks for confirmation in a dialog found by its text
        // and accepted with the positive button.
        tabView(main, 4, "NavMy").findViewById(R.id.btn_logout).performClick();
        dialogWith("退出将清空数据").findViewById(android.R.id.button1).performClick();
        Intent next;
        // Logout may start other activities first, so started intents are read until one targets
        // LoginActivity; an intent with no component is skipped.
        do {
            next = nextStarted(null, 5000);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        Activity login = follow(next);
        // The privacy dialog is accepted only when one exists and is showing, so the helper works
        // whether or not it appears.
        Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(android.R.id.button1).performClick();
        }
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "123456");
        // The agreement box is ticked before login is pressed.
        click(login, R.id.cb_agree);
        click(login, R.id.btn_login);
        // The activity the login starts, waited for up to 10 seconds, is the new account's main
        // screen.
        return follow(nextStarted(login, 10000));
    }

    private static int badge(Activity main) {
        // Reads the private badge field of the main screen and returns the number it shows.
        return ((q.rorbin.badgeview.Badge) field(main, "badge")).getBadgeNumber();
    }

    /** The chat row of the messages tab that shows the name, with its unread count. */
    private static String unread(Activity main, String name) {
        // Finds the row of the messages tab (tab index 1) that shows the name and reads its unread
        // badge text.
        return ((android.widget.TextView) inRow(shown(tabView(main, 1, "NavMessage"), name), R.id.msg_wrapper_badge)).getText().toString();
    }

    /** A call to the server stand-in, as another device makes it (the app's own calls wait meanwhile). */
    private static JsonObject atServer(String path, String... params) {
        synchronized (server) {
            return serverRoute(path, params);
        }
    }

    @Test
    public void teacherAndParentChatAcrossAccountsWithAPictureFromThePanel() throws Exception {
        // Resetting the server first means the offline messages counted below are only those this
        // test sends.
        server.reset();
        clockAt(10);
        Activity main = signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c1?name=大一班");
        tap(tree, "小明妈妈");
        ChatActivity chat = follow(nextStarted(tree, 3000));
        say(chat, "明天请带水杯");
        say(chat, "下午三点来接");
        // the photo button of the input panel opens the picker; the chosen picture is sent
        tap(chat, "相册");
        pickPhoto(chat);
        // Three listed messages: the two texts and the picked picture.
        await("the picture", 8000, () -> listed(chat).size() == 3);
        allSent(chat);
        chat.onBackPressed();

        // the parent gets the three messages at login
        Activity parent = switchTo(main, PARENT);
        // The messages arrive after login, so the badge reaches 3 only once they have been synced.
        await("the offline messages", 8000, () -> badge(parent) == 3);
        assertEquals("3", unread(parent, "王老师"));
        tapItem(parent, "王老师");
        ChatActivity read = follow(nextStarted(parent, 3000));
        shown(read, "明天请带水杯");
        shown(read, "下午三点来接");
        // Index 0 is the newest message, the picture sent last.
        IMMessage picture = listed(read).get(0);
        assertTrue(picture.isImg());
        android.support.v7.widget.RecyclerView list = ((ChatView) read.findViewById(R.id.chat_view)).getMessageListView();
        ((View) field(list.findViewHolderForAdapterPosition(0), "image")).performClick();
        // Tapping the picture starts a viewer whose pics extra is the base64 of the message's
        // media path; that path lies under /files/, and the viewer's indicator reads 1/1 for one
        // picture.
        Intent open = nextStarted(read, 3000);
        assertEquals(picture.getMediaFilePath(), AbstractApp.fromBase64(open.getStringExtra("pics")));
        assertTrue(picture.getMediaFilePath().contains("/files/"));
        assertEquals("1/1", text(follow(open), R.id.indicator));

        // the parent answers; the teacher gets it at login
        say(read, "好的，谢谢老师");
        allSent(read);
        read.onBackPressed();
        // Switching back signs the teacher in; the parent's single answer gives badge 1.
        Activity teacher = switchTo(parent, TEACHER);
        await("the answer", 8000, () -> badge(teacher) == 1);
        assertEquals("1", unread(teacher, "小明妈妈"));

        // while the teacher is on the main screen, the parent writes from another device
        await("the IM login", 5000, () -> ClientCoreSDK.getInstance().isConnectedToServer());
        // Another device logs the parent in: the token from login is exchanged at im/relay/login
        // for a relay session.
        String token = atServer("login", "phone", PARENT, "password", "123456").get("token").getAsString();
        String session = atServer("im/relay/login", "userId", "a3", "token", token).get("session").getAsString();
        // The relay send carries a full message JSON whose id live-1 equals fp, from a3 to a2,
        // with chat_type 0 for a one-to-one chat and group 0.
        atServer("im/relay/send", "session", session, "to", "a2", "group", "0", "fp", "live-1", "content",
                "{\"id\":\"live-1\",\"type\":1,\"body\":{\"msg\":\"我到校门口了\"},\"ext\":{\"from_userid\":\"a3\",\"from_nick\":\"小明妈妈\","
                + "\"from_avatar\":\"\",\"to_userid\":\"a2\",\"to_nick\":\"王老师\",\"to_avatar\":\"\",\"chat_type\":0},\"timestamp\":" + System.currentTimeMillis() + ",\"inner\":0}");
        // The badge goes from 1 to 2 with no new login, so the message was delivered while the
        // teacher was signed in.
        await("the live message", 5000, () -> badge(teacher) == 2);
        assertEquals("2", unread(teacher, "小明妈妈"));
        tapItem(teacher, "小明妈妈");
        ChatActivity answered = follow(nextStarted(teacher, 3000));
        shown(answered, "好的，谢谢老师");
        shown(answered, "我到校门口了");
    }

    @Test
    public void classGroupMessageReachesEveryMemberButTheSender() {
        server.reset();
        clockAt(9);
        Activity main = signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c1?name=大一班");
        menu(tree, R.id.menu_group_chat);
        ChatActivity chat = follow(nextStarted(tree, 3000));
        say(chat, "今天下午开放日");
        allSent(chat);
        // The server's offline list is read from data.msgs and must be empty right after the group
        // send.
        assertEquals(0, atServer("im/off/msg/list").getAsJsonObject("data").getAsJsonArray("msgs").size());
        chat.onBackPressed();
        Activity parent = switchTo(main, PARENT);
        await("the group message", 8000, () -> badge(parent) == 1);
        assertEquals("1", unread(parent, "大一班"));
        // A group message is stored under the class id c1, not the sender's id.
        assertEquals("今天下午开放日", IMMessageUtil.loadMessagesBySession("c1", 0).get(0).getText());
        // the parent's sync acknowledged it: the server no longer keeps it
        await("the acknowledgement", 5000, () -> atServer("im/off/msg/list").getAsJsonObject("data").getAsJsonArray("msgs").size() == 0);
    }

    @Test
    public void groupChatOfAClassIsStoredUnderTheClass() {
        clockAt(9);
        signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c2?name=中二班");
        menu(tree, R.id.menu_group_chat);
        ChatActivity chat = follow(nextStarted(tree, 3000));
        ChatView view = chat.findViewById(R.id.chat_view);
        view.getChatInputView().getInputView().setText("各位家长好");
        tap(chat, "发送");
        shown(chat, "各位家长好");
        assertEquals(1, stored("c2").size());
        // chat_type is 1 for this group chat, where the one-to-one messages above carry 0.
        assertEquals(1, stored("c2").get(0).getExt().getChat_type());
        // an empty text is not sent
        tap(chat, "发送");
        // The first send emptied the box, so the second tap stores nothing and the count stays 1.
        assertEquals(1, stored("c2").size());
    }

    @Test
    public void outsideTheChatWindowNoChatOpens() {
        // Hour 22 is outside the window named in the tip, so tapping a parent shows the dialog and
        // starts no activity, from either the tree or the application context.
        clockAt(22);
        signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c1?name=大一班");
        tap(tree, "小明妈妈");
        Dialog tip = dialogWith("07:00-21:00");
        assertTrue(tip.isShowing());
        assertNull(shadowOf(tree).getNextStartedActivity());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void userReportsAChatWithReasonAndPicture() {
        clockAt(10);
        ChatActivity chat = chatWithMingMother();
        menu(chat, R.id.menu_report);
        ReportActivity report = follow(nextStarted(chat, 3000));
        // Submitting with no content only shows a prompt toast, and the report is not sent.
        menu(report, R.id.menu_submit);
        assertEquals("请输入您要投诉或举报的内容", latestToast());
        type(report, R.id.et_content, "发送不当言论");
        android.widget.GridView pics = report.findViewById(R.id.gv_pics);
        frames(report, 100);
        // frames lets the grid lay out its children first, so getChildAt(0) exists; tapping the
        // first cell opens the picker for two photos.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        pickPhotos(report, 2);
        menu(report, R.id.menu_submit);
        await("the report", 8000, report::isFinishing);
        assertEquals("提交成功", latestToast());
        // The server's report list holds the submitted entry first, with type 0 and two picture
        // paths joined by commas.
        JsonObject sent = serverRoute("reportinfo/list").getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals("发送不当言论", sent.get("content").getAsString());
        assertEquals("0", sent.get("type").getAsString());
        String[] sentPics = sent.get("pics").getAsString().split(",");
        assertEquals(2, sentPics.length);
        assertTrue(sentPics[1].contains("/files/"));
    }

    @Test
    public void parentReadsNoticesOfTheLinkedChild() {
        Activity main = signIn(PARENT);
        // Notices are written straight into Realm in one transaction, one for student st2 and one
        // for st1; the link list must show the st2 notice and not the st1 one.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            notice(r, "u1", "st2", "中二班明天春游", "2024-05-02 10:00:00");
            notice(r, "u2", "st1", "大一班家长会", "2024-05-02 11:00:00");
        });
        // Closes this thread's Realm instance once the write is done.
        realm.close();
        View tab = tabView(main, 1, "NavMessage");
        View link = tab.findViewById(R.id.layout_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The link row shows the linked account's name in brackets.
        shown(tab, "关联账号 [张小红]");
        link.performClick();
        LinkMessageActivity list = follow(nextStarted(main, 3000));
        shown(list, "中二班明天春游");
        assertFalse(shows(list, "大一班家长会"));
    }

    /**
     * Builds a notice that reuses the title as its info, with type 1 and a fixed type name;
     * copyToRealmOrUpdate inserts it or updates the one already stored under its primary key.
     */
    private static void notice(Realm r, String uuid, String student, String title, String created) {
        cn.talvozo.android.parent.api.entity.PushNotice n = new cn.talvozo.android.parent.api.entity.PushNotice();
        n.setUuid(uuid);
        n.setStudentId(student);
        n.setTitle(title);
        n.setInfo(title);
        n.setCreated(created);
        n.setType(1);
        n.setTypename("班级通知");
        r.copyToRealmOrUpdate(n);
    }
}
