package cn.talvozo.android.parent.api.resp;

/**
 * The device id the server gives this install.
 */
public class InitResp extends BaseResp {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
