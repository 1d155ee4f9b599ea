/*
 * Carries one WsPushPerson, set at construction, with no setter to replace it.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.WsPushPerson;

public class WsPushEvent {
    private WsPushPerson person;

    public WsPushEvent(WsPushPerson person) {
        this.person = person;
    }

    public WsPushPerson getPerson() {
        return person;
    }
}
