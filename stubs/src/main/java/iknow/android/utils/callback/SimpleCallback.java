/*
 * Replacement for the video trimmer's utility module (iknow.android.utils): a one-method result callback.
 */
package iknow.android.utils.callback;

public interface SimpleCallback {
    void success(Object obj);
}
