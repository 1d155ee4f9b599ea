/*
 * Attaches debounced click listeners to MgrMenjinActivity's five door-access rows, each calling
 * the matching onClick handler. The rows are not stored in the activity; this class keeps them
 * itself so unbind can detach the listeners.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private MgrMenjinActivity target;

  /**
   * One field per row, in the same order the rows are bound below; each is used only to remove its
   * listener in unbind.
   */
  private View view2131296662;

  private View view2131296664;

  private View view2131296663;

  private View view2131296666;

  private View view2131296665;

  @UiThread
  public MgrMenjinActivity_ViewBinding(MgrMenjinActivity target) {
    // Looks rows up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MgrMenjinActivity_ViewBinding(final MgrMenjinActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Every row is required, so the layout must keep all five ids even though onCreate may later
    // hide some rows.
    view = Utils.findRequiredView(source, R.id.div_menjin_device, "method 'onClickMenjinDevice'");
    view2131296662 = view;
    // The debouncing listener ignores extra taps before the next main-loop pass, so one quick
    // double tap opens one route.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenjinDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.div_menjin_strategy, "method 'onClickMenjinStrategy'");
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenjinStrategy();
      }
    });
    view = Utils.findRequiredView(source, R.id.div_menjin_position, "method 'onClickMenjinPos'");
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenjinPos();
      }
    });
    view = Utils.findRequiredView(source, R.id.div_menjin_teacher, "method 'onClickTeacher'");
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTeacher();
      }
    });
    // The student row is bound the same way; whether it is visible is decided only in the
    // activity's onCreate.
    view = Utils.findRequiredView(source, R.id.div_menjin_student, "method 'onClickStudent'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStudent();
      }
    });
  }

  @Override
  public void unbind() {
    // The check and the clearing use the field directly; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Each listener is removed before its reference is dropped, so a hidden or still-attached row
    // cannot call into the unbound activity.
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;

    // The superclass then releases the toolbar bindings.
    super.unbind();
  }
}
