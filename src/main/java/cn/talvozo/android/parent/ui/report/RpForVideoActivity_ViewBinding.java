/*
 * Binds RpForVideoActivity's pie chart, list and divider drawable, and clears the two view fields
 * in unbind.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.github.mikephil.charting.charts.PieChart;

public class RpForVideoActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind.
   */
  private RpForVideoActivity target;

  @UiThread
  public RpForVideoActivity_ViewBinding(RpForVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForVideoActivity_ViewBinding(RpForVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required, so a layout without either id makes construction throw instead of
    // leaving a null field.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

    // Only a resource, not a view, so unbind leaves drawableLineGray set.
    target.drawableLineGray = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    RpForVideoActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.rv = null;

    super.unbind();
  }
}
