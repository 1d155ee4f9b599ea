/*
 * Keeps one of three states: recording, holding a clip in audioInfo, or empty. showState renders
 * the text and the delete button from that state. onClick routes each tap by that state, and the
 * listener answers by calling startTimeRecord, stopTimeRecord or initRecord. Playback goes through
 * the shared AudioPlaybackManager, and playing marks whether the clip now playing is this view's.
 * Recorded files live in the cache folder and are deleted when replaced or dropped.
 */
package cn.talvozo.android.parent.widget.voice;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Voice item. In a list, setSoundDataInfo gives it a clip, which a tap plays or stops. In an editor
 * it records: a tap asks the listener to start (the listener calls startTimeRecord once it may), a
 * tap while recording asks it to end (stopTimeRecord), and the delete button asks it to delete
 * (initRecord). A finished recording is the clip that getAudioInfo returns and a tap plays.
 */
public class CommonSoundItemView extends LinearLayout implements View.OnClickListener {

    /**
     * A main-thread handler, so the ticker can set the text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tvSound;
    private final TextView btnDelete;
    private AudioBean audioInfo;
    private OnRecordClickListener onRecordClickListener;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private boolean recording;
    private boolean playing;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                // Whole seconds since the start, refreshed every 500 ms so the count never lags by
                // a full second.
                long secs = (SystemClock.elapsedRealtime() - recordStart) / 1000;
                tvSound.setText(String.format(Locale.getDefault(), "录音中 %d\" (点击结束)", secs));
                handler.postDelayed(this, 500);
            }
        }
    };

    public CommonSoundItemView(Context context) {
        this(context, null);
    }

    public CommonSoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tvSound = new TextView(context);
        tvSound.setPadding(pad, pad, pad, pad);
        tvSound.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tvSound.setOnClickListener(this);
        btnDelete = new TextView(context);
        btnDelete.setPadding(pad, pad, pad, pad);
        btnDelete.setTextColor(Color.rgb(0xe5, 0x39, 0x35));
        btnDelete.setText("删除");
        btnDelete.setOnClickListener(this);
        addView(tvSound, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(btnDelete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showState();
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
        showState();
    }

    /**
     * Shows a clip to play; its duration is in milliseconds.
     */
    public void setSoundDataInfo(AudioBean audioBean) {
        this.audioInfo = audioBean;
        showState();
    }

    public AudioBean getAudioInfo() {
        return audioInfo;
    }

    public boolean hasData() {
        // False while recording, even if an older clip was set.
        return !recording && audioInfo != null && audioInfo.getUrl() != null;
    }

    private void showState() {
        if (recording) {
            // While recording, the ticker owns the text, so only the button is hidden.
            btnDelete.setVisibility(GONE);
            return;
        }
        if (audioInfo != null) {
            // Rounded to the nearest second: 2499 ms shows 2 and 2500 ms shows 3.
            tvSound.setText(String.format(Locale.getDefault(), "\u25B6 %d\"", (audioInfo.getDuration() + 500) / 1000));
        } else {
            tvSound.setText("点击录音");
        }
        // Shown only when a clip is set, a recorded file exists and a listener can act on the
        // delete.
        btnDelete.setVisibility(audioInfo != null && recordFile != null && onRecordClickListener != null ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Delete comes first; the listener decides whether to call initRecord.
        if (v == btnDelete) {
            if (onRecordClickListener != null) {
                onRecordClickListener.onRecordDelete(this);
            }
            return;
        }
        // A tap ends a recording; otherwise it plays or stops a clip; otherwise it asks to start
        // recording.
        if (recording) {
            if (onRecordClickListener != null) {
                onRecordClickListener.onRecordEnd(this);
            }
        } else if (audioInfo != null) {
            togglePlay();
        } else if (onRecordClickListener != null) {
            onRecordClickListener.onRecordStart(this);
        }
    }

    private void togglePlay() {
        final AudioPlaybackManager manager = AudioPlaybackManager.getInstance();
        if (manager.isPlaying()) {
            // Read before stopAudio, because its onStop callback clears the flag of whichever view
            // was playing.
            boolean mine = playing;
            manager.stopAudio();
            // A tap on the view that is playing only stops it. If another view was playing, it is
            // stopped and this clip plays.
            if (mine) {
                return;
            }
        }
        // Set before playAudio, so a failure there, which calls onStop, clears it again.
        playing = true;
        manager.playAudio(audioInfo.getUrl(), new AudioPlaybackManager.OnPlayingListener() {
            @Override
            public void onStart() {
                // Shows the stop symbol with the same rounded length while playing.
                tvSound.setText(String.format(Locale.getDefault(), "\u25A0 %d\"", (audioInfo.getDuration() + 500) / 1000));
            }

            @Override
            public void onUpdate(int duration) {
            }

            @Override
            public void onStop() {
                playing = false;
                showState();
            }

            @Override
            public void onComplete() {
                playing = false;
                showState();
            }
        });
    }

    /**
     * Starts recording into a new file in the app's cache folder.
     */
    public void startTimeRecord() {
        if (recording) {
            return;
        }
        // A new recording replaces the old clip and deletes its file.
        deleteRecordFile();
        audioInfo = null;
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        recordFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            recordFile = null;
            tvSound.setText("录音失败");
            return;
        }
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
        showState();
        handler.post(ticker);
    }

    /**
     * Ends the recording; the file and its length become the clip.
     */
    public void stopTimeRecord() {
        if (!recording) {
            return;
        }
        // Cleared first, so the ticker posts no more and a second call returns early.
        recording = false;
        handler.removeCallbacks(ticker);
        // Measured before stop, so the clip length runs from the start to this call.
        long duration = SystemClock.elapsedRealtime() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no usable audio
            duration = 0;
        }
        recorder.release();
        recorder = null;
        // A zero length, from a failed stop, keeps no clip and deletes the file, leaving the view
        // empty.
        if (duration > 0 && recordFile != null) {
            AudioBean bean = new AudioBean();
            bean.setUrl(recordFile.getAbsolutePath());
            bean.setDuration(duration);
            audioInfo = bean;
        } else {
            deleteRecordFile();
        }
        showState();
    }

    /**
     * Drops the recording and goes back to the "record" state.
     */
    public void initRecord() {
        if (recording) {
            // A finished recording becomes a clip here and is then dropped below.
            stopTimeRecord();
        }
        // Stops whatever the shared manager is playing, including another view's clip.
        if (AudioPlaybackManager.getInstance().isPlaying()) {
            AudioPlaybackManager.getInstance().stopAudio();
        }
        deleteRecordFile();
        audioInfo = null;
        showState();
    }

    /**
     * Stops recording or playback and deletes the recorded file.
     */
    public void clearData() {
        initRecord();
    }

    private void deleteRecordFile() {
        if (recordFile != null) {
            // The delete result is ignored; the field is cleared either way.
            recordFile.delete();
            recordFile = null;
        }
    }

    public interface OnRecordClickListener {
        void onRecordStart(View view);

        void onRecordEnd(View view);

        void onRecordDelete(View view);
    }
}
