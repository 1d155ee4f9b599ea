package cn.talvozo.android.parent.api.entity;

/**
 * The base information of a school.
 */
public class SchoolBase {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
