// Stand-in for the BLE library (inuker): the services of a connected device (handed over empty on
// a connect; the app does not read it).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
