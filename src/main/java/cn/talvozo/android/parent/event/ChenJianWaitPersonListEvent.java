/*
 * Wraps a list of WsPushPerson; the reference is stored and returned as given, so sender and
 * receiver share the same list object.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.WsPushPerson;

import java.util.List;

/**
 * 深圳晨健体温计
 */
public class ChenJianWaitPersonListEvent {
    private List<WsPushPerson> persons;

    public ChenJianWaitPersonListEvent(List<WsPushPerson> persons) {
        this.persons = persons;
    }

    public List<WsPushPerson> getPersons() {
        return persons;
    }
}
