// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): holds the application context
// and, through activity lifecycle callbacks, the list of live activities with the resumed one last.
package com.blankj.utilcode.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {

    private static Context context;
    private static Application registeredOn;
    /**
     * Activity tracking is extra here; the library's Utils keeps only the context. The list fills
     * only after init gets an Application context.
     */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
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
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private Utils() {
    }

    public static void init(Context ctx) {
        // A null ctx is ignored here; the library stores ctx.getApplicationContext() and so throws
        // on null.
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Application app = context instanceof Application ? (Application) context : null;
        if (app != null && app != registeredOn) {
            if (registeredOn != null) {
                registeredOn.unregisterActivityLifecycleCallbacks(CALLBACKS);
            }
            synchronized (ACTIVITIES) {
                ACTIVITIES.clear();
            }
            app.registerActivityLifecycleCallbacks(CALLBACKS);
            registeredOn = app;
        }
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("call Utils.init(Context) first");
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }
}
