package cn.talvozo.android.parent.api.resp;

/**
 * The stored paths of an uploaded video and its cover.
 */
public class FileUploadVideoResp extends BaseResp {
    private String path;
    private String thumb;

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }
}
