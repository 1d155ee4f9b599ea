// Stand-in for the Baidu location SDK: no location service is available here, so each start
// delivers one failed result (BDLocation.TypeServerError) to the registered listeners on the
// main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read, so each start gives one result even with a scan span
        // of 1000 ms or more, where the Baidu client would report again and again.
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation failed = new BDLocation(BDLocation.TypeServerError);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(failed);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
