// Stand-in for the EZVIZ Wi-Fi config SDK and the device it configures: no camera answers a hotspot
// here, so the device stands in as one that takes the router's SSID and password it is sent and
// joins that network: a hotspot configuration reports CONNECTING_SENT_CONFIGURATION_TO_DEVICE, on a
// worker thread as the SDK does, unless stopped first.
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
                    callback.onInfo(EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code,
                            EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.description);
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
