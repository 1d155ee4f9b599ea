/*
 * Holds one class's id, name and absent count for an attendance count list, with getters only.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * Attendance count of one class.
 */
public class KaoQinCountDataItem {
    private String classId;
    private String name;
    private int absentCnt;

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public int getAbsentCnt() {
        return absentCnt;
    }
}
