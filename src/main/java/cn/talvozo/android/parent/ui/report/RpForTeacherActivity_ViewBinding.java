/*
 * Binds the teacher attendance report screen's views and click handlers onto RpForTeacherActivity,
 * then releases them in unbind. The constructor looks up each required view in the source
 * hierarchy and writes the text and chart views into the activity's fields. It also attaches
 * debounced listeners that forward taps to the activity's handler methods. The binding keeps its
 * own references to the six clickable views so unbind can detach their listeners. unbind may run
 * only once, after construction.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

public class RpForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RpForTeacherActivity target;

  /**
   * Kept only so unbind can remove the click listeners; of these six, only the tv_type view is
   * also stored on the activity.
   */
  private View tvTypeView;
  private View divDateView;
  private View divNormalView;
  private View divLateView;
  private View divUnsignOutView;
  private View divAbsentView;

  @UiThread
  public RpForTeacherActivity_ViewBinding(RpForTeacherActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForTeacherActivity_ViewBinding(final RpForTeacherActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    View view;
    // One lookup serves both the tvType field and its click handler; the description string only
    // appears in the exception thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onTypeClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
    tvTypeView = view;
    // Butter Knife's debouncing listener ignores further clicks on any view bound this way until
    // the main thread has run a pass after this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
      }
    });
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", AppCompatTextView.class);
    target.tvCntNormal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_normal, "field 'tvCntNormal'", AppCompatTextView.class);
    target.tvCntLate = Utils.findRequiredViewAsType(source, R.id.tv_cnt_late, "field 'tvCntLate'", AppCompatTextView.class);
    target.tvCntUnsignOut = Utils.findRequiredViewAsType(source, R.id.tv_cnt_unsign_out, "field 'tvCntUnsignOut'", AppCompatTextView.class);
    target.tvCntAbsent = Utils.findRequiredViewAsType(source, R.id.tv_cnt_absent, "field 'tvCntAbsent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.div_date, "method 'onDivDateClick'");
    divDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivDateClick();
      }
    });
    // The four counter areas share onDivClicked and pass the tapped view, so the one handler
    // receives which area was touched.
    view = Utils.findRequiredView(source, R.id.div_normal, "method 'onDivClicked'");
    divNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_late, "method 'onDivClicked'");
    divLateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_unsign_out, "method 'onDivClicked'");
    divUnsignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_absent, "method 'onDivClicked'");
    divAbsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RpForTeacherActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled before the fields, so the
    // check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvType = null;
    target.barChart = null;
    target.tvCntTotal = null;
    target.tvCntNormal = null;
    target.tvCntLate = null;
    target.tvCntUnsignOut = null;
    target.tvCntAbsent = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity after unbinding.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    divDateView.setOnClickListener(null);
    divDateView = null;
    divNormalView.setOnClickListener(null);
    divNormalView = null;
    divLateView.setOnClickListener(null);
    divLateView = null;
    divUnsignOutView.setOnClickListener(null);
    divUnsignOutView = null;
    divAbsentView.setOnClickListener(null);
    divAbsentView = null;

    super.unbind();
  }
}
