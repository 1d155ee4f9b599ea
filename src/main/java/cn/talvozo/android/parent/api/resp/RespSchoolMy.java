package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.module.school.bean.School;

import java.util.List;

/**
 * The account's schools (v1 school/my).
 */
public class RespSchoolMy extends RespBase {
    public List<School> schools;
}
