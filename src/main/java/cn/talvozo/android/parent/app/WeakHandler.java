package cn.talvozo.android.parent.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so a pending message does not keep a
 * closed screen alive; once the callback is gone its messages are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
