/*
 * Fills NavMessage's message list, link icon, class and name labels, and link layout from the
 * inflated layout, after the superclass has bound its toolbar views. unbind may run once. It drops
 * the target reference, clears these five fields and then lets the superclass clear its own. A
 * repeated call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class NavMessage_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NavMessage target;

  @UiThread
  public NavMessage_ViewBinding(NavMessage target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is not of the given type.
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", SwipeMenuListView.class);
    target.ivLink = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'ivLink'", ImageView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layoutLink = Utils.findRequiredViewAsType(source, R.id.layout_link, "field 'layoutLink'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NavMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes the guard above stop any repeated call.
    this.target = null;

    target.lvMessage = null;
    target.ivLink = null;
    target.tvClass = null;
    target.tvName = null;
    target.layoutLink = null;

    // The superclass's unbind runs after this class's fields are cleared.
    super.unbind();
  }
}
