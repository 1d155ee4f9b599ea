package cn.talvozo.android.parent.event;

/**
 * Posted when another check device is chosen; carries its id and whether it is online.
 */
public class ChenJianDeviceChangeEvent {
    private String deviceId;
    private boolean online;

    public ChenJianDeviceChangeEvent(String deviceId, boolean online) {
        this.deviceId = deviceId;
        this.online = online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isOnline() {
        return online;
    }
}
