package cn.talvozo.android.parent.api.resp;

/**
 * Stored path of a file sent by a v1 upload (avatar, talk picture).
 */
public class RespUpload extends RespBase {
    public String path;
}
