/*
 * Connects RpForCircleActivity to its layout and removes that connection on unbind. The
 * constructor looks up each required view by id and assigns the activity's package-private fields.
 * It registers debounced clicks that call onTypeClick and onDivDateClick, and then loads the
 * divider drawable. unbind nulls the fields and removes the listeners before delegating to the
 * toolbar binding.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.github.mikephil.charting.charts.HorizontalBarChart;

public class RpForCircleActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RpForCircleActivity target;

  private View tvTypeClickView;
  private View divDateClickView;

  @UiThread
  public RpForCircleActivity_ViewBinding(RpForCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForCircleActivity_ViewBinding(final RpForCircleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    View view;
    // tv_type is both a field and the trigger for the type picker; debouncing drops repeat taps
    // that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onTypeClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
    tvTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
      }
    });
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", HorizontalBarChart.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvTotal'", AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The date picker opens from the div_date container, not from tvDate itself.
    view = Utils.findRequiredView(source, R.id.div_date, "method 'onDivDateClick'");
    divDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivDateClick();
      }
    });

    Context context = source.getContext();

    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    RpForCircleActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvDate = null;
    target.tvType = null;
    target.barChart = null;
    target.tvTotal = null;
    target.rv = null;

    // Removing the listeners stops the views from holding click handlers that reference the
    // activity.
    tvTypeClickView.setOnClickListener(null);
    tvTypeClickView = null;
    divDateClickView.setOnClickListener(null);
    divDateClickView = null;

    super.unbind();
  }
}
