/*
 * Holds the account's schools as a list of School entities under the field schools.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.School;

import java.util.List;

/**
 * The schools of the account.
 */
public class SchoolMyResp extends BaseResp {
    private List<School> schools;

    public List<School> getSchools() {
        return schools;
    }
}
