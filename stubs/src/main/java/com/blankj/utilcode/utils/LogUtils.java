// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): error log with a tag.
package com.blankj.utilcode.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
