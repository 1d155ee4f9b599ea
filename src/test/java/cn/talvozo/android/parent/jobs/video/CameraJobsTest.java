/*
 * Drives the video screens for the parent, teacher and master logins: the camera list, the
 * master's grid, the player, adding a camera and camera settings. openVideoList logs in, taps the
 * video grid function and waits for the list, and tapCamera clicks a row and follows the activity
 * it starts. clockAt fixes the time of day before a list opens, which decides whether cameras with
 * a viewing window play. seconds and clockRunsUntil advance the main looper's clock so the
 * player's delayed tasks run. Flow reports are read back from the server's recorded posts through
 * flowsSent.
 */
package cn.talvozo.android.parent.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.activity.CameraSettingsActivity;
import cn.talvozo.android.parent.ui.activity.PlayerV2Activity;
import cn.talvozo.android.parent.ui.activity.VideoAddCameraActivity;
import cn.talvozo.android.parent.ui.activity.VideoGrideActivity;
import cn.talvozo.android.parent.ui.activity.VideoListActivity;
import cn.talvozo.android.parent.ui.activity.VideoSubscribeActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

/**
 * The camera list with its ad and subscription state, the master's grid, the live view with
 * its time windows, trial, flow probe and quality, adding a camera and its settings. The EZVIZ
 * player is a plain stand-in: a play starts, a captured picture is a plain frame and the stream's
 * bytes grow while it plays.
 */
public class CameraJobsTest extends VideoTestBase {

    /**
     * Waits up to 5000 ms for at least three cameras; the tests below tap positions 0 to 2.
     */
    private static VideoListActivity openVideoList(String phone) {
        Activity main = login(phone, "123456");
        tapFunction(main, "视频");
        VideoListActivity list = follow(nextStarted(main, 3000));
        await("the cameras", 5000, () -> ((ListView) list.findViewById(R.id.lv_cameras)).getCount() >= 3);
        return list;
    }

    /**
     * The generic return type is taken from the caller's variable. Grid activities use the gv view
     * id, and every other activity uses the list's id.
     */
    private static <T extends Activity> T tapCamera(Activity list, int position) {
        android.widget.AdapterView<?> lv = list.findViewById(list instanceof VideoGrideActivity ? R.id.gv : R.id.lv_cameras);
        lv.performItemClick(null, position, position);
        return follow(nextStarted(list, 3000));
    }

    /** Waits until the player shows the picture: neither the loading bar nor a message. */
    private static void awaitPlaying(PlayerV2Activity player) {
        await("the play", 5000, () -> player.findViewById(R.id.progress).getVisibility() == View.GONE
                && player.findViewById(R.id.tv_message).getVisibility() == View.GONE);
    }

