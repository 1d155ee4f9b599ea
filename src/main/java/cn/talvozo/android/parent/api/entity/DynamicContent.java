package cn.talvozo.android.parent.api.entity;

/**
 * The text and pictures (comma separated) of a school news post.
 */
public class DynamicContent {
    private String content;
    private String pics;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
