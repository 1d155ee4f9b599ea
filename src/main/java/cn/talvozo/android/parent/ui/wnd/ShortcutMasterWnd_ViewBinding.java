/*
 * Connects ShortcutMasterWnd's four option views to its onClicked handler. Three of them are also
 * stored in the window's option fields. Each clicked view is kept in a field of this binding so
 * unbind can detach its listener. All four listeners call the same onClicked with the clicked
 * view, so the handler must tell them apart by that view. unbind runs once: it clears the window's
 * fields, removes the listeners and throws on a repeated call.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ShortcutMasterWnd_ViewBinding implements Unbinder {
  private ShortcutMasterWnd target;

  /**
   * Each of these four fields holds one clicked view, and only until unbind.
   */
  private View view2131296308;

  private View view2131296309;

  private View view2131296310;

  private View view2131296311;

  @UiThread
  public ShortcutMasterWnd_ViewBinding(final ShortcutMasterWnd target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and the click. The message names both in case the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.brgt_rect_add_class, "field 'optAddClass' and method 'onClicked'");
    target.optAddClass = view;
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every option calls onClicked with p0, the view that was tapped.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brgt_rect_add_student, "field 'optAddStudent' and method 'onClicked'");
    target.optAddStudent = view;
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brgt_rect_add_teacher, "field 'optAddTeacher' and method 'onClicked'");
    target.optAddTeacher = view;
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The team option gets a click listener only; no window field is set for it.
    view = Utils.findRequiredView(source, R.id.brgt_rect_add_team, "method 'onClicked'");
    view2131296311 = view;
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
    ShortcutMasterWnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes a repeated unbind throw at the guard above.
    this.target = null;

    // Three fields are cleared, because the team option never had one.
    target.optAddClass = null;
    target.optAddStudent = null;
    target.optAddTeacher = null;

    // Detaching each listener stops views that outlive the binding from calling onClicked on a
    // window whose fields are now null.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
