/*
 * Response type that adds an ArrayList of BaseAd entries, named ad, to BaseResp's fields.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.BaseAd;

import java.util.ArrayList;

public class BaseAdResp extends BaseResp {
    private ArrayList<BaseAd> ad;

    public ArrayList<BaseAd> getAd() {
        return ad;
    }

    public void setAd(ArrayList<BaseAd> ad) {
        this.ad = ad;
    }
}
