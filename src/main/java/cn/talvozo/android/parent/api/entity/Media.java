package cn.talvozo.android.parent.api.entity;

/**
 * A picture or video of an album or a talk.
 */
public class Media {
    private String id;
    private String path;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }
}
