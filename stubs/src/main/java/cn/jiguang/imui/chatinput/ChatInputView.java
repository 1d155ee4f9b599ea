/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): the chat input panel. A text field with a send button
 * hands the typed text to the menu listener (and clears it when the listener takes it); the voice,
 * photo, camera and emoji buttons ask the listener to switch mode and open the menu area when it
 * agrees. In voice mode a hold-to-talk button (view id aurora_rcv_recordvoice_controller) records with
 * MediaRecorder into the file the app names through setRecordVoiceFile; in photo mode the menu area
 * holds the select-album button (getSelectAlbumBtn), apart from the photo mode button.
 */
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;

import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;

public class ChatInputView extends LinearLayout {
    private final EditText input;
    private final Button sendBtn;
    private final Button voiceBtn;
    private final Button albumBtn;
    private final FrameLayout photoPanel;
    private final Button selectAlbumBtn;
    private final Button cameraBtn;
    private final Button emojiBtn;
    /**
     * This button gets no click listener here, so tapping it does nothing, whereas Aurora uses it
     * to record video in camera mode.
     */
    private final Button recordVideoBtn;
    private final FrameLayout menu;
    private final Button recordController;
    private OnMenuClickListener menuListener;
    private RecordVoiceListener recordListener;
    /**
     * This listener is only stored and handed back here, never called, while Aurora's camera panel
     * reports taken pictures and video recordings through it.
     */
    private OnCameraCallbackListener cameraListener;
    private OnClickEditTextListener editTextListener;
    private String voiceDir;
    private String voiceName;
    private String cameraDir;
    private String cameraName;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        sendBtn = button(context, "发送");
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(sendBtn);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout modes = new LinearLayout(context);
        voiceBtn = button(context, "语音");
        albumBtn = button(context, "相册");
        cameraBtn = button(context, "拍摄");
        emojiBtn = button(context, "表情");
        recordVideoBtn = button(context, "录像");
        for (Button b : new Button[]{voiceBtn, albumBtn, cameraBtn, emojiBtn, recordVideoBtn}) {
            modes.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(modes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menu = new FrameLayout(context);
        menu.setVisibility(GONE);
        recordController = button(context, "按住说话");
        int id = context.getResources().getIdentifier("aurora_rcv_recordvoice_controller", "id", context.getPackageName());
        if (id != 0) {
            recordController.setId(id);
        }
        menu.addView(recordController, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        photoPanel = new FrameLayout(context);
        photoPanel.setVisibility(GONE);
        selectAlbumBtn = button(context, "选择相册");
        photoPanel.addView(selectAlbumBtn);
        menu.addView(photoPanel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sendBtn.setOnClickListener(v -> {
            if (menuListener != null && menuListener.onSendTextMessage(input.getText())) {
                input.setText("");
            }
        });
        voiceBtn.setOnClickListener(v -> openMenu(menuListener != null && menuListener.switchToMicrophoneMode(), recordController));
        albumBtn.setOnClickListener(v -> openMenu(menuListener != null && menuListener.switchToGalleryMode(), photoPanel));
        // Camera and emoji mode open an empty menu area here when the listener agrees, where
        // Aurora shows its camera preview and emoji panel.
        cameraBtn.setOnClickListener(v -> openMenu(menuListener != null && menuListener.switchToCameraMode(), null));
        emojiBtn.setOnClickListener(v -> openMenu(menuListener != null && menuListener.switchToEmojiMode(), null));
        input.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && editTextListener != null) {
                editTextListener.onTouchEditText();
            }
            return false;
        });
        // Only a lift keeps the clip and a system cancel drops it here; Aurora's hold-to-talk also
        // cancels when the finger slides away and offers a preview, whose onPreviewCancel and
        // onPreviewSend callbacks are never fired in this stub.
        recordController.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startRecord();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                finishRecord(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                finishRecord(false);
            }
            return true;
        });
    }

    private static Button button(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        return b;
    }

    /** Opens the menu area (when the listener agreed) on the mode's panel, if any. */
    private void openMenu(boolean show, View panel) {
        recordController.setVisibility(panel == recordController ? VISIBLE : GONE);
        photoPanel.setVisibility(panel == photoPanel ? VISIBLE : GONE);
        menu.setVisibility(show ? VISIBLE : GONE);
    }

    private void startRecord() {
        if (recordListener != null) {
            recordListener.onStartRecord();
        }
        if (TextUtils.isEmpty(voiceDir) || TextUtils.isEmpty(voiceName)) {
            return;
        }
        File dir = new File(voiceDir);
        dir.mkdirs();
        recordFile = new File(dir, voiceName + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            releaseRecorder();
            recordFile = null;
            if (recordListener != null) {
                recordListener.onCancelRecord();
            }
        }
    }

    private void finishRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        boolean ok;
        try {
            recorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        if (recordListener == null) {
            return;
        }
        if (keep && ok && recordFile != null && recordFile.exists()) {
            recordListener.onFinishRecord(recordFile, seconds);
        } else {
            recordListener.onCancelRecord();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        recordListener = listener;
    }

    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        cameraListener = listener;
    }

    public OnCameraCallbackListener getCameraCallbackListener() {
        return cameraListener;
    }

    public void setOnClickEditTextListener(OnClickEditTextListener listener) {
        editTextListener = listener;
    }

    public void setRecordVoiceFile(String dir, String name) {
        voiceDir = dir;
        voiceName = name;
    }

    public void setCameraCaptureFile(String dir, String name) {
        cameraDir = dir;
        cameraName = name;
    }

    /** Where a captured photo goes: the folder and name the app set, as a .png file. */
    public String getCameraCaptureFile() {
        return cameraDir == null ? null : new File(cameraDir, cameraName + ".png").getAbsolutePath();
    }

    public EditText getInputView() {
        return input;
    }

    public int getMenuState() {
        return menu.getVisibility();
    }

    public void dismissMenuLayout() {
        menu.setVisibility(GONE);
    }

    public View getRecordVideoBtn() {
        return recordVideoBtn;
    }

    public View getSelectAlbumBtn() {
        return selectAlbumBtn;
    }
}
