package cn.talvozo.android.parent.app;

import cn.talvozo.android.parent.module.schoolOnline.bean.SchoolParam;

/**
 * Run-time data of the older screens: the school's settings (v1 school/param) and whether the
 * server asked for a forced update (error 98 at auto login).
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    public boolean forceUpdate;

    /**
     * Default settings until the server's arrive, so readers never see null.
     */
    private SchoolParam schoolParam = new SchoolParam();

    private DataHolder() {
    }

    public static DataHolder getDataHolder() {
        return INSTANCE;
    }

    public SchoolParam getSchoolParam() {
        return schoolParam;
    }

    public void setSchoolParam(SchoolParam schoolParam) {
        if (schoolParam != null) {
            this.schoolParam = schoolParam;
        }
    }
}
