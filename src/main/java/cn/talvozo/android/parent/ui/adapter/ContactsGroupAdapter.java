/*
 * Shows each Realm contact group with its name and, for classes, the student and parent counts.
 * Rows are recycled and carry their position in view tags, so a single click handler can tell
 * which row and which action was tapped. Edit and delete also carry the row root so the swipe menu
 * can be closed before the fragment is called. Swiping is enabled only when the master flag is set
 * and the row is a class.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.ContactsGroup;
import cn.talvozo.android.parent.ui.fragment.NavContacts;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Locale;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

/**
 * Realm-backed contact groups of the contacts tab. A tap on a row goes to the fragment; for the
 * master, class rows swipe open to edit and delete actions that the fragment carries out.
 */
public class ContactsGroupAdapter extends RealmBaseAdapter<ContactsGroup> implements ListAdapter, View.OnClickListener {

    private final NavContacts navContacts;
    /**
     * Set once at construction; a change in the user's role needs a new adapter.
     */
    private final boolean isMaster;

    public ContactsGroupAdapter(OrderedRealmCollection<ContactsGroup> data, NavContacts navContacts, boolean isMaster) {
        super(data);
        this.navContacts = navContacts;
        this.isMaster = isMaster;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Listeners are attached only when a row is inflated, since a recycled row already has
            // them; what changes per bind is the tags.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_group, parent, false);
            convertView.findViewById(R.id.contacts_group_content).setOnClickListener(this);
            convertView.findViewById(R.id.contacts_group_edit).setOnClickListener(this);
            convertView.findViewById(R.id.contacts_group_delete).setOnClickListener(this);
        }
        ContactsGroup item = getItem(position);
        TextView tvName = convertView.findViewById(R.id.contacts_group_name);
        TextView tvCount = convertView.findViewById(R.id.contacts_group_count);
        // A null item leaves the old text and swipe state on a recycled row, and only the tags are
        // refreshed.
        if (item != null) {
            tvName.setText(item.getName());
            if (item.isClass()) {
                tvCount.setVisibility(View.VISIBLE);
                // For example, 30 students and 45 parents show as "学生 30  家长 45"; the digits
                // follow the default locale.
                tvCount.setText(String.format(Locale.getDefault(), "学生 %d  家长 %d", item.getStudentCnt(), item.getParentCnt()));
            } else {
                tvCount.setVisibility(View.GONE);
            }
            // Only the master may edit or delete, and only classes.
            ((SwipeMenuLayout) convertView).setSwipeEnable(isMaster && item.isClass());
        }
        // Positions are rewritten on every bind because rows are recycled.
        convertView.findViewById(R.id.contacts_group_content).setTag(position);
        // Edit and delete carry the same position as the row content, so all three actions refer
        // to one group.
        convertView.findViewById(R.id.contacts_group_edit).setTag(position);
        convertView.findViewById(R.id.contacts_group_delete).setTag(position);
        // The row root is kept under a second key so that onClick can close the swipe menu; the
        // content view gets no such tag.
        convertView.findViewById(R.id.contacts_group_edit).setTag(R.id.contacts_group_content, convertView);
        convertView.findViewById(R.id.contacts_group_delete).setTag(R.id.contacts_group_content, convertView);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The default tag holds the position; a view without one is ignored.
        Integer position = (Integer) v.getTag();
        if (position == null) {
            return;
        }
        Object root = v.getTag(R.id.contacts_group_content);
        // Only edit and delete carry the root, so tapping the content row leaves the menu as it
        // is.
        if (root instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) root).quickClose();
        }
        // Any id other than edit or delete, in practice the content row, opens the group.
        int id = v.getId();
        if (id == R.id.contacts_group_edit) {
            navContacts.editClass(position);
        } else if (id == R.id.contacts_group_delete) {
            navContacts.deleteClass(position);
        } else {
            navContacts.openGroup(position);
        }
    }
}
