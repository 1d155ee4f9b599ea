package cn.talvozo.android.parent.bean;

import cn.talvozo.android.parent.api.entity.ContactItem;

/**
 * Tag of one receiver chip in the dock: the chosen contact (or whole group) and the id of the
 * group it was chosen from.
 */
public class DockerItem {
    private ContactItem contact;
    private String group;

    public DockerItem(ContactItem contact, String group) {
        this.contact = contact;
        this.group = group;
    }

    public ContactItem getContact() {
        return contact;
    }

    public String getGroup() {
        return group;
    }
}
