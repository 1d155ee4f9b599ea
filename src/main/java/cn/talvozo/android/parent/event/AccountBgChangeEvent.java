package cn.talvozo.android.parent.event;

/**
 * Posted when the account background has been uploaded; carries the new background path.
 */
public class AccountBgChangeEvent {
    private String path;

    public AccountBgChangeEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
