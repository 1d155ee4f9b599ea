// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): package name and version of the
// installed app, read from the PackageManager.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? null : pi.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? -1 : pi.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
