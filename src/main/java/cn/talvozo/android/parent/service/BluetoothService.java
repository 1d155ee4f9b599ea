/*
 * Worker thread that keeps a classic Bluetooth serial link to a thermometer open and turns its
 * data into temperature events. run() checks the address and looks up the device, then loops: it
 * opens an RFCOMM socket, posts the connected state and reads until an I/O error, after which it
 * reconnects. A failed connect posts disconnected and waits one second before the next try.
 * doStop() sets the exit flag and closes the socket from the calling thread to break a blocked
 * read, then waits for run() to finish.
 */
package cn.talvozo.android.parent.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cn.talvozo.android.parent.event.BluetoothFeedEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerStateEvent;
import cn.talvozo.android.parent.utils.BluetoothUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothService extends Thread {
    /**
     * Read buffer size; only reads of exactly four bytes are used.
     */
    private static final int MAX_BUFFER = 64;

    private String bluetoothAddr;
    private volatile boolean exitFlag = false;
    private BluetoothSocket socket;

    public BluetoothService(String bluetoothAddr) {
        super("BluetoothService");
        this.bluetoothAddr = bluetoothAddr;
    }

    /**
     * Thread.start may run only once per instance, so a stopped service cannot be started again; a
     * new BluetoothService is needed.
     */
    public void doStart() {
        exitFlag = false;
        socket = null;
        start();
    }

    public void doStop() {
        exitFlag = true;
        // Closing the socket makes a blocked connect or read throw, so run() reaches the exitFlag
        // check and returns, and join() can complete.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[MAX_BUFFER];

        if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddr)) {
            exitFlag = true;
            EventBus.getDefault().post(new ChenJianThermometerStateEvent(false));
            return;
        }

        BluetoothDevice device;
        if (null == (device = BluetoothUtil.getRemoteDevice(bluetoothAddr))) {
            exitFlag = true;
            EventBus.getDefault().post(new ChenJianThermometerStateEvent(false));
            return;
        }

        // Serial Port Profile UUID used to open the RFCOMM channel.
        UUID PROFILE_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        InputStream is = null;
        while (!exitFlag) {
            try {
                // The socket from the previous pass is closed before another is opened, so only
                // one RFCOMM connection is held at a time.
                BluetoothSocket previous = socket;
                if (previous != null) {
                    try {
                        previous.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                socket = device.createRfcommSocketToServiceRecord(PROFILE_SPP);
                socket.connect();
                is = socket.getInputStream();
            } catch (Exception e) {
                EventBus.getDefault().post(new ChenJianThermometerStateEvent(false));
                try {
                    // The one-second pause between failed attempts keeps the loop from spinning
                    // while the device is off or out of range.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                continue;
            }

            EventBus.getDefault().post(new ChenJianThermometerStateEvent(true));

            while (!exitFlag && is != null) {
                // Clears the buffer before each read.
                Arrays.fill(buffer, (byte) 0);
                try {
                    int len = is.read(buffer);
                    if (len > 0) {
                        onDataReceived(buffer, len);
                    }
                } catch (IOException e) {
                    // A read error ends only this inner loop; the outer loop then closes the old
                    // socket and reconnects unless stopping.
                    break;
                }
            }
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes like the BLE path: bytes 1 and 2 are a big-endian count of tenths of a degree, so
     * 0x01, 0x70 gives 368 and 36.8. A read of any other length is dropped.
     */
    private void onDataReceived(byte[] buffer, int length) {
        if (length != 4) {
            return;
        }
        int dataInt = Integer.parseInt(String.format(
                "%02X", buffer[1])
                + String.format("%02X", buffer[2]), 16);
        // 得到温度值
        float data = dataInt * 0.1F;

        // The US locale keeps a period as the decimal separator, so the parse back to float works
        // on any device locale.
        String number = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(data);
        EventBus.getDefault().post(new BluetoothFeedEvent(Float.parseFloat(number)));
    }
}
