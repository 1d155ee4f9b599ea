/*
 * Holds one day's recipe under data as a DataBean. Its ten string fields form five pairs by
 * letter, infoa with picsa through infoe with picse, all read-only.
 */
package cn.talvozo.android.parent.api.resp;

/**
 * The recipes of a day: five meals, each with text and pictures.
 */
public class CookFindResp extends BaseResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text fields infoa to infoe; each letter matches the picture field with the same letter.
         */
        private String infoa;
        private String infob;
        private String infoc;
        private String infod;
        private String infoe;
        /**
         * Picture fields picsa to picse, each kept as one string; nothing here parses its inner
         * form.
         */
        private String picsa;
        private String picsb;
        private String picsc;
        private String picsd;
        private String picse;

        public String getInfoa() {
            return infoa;
        }

        public String getInfob() {
            return infob;
        }

        public String getInfoc() {
            return infoc;
        }

        public String getInfod() {
            return infod;
        }

        public String getInfoe() {
            return infoe;
        }

        public String getPicsa() {
            return picsa;
        }

        public String getPicsb() {
            return picsb;
        }

        public String getPicsc() {
            return picsc;
        }

        public String getPicsd() {
            return picsd;
        }

        public String getPicse() {
            return picse;
        }
    }
}
