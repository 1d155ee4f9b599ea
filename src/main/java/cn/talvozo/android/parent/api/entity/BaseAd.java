package cn.talvozo.android.parent.api.entity;

/**
 * An advertisement: its image (logo) and the link it opens.
 */
public class BaseAd {
    private String logo;
    private String link;

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }
}
