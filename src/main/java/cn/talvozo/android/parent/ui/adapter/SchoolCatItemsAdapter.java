/*
 * Shows a list of school category items supplied at construction, each row an icon thumbnail and a
 * name. The list is stored by reference and never modified here, so changes the caller makes
 * appear once the adapter is told its data changed. Rows reuse views through a tagged holder bound
 * to the icon and title.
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
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SchoolCatItemsAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolCatItem> catItems;

    public SchoolCatItemsAdapter(Context context, List<SchoolCatItem> catItems) {
        this.context = context;
        this.catItems = catItems;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return catItems == null ? 0 : catItems.size();
    }

    @Override
    public SchoolCatItem getItem(int position) {
        // There is no null check here; it is reached only when getCount is positive, which
        // requires a non-null list.
        return catItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.simple_school_category_item_1, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SchoolCatItem item = getItem(position);

        // The thumbnail loads through the app's Glide wrapper with ic_default as the placeholder
        // and DiskCacheStrategy.ALL, so Glide caches both the source and the resized image on
        // disk.
        GlideImageLoader.load(
                context,
                item.getThumb(),
                viewHolder.icon,
                R.mipmap.ic_default,
                DiskCacheStrategy.ALL
        );
        viewHolder.title.setText(item.getName());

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
