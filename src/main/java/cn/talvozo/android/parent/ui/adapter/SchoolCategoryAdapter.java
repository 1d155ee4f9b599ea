/*
 * Shows school category tiles that mix built-in entries with entries from the server. Each
 * SchoolCategory is either raw, in which case its id picks a bundled asset icon and a
 * string-resource title, or it wraps a SchoolCatItem whose thumbnail URL and name are shown. Rows
 * share the layout used by the plain category item list and reuse views through a tagged holder.
 * Every image goes through the Glide wrapper with ic_default as the placeholder and full disk
 * caching.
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
import cn.talvozo.android.parent.api.entity.SchoolCatItem;
import cn.talvozo.android.parent.bean.SchoolCategory;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SchoolCategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; a null list makes the adapter empty.
     */
    private List<SchoolCategory> catItems;

    public SchoolCategoryAdapter(Context context, List<SchoolCategory> catItems) {
        this.mContext = context;
        this.catItems = catItems;
    }

    @Override
    public int getCount() {
        return catItems == null ? 0 : catItems.size();
    }

    @Override
    public SchoolCategory getItem(int position) {
        return catItems == null ? null : catItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.simple_school_category_item_1, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SchoolCategory item = getItem(position);
        // Raw entries take their content from the app itself rather than from a SchoolCatItem.
        if (item.isRaw()) {
            // Ids map as 1 notice, 2 attendance, 3 class circle and 4 video, each with its own
            // asset icon and title string.
            switch (item.getId()) {
                case 1:
                    GlideImageLoader.load(
                            mContext,
                            "file:///android_asset/ic_school_category_notice.png",
                            viewHolder.icon,
                            R.mipmap.ic_default,
                            DiskCacheStrategy.ALL
                    );
                    viewHolder.title.setText(R.string.school_notice);
                    break;
                case 2:
                    GlideImageLoader.load(
                            mContext,
                            "file:///android_asset/ic_school_category_attendance.png",
                            viewHolder.icon,
                            R.mipmap.ic_default,
                            DiskCacheStrategy.ALL
                    );
                    viewHolder.title.setText(R.string.school_absent);
                    break;
                case 3:
                    GlideImageLoader.load(
                            mContext,
                            "file:///android_asset/ic_school_category_circle.png",
                            viewHolder.icon,
                            R.mipmap.ic_default,
                            DiskCacheStrategy.ALL
                    );
                    viewHolder.title.setText(R.string.class_circle);
                    break;
                case 4:
                    GlideImageLoader.load(
                            mContext,
                            "file:///android_asset/ic_school_category_video.png",
                            viewHolder.icon,
                            R.mipmap.ic_default,
                            DiskCacheStrategy.ALL
                    );
                    viewHolder.title.setText(R.string.school_video);
                    break;
            }
        } else {
            // Non-raw entries carry a category item whose thumbnail and name fill the tile.
            SchoolCatItem subItem = item.getCategory();
            GlideImageLoader.load(
                    mContext,
                    subItem.getThumb(),
                    viewHolder.icon,
                    R.mipmap.ic_default,
                    DiskCacheStrategy.ALL
            );
            viewHolder.title.setText(subItem.getName());
        }

        return convertView;
    }

    public static class ViewHolder {

        ImageView icon;

        TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
