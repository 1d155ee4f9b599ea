package cn.talvozo.android.parent.event;

/**
 * Posted when students have been signed by hand; id is one student id or a comma-joined list,
 * type 0 is a sign.
 */
public class StuOperateEvent {
    private String id;
    private boolean success;
    private int type;

    public StuOperateEvent(String id, boolean success, int type) {
        this.id = id;
        this.success = success;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
