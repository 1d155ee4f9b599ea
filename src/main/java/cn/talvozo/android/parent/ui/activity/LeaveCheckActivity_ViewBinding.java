/*
 * Fills LeaveCheckActivity's title, confirm-time, request-time and content text views, plus its
 * picture grid, from the layout by id. A missing id fails with an exception naming the field.
 * unbind nulls the same five fields and then calls the base unbind; there are no listeners to
 * remove here. Calling unbind twice throws, because target is cleared on the first call.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.GridImageLayout;

public class LeaveCheckActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private LeaveCheckActivity target;

  public LeaveCheckActivity_ViewBinding(LeaveCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaveCheckActivity_ViewBinding(LeaveCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvConfirmTime = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tvConfirmTime'", TextView.class);
    target.tvRequestTime = Utils.findRequiredViewAsType(source, R.id.tv_request_time, "field 'tvRequestTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", GridImageLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local first lets the field be nulled at once while the rest of the
    // method can still reach the activity.
    LeaveCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvConfirmTime = null;
    target.tvRequestTime = null;
    target.tvContent = null;
    target.gvPics = null;

    super.unbind();
  }
}
