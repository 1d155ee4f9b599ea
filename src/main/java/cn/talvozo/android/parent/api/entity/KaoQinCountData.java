/*
 * Carries attendance totals: card swipes, total students, sick leave, personal leave and absences,
 * plus the swipe rate. Nothing is computed here, and no check ties the counts to studentCnt.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * KaoQinCountData
 */
public class KaoQinCountData {

    private int cardCnt;//刷卡人数
    private int studentCnt;//学生总数
    private int leaveDiseaseCnt;//病假人数
    private int leaveThingCnt;//事假人数
    private int absentCnt;//缺课人数
    /**
     * Stored as ready-made text, so it is shown as given rather than recalculated from cardCnt and
     * studentCnt.
     */
    private String cardPercent;//刷卡率

    public KaoQinCountData() {
    }

    public int getLeaveThingCnt() {
        return leaveThingCnt;
    }

    public void setLeaveThingCnt(int leaveThingCnt) {
        this.leaveThingCnt = leaveThingCnt;
    }

    public int getLeaveDiseaseCnt() {
        return leaveDiseaseCnt;
    }

    public void setLeaveDiseaseCnt(int leaveDiseaseCnt) {
        this.leaveDiseaseCnt = leaveDiseaseCnt;
    }

    public int getStudentCnt() {
        return studentCnt;
    }

    public void setStudentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    public int getCardCnt() {
        return cardCnt;
    }

    public void setCardCnt(int cardCnt) {
        this.cardCnt = cardCnt;
    }

    public int getAbsentCnt() {
        return absentCnt;
    }

    public void setAbsentCnt(int absentCnt) {
        this.absentCnt = absentCnt;
    }

    public String getCardPercent() {
        return cardPercent;
    }

    public void setCardPercent(String cardPercent) {
        this.cardPercent = cardPercent;
    }
}
