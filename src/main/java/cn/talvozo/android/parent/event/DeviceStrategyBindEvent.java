package cn.talvozo.android.parent.event;

/**
 * Posted when strategies have been bound to a device; ids and names are comma-joined lists in the
 * same order.
 */
public class DeviceStrategyBindEvent {
    private String ids;
    private String names;

    public DeviceStrategyBindEvent(String ids, String names) {
        this.ids = ids;
        this.names = names;
    }

    public String getIds() {
        return ids;
    }

    public String getNames() {
        return names;
    }
}