    /**
     * The flows the server stand-in was sent by an account for a camera; with probes false, the
     * 1-byte probe before each play is left out.
     */
    private static java.util.List<Long> flowsSent(String phone, String cameraId, boolean probes) {
        // Keeps the posts matching both account and camera id. Unless probes is true, any flow of
        // exactly 1 is dropped. For example, posts of 1, 40000 and 35000 give [40000, 35000] with
        // probes false and all three with probes true.
        java.util.List<Long> flows = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : serverGet("video/upload/flows").getAsJsonArray("data")) {
            JsonObject post = e.getAsJsonObject();
            if (phone.equals(post.get("account").getAsString()) && cameraId.equals(post.get("cameraId").getAsString())
                    && (probes || post.get("flow").getAsLong() != 1)) {
                flows.add(post.get("flow").getAsLong());
            }
        }
        return flows;
    }

    /** Lets the app's clock run for the given seconds, as the player's timers see it. */
    private static void seconds(int seconds) {
        // idleFor moves the main looper's clock forward and runs the tasks that come due; pump
        // then lets any resulting work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        pump(300);
    }

    /** Lets the app's clock run a second at a time until the condition holds, within the given seconds. */
    private static void clockRunsUntil(String what, int maxSeconds, java.util.function.BooleanSupplier condition) {
        // Checks the condition before each one-second step and fails once s reaches maxSeconds
        // while it is still false. With maxSeconds 35, the clock can move at most 35 seconds.
        for (int s = 0; !condition.getAsBoolean(); s++) {
            assertTrue("no " + what + " within " + maxSeconds + " s", s < maxSeconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pump(20);
        }
    }

    @Test
    public void parentSeesAdCamerasAndTrialThenTrialRunsOutAndPayIsOffered() {
        VideoListActivity list = openVideoList(PARENT);
        ListView lv = list.findViewById(R.id.lv_cameras);
        assertEquals("大一班教室", ((Camera) lv.getItemAtPosition(0)).getName());
        assertEquals("宝贝：张小明", text(list, R.id.tv_name));
        assertEquals("班级：大一班", text(list, R.id.tv_class));
        assertEquals("开通状态", text(list, R.id.tv_status_info));
        assertEquals("试用中", text(list, R.id.tv_status_value));
        assertEquals(View.VISIBLE, list.findViewById(R.id.div_dynic_info).getVisibility());
        assertEquals(1, findPager(list.findViewById(R.id.adBanner)).getAdapter().getCount());
        assertFalse("only a master gets the grid and add menu", hasMenu(list, R.id.menu_list));

        // a trial of video_trylong (60) seconds
        long before = System.currentTimeMillis();
        PlayerV2Activity player = tapCamera(list, 0);
        assertEquals("true", player.getIntent().getStringExtra("trail"));
        assertEquals("60", player.getIntent().getStringExtra("trail_long"));
        awaitPlaying(player);
        assertTrue(AppConfig.getInstance().getLatestVideoWatchTime() >= before);

        // 61 seconds is just past the 60-second trial, so the trial's timer fires and shows the
        // subscribe question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("试看时间到\n是否现在开通视频服务？", dialogMessage());
        // the trial's end stops the play: no more flow is counted and sent
        pump(300);
        // Counts the reports already sent, then runs 61 more seconds, more than two 30-second
        // spans, and expects no new report.
        int sent = flowsSent(PARENT, "cam1", false).size();
        seconds(61);
        assertEquals(sent, flowsSent(PARENT, "cam1", false).size());
        // button2 declines the offer, which must close the player.
        dialogButton(android.R.id.button2);
        assertTrue(player.isFinishing());

        // one trial a day: the next tap offers the subscription instead
        lv.performItemClick(null, 1, 1);
        assertEquals("今日已试看完毕\n是否现在开通视频服务？", dialogMessage());
        assertNull(shadowOf(list).getNextStartedActivity());
        dialogButton(android.R.id.button1);
        assertTrue(list.isFinishing());
        assertEquals(VideoSubscribeActivity.class.getName(), nextStarted(list, 2000).getComponent().getClassName());
    }

    @Test
    public void paidMasterPlaysInsideTheViewingTimeAndChangesQuality() {
        // 10:00 lies inside the camera's 08:00 to 17:00 window, so the first camera plays.
        clockAt(10, 0);
        VideoListActivity list = openVideoList(MASTER);
        // A paid master's list shows an end date 200 days ahead, formatted yyyy-MM-dd.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 200);
        assertEquals("到期时间", text(list, R.id.tv_status_info));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()), text(list, R.id.tv_status_value));
        assertEquals("学校：阳光实验幼儿园", text(list, R.id.tv_class));
        assertTrue(hasMenu(list, R.id.menu_list) && hasMenu(list, R.id.menu_add_notice));

        PlayerV2Activity player = tapCamera(list, 0);
        assertFalse(player.getIntent().hasExtra("trail"));
        assertEquals("设备序列号：D00000001\n\n可观看时间：\n08:00至17:00", text(player, R.id.tv_info));
        awaitPlaying(player);
        assertEquals(View.GONE, player.findViewById(R.id.tv_count_down).getVisibility());

        // the started play leaves a snapshot of the picture, the player's size, for the camera
        File snapshot = new File(AbstractApp.getSmartCacheDir(app()), "capture/cam1.jpeg");
        await("the snapshot", 3000, () -> snapshot.length() > 0);
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(snapshot.getPath());
        android.view.ViewGroup.LayoutParams size = player.findViewById(R.id.player_layout).getLayoutParams();
        assertEquals(size.height, picture.getHeight());
        assertEquals(com.blankj.utilcode.utils.ScreenUtils.getScreenWidth(), picture.getWidth());

        // every flow span (30 s) the bytes played since the last report are sent
        assertEquals(0, flowsSent(MASTER, "cam1", false).size());
        clockRunsUntil("first flow report", 65, () -> flowsSent(MASTER, "cam1", false).size() >= 1);
        clockRunsUntil("second flow report", 35, () -> flowsSent(MASTER, "cam1", false).size() >= 2);
        java.util.List<Long> flows = flowsSent(MASTER, "cam1", false);
        assertTrue(flows.toString(), flows.get(0) > 30 * 1024 && flows.get(1) > 30 * 1024);

        // quality: the popup offers the two other levels; HD is chosen
        assertEquals("均衡", ((Button) player.findViewById(R.id.btn_mode)).getText().toString());
        player.findViewById(R.id.btn_mode).performClick();
        pump(100);
        PopupWindow wnd = shadowOf(app()).getLatestPopupWindow();
        // The popup hides the level now in use, so only the other two can be picked; choosing HD
        // relabels the button and closes the popup.
        assertEquals(View.GONE, wnd.getContentView().findViewById(R.id.level_balanced).getVisibility());
        wnd.getContentView().findViewById(R.id.level_hd).performClick();
        await("the HD label", 3000, () -> "高清".contentEquals(((Button) player.findViewById(R.id.btn_mode)).getText()));
        assertFalse(wnd.isShowing());

    }

    @Test
    public void outsideTheViewingTimeOnlyCamerasWithoutLimitsPlay() {
        // 20:00 is outside the 08:00 to 17:00 window. The first camera only shows its time window
        // and starts nothing, while the second has no timerange extra and plays.
        clockAt(20, 0);
        VideoListActivity list = openVideoList(TEACHER);
        ((ListView) list.findViewById(R.id.lv_cameras)).performItemClick(null, 0, 0);
        assertEquals("视频观看时段\n08:00-17:00", dialogMessage());
        dialogButton(android.R.id.button1);
        assertNull(shadowOf(list).getNextStartedActivity());

        PlayerV2Activity player = tapCamera(list, 1);
        assertEquals("操场", ((android.support.v7.widget.Toolbar) player.findViewById(R.id.toolbarBanner)).getTitle().toString());
        assertFalse(player.getIntent().hasExtra("timerange"));
        awaitPlaying(player);
    }

    @Test
    public void aPlayerLeftBeforeTheFlowProbeAnswersDoesNotPlay() {
        clockAt(10, 0);
        VideoListActivity list = openVideoList(MASTER);
        ((ListView) list.findViewById(R.id.lv_cameras)).performItemClick(null, 0, 0);
        // the player is left at once, before the probe's answer is handled
        org.robolectric.Robolectric.buildActivity(PlayerV2Activity.class, nextStarted(list, 3000)).setup().pause();
        await("the flow probe", 3000, () -> !flowsSent(MASTER, "cam1", true).isEmpty());
        seconds(65);
        assertEquals(0, flowsSent(MASTER, "cam1", false).size());
    }

    @Test
    public void overTodaysFlowQuotaAParentIsNotPlayedButStaffAre() {
        VideoListActivity list = openVideoList(PARENT);
        PlayerV2Activity player = tapCamera(list, 2);
        // After the probe for cam3, the parent's player keeps its loading bar. No snapshot is
        // written, and File.length gives 0 for a missing file.
        await("the flow probe", 3000, () -> !flowsSent(PARENT, "cam3", true).isEmpty());
        pump(1500);
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress).getVisibility());
        assertEquals(0, new File(AbstractApp.getSmartCacheDir(app()), "capture/cam3.jpeg").length());
    }

    @Test
    public void masterGridListsAllCamerasAndKeepsThePlayState() {
        clockAt(10, 0);
        VideoListActivity list = openVideoList(MASTER);
        menu(list, R.id.menu_list);
        VideoGrideActivity grid = follow(nextStarted(list, 2000));
        // A paid master's grid is opened with canplay "0", and camera D00000003 still plays for
        // staff although it is over quota.
        assertEquals("0", grid.getIntent().getStringExtra("canplay"));
        await("the grid", 5000, () -> ((GridView) grid.findViewById(R.id.gv)).getCount() >= 3);
        PlayerV2Activity player = tapCamera(grid, 2);
        assertEquals("D00000003", player.getIntent().getStringExtra("serial"));
        // this camera is over today's flow quota: staff are still played
        awaitPlaying(player);

        // opened for an unpaid school, a tap offers the subscription instead of playing
        VideoGrideActivity unpaid = openRoute("mfdev://video/gride?canplay=1");
        await("the grid", 5000, () -> ((GridView) unpaid.findViewById(R.id.gv)).getCount() >= 3);
        ((GridView) unpaid.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        assertEquals("视频服务未开通\n是否现在开通视频服务？", dialogMessage());
    }

    @Test
    public void masterAddsACameraBySerialAndVerifyCode() {
        VideoListActivity list = openVideoList(MASTER);
        menu(list, R.id.menu_add_notice);
        VideoAddCameraActivity add = follow(nextStarted(list, 2000));
        // Validation checks the serial first, then the verify code. The serial is typed with
        // spaces around it and must reach the server trimmed, as the fourth camera.
        click(add, R.id.btn_add);
        assertEquals("请填写序列号", latestToast());
        type(add, R.id.et_xuliehao, " D12345678 ");
        click(add, R.id.btn_add);
        assertEquals("请填写验证码", latestToast());
        type(add, R.id.et_yanzhengma, "ABCDEF");
        click(add, R.id.btn_add);
        await("the camera to be added", 5000, add::isFinishing);
        assertEquals("已添加设备", latestToast());
        JsonArray cameras = serverGet("video/cameralist").getAsJsonArray("cameras");
        assertEquals(4, cameras.size());
        assertEquals("D12345678", cameras.get(3).getAsJsonObject().get("serial").getAsString());
    }

    @Test
    public void masterEditsCameraSettingsFromThePlayer() {
        clockAt(10, 0);
        VideoListActivity list = openVideoList(MASTER);
        PlayerV2Activity player = tapCamera(list, 2);
        menu(player, R.id.menu_set);
        CameraSettingsActivity settings = follow(nextStarted(player, 2000));
        assertEquals("设备：D00000003\n通道号：1", text(settings, R.id.tv_base_info));
        assertEquals("中二班教室", text(settings, R.id.et_channel_name));
        BatmanFlowLayout classes = settings.findViewById(R.id.bfl_classes);
        BatmanFlowLayout weeks = settings.findViewById(R.id.bfl_weeks);
        // The settings load with three class chips, one of them checked, five checked weekdays
        // with Saturday unselected, and one time segment.
        await("the classes", 5000, () -> classes.getChildCount() == 3);
        assertEquals(1, classes.getChecked().size());
        assertEquals(5, weeks.getChecked().size());
        assertFalse(viewWithText(weeks, "周六").isSelected());
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.div_time_segments)).getChildCount());

        // A name of only spaces is rejected like an empty one, so the name is trimmed before the
        // check.
        type(settings, R.id.et_channel_name, "  ");
        menu(settings, R.id.menu_save);
        assertEquals("请填写通道名称", latestToast());

        type(settings, R.id.et_channel_name, "中二班活动室");
        // Adding Saturday and one more class must save 6 weekdays and 2 classes for the camera at
        // index 2, though the variable is named cam1.
        viewWithText(weeks, "周六").performClick();
        viewWithText(classes, "大一班").performClick();
        menu(settings, R.id.menu_save);
        await("the save", 5000, settings::isFinishing);
        assertEquals("已保存", latestToast());
        // The server's camera list is read by index, so index 2 is the third camera, D00000003,
        // that was edited.
        JsonObject cam1 = serverGet("video/cameralist").getAsJsonArray("cameras").get(2).getAsJsonObject();
        assertEquals("中二班活动室", cam1.get("name").getAsString());
        assertEquals(6, cam1.getAsJsonArray("weeks").size());
        assertEquals(2, cam1.getAsJsonArray("classes").size());
        // the list reloads on the edit
        await("the list to reload", 5000, () -> "中二班活动室".equals(
                ((Camera) ((ListView) list.findViewById(R.id.lv_cameras)).getItemAtPosition(2)).getName()));
    }

    @Test
    public void cameraSettingsComeBackWhenTheScreenIsRecreated() {
        clockAt(10, 0);
        PlayerV2Activity player = tapCamera(openVideoList(MASTER), 2);
        menu(player, R.id.menu_set);
        org.robolectric.android.controller.ActivityController<CameraSettingsActivity> settings =
                org.robolectric.Robolectric.buildActivity(CameraSettingsActivity.class, nextStarted(player, 2000)).setup();
        // as on a rotation
        settings.recreate();
        assertEquals("设备：D00000003\n通道号：1", text(settings.get(), R.id.tv_base_info));
    }

    /**
     * Depth-first search returning the first ViewPager under v, or null if there is none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
