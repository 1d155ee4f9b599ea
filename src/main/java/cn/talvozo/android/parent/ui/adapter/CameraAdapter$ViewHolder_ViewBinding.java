/*
 * Binds the camera row holder's snapshot image and title text to views of an inflated row by id,
 * and clears both fields on unbind. Both lookups are required, so the row layout must contain both
 * ids.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class CameraAdapter$ViewHolder_ViewBinding implements Unbinder {

  private CameraAdapter.ViewHolder target;

  @UiThread
  public CameraAdapter$ViewHolder_ViewBinding(CameraAdapter.ViewHolder target, View source) {
    this.target = target;

    target.snapshot = Utils.findRequiredViewAsType(source, R.id.iv_camera_snapshot, "field 'snapshot'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraAdapter.ViewHolder target = this.target;
    // Unbind is one-shot: the first call clears the target reference, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snapshot = null;
    target.title = null;
  }
}
