/*
 * Wraps one contact group (a class or department item) for a selection list, along with its own
 * type, its parent's type, a checked flag and a list of selected contacts held as ContactItem
 * copies. When the parent is TYPE_CLASS or TYPE_DEPT, the checked state is derived from the
 * selection: setChecked fills or empties the selection from the group's students or teachers, and
 * isChecked reports whether anything is selected. Under any other parent the stored checked flag
 * is used unchanged. getTotalCount and getSelectCount together decide isSelectedAll.
 */
package cn.talvozo.android.parent.bean;

import cn.talvozo.android.parent.api.entity.Contact;
import cn.talvozo.android.parent.api.entity.ContactItem;
import cn.talvozo.android.parent.api.entity.ContactsClass;
import cn.talvozo.android.parent.api.entity.ContactsDept;

import java.util.ArrayList;

/**
 * 联系人对象包装
 */

public class ContactsGroupWrapper {

    public static final int TYPE_NONE = -1;//无
    public static final int TYPE_ALL = 0;//全体
    public static final int TYPE_ITEM = 1;//条目
    public static final int TYPE_CLASS = 2;//班级
    public static final int TYPE_DEPT = 3;//科组
    public static final int TYPE_COUNT = 4;

    private ContactItem group;
    private int type;
    private int parent;
    private boolean checked;
    private ArrayList<ContactItem> selected = new ArrayList<>();

    public ContactsGroupWrapper() {
    }

    public ContactsGroupWrapper(ContactItem group, int type, int parent) {
        this.group = group;
        this.type = type;
        this.parent = parent;
    }

    /**
     * Counts students for a class group and teachers for a department group. Any other group,
     * including a null one (instanceof is false for null), gives 0.
     */
    public int getTotalCount() {
        if (group instanceof ContactsClass) {
            return ((ContactsClass) group).getStudents().size();
        } else if (group instanceof ContactsDept) {
            return ((ContactsDept) group).getTeachers().size();
        }
        return 0;
    }

    public int getSelectCount() {
        return selected.size();
    }

    public boolean isSelectedAll() {
        // True only for TYPE_ITEM wrappers with a non-empty group whose selection size equals its
        // member count. For example, 30 students with 30 selected gives true, while 0 students
        // gives false even with 0 selected.
        return type == TYPE_ITEM && getTotalCount() > 0 && getTotalCount() == getSelectCount();
    }

    public boolean isChecked() {
        if (parent == ContactsGroupWrapper.TYPE_CLASS || parent == ContactsGroupWrapper.TYPE_DEPT) {
            return selected.size() > 0;
        }
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Under a class or department parent, checking copies every member into selected and
        // unchecking empties it. If the group is neither kind, the flag is still stored but
        // selected is left as it was.
        if (parent == ContactsGroupWrapper.TYPE_CLASS || parent == ContactsGroupWrapper.TYPE_DEPT) {
            ArrayList<Contact> items = null;
            if (group instanceof ContactsClass) {
                items = ((ContactsClass) group).getStudents();
            } else if (group instanceof ContactsDept) {
                items = ((ContactsDept) group).getTeachers();
            }
            if (items == null) {
                return;
            }
            selected.clear();
            if (checked) {
                for (Contact i : items) {
                    selected.add(new ContactItem(i.getId(), i.getName()));
                }
            }
        }
    }

    public ContactItem getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public int getParent() {
        return parent;
    }

    public ArrayList<ContactItem> getSelected() {
        return selected;
    }

    /**
     * Replaces the current selection with new ContactItem objects built from the given list's id
     * and name. The stored list is therefore a different list object from the argument.
     */
    public void setSelected(ArrayList<ContactItem> selected) {
        this.selected.clear();
        for (ContactItem i : selected) {
            this.selected.add(new ContactItem(i.getId(), i.getName()));
        }
    }

    /**
     * Removes only the first entry equal to contact. The break right after the removal matters:
     * continuing a for-each over an ArrayList after removing from it throws
     * ConcurrentModificationException.
     */
    public void unselect(ContactItem contact) {
        for (ContactItem i : selected) {
            if (i.equals(contact)) {
                selected.remove(i);
                break;
            }
        }
    }
}
