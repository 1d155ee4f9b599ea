/*
 * Response type carrying two separate lists of BaseAd, data and extra, each with its own getter
 * and setter. Nothing here merges them.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.BaseAd;

import java.util.List;

public class ContentAdResp extends BaseResp {
    private List<BaseAd> data;
    private List<BaseAd> extra;

    public List<BaseAd> getData() {
        return data;
    }

    public void setData(List<BaseAd> data) {
        this.data = data;
    }

    public List<BaseAd> getExtra() {
        return extra;
    }

    public void setExtra(List<BaseAd> extra) {
        this.extra = extra;
    }
}
