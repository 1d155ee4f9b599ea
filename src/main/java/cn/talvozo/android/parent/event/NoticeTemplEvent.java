package cn.talvozo.android.parent.event;

/**
 * Posted when a notice template is picked or a notice is published; carries title and text.
 */
public class NoticeTemplEvent {
    private String title;
    private String info;

    public NoticeTemplEvent(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
