// Stand-in for the EZVIZ open SDK player: there are no cameras or streams here, so starting a
// play reports failure (what 103, arg1 = EZConstants.ERROR_NO_STREAM, a code the app shows
// without retrying) to the handler; no picture is captured and no data flows.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;

public class EZPlayer {

    private Handler handler;
    private EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;

    EZPlayer() {
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        return true;
    }

    public boolean setSurfaceEx(SurfaceTexture surface) {
        return true;
    }

    /** Starts the real-time play; reports the failure through the handler and returns false. */
    public boolean startRealPlay() {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(EZConstants.MSG_REALPLAY_PLAY_FAIL, EZConstants.ERROR_NO_STREAM, 0).sendToTarget();
        }
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        handler = null;
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return true;
    }

    /** The current frame; none, since nothing plays. */
    public Bitmap capturePicture() {
        return null;
    }

    /** Bytes received so far. */
    public long getStreamFlow() {
        return 0;
    }

    public void setDisplayRegion(int left, int top, int right, int bottom) {
    }

    public void setVideoLevel(EZConstants.EZVideoLevel level) throws BaseException {
        videoLevel = level;
    }
}
