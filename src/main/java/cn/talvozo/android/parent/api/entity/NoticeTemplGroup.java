/*
 * Holds a group's tid, name and templates; data is an ArrayList of Parcelable NoticeTempl, a type
 * Bundle.putParcelableArrayList takes directly.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

/**
 * A group of notice templates.
 */
public class NoticeTemplGroup {
    private String tid;
    private String name;
    private ArrayList<NoticeTempl> data;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NoticeTempl> getData() {
        return data;
    }
}
