/*
 * Response type for one air monitor. Data carries the device status, name, serial, class and a
 * list of Field readings. Each Field maps its field key to a drawable through flagRes for display.
 * Matching ignores case, so "PM25" and "pm25" select the same icon.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.R;

import java.util.List;

public class AirDeviceDetailResp extends BaseResp {

    public static class Data {
        /**
         * status : 0
         * values : [{"field":"temperature","color":"#FFFFFFFF","name":"温度","value":"","unit":"℃"},{"field":"pm25","color":"#FFFFFFFF","name":"pm2.5","value":"","unit":"μg/m³"},{"field":"tvoc","color":"#FFFFFFFF","name":"TVOC","value":"","unit":"mg/m³"},{"field":"hcho","color":"#FFFFFFFF","name":"甲醛","value":"","unit":"mg/m³"},{"field":"humidity","color":"#FFFFFFFF","name":"湿度","value":"","unit":"%"}]
         * name : 空气质量检测仪
         * serial : 11111
         * className : 一班
         */

        public int status;
        public String name;
        public String serial;
        public String className;
        /**
         * One entry per measured quantity; the sample lists five, each with its own unit and
         * display color.
         */
        public List<Field> values;

    }

    public Data data;

    public static class Field {
        /**
         * field : temperature
         * color : #FFFFFFFF
         * name : 温度
         * value :
         * unit : ℃
         * label :
         */

        public String field;
        public String color;
        public String name;
        public String value;
        public String unit;
        public String label;

        public int flagRes() {
            // field must be non-null, because compareToIgnoreCase dereferences its argument and
            // throws NullPointerException on null.
            if ("temperature".compareToIgnoreCase(field) == 0) {
                return R.mipmap.ic_air_tempture;
            } else if ("pm25".compareToIgnoreCase(field) == 0) {
                return R.mipmap.ic_air_pm25;
            } else if ("tvoc".compareToIgnoreCase(field) == 0) {
                return R.mipmap.ic_air_tvoc;
            } else if ("hcho".compareToIgnoreCase(field) == 0) {
                return R.mipmap.ic_air_jiaquan;
            } else if ("humidity".compareToIgnoreCase(field) == 0) {
                return R.mipmap.ic_air_shidu;
            } else {
                // Any other key yields 0. 0 is never a valid Android resource id, so it marks a
                // field with no icon.
                return 0;
            }
        }
    }
}
