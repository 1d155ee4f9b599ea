/*
 * Carries one LinkAccount, fixed at construction and exposed only through getAccount.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.LinkAccount;

public class LinkAccountEvent {
    private LinkAccount account;

    public LinkAccountEvent(LinkAccount account) {
        this.account = account;
    }

    public LinkAccount getAccount() {
        return account;
    }
}
