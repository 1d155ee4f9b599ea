/*
 * Binds six option views of ShortcutWnd. Five of them send taps to onClicked with the clicked
 * view, through DebouncingOnClickListener. Four of those five are also stored in option fields,
 * while new-school-dynamic is click only. optNewDynamic is stored as a field but gets no listener
 * from this binding. unbind clears the five fields and detaches the five listeners, and it may run
 * only once.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ShortcutWnd_ViewBinding implements Unbinder {
  private ShortcutWnd target;

  /**
   * Each field holds one clicked view so unbind can remove its listener. The declaration order
   * follows the field names, not the order in which the views are bound below.
   */
  private View view2131296317;

  private View view2131296315;

  private View view2131296312;

  private View view2131296314;

  private View view2131296316;

  @UiThread
  public ShortcutWnd_ViewBinding(final ShortcutWnd target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the optLookReport field and the click, and the message names both.
    view = Utils.findRequiredView(source, R.id.brgt_rect_report, "field 'optLookReport' and method 'onClicked'");
    target.optLookReport = view;
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClicked, which must tell the options apart by p0.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brgt_rect_new_notice, "field 'optNewNotice' and method 'onClicked'");
    target.optNewNotice = view;
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brgt_rect_new_circle, "field 'optNewCircle' and method 'onClicked'");
    target.optNewCircle = view;
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brgt_rect_new_food, "field 'optNewFood' and method 'onClicked'");
    target.optNewFood = view;
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Stored only as a field. This binding attaches no click listener to it, so it has no binding
    // field to clean up.
    target.optNewDynamic = Utils.findRequiredView(source, R.id.brgt_rect_new_dynamic, "field 'optNewDynamic'");
    // Click only: no ShortcutWnd field receives this view.
    view = Utils.findRequiredView(source, R.id.brgt_rect_new_school_dynamic, "method 'onClicked'");
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutWnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any repeated call throw at the guard above.
    this.target = null;

    target.optLookReport = null;
    target.optNewNotice = null;
    target.optNewCircle = null;
    target.optNewFood = null;
    // optNewDynamic is cleared here even though it has no listener below.
    target.optNewDynamic = null;

    // Removing the five listeners stops views that outlive the binding from calling onClicked
    // after the fields are null.
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
  }
}
