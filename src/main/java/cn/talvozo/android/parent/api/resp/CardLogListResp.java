/*
 * Response type for an attendance summary: integer counters studentCnt, signCnt, absentCnt,
 * absentDiseaseCnt, absentThingCnt and unsignCnt, plus three lists of signed logs, unsigned logs
 * and leave records. Every member is a plain field with a getter and setter. Nothing computes or
 * cross-checks the counters, so studentCnt need not equal the sum of the others. Unset counters
 * read 0, and unset lists read null.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;

import java.util.List;

public class CardLogListResp extends BaseResp {

    private int studentCnt;
    private int signCnt;
    private int absentCnt;

    /**
     * The accessors for this field are getLeaveDatas and setLeaveDatas, so they are not named
     * after the underscored field.
     */
    private List<StudentLeave> leave_datas;

    public int getAbsentDiseaseCnt() {
        return absentDiseaseCnt;
    }

    public void setAbsentDiseaseCnt(int absentDiseaseCnt) {
        this.absentDiseaseCnt = absentDiseaseCnt;
    }

    public int getAbsentThingCnt() {
        return absentThingCnt;
    }

    public void setAbsentThingCnt(int absentThingCnt) {
        this.absentThingCnt = absentThingCnt;
    }

    private int absentDiseaseCnt;
    private int absentThingCnt;

    public int getUnsignCnt() {
        return unsignCnt;
    }

    public void setUnsignCnt(int unsignCnt) {
        this.unsignCnt = unsignCnt;
    }

    private int unsignCnt;

    /**
     * datas and unsignDatas share the StudentLog type. Whoever fills the response decides which
     * list a log goes into; this class does not.
     */
    private List<StudentLog> datas;
    private List<StudentLog> unsignDatas;

    public List<StudentLog> getDatas() {
        return datas;
    }

    public void setDatas(List<StudentLog> datas) {
        this.datas = datas;
    }

    public List<StudentLog> getUnsignDatas() {
        return unsignDatas;
    }

    public void setUnsignDatas(List<StudentLog> unsignDatas) {
        this.unsignDatas = unsignDatas;
    }

    public List<StudentLeave> getLeaveDatas() {
        return leave_datas;
    }

    public void setLeaveDatas(List<StudentLeave> leave_datas) {
        this.leave_datas = leave_datas;
    }

    public int getStudentCnt() {
        return studentCnt;
    }

    public void setStudentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    public int getSignCnt() {
        return signCnt;
    }

    public void setSignCnt(int signCnt) {
        this.signCnt = signCnt;
    }

    public int getAbsentCnt() {
        return absentCnt;
    }

    public void setAbsentCnt(int absentCnt) {
        this.absentCnt = absentCnt;
    }
}
