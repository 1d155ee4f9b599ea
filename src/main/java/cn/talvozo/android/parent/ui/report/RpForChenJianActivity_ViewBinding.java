/*
 * Looks up the report activity's views by resource id under a source view, wires their clicks to
 * the activity, and later undoes both. The constructor assigns the text views and the radar chart
 * straight onto the target's fields. It keeps every clickable view in a private field of its own
 * so that unbind can detach the listener. The type view and the date row call their own handlers,
 * while the six div rows all call onDivClicked with the tapped view. unbind works only once after
 * construction; a second call throws.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.github.mikephil.charting.charts.RadarChart;

public class RpForChenJianActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as already cleared.
   */
  private RpForChenJianActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener and drop the reference.
   */
  private View tvTypeView;
  private View divDateView;
  private View divYichangView;
  private View divFareView;
  private View divPaozhenView;
  private View divKesouView;
  private View divBitiView;
  private View divHongyanView;

  public RpForChenJianActivity_ViewBinding(RpForChenJianActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RpForChenJianActivity_ViewBinding(final RpForChenJianActivity target, View source) {
    // The base binding runs first on the same source and binds the views the toolbar base class
    // declares.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    View view;
    // tv_type is both a field and a click target, so a single lookup is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onTypeClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
    tvTypeView = view;
    // The debouncing listener suppresses a rapid repeat tap, so onTypeClick is not fired twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
      }
    });
    target.radarChart = Utils.findRequiredViewAsType(source, R.id.radarchart, "field 'radarChart'", RadarChart.class);
    target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", AppCompatTextView.class);
    target.tvCntYiChang = Utils.findRequiredViewAsType(source, R.id.tv_cnt_yichang, "field 'tvCntYiChang'", AppCompatTextView.class);
    target.tvCntFaRe = Utils.findRequiredViewAsType(source, R.id.tv_cnt_fare, "field 'tvCntFaRe'", AppCompatTextView.class);
    target.tvCntPaoZhen = Utils.findRequiredViewAsType(source, R.id.tv_cnt_paozhen, "field 'tvCntPaoZhen'", AppCompatTextView.class);
    target.tvCntKeSou = Utils.findRequiredViewAsType(source, R.id.tv_cnt_kesou, "field 'tvCntKeSou'", AppCompatTextView.class);
    target.tvCntBiTi = Utils.findRequiredViewAsType(source, R.id.tv_cnt_biti, "field 'tvCntBiTi'", AppCompatTextView.class);
    target.tvCntHongYan = Utils.findRequiredViewAsType(source, R.id.tv_cnt_hongyan, "field 'tvCntHongYan'", AppCompatTextView.class);
    // div_date gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.div_date, "method 'onDivDateClick'");
    divDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivDateClick();
      }
    });
    // The six div rows share onDivClicked and pass p0, the tapped view, so the handler has to tell
    // the rows apart by that view.
    view = Utils.findRequiredView(source, R.id.div_yichang, "method 'onDivClicked'");
    divYichangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_fare, "method 'onDivClicked'");
    divFareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_paozhen, "method 'onDivClicked'");
    divPaozhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_kesou, "method 'onDivClicked'");
    divKesouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_biti, "method 'onDivClicked'");
    divBitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_hongyan, "method 'onDivClicked'");
    divHongyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing anything, so a repeated
    // call hits the null check and throws.
    RpForChenJianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding views after unbind.
    target.tvDate = null;
    target.tvType = null;
    target.radarChart = null;
    target.tvCntTotal = null;
    target.tvCntYiChang = null;
    target.tvCntFaRe = null;
    target.tvCntPaoZhen = null;
    target.tvCntKeSou = null;
    target.tvCntBiTi = null;
    target.tvCntHongYan = null;

    // Removing each listener drops the anonymous listener that captured the target, and nulling
    // the field drops the view itself.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    divDateView.setOnClickListener(null);
    divDateView = null;
    divYichangView.setOnClickListener(null);
    divYichangView = null;
    divFareView.setOnClickListener(null);
    divFareView = null;
    divPaozhenView.setOnClickListener(null);
    divPaozhenView = null;
    divKesouView.setOnClickListener(null);
    divKesouView = null;
    divBitiView.setOnClickListener(null);
    divBitiView = null;
    divHongyanView.setOnClickListener(null);
    divHongyanView = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
