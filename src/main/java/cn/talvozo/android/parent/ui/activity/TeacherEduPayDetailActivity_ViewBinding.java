/*
 * Looks up the detail screen's three count views and its list, loads the divider drawable used
 * between class rows, and clears the view assignments again on unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class TeacherEduPayDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private TeacherEduPayDetailActivity target;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public TeacherEduPayDetailActivity_ViewBinding(TeacherEduPayDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherEduPayDetailActivity_ViewBinding(TeacherEduPayDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPayed = Utils.findRequiredViewAsType(source, R.id.tv_payed, "field 'tvPayed'", TextView.class);
    target.tvUnpay = Utils.findRequiredViewAsType(source, R.id.tv_unpay, "field 'tvUnpay'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    Context context = source.getContext();
    // A different divider drawable from the list screen's, resolved through the source view's
    // context.
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    TeacherEduPayDetailActivity target = this.target;
    // Unbinding twice throws because target is set to null on the first call; the drawable field
    // is not cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvPayed = null;
    target.tvUnpay = null;
    target.rv = null;

    super.unbind();
  }
}
