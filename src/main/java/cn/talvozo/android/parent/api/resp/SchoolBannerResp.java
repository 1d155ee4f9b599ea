/*
 * Carries a BaseResp with an ArrayList of SchoolBanner items under the banner field, rather than
 * the data field that most responses here use.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.SchoolBanner;

import java.util.ArrayList;

public class SchoolBannerResp extends BaseResp {
    private ArrayList<SchoolBanner> banner;

    public ArrayList<SchoolBanner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<SchoolBanner> banner) {
        this.banner = banner;
    }
}
