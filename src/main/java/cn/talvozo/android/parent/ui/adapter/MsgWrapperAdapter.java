/*
 * Turns each Msg into a row with an icon or avatar, a title, content, a time and an unread badge.
 * Notices and chats fill the icon in different ways. The list belongs to the caller, and a null
 * list shows no rows. Rows are recycled, so every bind sets every view again, including the state
 * left behind by the row that used the view before.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.bean.Msg;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Message rows (push notices and chat sessions): icon or avatar, title, last content, time and the
 * unread mark. The list is held by reference.
 */
public class MsgWrapperAdapter extends BaseAdapter {

    /**
     * Shared with the caller and may be null. The caller must call notifyDataSetChanged after
     * changing it.
     */
    private final List<Msg> datas;

    public MsgWrapperAdapter(List<Msg> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never reached with it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Msg getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_wrapper, parent, false);
        }
        Msg msg = getItem(position);
        ImageView ivIcon = convertView.findViewById(R.id.msg_wrapper_icon);
        TextView tvTitle = convertView.findViewById(R.id.msg_wrapper_title);
        TextView tvContent = convertView.findViewById(R.id.msg_wrapper_content);
        TextView tvTime = convertView.findViewById(R.id.msg_wrapper_time);
        TextView tvBadge = convertView.findViewById(R.id.msg_wrapper_badge);
        if (msg.isNotice()) {
            // A recycled row may still have an avatar request from a chat row. Clearing it first
            // stops that request from later drawing over the notice icon.
            Glide.clear(ivIcon);
            int icon = msg.getIcon();
            // An icon of 0 means none. The image is then set to null so a recycled avatar does not
            // stay on a notice row.
            if (icon != 0) {
                ivIcon.setImageResource(icon);
            } else {
                ivIcon.setImageDrawable(null);
            }
        } else {
            // Chat rows load the avatar, using the same person picture while loading and on error.
            // dontAnimate shows the result with no transition.
            Glide.with(parent.getContext())
                    .load(msg.getAvatar())
                    .placeholder(R.mipmap.ic_empty_person)
                    .error(R.mipmap.ic_empty_person)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivIcon);
        }
        tvTitle.setText(msg.getTitle());
        tvContent.setText(msg.getContent());
        tvTime.setText(msg.getTime());
        // GONE also removes the badge's space from the row, so read and unread rows lay out
        // differently.
        if (msg.isRead()) {
            tvBadge.setVisibility(View.GONE);
        } else {
            // Worked values: a chat with count 5 shows "5", and one with 150 shows "99+". A chat
            // with count 0, or any unread notice, gets a single space, which keeps the badge
            // visible with no number.
            tvBadge.setVisibility(View.VISIBLE);
            // Chats show their unread count, notices a plain mark.
            tvBadge.setText(msg.isChat() && msg.getCount() > 0
                    ? (msg.getCount() > 99 ? "99+" : String.valueOf(msg.getCount())) : " ");
        }
        return convertView;
    }
}
