/*
 * Holds the launch advertisements as an ArrayList of LaunchAd entries in a field named ad, exposed
 * through a plain getter and setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.LaunchAd;

import java.util.ArrayList;

public class LaunchAdResp extends BaseResp {
    private ArrayList<LaunchAd> ad;

    public ArrayList<LaunchAd> getAd() {
        return ad;
    }

    public void setAd(ArrayList<LaunchAd> ad) {
        this.ad = ad;
    }
}
