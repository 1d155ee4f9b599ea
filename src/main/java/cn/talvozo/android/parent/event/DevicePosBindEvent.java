package cn.talvozo.android.parent.event;

/**
 * Posted when a position has been bound to a device; carries the position id and name.
 */
public class DevicePosBindEvent {
    private String id;
    private String name;

    public DevicePosBindEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
