// Stand-in for the EZVIZ Wi-Fi config SDK: the callback of a configuration; the app overrides
// the methods and calls them through super.
package com.ezviz.sdk.configwifi.common;

public class EZConfigWifiCallback {

    public void onInfo(int code, String message) {
    }

    public void onError(int code, String description) {
    }
}
