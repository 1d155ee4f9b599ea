/*
 * Wraps a BaseResp with one WxPayParam object under params, which stays null until set.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.WxPayParam;

public class WxPayParamResp extends BaseResp {
    private WxPayParam params;

    public WxPayParam getParams() {
        return params;
    }

    public void setParams(WxPayParam params) {
        this.params = params;
    }
}
