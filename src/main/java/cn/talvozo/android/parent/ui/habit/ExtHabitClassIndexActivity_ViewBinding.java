/*
 * Binds ExtHabitClassIndexActivity's five count text views and its RecyclerView by id, loads the
 * gray divider drawable into its line field, and clears the view references on unbind.
 * findRequiredViewAsType throws if a view is missing or is not of the requested type, so layout
 * mismatches fail at bind time.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitClassIndexActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtHabitClassIndexActivity target;

  @UiThread
  public ExtHabitClassIndexActivity_ViewBinding(ExtHabitClassIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtHabitClassIndexActivity_ViewBinding(ExtHabitClassIndexActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", AppCompatTextView.class);
    target.tvCntBest = Utils.findRequiredViewAsType(source, R.id.tv_cnt_best, "field 'tvCntBest'", AppCompatTextView.class);
    target.tvCntBetter = Utils.findRequiredViewAsType(source, R.id.tv_cnt_better, "field 'tvCntBetter'", AppCompatTextView.class);
    target.tvCntGood = Utils.findRequiredViewAsType(source, R.id.tv_cnt_good, "field 'tvCntGood'", AppCompatTextView.class);
    target.tvCntBad = Utils.findRequiredViewAsType(source, R.id.tv_cnt_bad, "field 'tvCntBad'", AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // line is a resource rather than a view, so unbind leaves it set.
    target.line = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    ExtHabitClassIndexActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCntTotal = null;
    target.tvCntBest = null;
    target.tvCntBetter = null;
    target.tvCntGood = null;
    target.tvCntBad = null;
    target.rv = null;

    super.unbind();
  }
}
