/*
 * Holds the school introduction as one SchoolInfo: info is the text, and pics is a single
 * comma-separated string of pictures, not a list.
 */
package cn.talvozo.android.parent.api.resp;

/**
 * The school's introduction: text and pictures (comma separated).
 */
public class SchoolInfoViewResp extends BaseResp {
    private SchoolInfo data;

    public SchoolInfo getData() {
        return data;
    }

    public static class SchoolInfo {
        private String info;
        private String pics;

        public String getInfo() {
            return info;
        }

        public String getPics() {
            return pics;
        }
    }
}
