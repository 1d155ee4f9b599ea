/*
 * Feeds a ListView with camera rows, each showing a snapshot image and the camera's name. getView
 * reuses the holder stored in a recycled row's tag. It prefers a locally saved capture over the
 * remote picture URL and loads the image with Glide. Cameras without a picture URL show an online
 * or offline drawable instead.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.app.AbstractApp;

import com.blankj.utilcode.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

public class CameraAdapter extends BaseAdapter {

    /**
     * A null or empty list gives zero rows in getCount; getItem assumes a valid index.
     */
    private List<Camera> cameras;

    public CameraAdapter(List<Camera> cameras) {
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        return EmptyUtils.isEmpty(cameras) ? 0 : cameras.size();
    }

    @Override
    public Camera getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_camera_list_item_1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Camera item = getItem(position);
        String picUrl = item.getPic();
        // 测下本地是否有啊
        File file = new File(AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "capture");
        if (file.exists()) {
            String name = item.getId()+".jpeg";
            File localFile = new File(file, name);
            if (localFile.exists()) {
                picUrl = localFile.getAbsolutePath();
            }
        }

        // The test is on the item's remote pic, not on picUrl, so a local capture is shown only
        // for cameras that also have a remote picture. DiskCacheStrategy.ALL keeps both the source
        // data and the transformed result on disk.
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(convertView.getContext())
                    .load(picUrl)
                    .placeholder(R.drawable.img_default_camera_snapshot)
                    .error(R.drawable.img_default_camera_snapshot)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, which leaves Glide to put the loaded image
                        // or the error drawable into the ImageView itself.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontTransform()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.snapshot);

        } else {
            // Without a remote picture, isOnline chooses which status image the row shows.
            viewHolder.snapshot.setImageResource(item.isOnline() ? R.drawable.img_video_online2 : R.drawable.img_video_offline2);
        }

        viewHolder.title.setText(item.getName());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_camera_snapshot)
        ImageView snapshot;
        @BindView(R.id.tv_name)
        TextView title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
