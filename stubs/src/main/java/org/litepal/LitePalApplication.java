/*
 * Replacement for LitePal 1.x (org.litepal): the Application that hands LitePal its context. An
 * app either extends it or calls initialize(Context) before the first database call.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Application context is null. Extend org.litepal.LitePalApplication "
                    + "or call LitePalApplication.initialize(Context) first.");
        }
        return sContext;
    }
}
