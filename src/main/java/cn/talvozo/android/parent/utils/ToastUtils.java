package cn.talvozo.android.parent.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the older screens.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
