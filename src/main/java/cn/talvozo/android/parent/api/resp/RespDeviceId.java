package cn.talvozo.android.parent.api.resp;

/**
 * Device id handed out by the v1 init call.
 */
public class RespDeviceId extends RespBase {
    public String deviceId;
}
