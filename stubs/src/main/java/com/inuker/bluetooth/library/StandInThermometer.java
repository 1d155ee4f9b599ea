// Stand-in for the BLE thermometer this machine lacks: the one device in range of a scan. It takes
// one connection at a time; a central that connects and subscribes to its readings gets each
// temperature it measures as a four-byte notification (bytes 1 and 2: tenths of a degree,
// big-endian), on the main thread. measure is the device's own button: whoever plays the user
// (a test) presses it.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.UUID;

public final class StandInThermometer {
    public static final String ADDRESS = "02:18:F0:00:00:01";
    public static final String NAME = "Thermometer";

    private static BluetoothClient central;
    private static UUID service;
    private static UUID character;
    private static BleNotifyResponse subscriber;

    private StandInThermometer() {
    }

    /** Measures a temperature and notifies it to the subscribed central, if any. */
    public static synchronized void measure(float celsius) {
        final BleNotifyResponse to = subscriber;
        if (to == null) {
            return;
        }
        int tenths = Math.round(celsius * 10);
        final byte[] value = {0, (byte) (tenths >> 8), (byte) tenths, 0};
        final UUID s = service;
        final UUID c = character;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onNotify(s, c, value);
            }
        });
    }

    static synchronized void connect(BluetoothClient client) {
        central = client;
        subscriber = null;
    }

    static synchronized boolean isConnectedTo(BluetoothClient client) {
        return central == client;
    }

    static synchronized void subscribe(BluetoothClient client, UUID s, UUID c, BleNotifyResponse response) {
        if (central == client) {
            service = s;
            character = c;
            subscriber = response;
        }
    }

    static synchronized void unsubscribe(BluetoothClient client) {
        if (central == client) {
            subscriber = null;
        }
    }

    static synchronized void disconnect(BluetoothClient client) {
        if (central == client) {
            central = null;
            subscriber = null;
        }
    }
}
