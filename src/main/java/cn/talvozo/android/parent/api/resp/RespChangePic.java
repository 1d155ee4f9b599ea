package cn.talvozo.android.parent.api.resp;

/**
 * The stored path of an uploaded photo.
 */
public class RespChangePic extends BaseResp {
    private String path;

    public String getPath() {
        return path;
    }
}
