/*
 * Holds one discover category's id, name and logo, each read through a getter with no setter.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A category of the discover content.
 */
public class ContentCategoryItem {
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
