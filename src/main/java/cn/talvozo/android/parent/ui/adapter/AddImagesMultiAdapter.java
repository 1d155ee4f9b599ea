/*
 * Backs a grid of picked image paths that always ends with an "add" tile. The datas list holds the
 * paths followed by the ADD_TAG sentinel, which stays last, and getCount caps the visible tiles at
 * mMax. When the list is full, the sentinel falls beyond the count and the add tile disappears.
 * Delete buttons remove a path, refresh the grid and report the removed index to the listener,
 * while getDatas and getDatasAsString return the paths without the sentinel.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.imageloader.GlideRoundTransform;

import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class AddImagesMultiAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Sentinel kept as the last element of datas to mark the add tile.
     */
    private static final String ADD_TAG = "6A93C0D5-0985-4BE9-8CFD-C058774711A3";
    private static final int MAX_IMAGES = 9;
    /**
     * Largest number of tiles shown, the add tile included.
     */
    private int mMax;
    private List<String> datas = new ArrayList<>();

    private OnImageRemovedListener onImageRemovedListener;

    public AddImagesMultiAdapter(OnImageRemovedListener onImageRemovedListener) {
        this(MAX_IMAGES, onImageRemovedListener);
    }

    public AddImagesMultiAdapter(int max, OnImageRemovedListener onImageRemovedListener) {
        // Seeding the sentinel keeps the invariant that datas is never empty and ends with the add
        // tile.
        datas.add(ADD_TAG);
        mMax = max;
        this.onImageRemovedListener = onImageRemovedListener;
    }

    @Override
    public int getCount() {
        // With mMax 9, three paths plus the sentinel give 4 tiles; nine paths plus the sentinel
        // give size 10, capped to 9, so only the paths show.
        return Math.min(datas.size(), mMax);
    }

    @Override
    public String getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.simple_add_image_item_2, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The add tile shows the add icon with no delete button; every other tile loads its path,
        // rounded by 4dp after a center crop.
        if (isAdd(i)) {
            holder.ivImage.setImageResource(R.mipmap.img_add_v);
            holder.btnDelete.setVisibility(View.GONE);
        } else {
            String path = datas.get(i);
            Glide.with(Utils.getContext())
                    .load(path)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CenterCrop(Utils.getContext()), new GlideRoundTransform(Utils.getContext(), SizeUtils.dp2px(4)))
                    .into(holder.ivImage);
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        // The position is stored on the button so the shared onClick knows which entry to remove.
        holder.btnDelete.setTag(R.id.tag_index, i);
        holder.btnDelete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag(R.id.tag_index);
        // The bounds check ignores a stale tag that no longer matches an entry.
        if (pos >= 0 && pos < datas.size()) {
            datas.remove(pos);
            notifyDataSetChanged();

            if (onImageRemovedListener != null) {
                onImageRemovedListener.onImageRemoved(pos);
            }
        }
    }

    /**
     * Replaces all current paths with pics: it copies and removes every entry but the sentinel,
     * then inserts pics just before it. It does not refresh the view or cap the count.
     */
    public void addAll(List<String> pics) {
        List<String> subs = new ArrayList<>(datas.subList(0, datas.size() - 1));
        datas.removeAll(subs);
        datas.addAll(datas.size() - 1, pics);
    }

    /**
     * True when only the sentinel exists, or when the list still fits in mMax and pos is its last
     * index; with 9 paths and mMax 9, no position is the add tile.
     */
    public boolean isAdd(int pos) {
        return datas.size() == 1 || (datas.size() <= mMax && pos == datas.size() - 1);
    }

    /**
     * Returns a copy of every entry but the last, which is the sentinel.
     */
    public List<String> getDatas() {
        List<String> subs = datas.subList(0, datas.size() - 1);
        return new ArrayList<>(subs);
    }

    /**
     * Joins the paths with commas and trims the trailing comma; with no paths it returns an empty
     * string.
     */
    public String getDatasAsString() {
        StringBuilder sb = new StringBuilder();
        for (String pic : getDatas()) {
            sb.append(pic).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public int getMaxImages() {
        return mMax;
    }

    public interface OnImageRemovedListener {
        void onImageRemoved(int pos);
    }

    class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.btn_delete)
        ImageButton btnDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
