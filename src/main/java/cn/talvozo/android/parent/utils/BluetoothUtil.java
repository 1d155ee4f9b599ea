/*
 * Static wrappers around the device's default Bluetooth adapter that fall back to false, an empty
 * list or null when the device has no Bluetooth hardware, so callers need no null checks.
 * Permission lint is suppressed, so callers must hold the Bluetooth permissions the platform
 * requires.
 */
package cn.talvozo.android.parent.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class BluetoothUtil {

    /**
     * Looked up once when the class loads; null means the device has no Bluetooth hardware.
     */
    private static final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public static boolean hasBluetoothHardware() {
        return bluetoothAdapter != null;
    }

    public static boolean isEnabled() {
        return hasBluetoothHardware() && bluetoothAdapter.isEnabled();
    }

    public static boolean enable() {
        return hasBluetoothHardware() && bluetoothAdapter.enable();
    }

    public static boolean disable() {
        return hasBluetoothHardware() && bluetoothAdapter.disable();
    }

    public static List<BluetoothDevice> getBondedDevices() {
        // Returns a new list holding the bonded devices, which stays empty when there is no
        // adapter.
        List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
        if (hasBluetoothHardware()) {
            deviceList.addAll(bluetoothAdapter.getBondedDevices());
        }
        return deviceList;
    }

    public static boolean startDiscovery() {
        return hasBluetoothHardware() && bluetoothAdapter.startDiscovery();
    }

    public static boolean cancelDiscovery() {
        return hasBluetoothHardware() && bluetoothAdapter.cancelDiscovery();
    }

    public static boolean isDiscovering() {
        return hasBluetoothHardware() && bluetoothAdapter.isDiscovering();
    }

    /**
     * A static address-format check that works even without an adapter.
     */
    public static boolean checkBluetoothAddress(String bluetoothAddress) {
        return BluetoothAdapter.checkBluetoothAddress(bluetoothAddress);
    }

    public static BluetoothDevice getRemoteDevice(String bluetoothAddress) {
        // Returns null when there is no adapter.
        if (hasBluetoothHardware()) {
            return bluetoothAdapter.getRemoteDevice(bluetoothAddress);
        }
        return null;
    }
}
