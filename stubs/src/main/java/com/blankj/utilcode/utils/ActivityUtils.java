// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): the activity that was resumed
// last and is not finishing, as tracked by Utils.init.
package com.blankj.utilcode.utils;

import android.app.Activity;

import java.util.Iterator;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        synchronized (Utils.ACTIVITIES) {
            Iterator<Activity> it = Utils.ACTIVITIES.descendingIterator();
            Activity fallback = null;
            while (it.hasNext()) {
                Activity a = it.next();
                if (fallback == null) {
                    fallback = a;
                }
                if (!a.isFinishing()) {
                    return a;
                }
            }
            return fallback;
        }
    }
}
