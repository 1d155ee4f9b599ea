package cn.talvozo.android.parent.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup and brings it back.
 */
public final class DisplayUtils {

    private static final float DIMMED_ALPHA = 0.5f;

    private DisplayUtils() {
        throw new AssertionError();
    }

    /**
     * Dims the activity's window while a popup is shown.
     */
    public static void lightOff(Activity activity) {
        setWindowAlpha(activity, DIMMED_ALPHA);
    }

    /**
     * Restores the activity's window to full brightness.
     */
    public static void lightOn(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
