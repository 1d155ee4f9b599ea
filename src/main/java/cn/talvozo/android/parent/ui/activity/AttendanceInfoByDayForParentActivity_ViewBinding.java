/*
 * Binds AttendanceInfoByDayForParentActivity's list view from the lv_logs id and clears it on
 * unbind, throwing if that view is missing or has the wrong type.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AttendanceInfoByDayForParentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AttendanceInfoByDayForParentActivity target;

  @UiThread
  public AttendanceInfoByDayForParentActivity_ViewBinding(
      AttendanceInfoByDayForParentActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceInfoByDayForParentActivity_ViewBinding(
      AttendanceInfoByDayForParentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvLogs = Utils.findRequiredViewAsType(source, R.id.lv_logs, "field 'lvLogs'", ListView.class);
  }

  @Override
  public void unbind() {
    AttendanceInfoByDayForParentActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLogs = null;

    super.unbind();
  }
}
