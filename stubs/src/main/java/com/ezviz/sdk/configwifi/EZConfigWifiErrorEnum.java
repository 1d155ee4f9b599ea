// Stand-in for the EZVIZ Wi-Fi config SDK: error codes of a configuration.
package com.ezviz.sdk.configwifi;

public enum EZConfigWifiErrorEnum {
    PHONE_NOT_CONNECTED_TO_TARGET_WIFI(1, "the phone is not connected to the device's hotspot"),
    CONFIG_TIMEOUT(2, "configuration timed out"),
    MAY_LACK_LOCATION_PERMISSION(3, "location permission may be missing"),
    WRONG_DEVICE_VERIFY_CODE(4, "wrong device verify code");

    public final int code;
    public final String description;

    EZConfigWifiErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
