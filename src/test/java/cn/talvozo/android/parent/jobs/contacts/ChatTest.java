package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.TimerService;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.ui.ReportActivity;
import cn.talvozo.android.parent.ui.activity.ChatActivity;
import cn.talvozo.android.parent.ui.activity.ContactsTreeActivity;
import cn.talvozo.android.parent.ui.activity.LinkMessageActivity;
import cn.talvozo.android.parent.widget.ChatView;

import io.realm.Realm;

/** F7 chat (text, image, voice, video, time window), F8 notices of a linked student, F9 reports. */
public class ChatTest extends ContactsJobsBase {

    /** Sets the app's clock (TimerService, China time) to today at the hour. */
    private static void clockAt(int hour) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        TimerService.getInstance().updateDate(c.getTime());
    }

    private static File file(String name, int size) throws IOException {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static List<IMMessage> stored(String session) {
        return IMMessageUtil.loadMessagesBySession(session, 0);
    }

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
        assertEquals("", view.getChatInputView().getInputView().getText().toString());
        List<IMMessage> msgs = stored("a3");
        assertEquals(1, msgs.size());
        assertEquals("a3", msgs.get(0).getExt().getTo_userid());

        // the parent answers: the IM SDK hands the data to the app's listener
        JsonObject in = JsonParser.parseString(AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().loadAll().get(0).getDataContent())
                .getAsJsonObject();
        in.getAsJsonObject("body").addProperty("msg", "好的，谢谢老师");
        JsonObject ext = in.getAsJsonObject("ext");
        ext.addProperty("from_userid", "a3");
        ext.addProperty("from_nick", "小明妈妈");
        ext.addProperty("to_userid", "a2");
        in.addProperty("id", "in-1");
        in.addProperty("timestamp", System.currentTimeMillis() + 1000);
        IMClientManager.getInstance(app()).getTransDataListener().onTransBuffer("in-1", "a3", in.toString(), 0, false);
        shown(chat, "好的，谢谢老师");
        assertEquals(2, stored("a3").size());
        assertEquals(0, IMMessageUtil.getUnreadMsgCountBySessionId("a3"));

        // a photo from the camera, uploaded through CommonService
        File photo = new File(app().getCacheDir(), "photo.jpg");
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
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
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
        await("the video message", 8000, () -> stored("a3").size() == 5);
        assertTrue(stored("a3").stream().anyMatch(IMMessage::isVideo));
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
        assertEquals(1, stored("c2").get(0).getExt().getChat_type());
        // an empty text is not sent
        tap(chat, "发送");
        assertEquals(1, stored("c2").size());
    }

    @Test
    public void outsideTheChatWindowNoChatOpens() {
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
        menu(report, R.id.menu_submit);
        assertEquals("请输入您要投诉或举报的内容", latestToast());
        type(report, R.id.et_content, "发送不当言论");
        android.widget.GridView pics = report.findViewById(R.id.gv_pics);
        frames(report, 100);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        pickPhotos(report, 2);
        menu(report, R.id.menu_submit);
        await("the report", 8000, report::isFinishing);
        assertEquals("提交成功", latestToast());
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
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            notice(r, "u1", "st2", "中二班明天春游", "2024-05-02 10:00:00");
            notice(r, "u2", "st1", "大一班家长会", "2024-05-02 11:00:00");
        });
        realm.close();
        View tab = tabView(main, 1, "NavMessage");
        View link = tab.findViewById(R.id.layout_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        shown(tab, "关联账号 [张小红]");
        link.performClick();
        LinkMessageActivity list = follow(nextStarted(main, 3000));
        shown(list, "中二班明天春游");
        assertFalse(shows(list, "大一班家长会"));
    }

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
