package cn.talvozo.android.parent.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around platform leaks that keep a destroyed activity reachable.
 */
public class BugFix {

    private static boolean focusedViewLeakFixed;

    /**
     * Before Android 10 the InputMethodManager keeps the last focused view (and so its activity)
     * after the activity is destroyed. Once per process this registers a callback that, when an
     * activity is destroyed, clears those references if they still point into that activity.
     */
    public static synchronized void fixFocusedViewLeak(Application application) {
        if (focusedViewLeakFixed || application == null
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        focusedViewLeakFixed = true;
        final InputMethodManager imm =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (String name : new String[]{"mServedView", "mNextServedView", "mCurRootView"}) {
                    clearIfHeldBy(imm, name, activity);
                }
            }
        });
    }

    private static void clearIfHeldBy(InputMethodManager imm, String fieldName, Activity activity) {
        try {
            Field field = InputMethodManager.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(imm);
            if (value instanceof View && ((View) value).getContext() == activity) {
                field.set(imm, null);
            }
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            // This platform version keeps no such field; nothing to clear.
        }
    }
}
