package cn.talvozo.android.parent.api.resp;

public class AirDeviceBindDetailResp extends BaseResp {

    /**
     * Each On flag pairs with one reading field of AirDeviceDetailResp.Field: tvoc, humidity,
     * hcho, pm25 or temperature.
     */
    public static class Data {

        /**
         * tvocOn : true
         * humidityOn : true
         * hchoOn : true
         * serial : 11111
         * pm25On : true
         * temperatureOn : true
         * classId : 0122c1e4-99a1-c928-8060-89f4451dc58d
         * type : 0
         */

        public boolean tvocOn;
        public boolean humidityOn;
        public boolean hchoOn;
        public String serial;
        public boolean pm25On;
        public boolean temperatureOn;
        public String classId;
        public int type;
    }

    public Data data;
}
