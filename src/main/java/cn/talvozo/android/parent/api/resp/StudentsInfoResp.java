/*
 * Holds the parent's children as a list of StudentInfo entities, read through getStudents.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.StudentInfo;

import java.util.List;

/**
 * The children of the parent's account.
 */
public class StudentsInfoResp extends BaseResp {
    private List<StudentInfo> students;

    public List<StudentInfo> getStudents() {
        return students;
    }
}
