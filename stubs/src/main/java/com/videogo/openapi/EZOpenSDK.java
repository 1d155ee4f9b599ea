// Stand-in for the EZVIZ open SDK (camera cloud): init and the access token are kept; the cloud
// knows no camera here, so a quality change fails, and every player created is the plain stand-in
// player (EZPlayer).
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

public class EZOpenSDK {

    private static EZOpenSDK instance;

    private String appKey;
    private String accessToken;

    private EZOpenSDK() {
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public static boolean initLib(Application application, String appKey) {
        getInstance().appKey = appKey;
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    /** Older form, by camera id. */
    public EZPlayer createPlayer(Context context, String cameraId) {
        return new EZPlayer();
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer();
    }

    public void releasePlayer(EZPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /** Asks the cloud to change a camera's stream quality; there is no such camera here. */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws com.videogo.exception.BaseException {
        throw new com.videogo.exception.BaseException("device not found: " + deviceSerial, EZConstants.ERROR_NO_STREAM);
    }
}
