/*
 * Carries one ShieldPeople reference with a getter and a setter, so the wrapped reference can be
 * replaced after construction.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.ShieldPeople;

public class ShieldRecoveryEvent {
    private ShieldPeople people;

    public ShieldRecoveryEvent(ShieldPeople people) {
        this.people = people;
    }

    public ShieldPeople getPeople() {
        return people;
    }

    public void setPeople(ShieldPeople people) {
        this.people = people;
    }
}
