/*
 * Backs a grid of picked image and video paths that ends with an "add" tile. The datas list holds
 * the paths followed by the ADD_TAG sentinel, which stays last, and getCount caps the visible
 * tiles at mMax, so the add tile vanishes once the paths fill every slot. Each media tile loads
 * its path and shows a play button when the path's MIME type contains "video". Delete buttons
 * remove an entry, refresh the grid and report the index, while getDatas returns the paths without
 * the sentinel.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.imageloader.GlideRoundTransform;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片视频
 */

public class AddImgVideoAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Sentinel that stays as the last element of datas and marks the add tile.
     */
    private static final String ADD_TAG = "E5308162-BD92-411F-BDE2-A40CE04B30BF";
    private static final int MAX_IMAGES = 9;
    private final List<String> datas = new ArrayList<>();
    private final int mMax;
    private final OnImageRemovedListener onImageRemovedListener;

    public AddImgVideoAdapter(OnImageRemovedListener onImageRemovedListener) {
        this(MAX_IMAGES, onImageRemovedListener);
    }

    public AddImgVideoAdapter(int max, OnImageRemovedListener onImageRemovedListener) {
        // Starting with the sentinel means datas is never empty, so the size-minus-one arithmetic
        // below stays valid.
        datas.add(ADD_TAG);
        mMax = max;
        this.onImageRemovedListener = onImageRemovedListener;
    }

    @Override
    public int getCount() {
        // Nine paths plus the sentinel give size 10, capped to mMax 9, so the add tile is not
        // counted once the grid is full.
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.simple_add_img_video_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both the delete and play buttons are hidden on the add tile.
        if (isAdd(i)) {
            holder.ivImage.setImageResource(R.mipmap.img_add_v);
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnPlay.setVisibility(View.GONE);
        } else {
            String path = datas.get(i);
            Glide.with(Utils.getContext())
                    .load(path)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .transform(new CenterCrop(Utils.getContext()), new GlideRoundTransform(Utils.getContext(), SizeUtils.dp2px(4)))
                    .into(holder.ivImage);
            // A path whose MIME type contains "video" gets the play button; all other paths hide
            // it.
            String mime = MimeTypeUtils.getMimeType(path);
            boolean isVideo = mime.contains("video");
            holder.btnPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        // The tile's position is stored on its delete button for the shared onClick.
        holder.btnDelete.setTag(R.id.tag_index, i);
        holder.btnDelete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Before removal, the play button in the same item view is hidden; the entry is then
        // removed only if the tagged position is still within datas.
        int pos = (int) v.getTag(R.id.tag_index);
        if (pos >= 0 && pos < datas.size()) {
            ((View) v.getParent()).findViewById(R.id.btn_video_preview).setVisibility(View.GONE);
            datas.remove(pos);
            notifyDataSetChanged();

            if (onImageRemovedListener != null) {
                onImageRemovedListener.onImageRemoved(pos);
            }
        }
    }

    /**
     * Replaces all current paths with pics: it removes every entry but the sentinel, then inserts
     * pics just before it, with no refresh and no cap.
     */
    public void addAll(List<String> pics) {
        List<String> subs = new ArrayList<>(datas.subList(0, datas.size() - 1));
        datas.removeAll(subs);
        datas.addAll(datas.size() - 1, pics);
    }

    /**
     * Inserts one path just before the sentinel; the caller must refresh the view, and getCount
     * hides anything past mMax.
     */
    public void add(String mediaPath) {
        datas.add(datas.size() - 1, mediaPath);
    }

    /**
     * True when only the sentinel exists, or when the list fits in mMax and pos is its last index.
     */
    public boolean isAdd(int pos) {
        return datas.size() == 1 || (datas.size() <= mMax && pos == datas.size() - 1);
    }

    /**
     * Returns a copy of the paths, leaving out the sentinel at the end.
     */
    public List<String> getDatas() {
        List<String> subs = datas.subList(0, datas.size() - 1);
        return new ArrayList<>(subs);
    }

    public interface OnImageRemovedListener {
        void onImageRemoved(int pos);
    }

    static class ViewHolder {
        @BindView(R.id.iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.btn_delete)
        AppCompatImageButton btnDelete;
        @BindView(R.id.btn_video_preview)
        AppCompatImageButton btnPlay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
