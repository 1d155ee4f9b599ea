package cn.talvozo.android.parent.api.resp;

/**
 * The stored path of an uploaded file.
 */
public class AccountBgUploadResp extends BaseResp {
    private String path;

    public String getPath() {
        return path;
    }
}
