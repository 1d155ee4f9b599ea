package cn.talvozo.android.parent.utils;

import android.os.Environment;

import java.io.File;

/**
 * The external storage and its path (ending with a separator).
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static boolean isSdCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
