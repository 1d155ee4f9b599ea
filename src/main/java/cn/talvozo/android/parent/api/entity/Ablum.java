package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * An album entry: its tag, link and the media it holds.
 */
public class Ablum {
    private String tag;
    private String url;
    private List<Media> pics;

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public List<Media> getPics() {
        return pics;
    }
}
