/*
 * Binds the card list screen. It assigns the RecyclerView found under the source view and loads
 * the divider drawable into the target activity, so both are set before the activity uses them.
 * unbind nulls only rv among these two, and it throws if called a second time.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinTeacherCardListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private MgrMenjinTeacherCardListActivity target;

  public MgrMenjinTeacherCardListActivity_ViewBinding(MgrMenjinTeacherCardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MgrMenjinTeacherCardListActivity_ViewBinding(MgrMenjinTeacherCardListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

    // The drawable is resolved with the source view's context, so it follows that context's theme
    // and configuration.
    Context context = source.getContext();
    target.divideDrawable = ContextCompat.getDrawable(context, R.drawable.divider_1dp_dark_grayvertical);
  }

  @Override
  public void unbind() {
    MgrMenjinTeacherCardListActivity target = this.target;
    // target is cleared by the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
