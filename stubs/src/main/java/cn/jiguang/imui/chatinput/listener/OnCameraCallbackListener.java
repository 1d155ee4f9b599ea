/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): camera capture events.
 */
package cn.jiguang.imui.chatinput.listener;

public interface OnCameraCallbackListener {
    void onTakePictureCompleted(String photoPath);

    void onStartVideoRecord();

    void onFinishVideoRecord(String videoPath);

    void onCancelVideoRecord();
}
