/*
 * Singleton that scans for a BLE thermometer, connects to it and turns its notifications into
 * temperature events on EventBus. connect() stores the target MAC and builds a fresh client, and
 * the connect callback then subscribes to the fixed service and characteristic. The status
 * listener posts the connection state and unsubscribes on disconnect, and each four-byte
 * notification is decoded into a one-decimal reading. disconnect() and reconnect() reset the
 * shared currentMac and connecting state so that a new connect can begin.
 */
package cn.talvozo.android.parent.service;

import android.text.TextUtils;

import cn.talvozo.android.parent.event.BluetoothFeedEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerStateEvent;

import com.blankj.utilcode.utils.Utils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BleService {
    private static final String serviceUUID = "000018F0-0000-1000-8000-00805F9B34FB";
    private static final String characterUUID = "00002AF0-0000-1000-8000-00805F9B34FB";
    /**
     * Volatile, together with the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile BleService bleService = null;
    /**
     * Blocks overlapping connect attempts. Cleared when the connect callback fires or when
     * disconnect runs.
     */
    private volatile boolean connecting = false;
    /**
     * MAC of the device the callbacks and disconnect act on; null after disconnect.
     */
    private String currentMac;

    private final BleConnectResponse bleConnectResponse = new BleConnectResponse() {
        @Override
        public void onResponse(int code, BleGattProfile data) {
            connecting = false;
            // 0: request succeeded
            if (code == 0) {
                // Subscribes only after a successful connection, so onNotify starts delivering
                // readings from this point.
                bluetoothClient.notify(currentMac,
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID),
                        bleNotifyResponse);
            }
        }
    };
    private final BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: connected, 32: disconnected
            EventBus.getDefault().post(new ChenJianThermometerStateEvent(status == 16));
            if (status == 32) {
                bluetoothClient.unnotify(currentMac,
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID),
                        bleUnnotifyResponse);
            }
        }
    };

    private final BleNotifyResponse bleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onResponse(int code) {

        }

        @Override
        public void onNotify(UUID service, UUID uuid, byte[] value) {
            if (value.length != 4) {
                return;
            }
            // Bytes 1 and 2 form a big-endian 16-bit count of tenths of a degree; %02X prints each
            // byte as two hex digits even when the byte is negative. Example: 0x01 and 0x6D give
            // 0x016D = 365, so data is 36.5.
            int hex = Integer.parseInt(String.format("%02X", value[1]) + String.format("%02X", value[2]), 16);
            // 得到温度值
            float data = hex * 0.1F;
            // Rounds to one decimal with a US decimal point, so Float.parseFloat can read the
            // string back whatever the device locale.
            String number = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(data);
            EventBus.getDefault().post(new BluetoothFeedEvent(Float.parseFloat(number)));
        }
    };
    private final BleUnnotifyResponse bleUnnotifyResponse = new BleUnnotifyResponse() {
        @Override
        public void onResponse(int code) {

        }
    };
    /**
     * Replaced by a new client on every connect(), so stopSearch and disconnect act on whichever
     * client the latest connect created.
     */
    private BluetoothClient bluetoothClient = new BluetoothClient(Utils.getContext());

    private BleService() {
    }

    public static BleService getInstance() {
        if (bleService == null) {
            synchronized (BleService.class) {
                if (bleService == null) {
                    bleService = new BleService();
                }
            }
        }
        return bleService;
    }

    public void stopSearch() {
        bluetoothClient.stopSearch();
    }

    public void searchBle(SearchResponse searchResponse) {
        // Stops any running scan first, so only one search is active at a time.
        stopSearch();
        // Three BLE scans of 3 seconds each, then one of 2 seconds.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .searchBluetoothLeDevice(2000)
                .build();
        bluetoothClient.search(request, searchResponse);
    }

    public void connect(String mac) {
        // An attempt already in progress wins; calls made meanwhile are ignored, not queued.
        if (connecting) {
            return;
        }
        bluetoothClient = new BluetoothClient(Utils.getContext());
        connecting = true;
        currentMac = mac;
        bluetoothClient.refreshCache(mac);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(30000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(20000)
                .build();
        // The listener is registered before connecting, so the first status change is already
        // reported.
        bluetoothClient.registerConnectStatusListener(mac, bleConnectStatusListener);
        bluetoothClient.connect(mac, options, bleConnectResponse);
    }

    public void disconnect() {
        if (!TextUtils.isEmpty(currentMac)) {
            // Cancels queued requests for the device before dropping the listener and the link.
            bluetoothClient.clearRequest(currentMac, 0);
            bluetoothClient.unregisterConnectStatusListener(currentMac, bleConnectStatusListener);
            bluetoothClient.disconnect(currentMac);
        }
        currentMac = null;
        connecting = false;
        // Posted even when no device was set, so listeners always end up in the disconnected
        // state.
        EventBus.getDefault().post(new ChenJianThermometerStateEvent(false));
    }

    public void reconnect(String mac) {
        // disconnect() clears the connecting flag first; without it connect() could return early
        // while an older attempt is pending.
        disconnect();
        connect(mac);
    }
}
