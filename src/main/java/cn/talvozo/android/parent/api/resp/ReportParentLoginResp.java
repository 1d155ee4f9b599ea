/*
 * Lists login rows under data, each with a name, a class name and a login time.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Parent login report.
 */
public class ReportParentLoginResp extends BaseResp {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String className;
        /**
         * A long number; this class does not fix its unit or format it.
         */
        private long loginTime;

        public String getName() {
            return name;
        }

        public String getClassName() {
            return className;
        }

        public long getLoginTime() {
            return loginTime;
        }
    }
}
