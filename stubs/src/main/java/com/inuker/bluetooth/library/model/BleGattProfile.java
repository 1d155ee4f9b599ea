// Stand-in for the BLE library (inuker): the services of a connected device (never produced
// here, since no device connects).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
