/*
 * A department entry in the address book, adding its teacher contacts to the shared ContactItem
 * fields.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

public class ContactsDept extends ContactItem {
    private ArrayList<Contact> teachers;

    public ArrayList<Contact> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<Contact> teachers) {
        this.teachers = teachers;
    }
}
