package cn.talvozo.android.parent.utils;

import android.util.Log;

import cn.talvozo.android.parent.BuildConfig;

/**
 * Logcat output of the older screens, debug lines only in debug builds.
 */
public final class LogUtils {

    private static final String TAG = "parent";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
