/*
 * Extends Notice with two lists of Person: those who have signed for the notice and those who have
 * not. Both lists are only stored and returned, with no counting or checks.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

/**
 * NoticeDetail
 */
public class NoticeDetail extends Notice {

    private ArrayList<Person> sign_person;
    private ArrayList<Person> unsign_person;

    public NoticeDetail() {
    }


    public ArrayList<Person> getSign_person() {
        return sign_person;
    }

    public void setSign_person(ArrayList<Person> sign_person) {
        this.sign_person = sign_person;
    }

    public ArrayList<Person> getUnsign_person() {
        return unsign_person;
    }

    public void setUnsign_person(ArrayList<Person> unsign_person) {
        this.unsign_person = unsign_person;
    }

}
