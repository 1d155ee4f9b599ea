package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.module.schoolOnline.bean.SchoolParam;

/**
 * School settings of the v1 school/param call.
 */
public class RespSchoolParam extends RespBase {
    public SchoolParam setting;
}
