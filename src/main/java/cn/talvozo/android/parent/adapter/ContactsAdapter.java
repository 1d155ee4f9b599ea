/*
 * Binds ContactsGroup entries into list rows showing a type-specific icon and the group name, with
 * the section header always hidden. For SectionIndexer, the section of a row is its group's
 * getSortKey value. getPositionForSection maps a key back to the first row that carries it.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.ContactsGroup;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

/**
 * 校讯通列表
 */
public class ContactsAdapter extends CommonAdapter<ContactsGroup> implements SectionIndexer {

    public ContactsAdapter(Context context, int layoutId, List<ContactsGroup> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, ContactsGroup group) {
        holder.setVisibility(R.id.letter_section, View.GONE);

        // The checks run in this order: class, then school, then group or Hx group. A group that
        // matches none of them leaves the icon as the recycled row had it.
        if (group.isClass()) {
            holder.setImageResource(R.id.people_icon, R.mipmap.ico_class);
        } else if (group.isSchool()) {
            holder.setImageResource(R.id.people_icon, R.mipmap.ico_school);
        } else if (group.isGroup() || group.isHxGroup()) {
            holder.setImageResource(R.id.people_icon, R.mipmap.ic_launcher);
        }

        holder.setText(R.id.people_name, group.getName());
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first index whose sort key equals sectionIndex, or -1
        // if none matches.
        int count = getCount();
        for (int i=0; i<count; i++) {
            if (getItem(i).getSortKey() == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getSortKey();
    }

}
