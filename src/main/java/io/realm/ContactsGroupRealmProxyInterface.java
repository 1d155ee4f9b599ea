/*
 * Declares getter and setter pairs for a contacts group's seven fields: identifiers, a name, a
 * type, two int counts and a list of Account objects.
 */
package io.realm;

import cn.talvozo.android.parent.api.entity.Account;

public interface ContactsGroupRealmProxyInterface {
    /**
     * Returns a RealmList of Account, which is the group's only to-many field.
     */
    public RealmList<Account> realmGet$accounts();
    public String realmGet$groupId();
    public String realmGet$name();
    public String realmGet$objId();
    public int realmGet$parentCnt();
    public int realmGet$studentCnt();
    public String realmGet$type();
    public void realmSet$accounts(RealmList<Account> value);
    public void realmSet$groupId(String value);
    public void realmSet$name(String value);
    public void realmSet$objId(String value);
    public void realmSet$parentCnt(int value);
    public void realmSet$studentCnt(int value);
    public void realmSet$type(String value);
}
