package cn.talvozo.android.parent.api.entity;

/**
 * A card number and whether it is locked.
 */
public class CardState {
    private String id;
    private boolean lock;

    public String getId() {
        return id;
    }

    public boolean isLock() {
        return lock;
    }
}
