/*
 * A class entry in the address book, adding its student contacts to the shared ContactItem fields.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

public class ContactsClass extends ContactItem {
    private ArrayList<Contact> students;

    public ArrayList<Contact> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<Contact> students) {
        this.students = students;
    }
}
