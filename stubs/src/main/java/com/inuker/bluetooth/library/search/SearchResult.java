// Stand-in for the BLE library (inuker): a device found by a scan, equal to another result for
// the same address. The stand-in's scans find the thermometer stand-in.
package com.inuker.bluetooth.library.search;

import android.text.TextUtils;

public class SearchResult {
    private final String address;
    private final String name;

    public SearchResult(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && TextUtils.equals(address, ((SearchResult) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
