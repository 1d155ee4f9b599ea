/*
 * Holds one report row: an id, a name and its count, with getters only and no check on the count.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * One row of a count report.
 */
public class CountDataItem {
    private String rightId;
    private String name;
    private int cnt;

    public String getRightId() {
        return rightId;
    }

    public String getName() {
        return name;
    }

    public int getCnt() {
        return cnt;
    }
}
