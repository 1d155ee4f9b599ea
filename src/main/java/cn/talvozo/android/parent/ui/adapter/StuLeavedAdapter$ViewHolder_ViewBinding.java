/*
 * Connects a StuLeavedAdapter.ViewHolder to the avatar, name, status and apply-time views of one
 * leave row and later clears them. The constructor fails if any of the four ids is missing from
 * the row. unbind nulls all four fields and may be called once; a second call throws
 * IllegalStateException.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class StuLeavedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StuLeavedAdapter.ViewHolder target;

  public StuLeavedAdapter$ViewHolder_ViewBinding(StuLeavedAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'status'", TextView.class);
    target.applyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'applyTime'", TextView.class);
  }

  @Override
  public void unbind() {
    StuLeavedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.status = null;
    target.applyTime = null;
  }
}
