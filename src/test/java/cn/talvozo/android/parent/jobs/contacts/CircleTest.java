package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.CircleActivity;
import cn.talvozo.android.parent.ui.activity.ClassListActivity;
import cn.talvozo.android.parent.ui.activity.MasterCircleCountActivity;
import cn.talvozo.android.parent.ui.activity.ShieldActivity;
import cn.talvozo.android.parent.ui.activity.TalkNewActivity;

/** Class picker, circle feed (praise, comment, delete), new post, muted members, master counts. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class CircleTest extends ContactsJobsBase {

    /**
     * Text of the seeded post (id t1) in class c1; several tests wait on it to know the feed has
     * loaded.
     */
    private static final String T1 = "今天的户外活动，孩子们玩得很开心！";

    /**
     * Reads page 1 of the teacher talks route as the signed-in account and returns its content
     * array, newest post first.
     */
    private static JsonArray feed() {
        return serverRoute("teacher/talks", "page", "1").getAsJsonObject("page").getAsJsonArray("content");
    }

    @Test
    public void teacherPicksAClassAndReadsItsCircle() {
        Activity main = signIn(TEACHER);
        View school = tabView(main, 0, "NavSchool");
        View item = shown(school, "班级圈");
        // The label returned by shown is not itself the tap target, so this climbs to the nearest
        // clickable ancestor, as a finger tap would reach it.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ClassListActivity classes = follow(nextStarted(main, 3000));
        shown(classes, "中二班");
        // The class picker lists 中二班 but not 小三班 for this account.
        assertFalse(shows(classes, "小三班"));
        tapItem(classes, "大一班");
        CircleActivity circle = follow(nextStarted(classes, 3000));
        shown(circle, T1);
        // Confirms the circle opened for the tapped class: its toolbar title carries the class
        // name passed along by the picker.
        assertTrue(((android.support.v7.widget.Toolbar) circle.findViewById(R.id.toolbarBanner)).getTitle().toString().contains("大一班"));
    }

    @Test
    public void teacherPraisesAndCommentsAPost() {
        signIn(TEACHER);
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        TextView post = shown(circle, T1);
        // The comment button opens a popup window rather than a view in the activity, so
        // windowView searches every window for the like action.
        inRow(post, R.id.btn_comment).performClick();
        windowView(R.id.tv_like).performClick();
        // A praise shows as the praiser's name under the post; frames keeps the looper and layout
        // moving while polling.
        await("the praise", 5000, () -> { frames(circle, 20); return shows(circle, "王老师"); });

        inRow(shown(circle, T1), R.id.btn_comment).performClick();
        windowView(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.div_comment_input).getVisibility());
        // Sending with an empty box must be refused with the empty-comment toast, before any text
        // is typed.
        click(circle, R.id.btn_send);
        assertEquals("评论内容是空的", latestToast());
        type(circle, R.id.et_comment, "孩子们真棒");
        click(circle, R.id.btn_send);
        shown(circle, "孩子们真棒");
        assertEquals("已评论", latestToast());
        // A successful send hides the comment input again.
        assertEquals(View.GONE, circle.findViewById(R.id.div_comment_input).getVisibility());

        // Reopening the circle proves the comment came back from the server and was not only drawn
        // locally.
        CircleActivity again = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        shown(again, "孩子们真棒");
        com.google.gson.JsonObject t1 = null;
        // Picks the post with id t1 out of the feed; position is not used because new posts are
        // inserted at the front.
        for (com.google.gson.JsonElement talk : feed()) {
            if (talk.getAsJsonObject().get("id").getAsString().equals("t1")) {
                t1 = talk.getAsJsonObject();
            }
        }
        // Both counts reach 3 after one praise and one comment, and the new praise is appended as
        // the third entry with the teacher's account id a2.
        assertEquals(3, t1.get("praiseCnt").getAsInt());
        assertEquals(3, t1.get("commentCnt").getAsInt());
        assertEquals("a2", t1.getAsJsonArray("praises").get(2).getAsJsonObject().get("accountId").getAsString());
    }

    @Test
    public void parentPostsTextAndPictureThenDeletesIt() {
        signIn(PARENT);
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        shown(circle, T1);
        menu(circle, R.id.menu_new_talk);
        TalkNewActivity post = follow(nextStarted(circle, 3000));
        type(post, R.id.et_content, "今天学会了系鞋带");
        android.view.ViewGroup pics = post.findViewById(R.id.gv_pics);
        // Lets the picture grid lay out so it has children; its last child is the tile that opens
        // the add-picture popup.
        frames(post, 100);
        pics.getChildAt(pics.getChildCount() - 1).performClick();
        windowView(R.id.btn_add_pic).performClick();
        pickPhoto(post);
        menu(post, R.id.menu_publish);
        await("the post", 10000, post::isFinishing);
        assertEquals("已发布", latestToast());
        shown(circle, "今天学会了系鞋带");
        // The new post is first in the feed and was saved with the typed text and class c1, and
        // with latitude 0.0.
        assertEquals("今天学会了系鞋带", feed().get(0).getAsJsonObject().get("info").getAsString());
        assertEquals("c1", feed().get(0).getAsJsonObject().get("classId").getAsString());
        assertEquals("0.0", feed().get(0).getAsJsonObject().get("latitude").getAsString());
        // The picture was uploaded: its stored path contains /files/.
        assertTrue(feed().get(0).getAsJsonObject().get("pics").toString().contains("/files/"));

        inRow(shown(circle, "今天学会了系鞋带"), R.id.btn_delete).performClick();
        // Delete has no confirm step here; the row vanishes once the server answers, and the feed
        // no longer holds the text.
        await("the post to go", 5000, () -> { frames(circle, 20); return !shows(circle, "今天学会了系鞋带"); });
        assertFalse(feed().toString().contains("今天学会了系鞋带"));
    }

    @Test
    public void parentPostsAVideoThatPlaysFromTheFeed() throws Exception {
        signIn(PARENT);
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        shown(circle, T1);
        menu(circle, R.id.menu_new_talk);
        TalkNewActivity post = follow(nextStarted(circle, 3000));
        type(post, R.id.et_content, "看我们的早操");
        java.io.File clip = new java.io.File(app().getCacheDir(), "clip.mp4");
        java.io.File thumb = new java.io.File(app().getCacheDir(), "clip.jpg");
        // The clip is 4096 zero bytes, enough for a file to exist and be uploaded; the thumbnail
        // is a real 40x30 JPEG.
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(thumb)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the recorder/trimmer screen hands over its clip
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.talvozo.android.parent.event.VideoReadyEvent(clip.getAbsolutePath(), thumb.getAbsolutePath(), 5));
        menu(post, R.id.menu_publish);
        await("the post", 10000, post::isFinishing);

        inRow(shown(circle, "看我们的早操"), R.id.btn_video_preview).performClick();
        // Passing null accepts the next started activity from any screen, since the player is
        // launched from inside a feed row.
        android.content.Intent play = nextStarted(null, 3000);
        assertEquals(cn.talvozo.android.parent.ui.activity.VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The URL is the failure message so a wrong ending shows what was sent; the thumbnail URL
        // ends in .jpeg although the local file was .jpg.
        assertTrue(play.getStringExtra("remote_url"), play.getStringExtra("remote_url").endsWith(".mp4"));
        assertTrue(play.getStringExtra("thumb_url"), play.getStringExtra("thumb_url").endsWith(".jpeg"));
    }

    @Test
    public void teacherShieldsAPostAndMutesItsAuthor() {
        signIn(TEACHER);
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        inRow(shown(circle, "小明在家里画的画。"), R.id.btn_manage).performClick();
        windowView(R.id.btn_shield).performClick();
        // button1 is the dialog's positive button; the dialog is matched by its explanation text
        // so a stale dialog is not confirmed.
        dialogWith("待审核说明").findViewById(android.R.id.button1).performClick();
        await("the shield", 5000, () -> "已处理".equals(latestToast()));
        inRow(shown(circle, "小明在家里画的画。"), R.id.btn_manage).performClick();
        windowView(R.id.btn_mute).performClick();
        dialogWith("禁言说明").findViewById(android.R.id.button1).performClick();
        // Muting gives no toast to wait on, so the looper is simply run for 500 ms.
        pump(500);

        CircleActivity again = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        inRow(shown(again, "小明在家里画的画。"), R.id.btn_manage).performClick();
        TextView review = (TextView) windowView(R.id.btn_shield);
        // Once shielded, the same popup button reads 审核 and reviews the post instead of shielding
        // it.
        assertEquals("审核", review.getText().toString());
        menu(again, R.id.menu_blacklist);
        ShieldActivity shield = follow(nextStarted(again, 3000));
        shown(shield, "小明妈妈");

        // the review lets the post out again
        review.performClick();
        dialogWith("审核说明").findViewById(android.R.id.button1).performClick();
        // Done once every post in the feed reports shield false and none reports true.
        await("the review", 5000, () -> { pump(20); return feed().toString().contains("\"shield\":false") && !feed().toString().contains("\"shield\":true"); });
    }

    @Test
    public void teacherRestoresAMutedMember() {
        signIn(TEACHER);
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        menu(circle, R.id.menu_blacklist);
        ShieldActivity shield = follow(nextStarted(circle, 3000));
        inRow(shown(shield, "周宇爸爸"), R.id.btn_recovery).performClick();
        await("the member to go", 5000, () -> { frames(shield, 20); return !shows(shield, "周宇爸爸"); });
        assertEquals("恢复成功", latestToast());
        // The restored member is gone from the muted list route as well as from the screen.
        assertFalse(serverRoute("teacher/talks/abandon/list").toString().contains("周宇爸爸"));
    }

    @Test
    public void masterSeesCircleCountsPerClass() {
        signIn(PARENT);
        // Snapshots the counts before posting; each later assertion is relative to them. For
        // example, a total of 10 is expected to show as 11.
        com.google.gson.JsonObject before = serverRoute("teacher/master/talks/count").getAsJsonObject("data");
        int total = before.getAsJsonObject("countData").get("totalCnt").getAsInt();
        int teachers = before.getAsJsonObject("countData").get("teacherCnt").getAsInt();
        int parents = before.getAsJsonObject("countData").get("parentCnt").getAsInt();
        int firstClass = before.getAsJsonArray("clazzDatas").get(0).getAsJsonObject().get("cnt").getAsInt();
        CircleActivity circle = openRoute("mfdev://circle?clsid=c1&&clsname=大一班");
        menu(circle, R.id.menu_new_talk);
        TalkNewActivity post = follow(nextStarted(circle, 3000));
        type(post, R.id.et_content, "明天穿运动鞋");
        menu(post, R.id.menu_publish);
        await("the post", 10000, post::isFinishing);

        // Signing in as master switches the token, so the same school tab now opens the counts
        // screen instead of the class picker.
        Activity main = signIn(MASTER);
        View school = tabView(main, 0, "NavSchool");
        View item = shown(school, "班级圈");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        MasterCircleCountActivity count = follow(nextStarted(main, 3000));
        await("the counts", 5000, () -> { frames(count, 20); return text(count, R.id.tv_cnt_total).equals(String.valueOf(total + 1)); });
        // A parent posted, so the teacher count must not move while the parent count and the total
        // each grow by one.
        assertEquals(String.valueOf(teachers), text(count, R.id.tv_cnt_teacher));
        assertEquals(String.valueOf(parents + 1), text(count, R.id.tv_cnt_parents));
        shown(count, "大一班");
        // The first entry of clazzDatas is expected to show one more post.
        assertShows(count, "发表：" + (firstClass + 1));
    }
}
