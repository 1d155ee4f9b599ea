/*
 * Checks the path extra, then hands the file to a trimmer view with a 90-second cap and acts as
 * its listener. Trim start shows a loading indicator and trim finish hides it; a non-empty output
 * is posted with its thumbnail and rounded length, and the screen then closes. The two static
 * helpers that make the thumbnail and read the length are also used by the recorder screen.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.calmenia.android.interfaces.VideoTrimListener;
import com.calmenia.android.widget.VideoTrimmerView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Route "videotrimmer?path=...": cuts a picked video to at most 90 seconds, then posts a
 * VideoReadyEvent with the cut file, a JPEG thumbnail beside it and its length in seconds.
 */
public class VideoTrimmerActivity extends ToolbarBaseActivity implements VideoTrimListener {

    public static final String EXTRA_PATH = "path";
    /**
     * 90 * 1000L = 90000 ms, a long as setMaxDuration takes.
     */
    private static final long MAX_DURATION_MS = 90 * 1000L;

    VideoTrimmerView trimmerView;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_trimmer;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("剪辑视频");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // An empty extra or a file that does not exist closes the screen before the trimmer gets a
        // listener or a video.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showShortToast("视频文件不存在");
            finish();
            return;
        }
        trimmerView.setOnTrimVideoListener(this);
        trimmerView.setMaxDuration(MAX_DURATION_MS);
        trimmerView.initVideoByURI(Uri.fromFile(new File(path)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null-checked because the early finish in onCreate still leads to pause and destroy.
        if (trimmerView != null) {
            trimmerView.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (trimmerView != null) {
            trimmerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStartTrim() {
        // Paired with hideLoading at the start of onFinishTrim.
        showLoading();
    }

    @Override
    public void onFinishTrim(String outputPath) {
        hideLoading();
        // An empty output path counts as failure; the screen stays open rather than posting.
        if (TextUtils.isEmpty(outputPath)) {
            ToastUtils.showShortToast("视频剪辑失败");
            return;
        }
        EventBus.getDefault().post(new VideoReadyEvent(outputPath, makeThumb(outputPath), lengthSeconds(outputPath)));
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling closes the screen without posting an event.
        finish();
    }

    /**
     * Writes the first frame as a JPEG next to the video; returns its path, or "" without a frame.
     */
    static String makeThumb(String videoPath) {
        // MINI_KIND asks for a reduced-size frame; null means no frame could be taken, so no file
        // is written.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bmp == null) {
            return "";
        }
        // The thumbnail path is the video path plus ".jpg", e.g. /x/a.mp4 becomes /x/a.mp4.jpg,
        // overwriting any file already there.
        File thumb = new File(videoPath + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumb);
            // Saved as JPEG at quality 85; the path is returned even if compress reports false.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // The stream is closed on every path, including the early return on success.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * The video's length in whole seconds (rounded), or 0 when it cannot be read.
     */
    static int lengthSeconds(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in milliseconds and the 500 rounds it to the nearest second: 12499
            // gives 12 and 12500 gives 13. A non-numeric value throws NumberFormatException, which
            // is caught below and gives 0.
            return d == null ? 0 : (int) ((Long.parseLong(d) + 500) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is guarded on its own so that a failure here cannot replace the value
                // already being returned.
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
