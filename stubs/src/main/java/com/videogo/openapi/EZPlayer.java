// Stand-in for the EZVIZ open SDK player: there are no cameras or streams here, so a play is a plain
// one. Starting it reports success (what 102) to the handler and stopping it reports the stop
// (what 133); while it plays, the bytes received grow at a fixed rate from the play's start. A
// captured picture is a plain grey frame of the view's size: the surface's frame when the view is a
// SurfaceView, else (a TextureView's surface has no size to read) 16:9 as wide as the screen, the
// size of a portrait player. Nothing is captured while nothing plays.
package com.videogo.openapi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;

public class EZPlayer {

    /** Bytes a second the stand-in stream delivers while it plays. */
    private static final long BYTES_PER_SECOND = 64 * 1024;

    private Handler handler;
    private SurfaceHolder holder;
    private EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
    /** SystemClock.elapsedRealtime() at the start of the current play; -1 while nothing plays. */
    private long playStartedAt = -1;
    /** Bytes of the last play, kept after it stops. */
    private long stoppedFlow;

    EZPlayer() {
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        return true;
    }

    public boolean setSurfaceEx(SurfaceTexture surface) {
        return true;
    }

    /** Starts the real-time play; the stream counts from zero and success goes to the handler. */
    public synchronized boolean startRealPlay() {
        playStartedAt = SystemClock.elapsedRealtime();
        stoppedFlow = 0;
        send(EZConstants.MSG_REALPLAY_PLAY_SUCCESS);
        return true;
    }

    public synchronized boolean stopRealPlay() {
        if (playStartedAt >= 0) {
            stoppedFlow = getStreamFlow();
            playStartedAt = -1;
            send(EZConstants.MSG_REALPLAY_STOP_SUCCESS);
        }
        return true;
    }

    private void send(int what) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what).sendToTarget();
        }
    }

    public synchronized void release() {
        playStartedAt = -1;
        handler = null;
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return true;
    }

    /** The current frame: a plain one of the view's size while playing, else none. */
    public synchronized Bitmap capturePicture() {
        if (playStartedAt < 0) {
            return null;
        }
        Rect frame = holder != null ? holder.getSurfaceFrame() : null;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = width * 9 / 16;
        if (frame != null && frame.width() > 0 && frame.height() > 0) {
            width = frame.width();
            height = frame.height();
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        return picture;
    }

    /** Bytes received by the current play (or the last one, once stopped). */
    public synchronized long getStreamFlow() {
        if (playStartedAt < 0) {
            return stoppedFlow;
        }
        return (SystemClock.elapsedRealtime() - playStartedAt) * BYTES_PER_SECOND / 1000;
    }

    public void setDisplayRegion(int left, int top, int right, int bottom) {
    }

    public void setVideoLevel(EZConstants.EZVideoLevel level) throws BaseException {
        videoLevel = level;
    }
}
