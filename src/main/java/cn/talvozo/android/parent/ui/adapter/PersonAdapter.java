/*
 * Lists the people attached to a notice detail, switching between those who have read it and those
 * who have not. The adapter keeps the detail and shows nothing until changeToReaded or
 * changeToUnReaded selects one of its two person lists, and each switch invalidates the list so
 * rows are rebuilt. Rows show the person's nickname and avatar and reuse views through a tagged
 * holder.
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
import cn.talvozo.android.parent.api.entity.NoticeDetail;
import cn.talvozo.android.parent.api.entity.Person;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    private Context context;
    private NoticeDetail detail;

    /**
     * Null until one of the change methods runs, and getCount reports zero while it is.
     */
    private List<Person> data;

    public PersonAdapter(Context context, NoticeDetail detail) {
        this.context = context;
        this.detail = detail;
    }

    public void changeToReaded() {
        this.data = detail.getSign_person();
        // If the detail returns null here, the list shows as empty.
        notifyDataSetInvalidated();
    }

    public void changeToUnReaded() {
        this.data = detail.getUnsign_person();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Person getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_person_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only while no list is selected, and then getCount is zero, so rows
        // are not requested.
        Person person = getItem(position);
        viewHolder.name.setText(person.getNickname());
        GlideImageLoader.loadAvater(context, person.getAvatar(), viewHolder.avatar, 2);

        return convertView;
    }

    public static class ViewHolder {

        ImageView avatar;

        TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
