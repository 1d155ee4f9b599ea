/*
 * Keeps one Camera and one MediaRecorder and hands the camera between preview and recording. The
 * surface callbacks and onResume open the preview, and onPause and surfaceDestroyed close it.
 * startRecord unlocks the camera for the recorder, sets recording and starts a ticker on the main
 * thread. The ticker drives the progress bar and calls stopRecord at the limit. stopRecord
 * releases both objects and either posts the result and finishes, or deletes a too-short file and
 * reopens the preview. onPause throws away a recording in progress.
 */
package cn.talvozo.android.parent.ui.activity;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.ScaleProgressView;

import com.blankj.utilcode.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Route "videorecorder/:time": records a video of at most "time" seconds (default 30) with the back
 * or front camera, previewed in the video view. Stopping, or reaching the limit, posts a
 * VideoReadyEvent with the file, its JPEG thumbnail and its length in seconds.
 */
public class VideoRecorderActivity extends ToolbarBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final String EXTRA_TIME = "time";
    private static final int DEFAULT_SECONDS = 30;
    /**
     * The progress bar is refreshed every 100 ms, which also bounds how far past the limit a
     * recording can run.
     */
    private static final int TICK_MS = 100;

    ImageView btnStart;
    ImageView btnStop;
    VideoView mVideoView;
    ImageButton btn_switch;
    ScaleProgressView progressView;

    /**
     * Bound to the main looper, so the ticker runs on the UI thread and can touch the progress
     * view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder holder;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int maxSeconds;
    private long startTime;
    private File outFile;
    /**
     * Gates the ticker, the start and stop paths and camera switching; it is set only after
     * recorder.start() succeeds.
     */
    private boolean recording;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Stops the loop if a tick was still queued when recording ended.
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Progress is in milliseconds against a max of maxSeconds * 1000; with the default 30,
            // max is 30000 and 12.3 s elapsed shows 12300.
            progressView.setProgress((int) elapsed);
            // The 1000L makes the product a long before it is compared with the long elapsed time.
            if (elapsed >= maxSeconds * 1000L) {
                stopRecord();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_recorder;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("录制视频");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSeconds = getIntent().getIntExtra(EXTRA_TIME, DEFAULT_SECONDS);
        // A missing extra gives 30; zero or a negative value also falls back to 30.
        if (maxSeconds <= 0) {
            maxSeconds = DEFAULT_SECONDS;
        }
        toolbar.setSubtitle("最长" + maxSeconds + "秒");
        progressView.setMax(maxSeconds * 1000);
        progressView.setProgress(0);
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btn_switch.setOnClickListener(this);
        // The switch button is hidden when the device reports only one camera.
        btn_switch.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        holder = mVideoView.getHolder();
        holder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnStart) {
            startRecord();
        } else if (v == btnStop) {
            stopRecord();
        } else if (v == btn_switch && !recording) {
            cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            closeCamera();
            openCamera();
        }
    }

    private void openCamera() {
        // Does nothing if a camera is already open, so repeated calls from surfaceCreated,
        // onResume and startRecord are harmless.
        if (camera != null || holder == null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Rotates the preview by 90 degrees; the recorder's orientation hint below sets the
            // rotation of the saved file separately.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            ToastUtils.showShortToast("无法打开摄像头");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // preview was not running
            }
            camera.release();
            camera = null;
        }
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        // Reopens the camera if an earlier open failed or the preview was closed.
        openCamera();
        if (camera == null) {
            return;
        }
        // Output goes to a "video" folder under the app cache, named by the current time in
        // milliseconds, e.g. rec_<millis>.mp4.
        File dir = new File(getCacheDir(), "video");
        dir.mkdirs();
        outFile = new File(dir, "rec_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // The camera must be unlocked before setCamera so the recorder can use it;
            // releaseRecorder locks it again.
            camera.unlock();
            recorder.setCamera(camera);
            // MediaRecorder needs both sources set before setProfile, and the profile before the
            // output file and prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            // Front-camera files are tagged 270 degrees and back-camera files 90.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(outFile.getAbsolutePath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            outFile.delete();
            ToastUtils.showShortToast("录制失败");
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        btnStart.setVisibility(View.GONE);
        btnStop.setVisibility(View.VISIBLE);
        btn_switch.setEnabled(false);
        // The first tick runs at once, and each later one re-posts itself TICK_MS later.
        handler.post(ticker);
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        // The flag and the ticker are cleared first so that no tick can call back into this method
        // while it tears down.
        handler.removeCallbacks(ticker);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            ok = false;
        }
        // The recorder is released and the camera relocked before the camera itself is closed.
        releaseRecorder();
        closeCamera();
        btnStop.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        btn_switch.setEnabled(true);
        if (!ok) {
            outFile.delete();
            ToastUtils.showShortToast("录制时间太短");
            progressView.setProgress(0);
            // After a too-short take the preview is reopened so the user can try again.
            openCamera();
            return;
        }
        String path = outFile.getAbsolutePath();
        // The thumbnail may be "" and the length 0 when the file cannot be read; both helpers live
        // in VideoTrimmerActivity.
        EventBus.getDefault().post(new VideoReadyEvent(path, VideoTrimmerActivity.makeThumb(path),
                VideoTrimmerActivity.lengthSeconds(path)));
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset before release returns the recorder to its idle state first.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // not unlocked
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the surface's holder and starts the preview now that there is something to draw
        // on.
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The preview cannot outlive its surface, so the camera is closed here.
        closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording discards the take: the file is deleted and no event is
        // posted.
        if (recording) {
            recording = false;
            handler.removeCallbacks(ticker);
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing recorded
            }
            releaseRecorder();
            if (outFile != null) {
                outFile.delete();
            }
            btnStop.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
            btn_switch.setEnabled(true);
            progressView.setProgress(0);
        }
        // Runs whether or not a recording was active, so the camera is never held while paused.
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only if the old surface is still valid; otherwise surfaceCreated opens the
        // camera when a new one exists.
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera();
        }
    }
}
