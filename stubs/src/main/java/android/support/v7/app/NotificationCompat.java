// Replacement for android.support.v7.app.NotificationCompat (removed in support 28): a thin
// subclass of support 28's v4 NotificationCompat, so its Builder and constants keep working.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    /** The v4 builder under its old v7 name. */
    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }
    }
}
