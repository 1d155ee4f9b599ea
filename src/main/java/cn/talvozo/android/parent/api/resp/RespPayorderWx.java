/*
 * Nests the WeChat pay values in Params. Its public fields are read directly, with no getters.
 */
package cn.talvozo.android.parent.api.resp;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of the v1 video/payorderwx call.
 */
public class RespPayorderWx extends RespBase {
    public Params params;

    public static class Params {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Maps the JSON key package, a Java keyword, onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
