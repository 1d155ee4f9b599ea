/*
 * Holds the single LinkAccount returned in data, exposed through a plain getter and setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.LinkAccount;

public class LinkAccountAddResp extends BaseResp {
    private LinkAccount data;

    public LinkAccount getData() {
        return data;
    }

    public void setData(LinkAccount data) {
        this.data = data;
    }
}
