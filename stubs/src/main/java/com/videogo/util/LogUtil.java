// Stand-in for the EZVIZ open SDK: its log helper, writing to the Android log.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
