/*
 * Holds a banner's id, its text and the link it points to, each read through a getter with no
 * setter.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A banner of the school page.
 */
public class SchoolBanner {
    private String id;
    private String info;
    private String link;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getLink() {
        return link;
    }
}
