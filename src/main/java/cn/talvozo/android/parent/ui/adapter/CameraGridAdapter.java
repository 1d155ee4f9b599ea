/*
 * Shows cameras in a grid, one cell per camera, each with a snapshot image and the camera's name.
 * For each cell, getView picks the image source. It uses a file named after the camera id in the
 * capture folder of the app's cache directory when that file exists, and otherwise the camera's
 * picture URL. The list passed to the constructor is stored by reference and read on each call.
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

public class CameraGridAdapter extends BaseAdapter {

  private List<Camera> cameras;

  public CameraGridAdapter(List<Camera> cameras) {
    this.cameras = cameras;
  }

  @Override
  public int getCount() {
    // A null or empty list counts as zero cells; getItem itself does not check for null.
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
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_camera_grid_item_1, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    Camera camera = getItem(position);
    String path = camera.getPic();
    // For id 42 the candidate is capture/42.jpeg under the cache directory. If the folder or the
    // file is missing, the picture URL stays in path.
    File cacheDir = new File(AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "capture");
    if (cacheDir.exists()) {
      String filename = camera.getId() + ".jpeg";
      File cameraSnapshotFile = new File(cacheDir, filename);
      if (cameraSnapshotFile.exists()) {
        // 本地有缓存的截图时优先使用
        path = cameraSnapshotFile.getAbsolutePath();
      }
    }
    // The test reads the picture URL, not path. A camera with no URL therefore shows the
    // placeholder even when a local snapshot file exists.
    if (!TextUtils.isEmpty(camera.getPic())) {
      Glide.with(convertView.getContext())
          .load(path)
          .placeholder(R.drawable.img_video_holder)
          .error(R.drawable.img_video_holder)
          .listener(new RequestListener<String, GlideDrawable>() {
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
          .into(holder.snapshot);
    } else {
      // Replaces whatever image a recycled cell showed before.
      holder.snapshot.setImageResource(R.drawable.img_video_holder);
    }
    holder.title.setText(camera.getName());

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
