// Stand-in for the EZVIZ open SDK: the SDK's constants the app uses.
package com.videogo.openapi;

public class EZConstants {

    /** Stream quality, each with the number the cloud API takes. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    /** Handler message: the real-time stream plays. */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    /** Handler message: the real-time stream failed; arg1 holds the error code. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Handler message: the real-time stream stopped. */
    public static final int MSG_REALPLAY_STOP_SUCCESS = 133;

    /** Error code: the camera cloud has no stream for this device (no camera on this account). */
    public static final int ERROR_NO_STREAM = 400002;
}
