package cn.talvozo.android.parent.api.entity;

/**
 * A function of the school page: name, icon, url; share and sys flags.
 */
public class SchoolCatItem {
    private String name;
    private String thumb;
    private String url;
    private boolean share;
    private boolean sys;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isSys() {
        return sys;
    }
}
