package cn.talvozo.android.parent.event;

/**
 * Posted when the account avatar has changed; carries the new avatar path.
 */
public class AvatarChangeEvent {
    private String path;

    public AvatarChangeEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
