/*
 * Binds the strategy list activity's RecyclerView and divider drawable from the given root view,
 * and clears the view field on unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinStrategyListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private MgrMenjinStrategyListActivity target;

  public MgrMenjinStrategyListActivity_ViewBinding(MgrMenjinStrategyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MgrMenjinStrategyListActivity_ViewBinding(MgrMenjinStrategyListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    Context context = source.getContext();
    // The drawable is loaded through the root view's context, not found by id, and unbind does not
    // clear it.
    target.divideDrawable = ContextCompat.getDrawable(context, R.drawable.divider_1dp_dark_grayvertical);
  }

  @Override
  public void unbind() {
    MgrMenjinStrategyListActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
