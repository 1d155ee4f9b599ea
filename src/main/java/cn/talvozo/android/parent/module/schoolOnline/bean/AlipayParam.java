/*
 * Holds, as plain strings, the fields of an Alipay payment request, including the signature and
 * its type, with no behaviour of its own.
 */
package cn.talvozo.android.parent.module.schoolOnline.bean;

public class AlipayParam {
    public String _input_charset;
    public String body;
    public String notify_url;
    public String out_trade_no;
    public String partner;
    public String payment_tye;
    public String seller_id;
    public String service;
    public String sign;
    public String sign_type;
    public String subject;
    public String total_fee;
}
