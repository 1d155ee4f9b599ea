/*
 * Holds a list of terms, each with a type of 0 or 1, a year and begin and end texts. Two factories
 * build a placeholder term for the current calendar year.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExtTermResp extends BaseResp {
    public List<Data> data;

    public static class Data {
        /**
         * 类型：0- 上学期；1-下学期
         */
        public int type;

        /**
         * 学年
         */
        public int year;

        /**
         * 开始日期
         */
        public String begin;

        /**
         * 结束日期
         */
        public String end;

        /**
         * Takes the year from a Calendar in the default time zone and sets type 1. Begin and end
         * are set to empty text instead of being left null.
         */
        public static Data nextSemester() {
            Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            Data data = new Data();
            data.year = calendar.get(Calendar.YEAR);
            data.type = 1;
            data.begin = "";
            data.end = "";
            return data;
        }

        /**
         * Same as nextSemester except that type is 0, so the two results differ only in type.
         */
        public static Data lastSemester() {
            Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            Data data = new Data();
            data.year = calendar.get(Calendar.YEAR);
            data.type = 0;
            data.begin = "";
            data.end = "";
            return data;
        }
    }
}
