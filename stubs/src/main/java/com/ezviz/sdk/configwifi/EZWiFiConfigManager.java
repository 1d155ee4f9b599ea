// Stand-in for the EZVIZ Wi-Fi config SDK: there is no camera to configure here, so a hotspot
// configuration ends with CONFIG_TIMEOUT, reported on a worker thread as the SDK does.
package com.ezviz.sdk.configwifi;

import android.app.Application;

import com.ezviz.sdk.configwifi.ap.ApConfigParam;
import com.ezviz.sdk.configwifi.common.EZConfigWifiCallback;

public class EZWiFiConfigManager {

    private static volatile Thread running;

    private EZWiFiConfigManager() {
    }

    public static void showLog(boolean show) {
    }

    public static void startAPConfig(Application application, ApConfigParam param, final EZConfigWifiCallback callback) {
        stopAPConfig();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (running == Thread.currentThread() && callback != null) {
                    callback.onError(EZConfigWifiErrorEnum.CONFIG_TIMEOUT.code,
                            EZConfigWifiErrorEnum.CONFIG_TIMEOUT.description);
                }
            }
        }, "EZWiFiConfig");
        running = thread;
        thread.start();
    }

    public static void stopAPConfig() {
        running = null;
    }
}
