/*
 * Pairs a launch-screen ad with a path string. It converts the pair to and from JSON using the
 * shared Gson instance from ServiceFactory, so the output of toString can be stored and read back
 * with from.
 */
package cn.talvozo.android.parent.bean;

import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.LaunchAd;

/**
 * 开屏广告扩展
 */

public class LaunchAdExt {

    private LaunchAd ad;
    private String path;

    public LaunchAdExt(LaunchAd ad, String path) {
        this.ad = ad;
        this.path = path;
    }

    public LaunchAd getAd() {
        return ad;
    }

    public void setAd(LaunchAd ad) {
        this.ad = ad;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String toString() {
        return ServiceFactory.getGson().toJson(this);
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static LaunchAdExt from(String string) {
        return ServiceFactory.getGson().fromJson(string, LaunchAdExt.class);
    }
}
