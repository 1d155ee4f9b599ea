package cn.talvozo.android.parent.api.resp;

/**
 * The access token of the camera cloud.
 */
public class EzAccessTokenResp extends BaseResp {
    private String token;

    public String getToken() {
        return token;
    }
}
