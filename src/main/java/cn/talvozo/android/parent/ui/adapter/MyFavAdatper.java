/*
 * Lists MyFavItem rows, each with a title built from its kind and tid, plus a delete button. The
 * adapter is its own click listener. getView stores the row's position in the button's tag, and
 * onClick reads it back, checks it against the current count and posts a DeleteFavEvent on the
 * default EventBus. The list belongs to the caller, who removes the item and refreshes the list.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.MyFavItem;
import cn.talvozo.android.parent.event.DeleteFavEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The account's favourites. Each row's delete button posts a DeleteFavEvent with the item and its
 * position; the screen deletes it. The list is held by reference.
 */
public class MyFavAdatper extends BaseAdapter implements View.OnClickListener {

    /**
     * Shared with the caller and may be null, which shows no rows.
     */
    private final List<MyFavItem> datas;

    public MyFavAdatper(List<MyFavItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MyFavItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fav, parent, false);
            // The listener is set once, when the row is inflated. Recycled rows keep it, and only
            // the tag changes between binds.
            convertView.findViewById(R.id.my_fav_delete).setOnClickListener(this);
        }
        MyFavItem item = getItem(position);
        TextView tvTitle = convertView.findViewById(R.id.my_fav_title);
        // The label prefix is chosen by isDiscover, and the tid follows it.
        tvTitle.setText((item.isDiscover() ? "发现 " : "收藏 ") + item.getTid());
        // The tag is rewritten on every bind, so a recycled button reports the row it shows now,
        // not the row it was created for.
        convertView.findViewById(R.id.my_fav_delete).setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        // A tag at or past the end, left from before the list shrank, posts nothing. Example: with
        // 3 items, tag 3 is skipped and tag 2 posts.
        if (position != null && position < getCount()) {
            EventBus.getDefault().post(new DeleteFavEvent(getItem(position), position));
        }
    }
}
