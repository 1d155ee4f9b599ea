/*
 * Shows a flat list of contact rows built from one Contacts object: a select-all row, then, for
 * the classes and groups lists that are non-empty, a header row followed by one row per class or
 * group. Each row is a ContactsGroupWrapper that holds its own type, its parent's type and its
 * selection state. Clicks go through SelectAllClickListener to selectAll, which spreads the new
 * checked state to child rows, posts ReceiverChangeEvents on the EventBus and recomputes the
 * select-all row. getReceiverData later turns the wrappers into one Receiver.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.ContactItem;
import cn.talvozo.android.parent.api.entity.Contacts;
import cn.talvozo.android.parent.bean.ContactsGroupWrapper;
import cn.talvozo.android.parent.bean.DockerItem;
import cn.talvozo.android.parent.bean.Receiver;
import cn.talvozo.android.parent.event.ReceiverChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactByGroupsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row list built once in init; an index into it is the list position.
     */
    private List<ContactsGroupWrapper> wrappers;

    public ContactByGroupsAdapter(Context context, Contacts contacts) {
        this.context = context;
        this.wrappers = new ArrayList<>();
        init(contacts);
    }

    /**
     * Rows are added in display order, and each one records its parent type. Example: 2 classes
     * and 1 group give 6 rows: select-all, class header, 2 class rows, group header, 1 group row.
     * A null or empty list adds no header for that section.
     */
    private void init(Contacts contacts) {
        // The select-all and header rows get fixed literal ids, which findItem can also match.
        ContactItem item = new ContactItem("全选", context.getString(R.string.select_all));
        ContactsGroupWrapper wrapper = new ContactsGroupWrapper(item, ContactsGroupWrapper.TYPE_ALL, ContactsGroupWrapper.TYPE_NONE);
        wrappers.add(wrapper);

        if (contacts.getClasses() != null && !contacts.getClasses().isEmpty()) {
            item = new ContactItem("班级", context.getString(R.string.fmt_class, contacts.getClasses().size()));
            wrapper = new ContactsGroupWrapper(item, ContactsGroupWrapper.TYPE_CLASS, ContactsGroupWrapper.TYPE_ALL);
            wrappers.add(wrapper);
            for (ContactItem contactItem : contacts.getClasses()) {
                wrappers.add(new ContactsGroupWrapper(contactItem, ContactsGroupWrapper.TYPE_ITEM, ContactsGroupWrapper.TYPE_CLASS));
            }
        }
        if (contacts.getGroups() != null && !contacts.getGroups().isEmpty()) {
            item = new ContactItem("部门", context.getString(R.string.fmt_group, contacts.getGroups().size()));
            wrapper = new ContactsGroupWrapper(item, ContactsGroupWrapper.TYPE_DEPT, ContactsGroupWrapper.TYPE_ALL);
            wrappers.add(wrapper);
            for (ContactItem contactItem : contacts.getGroups()) {
                wrappers.add(new ContactsGroupWrapper(contactItem, ContactsGroupWrapper.TYPE_ITEM, ContactsGroupWrapper.TYPE_DEPT));
            }
        }

    }

    @Override
    public int getCount() {
        return wrappers.size();
    }

    @Override
    public ContactsGroupWrapper getItem(int position) {
        return wrappers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs every value returned by getItemViewType to lie between 0 and TYPE_COUNT minus
     * one, so every wrapper type must stay in that range.
     */
    @Override
    public int getViewTypeCount() {
        return ContactsGroupWrapper.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return wrappers.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The type chooses the layout: 0 and 1 use the item layout, 2 and 3 the group layout, and
        // any other value the item layout. Recycling is keyed by type, so a convertView always
        // comes from a row with the same layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0 || type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_contacts_item, parent, false);
            } else if (type == 2 || type == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_contacts_group, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_contacts_item, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactsGroupWrapper wrapper = getItem(position);

        // Only the views present in the inflated layout were bound, so each holder field may be
        // null.
        if (holder.ckAll != null) {
            holder.ckAll.setText(wrapper.getGroup().getName());
            holder.ckAll.setClickable(type == 1);// 不是第一列，全选或者第二列，所有子项
            holder.ckAll.setSelected(wrapper.isChecked());
            // A new listener is set on every bind so that a recycled view acts on the wrapper it
            // now shows, not the one it showed before.
            holder.ckAll.setOnClickListener(new SelectAllClickListener(wrapper, this));
        }

        if (holder.tvSelected != null) {
            // Shows the wrapper's selected count out of its total, visible only on type 1 rows.
            holder.tvSelected.setText(context.getString(R.string.fmt_selected_count, wrapper.getSelectCount(), wrapper.getTotalCount()));
            holder.tvSelected.setVisibility((type == 1) ? View.VISIBLE : View.GONE);
        }

        if (holder.ivArrowRight != null) {
            holder.ivArrowRight.setVisibility((type == 0) ? View.GONE : View.VISIBLE);
        }

        if (holder.tvGroupTitle != null) {
            holder.tvGroupTitle.setText(wrapper.getGroup().getName());
        }

        if (holder.tvSelectAll != null) {
            holder.tvSelectAll.setSelected(wrapper.isChecked());
            holder.tvSelectAll.setOnClickListener(new SelectAllClickListener(wrapper, this));
        }


        return convertView;
    }

    /**
     * Runs after the wrapper's checked flag has already been flipped, and copies that flag to
     * child rows. The select-all row sets every row whose parent is 2 or 3, a header sets the rows
     * whose parent equals its own type, and a single row only posts its own event. In the first
     * two cases, events are posted only for rows with a nonzero total, so empty groups change
     * state without notice. The select-all row is then recomputed and the list redrawn.
     */
    public void selectAll(ContactsGroupWrapper wrapper) {
        if (wrapper.getType() == ContactsGroupWrapper.TYPE_ALL) {// 全选的时候，所有的子列表都要被设置到状态，触发全选反选事件
            for (ContactsGroupWrapper wp : wrappers) {
                if (wp.getParent() == 2 || wp.getParent() == 3) {
                    wp.setChecked(wrapper.isChecked());
                    if (wp.getTotalCount() > 0) {// 有子项的，才触发全选、反选
                        EventBus.getDefault().post(new ReceiverChangeEvent(wp.getGroup(), wp.getParent(), wrapper.isChecked()));
                    }
                }
            }
        } else if (wrapper.getType() == ContactsGroupWrapper.TYPE_CLASS || wrapper.getType() == ContactsGroupWrapper.TYPE_DEPT) {// 只对包含的具体列表选择全选操作，触发全选反选事件
            for (ContactsGroupWrapper wp : wrappers) {
                if (wp.getParent() == wrapper.getType()) {
                    wp.setChecked(wrapper.isChecked());
                    if (wp.getTotalCount() > 0) {
                        EventBus.getDefault().post(new ReceiverChangeEvent(wp.getGroup(), wp.getParent(), wrapper.isChecked()));
                    }
                }
            }
        } else if (wrapper.getType() == ContactsGroupWrapper.TYPE_ITEM) {
            EventBus.getDefault().post(new ReceiverChangeEvent(wrapper.getGroup(), wrapper.getParent(), wrapper.isChecked()));// 子列表单个操作，触发选择操作
        }

        checkIfAll();
        notifyDataSetChanged();
    }

    /**
     * Counts unchecked item rows and checks the select-all row only when none are left; header
     * rows are not counted. Example: 4 item rows with one unchecked give count 1, so select-all is
     * cleared. With no item rows the count is 0 and select-all ends up checked. Nothing changes if
     * no select-all row exists.
     */
    private void checkIfAll() {
        int count = 0;
        ContactsGroupWrapper wpAll = null;
        for (ContactsGroupWrapper wp : wrappers) {
            if (wp.getType() == ContactsGroupWrapper.TYPE_ALL) {
                wpAll = wp;
            } else {
                if (wp.getType() == ContactsGroupWrapper.TYPE_ITEM && !wp.isChecked()) {
                    count++;
                }
            }
        }
        if (wpAll == null) return;
        wpAll.setChecked((count == 0));
    }

    public static class ViewHolder {
        ImageView ivArrowRight;
        TextView ckAll;
        TextView tvSelectAll;
        TextView tvGroupTitle;
        TextView tvSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Used for both ckAll and tvSelectAll; holds the wrapper bound at that moment and the adapter
     * to report to.
     */
    private static class SelectAllClickListener implements View.OnClickListener {

        ContactsGroupWrapper wrapper;
        ContactByGroupsAdapter adapter;

        SelectAllClickListener(ContactsGroupWrapper wrapper, ContactByGroupsAdapter adapter) {
            this.wrapper = wrapper;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());// 该状态已经在checkIfAll()重新设置
            // The wrapper must be flipped before selectAll, because selectAll reads the new flag
            // and spreads it to child rows.
            wrapper.setChecked(!wrapper.isChecked());
            adapter.selectAll(wrapper);
        }
    }

    /**
     * Linear scan that returns the first wrapper whose group id equals id, or null when none
     * matches.
     */
    public ContactsGroupWrapper findItem(String id) {
        for (ContactsGroupWrapper wp : wrappers) {
            if (wp.getGroup().getId().equals(id)) {
                return wp;
            }
        }
        return null;
    }

    /**
     * Unchecks the whole wrapper for the item's group and recomputes select-all; no event is
     * posted, child rows are left as they are, and an unknown group does nothing.
     */
    public void uncheckGroup(DockerItem item) {
        ContactsGroupWrapper wp = findItem(item.getGroup());
        if (wp != null) {
            wp.setChecked(false);
            checkIfAll();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes one contact from that wrapper's selection through unselect, then redraws; select-all
     * is not recomputed here.
     */
    public void uncheckItem(DockerItem item) {
        ContactsGroupWrapper wp = findItem(item.getGroup());
        if (wp != null) {
            wp.unselect(item.getContact());
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the selection from rows whose parent is 2 or 3. A fully selected row adds its group
     * name and id and its total count; otherwise each selected contact adds its name and id and
     * one to the count. Example: class A fully selected with 30 members, plus students X and Y
     * from class B, gives names "A,X,Y", classes "idA", class contacts "idX,idY" and count 32. Id
     * strings with no entries come back empty.
     */
    public Receiver getReceiverData() {
        StringBuilder sb = new StringBuilder();
        StringBuilder classes = new StringBuilder();
        StringBuilder groups = new StringBuilder();
        StringBuilder classContacts = new StringBuilder();
        StringBuilder groupContacts = new StringBuilder();
        int count = 0;
        for (ContactsGroupWrapper wp : wrappers) {
            if (wp.getParent() == 2) {// 选中的班级
                if (wp.isSelectedAll()) {
                    sb.append(wp.getGroup().getName());
                    sb.append(",");
                    classes.append(wp.getGroup().getId());
                    classes.append(",");
                    count+= wp.getTotalCount();
                } else {// 选择班级下部分学生
                    for (ContactItem ci : wp.getSelected()) {
                        sb.append(ci.getName());
                        sb.append(",");
                        classContacts.append(ci.getId());
                        classContacts.append(",");
                        count++;
                    }
                }
            } else if (wp.getParent() == 3) {// 选中的部门
                if (wp.isSelectedAll()) {
                    sb.append(wp.getGroup().getName());
                    sb.append(",");
                    groups.append(wp.getGroup().getId());
                    groups.append(",");
                    count+= wp.getTotalCount();
                } else {
                    for (ContactItem ci : wp.getSelected()) {
                        sb.append(ci.getName());
                        sb.append(",");
                        groupContacts.append(ci.getId());
                        groupContacts.append(",");
                        count++;
                    }
                }
            }
        }

        // Every entry was followed by a comma, so each non-empty builder loses its last character.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if (classes.length() > 0) {
            classes.deleteCharAt(classes.length() - 1);
        }
        if (classContacts.length() > 0) {
            classContacts.deleteCharAt(classContacts.length() - 1);
        }
        if (groups.length() > 0) {
            groups.deleteCharAt(groups.length() - 1);
        }
        if (groupContacts.length() > 0) {
            groupContacts.deleteCharAt(groupContacts.length() - 1);
        }

        // An empty name list means nothing was selected, so no Receiver is built and callers get
        // null.
        if (sb.length() == 0) return null;

        return new Receiver(sb.toString(), classes.toString(), classContacts.toString(), groups.toString(), groupContacts.toString(), count);

    }
}
