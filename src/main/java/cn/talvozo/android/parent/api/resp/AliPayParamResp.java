/*
 * Response type carrying Alipay payment parameters in two forms: a raw paramurl string and a
 * structured AliPayParam. Either may be null, since nothing here sets a default.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.AliPayParam;

public class AliPayParamResp extends BaseResp {
    private String paramurl;
    private AliPayParam params;

    public String getParamurl() {
        return paramurl;
    }

    public void setParamurl(String paramurl) {
        this.paramurl = paramurl;
    }

    public AliPayParam getParams() {
        return params;
    }

    public void setParams(AliPayParam params) {
        this.params = params;
    }
}
