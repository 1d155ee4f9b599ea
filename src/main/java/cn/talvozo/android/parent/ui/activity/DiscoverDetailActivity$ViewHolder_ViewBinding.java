/*
 * Wires the six views of a comment row into the fields of DiscoverDetailActivity.ViewHolder by
 * resource id, and clears them again in unbind. The constructor must run on the UI thread, and
 * unbind may be called only once.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoverDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverDetailActivity.ViewHolder target;

  @UiThread
  public DiscoverDetailActivity$ViewHolder_ViewBinding(DiscoverDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name appears only in that error message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.ihit = Utils.findRequiredViewAsType(source, R.id.iv_hit, "field 'ihit'", ImageView.class);
    target.hit = Utils.findRequiredViewAsType(source, R.id.tv_hit_cnt, "field 'hit'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTime'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoverDetailActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind hits the check above and throws
    // instead of passing quietly.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.ihit = null;
    target.hit = null;
    target.createTime = null;
    target.content = null;
  }
}
