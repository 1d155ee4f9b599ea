/*
 * Read-only record of one person reported by a morning-check device: id, name, class name, photo
 * string and measured temperature as a float, with getters and no setters.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A person measured by a morning-check device.
 */
public class WsPushPerson {
    private String id;
    private String name;
    private String className;
    private String photo;
    private float temp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getPhoto() {
        return photo;
    }

    public float getTemp() {
        return temp;
    }
}
