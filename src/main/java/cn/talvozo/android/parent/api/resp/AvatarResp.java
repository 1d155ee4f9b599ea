package cn.talvozo.android.parent.api.resp;

/**
 * The stored path of an uploaded avatar.
 */
public class AvatarResp extends BaseResp {
    private String path;

    public String getPath() {
        return path;
    }
}
