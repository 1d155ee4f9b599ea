// Stand-in for the BLE library (inuker): told when a device connects (0x10) or disconnects (0x20).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
