/*
 * Replacement for the video trimmer module (com.calmenia.android): a view that plays a video, lets the
 * user choose a start and an end with two seek bars, and on "完成" cuts that range into a new MP4 file
 * (MediaExtractor and MediaMuxer, no re-encoding) in the app's cache folder.
 */
package com.calmenia.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calmenia.android.interfaces.VideoTrimListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

public class VideoTrimmerView extends LinearLayout {
    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView rangeText;
    private VideoTrimListener listener;
    private Uri source;
    private long durationMs;
    private long maxDurationMs = Long.MAX_VALUE;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        addView(rangeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        addView(startBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(endBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button save = new Button(context);
        save.setText("完成");
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> onCancelClicked());
        save.setOnClickListener(v -> onSaveClicked());
        SeekBar.OnSeekBarChangeListener l = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                if (endBar.getProgress() - startBar.getProgress() > maxDurationMs) {
                    if (seekBar == startBar) {
                        endBar.setProgress((int) (startBar.getProgress() + maxDurationMs));
                    } else {
                        startBar.setProgress((int) (endBar.getProgress() - maxDurationMs));
                    }
                }
                showRange();
                if (fromUser && seekBar == startBar) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(l);
        endBar.setOnSeekBarChangeListener(l);
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    /** The longest range that may be kept, in milliseconds. */
    public void setMaxDuration(long maxDurationMs) {
        this.maxDurationMs = maxDurationMs;
    }

    public void initVideoByURI(Uri uri) {
        source = uri;
        durationMs = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            durationMs = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException | java.io.IOException e) {
            durationMs = 0;
        }
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        startBar.setProgress(0);
        endBar.setProgress((int) Math.min(durationMs, maxDurationMs));
        showRange();
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public long getStartMs() {
        return startBar.getProgress();
    }

    public long getEndMs() {
        return endBar.getProgress();
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void onCancelClicked() {
        onVideoPause();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onSaveClicked() {
        onVideoPause();
        if (listener != null) {
            listener.onStartTrim();
        }
        final long start = getStartMs();
        final long end = getEndMs();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String out = trim(start, end);
            main.post(() -> {
                if (listener != null) {
                    listener.onFinishTrim(out);
                }
            });
        }, "trimmer").start();
    }

    private void showRange() {
        rangeText.setText(String.format(Locale.getDefault(), "%.1fs - %.1fs",
                startBar.getProgress() / 1000f, endBar.getProgress() / 1000f));
    }

    /** Copies the samples between start and end into a new MP4; returns its path, or null if that fails. */
    @SuppressLint("WrongConstant")
    private String trim(long startMs, long endMs) {
        if (source == null) {
            return null;
        }
        File out = new File(getContext().getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), source, null);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int tracks = extractor.getTrackCount();
            int[] map = new int[tracks];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0 || extractor.getSampleTime() > endMs * 1000) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime() - startMs * 1000;
                if (info.presentationTimeUs < 0) {
                    info.presentationTimeUs = 0;
                }
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return out.getAbsolutePath();
        } catch (RuntimeException | java.io.IOException e) {
            return null;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // already released
                }
            }
        }
    }
}
