package cn.talvozo.android.parent.api.resp;

/**
 * Alipay order string of the v1 video/payorder call.
 */
public class RespPayorder extends RespBase {
    public String paramurl;
}
