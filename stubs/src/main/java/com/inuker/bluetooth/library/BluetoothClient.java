// Stand-in for the BLE library (inuker): the radio reaches one device, the thermometer stand-in
// (StandInThermometer). A scan starts, finds it and stops; connect to its address succeeds (status
// listeners hear STATUS_CONNECTED), notify subscribes to its readings, unnotify and disconnect end
// that (listeners hear STATUS_DISCONNECTED); any other address answers REQUEST_FAILED. Callbacks run
// on the main thread.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private SearchResponse searching;

    public BluetoothClient(Context context) {
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searching = response;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (searching != response) {
                    return;
                }
                response.onSearchStarted();
                response.onDeviceFounded(new SearchResult(StandInThermometer.ADDRESS, StandInThermometer.NAME));
                if (searching != response) {
                    return;
                }
                searching = null;
                response.onSearchStopped();
            }
        });
    }

    public void stopSearch() {
        final SearchResponse response = searching;
        searching = null;
        if (response != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
        }
    }

    /**
     * Does nothing in this stub, unlike the library, which refreshes the device's cached GATT
     * services.
     */
    public void refreshCache(String mac) {
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final boolean found = StandInThermometer.ADDRESS.equals(mac);
        if (found) {
            StandInThermometer.connect(this);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    statusChanged(mac, Constants.STATUS_CONNECTED);
                }
                if (response != null) {
                    response.onResponse(found ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED,
                            found ? new BleGattProfile() : null);
                }
            }
        });
    }

    private void statusChanged(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** True when this client holds the connection to the device at mac. */
    private boolean connectedTo(String mac) {
        return StandInThermometer.ADDRESS.equals(mac) && StandInThermometer.isConnectedTo(this);
    }

    /**
     * Does nothing in this stub, unlike the library, which clears the device's pending requests of
     * the given type.
     */
    public void clearRequest(String mac, int type) {
    }

    public void disconnect(final String mac) {
        if (connectedTo(mac)) {
            StandInThermometer.disconnect(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusChanged(mac, Constants.STATUS_DISCONNECTED);
                }
            });
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        if (response == null) {
            return;
        }
        final boolean connected = connectedTo(mac);
        if (connected) {
            StandInThermometer.subscribe(this, service, character, response);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(connected ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        final boolean connected = connectedTo(mac);
        if (connected) {
            StandInThermometer.unsubscribe(this);
        }
        if (response == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(connected ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }
}
