// Stand-in for the Tencent X5 web engine: no X5 core can be downloaded or loaded here, so the
// init reports that the system WebView is used (onViewInitFinished(false)).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** True when the X5 core is used, false when pages fall back to the system WebView. */
        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean downloadWithoutWifi;

    public static void setDownloadWithoutWifi(boolean enable) {
        downloadWithoutWifi = enable;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
