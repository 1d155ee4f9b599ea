/*
 * Connects a PicAdapter.ViewHolder to the row's image view by looking up iv_pic in the source
 * view. unbind clears the holder field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class PicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicAdapter.ViewHolder target;

  public PicAdapter$ViewHolder_ViewBinding(PicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
