/*
 * Binds the views of AirDeviceEditActivity's layout onto its fields and routes clicks on the six
 * toggle views to onPropsClicked. The single-argument constructor uses the activity's decor view
 * as the root. Required lookups throw when an id is missing from the layout. unbind clears every
 * field and click listener set here and then lets the superclass clear its own.
 */
package cn.talvozo.android.parent.ui.air;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class AirDeviceEditActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private AirDeviceEditActivity target;

  /**
   * Each toggle view is kept so that unbind can remove its click listener.
   */
  private View viewCbTemperature;

  private View viewCbHumidity;

  private View viewCbPm25;

  private View viewCbHcho;

  private View viewCbTvoc;

  private View viewCbPublic;

  public AirDeviceEditActivity_ViewBinding(AirDeviceEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AirDeviceEditActivity_ViewBinding(final AirDeviceEditActivity target, View source) {
    // The superclass binds its toolbar views against the same source first.
    super(target, source);

    this.target = target;

    target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'tvDeviceInfo'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cb_temperature, "field 'cbTemp' and method 'onPropsClicked'");
    target.cbTemp = Utils.castView(view, R.id.cb_temperature, "field 'cbTemp'", AppCompatTextView.class);
    viewCbTemperature = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap flips a toggle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_humidity, "field 'cbHumidity' and method 'onPropsClicked'");
    target.cbHumidity = Utils.castView(view, R.id.cb_humidity, "field 'cbHumidity'", AppCompatTextView.class);
    viewCbHumidity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pm25, "field 'cbPm25' and method 'onPropsClicked'");
    target.cbPm25 = Utils.castView(view, R.id.cb_pm25, "field 'cbPm25'", AppCompatTextView.class);
    viewCbPm25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_hcho, "field 'cbHcho' and method 'onPropsClicked'");
    target.cbHcho = Utils.castView(view, R.id.cb_hcho, "field 'cbHcho'", AppCompatTextView.class);
    viewCbHcho = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_tvoc, "field 'cbTvoc' and method 'onPropsClicked'");
    target.cbTvoc = Utils.castView(view, R.id.cb_tvoc, "field 'cbTvoc'", AppCompatTextView.class);
    viewCbTvoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
    // divClass gets no click binding here. Its selection events arrive through the listener the
    // activity sets in onCreate.
    target.divClass = Utils.findRequiredViewAsType(source, R.id.div_class, "field 'divClass'", BatmanFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_public, "field 'cbPublic' and method 'onPropsClicked'");
    target.cbPublic = Utils.castView(view, R.id.cb_public, "field 'cbPublic'", AppCompatTextView.class);
    viewCbPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AirDeviceEditActivity target = this.target;
    // Calling unbind twice fails here instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceInfo = null;
    target.cbTemp = null;
    target.cbHumidity = null;
    target.cbPm25 = null;
    target.cbHcho = null;
    target.cbTvoc = null;
    target.divClass = null;
    target.cbPublic = null;

    // Removing the listeners stops these views from calling onPropsClicked on an activity whose
    // fields are now null.
    viewCbTemperature.setOnClickListener(null);
    viewCbTemperature = null;
    viewCbHumidity.setOnClickListener(null);
    viewCbHumidity = null;
    viewCbPm25.setOnClickListener(null);
    viewCbPm25 = null;
    viewCbHcho.setOnClickListener(null);
    viewCbHcho = null;
    viewCbTvoc.setOnClickListener(null);
    viewCbTvoc = null;
    viewCbPublic.setOnClickListener(null);
    viewCbPublic = null;

    // The superclass is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
