package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Contacts;

/**
 * The receivers a notice can go to.
 */
public class ContactResp extends BaseResp {
    private Contacts contacts;

    public Contacts getContacts() {
        return contacts;
    }
}
