package cn.talvozo.android.parent.api.entity;

/**
 * A class of the school.
 */
public class Clazz {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
