package cn.talvozo.android.parent.bean;

import cn.talvozo.android.parent.api.entity.BaseAd;
import cn.talvozo.android.parent.api.entity.SchoolBanner;

/**
 * One banner page: the image to show and the link opened on a tap. Built from either an ad or a
 * school banner.
 */
public class AdItem {
    private String url;
    private String target;

    private AdItem(String url, String target) {
        this.url = url;
        this.target = target;
    }

    /**
     * An ad's logo is its image and its link the target.
     */
    public static AdItem from(BaseAd ad) {
        return new AdItem(ad.getLogo(), ad.getLink());
    }

    /**
     * A school banner carries its image in info and its target in link.
     */
    public static AdItem from(SchoolBanner banner) {
        return new AdItem(banner.getInfo(), banner.getLink());
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }
}
