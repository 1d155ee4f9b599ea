package cn.talvozo.android.parent.api.entity;

/**
 * A picture of a talk.
 */
public class TalkPic {
    private String path;

    public String getPath() {
        return path;
    }
}
