// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): external storage state and root.
package com.blankj.utilcode.utils;

import android.os.Environment;

import java.io.File;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root ending with a separator, or null when it is not mounted. */
    public static String getSDCardPath() {
        if (!isSDCardEnable()) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
