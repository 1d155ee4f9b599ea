package cn.talvozo.android.parent.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

/**
 * A contact group of the v1 contacts call: the school, a class, or a group, with its accounts.
 * groupId is the id of the group's chat (empty when it has none). The current screens use the
 * Realm model api.entity.ContactsGroup of the same shape.
 */
public class ContactsGroup implements AccountComparable, Comparable<ContactsGroup> {

    private String groupId;
    /**
     * school, class, group or hxgroup.
     */
    private String type;
    private String objId;
    private String name;
    private List<BaseAccount> accounts;

    public boolean isSchool() {
        return TextUtils.equals(type, "school");
    }

    public boolean isClass() {
        return TextUtils.equals(type, "class");
    }

    public boolean isGroup() {
        return TextUtils.equals(type, "group");
    }

    public boolean isHxGroup() {
        return TextUtils.equals(type, "hxgroup");
    }

    public boolean hasHxGroupChat() {
        return !TextUtils.isEmpty(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public List<BaseAccount> getAccounts() {
        return accounts;
    }

    /**
     * The first letter of the name in upper case, '#' for anything else.
     */
    @Override
    public char getSortKey() {
        if (TextUtils.isEmpty(name)) {
            return '#';
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * The school first, then classes, then groups; by name within a kind.
     */
    @Override
    public int compareTo(@NonNull ContactsGroup another) {
        int k = kindOrder() - another.kindOrder();
        if (k != 0) {
            return k;
        }
        return String.valueOf(name).compareTo(String.valueOf(another.name));
    }

    private int kindOrder() {
        return isSchool() ? 0 : isClass() ? 1 : 2;
    }
}
