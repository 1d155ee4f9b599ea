package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.account.ContactsGroup;

import java.util.List;

/**
 * Contact groups (school, classes, groups) of the v1 contacts call.
 */
public class RespContacts extends RespBase {
    public List<ContactsGroup> datas;
}
