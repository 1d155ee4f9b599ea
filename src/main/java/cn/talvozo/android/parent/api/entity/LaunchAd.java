package cn.talvozo.android.parent.api.entity;

/**
 * A launch-screen advertisement: image, link and seconds to show.
 */
public class LaunchAd {
    private String logo;
    private String link;
    private int duration;

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }
}
