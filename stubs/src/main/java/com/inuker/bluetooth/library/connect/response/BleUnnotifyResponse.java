// Stand-in for the BLE library (inuker): the result of an unnotify request.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
