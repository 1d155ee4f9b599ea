/*
 * Drives the video screens end to end under Robolectric, using VideoTestBase's login, test server
 * and screen-following helpers. The player tests either upload a file to the test server over HTTP
 * or leave the name absent. They then start the player with a remote URL and wait for its progress
 * circle to hide before checking the cached file, the VideoView's URI and the toasts. The recorder
 * test registers a Ready subscriber on the default EventBus, fakes a single back camera with a
 * 480p profile, and advances the main looper past the route's time limit. The trimmer test checks
 * only how a path with no file is refused.
 */
package cn.talvozo.android.parent.jobs.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.ui.activity.VideoPlayerActivity;
import cn.talvozo.android.parent.ui.activity.VideoRecorderActivity;
import cn.talvozo.android.parent.ui.activity.VideoTrimmerActivity;
import cn.talvozo.android.parent.utils.MyPathUtils;

/** Playing a local or remote clip, and recording or trimming one for a post. */
public class MediaJobsTest extends VideoTestBase {

    /** Receives the clip the recorder or trimmer hands to the posting screens. */
    public static class Ready {
        /**
         * Events are appended as EventBus delivers them. With the default posting mode that
         * happens on the poster's thread, so every event posted before the looper is idled is
         * counted by the time the test reads the list.
         */
        final List<VideoReadyEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(VideoReadyEvent e) {
            events.add(e);
        }
    }

    @Test
    public void remoteClipIsDownloadedThenPlayedAndALocalClipPlaysAtOnce() throws Exception {
        login(PARENT, "123456");
        // Granted before the player starts, as in the missing-clip test, so storage access is
        // already allowed when the download writes into the video directory.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] clip = "not really an mp4, but bytes to fetch".getBytes(StandardCharsets.UTF_8);
        // A PUT to the test server's /files path stores exactly these bytes, so the player's later
        // GET of the same URL must return them unchanged.
        okhttp3.Request put = new okhttp3.Request.Builder().url("http://127.0.0.1:" + server.port() + "/files/clip1.mp4")
                .put(okhttp3.RequestBody.create(null, clip)).build();
        // Only the upload's side effect matters, so the response is closed at once.
        new okhttp3.OkHttpClient().newCall(put).execute().close();
        String remote = "http://127.0.0.1:" + server.port() + "/files/clip1.mp4";

        // as the circle's and feed's video items start it: thumb, no local copy, remote url
        VideoPlayerActivity.start("", "", remote);
        VideoPlayerActivity player = follow(nextStarted(null, 2000));
        // The progress circle turning GONE marks the end of the download, whether it succeeded or
        // failed; the missing-clip test waits on the same signal.
        await("the download", 5000, () -> player.findViewById(R.id.circleProgress).getVisibility() == View.GONE);
        // The cached copy is named by the MD5 hex string of the full remote URL plus ".mp4", so
        // the same URL always maps to the same file that the second start below plays.
        File local = new File(MyPathUtils.getInstance().getVideoPath(),
                com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(remote) + ".mp4");
        assertArrayEquals(clip, Files.readAllBytes(local.toPath()));
        assertEquals(local.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        // Pressing the download button here fetches nothing new; the toast reports the path of the
        // copy already cached.
        click(player, R.id.btn_download);
        assertEquals("视频已保存至\n" + local.getAbsolutePath(), latestToast());
        player.finish();

        // a clip already on the device plays without a download
        VideoPlayerActivity.start("", local.getAbsolutePath(), "");
        // With an empty remote URL and a local path, the player must skip the progress circle and
        // hand the path straight to the VideoView.
        VideoPlayerActivity again = follow(nextStarted(null, 2000));
        assertEquals(View.GONE, again.findViewById(R.id.circleProgress).getVisibility());
        assertEquals(local.getAbsolutePath(), shadowOf((VideoView) again.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void aClipNoLongerOnTheServerIsReportedAndNotPlayed() {
        login(PARENT, "123456");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String remote = "http://127.0.0.1:" + server.port() + "/files/removed.mp4";

        VideoPlayerActivity.start("", "", remote);
        VideoPlayerActivity player = follow(nextStarted(null, 2000));
        // No file exists under this name on the server, so the download fails.
        await("the download", 5000, () -> player.findViewById(R.id.circleProgress).getVisibility() == View.GONE);
        assertEquals("视频下载失败", latestToast());
        // A null URI shows that the VideoView was never given anything to play after the failure.
        assertNull(shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void recorderStopsAtItsLimitAndHandsTheClipOn() {
        login(TEACHER, "123456");
        Ready ready = new Ready();
        EventBus.getDefault().register(ready);
        // the device: one back camera that records 480p
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, 2, 2, 2000000, 30, 720, 480, 3, 96000, 1, 44100, android.media.CamcorderProfile.QUALITY_480P));
        // The route's last path segment is the recording limit in seconds, and the toolbar
        // subtitle echoes it.
        VideoRecorderActivity rec = openRoute("mfdev://videorecorder/30");
        assertEquals("最长30秒", ((android.support.v7.widget.Toolbar) rec.findViewById(R.id.toolbarBanner)).getSubtitle().toString());
        click(rec, R.id.recorder_start);
        // The latest toast is the assertion message, so if recording failed to start, the failure
        // output shows what the recorder said.
        assertEquals(latestToast(), View.VISIBLE, rec.findViewById(R.id.recorder_stop).getVisibility());
        // Thirty-one seconds of main-looper time runs one second past the 30-second limit. The
        // recorder's own timer therefore stops recording, finishes the screen and posts exactly
        // one VideoReadyEvent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(rec.isFinishing());
        assertEquals(1, ready.events.size());
        assertTrue(ready.events.get(0).getPath().endsWith(".mp4"));
    }

    @Test
    public void trimmerRefusesAMissingFile() {
        login(TEACHER, "123456");
        // The path names no file, so the trimmer toasts and finishes at once instead of loading a
        // clip.
        Activity trimmer = openRoute("mfdev://videotrimmer?path=/sdcard/none.mp4");
        assertEquals("视频文件不存在", latestToast());
        assertTrue(trimmer.isFinishing());
    }
}
