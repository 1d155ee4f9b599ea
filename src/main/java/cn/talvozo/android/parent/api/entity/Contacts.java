/*
 * Address-book payload holding class lists, each with its students, and department groups, each
 * with its teachers. It is a plain bean with getters and setters.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

public class Contacts {
    private ArrayList<ContactsClass> classes;
    private ArrayList<ContactsDept> groups;

    public ArrayList<ContactsClass> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ContactsClass> classes) {
        this.classes = classes;
    }

    public ArrayList<ContactsDept> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<ContactsDept> groups) {
        this.groups = groups;
    }
}
