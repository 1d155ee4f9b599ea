package cn.talvozo.android.parent.api.resp;

/**
 * Camera (EZVIZ) access token of the v1 video/access/token call.
 */
public class RespAccessToken extends RespBase {
    public String token;
}
