/*
 * Fills a camera cell holder's snapshot image and name text from an inflated cell view, and nulls
 * both in unbind. A missing id or a wrong view type makes a lookup throw. Unbinding twice throws
 * IllegalStateException, since the first call clears target.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class CameraGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CameraGridAdapter.ViewHolder target;

  public CameraGridAdapter$ViewHolder_ViewBinding(CameraGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.snapshot = Utils.findRequiredViewAsType(source, R.id.iv_camera_snapshot, "field 'snapshot'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snapshot = null;
    target.title = null;
  }
}
