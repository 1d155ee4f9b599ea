// Stand-in for the Easemob IM SDK 2.x: its log helper, writing to the Android log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
