/*
 * Shows contacts with a checkbox, avatar and name, and records the chosen ones in the selected
 * list given to the constructor, changing that list in place. toggle flips one contact's
 * membership and redraws only its visible row. getView ticks the checkbox from that membership,
 * and getSelect maps the selection back to the matching Contact objects in data. Membership
 * depends on equals, because Contact objects are compared against and stored in ContactItem lists.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Contact;
import cn.talvozo.android.parent.api.entity.ContactItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 联系人列表选择
 */
public class ContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Contact> data;
    private ArrayList<ContactItem> selected;

    public ContactAdapter(Context context, ArrayList<Contact> data, ArrayList<ContactItem> contacts) {
        this.context = context;
        this.data = data;
        this.selected = contacts;
    }

    /**
     * contains uses equals, so a separate but equal ContactItem counts as selected.
     */
    private boolean isSelect(int position) {
        Contact contact = getItem(position);
        return selected.contains(contact);
    }

    /**
     * Only the visible rows are searched, so a contact not on screen is not toggled. If remove
     * returns false the contact was absent, so it is added instead. The matching child row goes
     * back into getView as convertView, which rebinds its checkbox in place without
     * notifyDataSetChanged. idx - firstVisiblePosition turns an adapter position into a child
     * index: position 12 with first visible 10 is child 2.
     */
    public void toggle(int position, AbsListView parent) {
        Contact item = (Contact) parent.getItemAtPosition(position);
        int firstVisiblePosition = parent.getFirstVisiblePosition();
        int lastVisiblePosition = parent.getLastVisiblePosition();
        for (int idx = firstVisiblePosition; idx <= lastVisiblePosition; idx++) {
            Contact contact = (Contact) parent.getItemAtPosition(idx);
            if (contact.equals(item)) {
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                getView(idx, parent.getChildAt(idx - firstVisiblePosition), parent);
                break;
            }
        }
    }

    /**
     * The result keeps the order of selected. Entries with no equal contact in data are left out,
     * and each kept entry is the Contact from data, not the stored item.
     */
    public ArrayList<ContactItem> getSelect() {
        ArrayList<ContactItem> items = new ArrayList<>();
        for (ContactItem item : selected) {
            for (Contact contact : data) {
                if (contact.equals(item)) {
                    items.add(contact);
                    break;
                }
            }
        }
        return items;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Contact getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_person_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = getItem(position);
        // Set on every bind, so a recycled row does not keep another contact's tick.
        holder.ck.setChecked(isSelect(position));
        holder.name.setText(contact.getName());
        // SOURCE keeps only the downloaded original on disk. The avatar is drawn untransformed
        // into the round image view.
        Glide.with(context).load(contact.getAvatar())
              .placeholder(R.mipmap.ic_default)
              .error(R.mipmap.ic_default)
              .dontAnimate()
              .dontTransform()
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .into(holder.avatar);
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.ck_select)
        CheckBox ck;
        @BindView(R.id.iv_avatar)
        CircleImageView avatar;
        @BindView(R.id.tv_name)
        TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
