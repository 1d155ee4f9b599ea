/*
 * Keeps a list of non-empty URL strings and shows each one as a thumbnail in a grid cell.
 * replaceAll rebuilds the list and asks the grid to redraw. getView then reuses or inflates a cell
 * and passes the URL at that position to GlideImageLoader, with a default picture. The adapter
 * owns the list, so callers can change it only through replaceAll.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture (or video cover) URLs shown as thumbnails in a grid.
 */
public class ImagesAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and changed only in replaceAll, so getCount, getItem and getView always
     * see the same entries.
     */
    private final List<String> datas = new ArrayList<>();

    /**
     * Replaces the URLs; empty entries are skipped.
     */
    public void replaceAll(String[] urls) {
        datas.clear();
        // A null array leaves the list empty, and the notify below then clears the grid. Example:
        // {"a", "", null, "b"} keeps "a" and "b", giving two cells.
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    datas.add(url);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled cell. A recycled cell's image view is looked
            // up again and given the URL for its new position.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        }
        ImageView iv = convertView.findViewById(R.id.images_item_image);
        GlideImageLoader.load(parent.getContext(), getItem(position), iv, R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
        return convertView;
    }
}
