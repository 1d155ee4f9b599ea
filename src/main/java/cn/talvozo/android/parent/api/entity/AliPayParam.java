package cn.talvozo.android.parent.api.entity;

/**
 * Alipay order parameters, carried in AliPayParamResp.params; no field of it is read by the app.
 */
public class AliPayParam {
}
