// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): short and long toasts with the
// application context; a call from another thread is handed to the main thread.
package com.blankj.utilcode.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        show(Utils.getContext().getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Same as showShortToast here; in the library only the Safe variants post to the main thread,
     * and the plain ones show on the calling thread.
     */
    public static void showShortToastSafe(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToastSafe(final int resId) {
        showShortToast(resId);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text, duration);
                }
            });
        }
    }

    private static void showNow(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(Utils.getContext(), text, duration);
        toast.show();
    }
}
