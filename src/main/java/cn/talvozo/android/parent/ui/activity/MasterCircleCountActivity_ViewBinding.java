/*
 * Binds MasterCircleCountActivity's radio group, its three segment buttons and the ViewPager from
 * the layout into the activity's fields, and nulls them again on unbind. All five lookups are
 * required, so a layout missing any of these ids, or giving one the wrong type, fails at bind time
 * rather than later in onCreate.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MasterCircleCountActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private MasterCircleCountActivity target;

  @UiThread
  public MasterCircleCountActivity_ViewBinding(MasterCircleCountActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterCircleCountActivity_ViewBinding(MasterCircleCountActivity target, View source) {
    super(target, source);

    this.target = target;

    // The activity's listeners use segments and vpPager, and its id switch relies on seg_today,
    // seg_week and seg_month being these same ids.
    target.segments = Utils.findRequiredViewAsType(source, R.id.segments, "field 'segments'", RadioGroup.class);
    target.segToday = Utils.findRequiredViewAsType(source, R.id.seg_today, "field 'segToday'", RadioButton.class);
    target.segWeek = Utils.findRequiredViewAsType(source, R.id.seg_week, "field 'segWeek'", RadioButton.class);
    target.segMonth = Utils.findRequiredViewAsType(source, R.id.seg_month, "field 'segMonth'", RadioButton.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MasterCircleCountActivity target = this.target;
    // Guards against a second unbind; target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views after unbinding.
    target.segments = null;
    target.segToday = null;
    target.segWeek = null;
    target.segMonth = null;
    target.vpPager = null;

    super.unbind();
  }
}
