/*
 * Shows stored accounts from a Realm collection as swipeable contact rows with an avatar, a
 * nickname, a phone icon and edit and delete buttons. RealmBaseAdapter supplies the item count and
 * getItem, and getView binds each account and tags the row's views with its position. Taps on the
 * content, edit and delete views reach ViewHolder methods that pass that position to
 * ContactsActivity. Phone taps go to the adapter itself, which dials the number stored on the
 * icon.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.ui.activity.ContactsActivity;

import com.blankj.utilcode.utils.PhoneUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

public class ContactsAdapter extends RealmBaseAdapter<Account> implements ListAdapter, View.OnClickListener {

    private ContactsActivity contactsActivity;
    /**
     * Applied to each row's SwipeMenuLayout on every bind, so recycled rows follow the current
     * setting.
     */
    private boolean enableSwipe;

    public ContactsAdapter(OrderedRealmCollection<Account> data, ContactsActivity contactsActivity, boolean enableSwipe) {
        super(data);
        this.contactsActivity = contactsActivity;
        this.enableSwipe = enableSwipe;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(AbstractApp.getContext()).inflate(R.layout.simple_contacts_item_2, parent, false);
            holder = new ViewHolder(convertView, contactsActivity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Account item = getItem(position);
        if (null != item) {
            // The default image covers both loading and failure, and the source image is cached on
            // disk.
            Glide.with(AbstractApp.getContext())
                    .load(item.getAvatar())
                    .placeholder(R.drawable.img_default)
                    .error(R.drawable.img_default)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.avatar);
            holder.name.setText(item.getNickname());

            // The number is stored under its own tag key, so onClick can read it back without
            // looking up a position.
            holder.phone.setTag(R.id.tag_phone, item.getPhone());
            holder.phone.setOnClickListener(this);
            // Positions are stored as Integer tags; the ViewHolder handlers read them back and
            // pass them to the activity.
            holder.content.setTag(position);
            holder.btnEdit.setTag(position);
            holder.btnDelete.setTag(position);
        }
        // The row layout's root must be a SwipeMenuLayout, or this cast throws.
        SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
        layout.setSwipeEnable(enableSwipe);
        return convertView;
    }

    static class ViewHolder{

        CircleImageView avatar;
        TextView name;
        ImageView phone;
        View content;
        Button btnEdit;
        Button btnDelete;

        View root;

        ContactsActivity contactsActivity;

        ViewHolder(View view, ContactsActivity lisener) {
            this.contactsActivity = lisener;
            root = view;
            ButterKnife.bind(this, view);
        }

        public void onBtnContent(View view) {
            Integer position = (Integer) view.getTag();
            contactsActivity.openChat(position);
        }

        public void onBtnEdit(View view) {
            // Closes the swipe menu before passing the position on, so the row does not stay open.
            SwipeMenuLayout layout = (SwipeMenuLayout) root;
            layout.quickClose();
            Integer position = (Integer) view.getTag();
            contactsActivity.editPeople(position);
        }

        public void onBtnDelete(View view) {
            SwipeMenuLayout layout = (SwipeMenuLayout) root;
            layout.quickClose();
            Integer position = (Integer) view.getTag();
            contactsActivity.deletePeople(position);
        }

    }

    @Override
    public void onClick(View v) {
        // Views without a phone tag are ignored; otherwise the tag's text is dialled.
        if (null == v.getTag(R.id.tag_phone)) return;
        PhoneUtils.dial(v.getTag(R.id.tag_phone).toString());
    }

}
