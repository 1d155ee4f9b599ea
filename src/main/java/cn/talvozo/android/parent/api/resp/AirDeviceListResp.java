/*
 * Response type with a public list of Data rows, one per device, giving status, numeric type,
 * serial, name and the class it belongs to.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class AirDeviceListResp extends BaseResp {

    public static class Data {

        /**
         * status : 3
         * classId :
         * className :
         * name : 空气质量检测仪
         * serial : 54321
         * type : 2001
         */

        public int status;
        public String classId;
        public String className;
        public String name;
        public String serial;
        public int type;
    }

    public List<Data> data;
}
