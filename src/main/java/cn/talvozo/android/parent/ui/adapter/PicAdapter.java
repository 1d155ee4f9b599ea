/*
 * Shows a set of images given as one comma-separated string of addresses, each in a square cell
 * whose side is the width passed in. The string is split once in the constructor and never split
 * again, so the adapter's content is fixed for its lifetime. getRawPics returns the original
 * string unchanged.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PicAdapter extends BaseAdapter {
    private Context context;
    private String rawPics;
    private String[] pics;
    private final int width;

    public PicAdapter(Context context, String rawPics, int width) {
        this.context = context;
        this.rawPics = rawPics;
        if (!TextUtils.isEmpty(rawPics)) {
            // Splitting "a,b" yields two items. String.split drops trailing empty strings, so
            // "a,b," also yields two, while "a,,b" keeps an empty middle entry. A null or empty
            // string leaves pics null, which getCount treats as zero rows.
            pics = rawPics.split(",");
        }
        this.width = width;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.length;
    }

    @Override
    public String getItem(int position) {
        return pics[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_pic_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fresh params on each bind force every image to width by width pixels, whatever the
        // layout file says. They assume the image's parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        holder.iv.setLayoutParams(params);
        // ALL caches both the downloaded source and the resized result on disk.
        GlideImageLoader.load(context, getItem(position), holder.iv, R.drawable.img_default, DiskCacheStrategy.ALL);

        return convertView;
    }

    /**
     * Returns the string the constructor received, even when it was null or empty.
     */
    public String getRawPics() {
        return rawPics;
    }

    public static class ViewHolder {
        @BindView(R.id.iv_pic)              ImageView iv;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
