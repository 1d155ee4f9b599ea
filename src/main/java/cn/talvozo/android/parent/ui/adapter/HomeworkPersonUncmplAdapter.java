/*
 * Lists students who have not completed the homework, loading each photo with Glide and showing
 * each name. Count and items are read straight from the given list on every call, so changes made
 * by the caller appear once the list view is told the data changed. Rows are recycled and rebound
 * by position.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Students who have not completed the homework: photo and name. The list is held by reference.
 */
public class HomeworkPersonUncmplAdapter extends BaseAdapter {

    private final List<HomeworkDetailResp.StuInfo> datas;

    public HomeworkPersonUncmplAdapter(List<HomeworkDetailResp.StuInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Throws if the list given to the constructor was null.
        return datas.size();
    }

    @Override
    public HomeworkDetailResp.StuInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the app-wide context from Utils rather than the parent's context.
            convertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.item_homework_person_uncmpl, parent, false);
        }
        HomeworkDetailResp.StuInfo item = getItem(position);
        ImageView avatar = convertView.findViewById(R.id.homework_uncmpl_avatar);
        // Glide is given the application context, so loads are not tied to the screen's lifecycle.
        // The same placeholder shows while loading and on error, with no fade and no
        // transformation. SOURCE caches the original download, not a resized copy.
        Glide.with(Utils.getContext())
                .load(item.getPhoto())
                .placeholder(R.mipmap.ic_empty_person)
                .error(R.mipmap.ic_empty_person)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(avatar);
        ((TextView) convertView.findViewById(R.id.homework_uncmpl_name)).setText(item.getName());
        // Recycled rows get a new Glide load into the same ImageView, which replaces the load
        // started for the row's earlier position.
        return convertView;
    }
}
