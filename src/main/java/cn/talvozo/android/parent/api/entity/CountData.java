/*
 * Holds three totals of a count report: all, teachers and parents; nothing checks that the parts
 * add up to the total.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * Totals of a count report.
 */
public class CountData {
    private int totalCnt;
    private int teacherCnt;
    private int parentCnt;

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getTeacherCnt() {
        return teacherCnt;
    }

    public int getParentCnt() {
        return parentCnt;
    }
}
