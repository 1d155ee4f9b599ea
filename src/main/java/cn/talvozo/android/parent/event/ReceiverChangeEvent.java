package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.ContactItem;

/**
 * Posted when a receiver group is checked or unchecked; parent is the section the group is in.
 */
public class ReceiverChangeEvent {
    private ContactItem item;
    private int parent;
    private boolean check;

    public ReceiverChangeEvent(ContactItem item, int parent, boolean check) {
        this.item = item;
        this.parent = parent;
        this.check = check;
    }

    public ContactItem getItem() {
        return item;
    }

    public boolean isCheck() {
        return check;
    }
}
