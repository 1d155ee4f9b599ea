/*
 * Keeps one process-wide list of activities. Screens register with pushActivity and leave with
 * popActivity. closeAllActivity finishes each registered screen that is not already finishing,
 * then empties the list.
 */
package cn.talvozo.android.parent.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open older screens, so that a forced logout or an exit closes them all.
 */
public final class ActivitiesManager {

    /**
     * Created eagerly when the class loads, and is the only instance, because the constructor is
     * private.
     */
    private static final ActivitiesManager INSTANCE = new ActivitiesManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivitiesManager() {
    }

    public static ActivitiesManager getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        // A repeated push of the same activity is ignored, so one popActivity always removes it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void closeAllActivity() {
        // The loop runs over a copy, so it is not disturbed if popActivity runs while it is going.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so no finished screen stays listed even if it never calls
        // popActivity.
        activities.clear();
    }
}
