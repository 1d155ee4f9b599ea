/*
 * Connects a TimeSegView to its inflated children. The constructor looks up the two time TextViews
 * and the two buttons by id and stores the TextViews into the view's fields. It also routes each
 * click through a debouncing listener to the matching handler on the view. unbind reverses this by
 * nulling the view's fields and detaching every listener, and it can succeed only once.
 */
package cn.talvozo.android.parent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class TimeSegView_ViewBinding implements Unbinder {
  private TimeSegView target;

  /**
   * Each clicked view is kept here so that unbind can remove its listener later.
   */
  private View view2131296769;

  private View view2131296742;

  private View view2131296455;

  private View view2131296508;

  @UiThread
  public TimeSegView_ViewBinding(TimeSegView target) {
    // Uses the view itself as the search root, matching how TimeSegView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public TimeSegView_ViewBinding(final TimeSegView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message. A
    // layout missing any of the four ids therefore fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.et_start, "field 'etStart' and method 'onEtStart'");
    target.etStart = Utils.castView(view, R.id.et_start, "field 'etStart'", TextView.class);
    view2131296769 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end, "field 'etEnd' and method 'onEtEnd'");
    target.etEnd = Utils.castView(view, R.id.et_end, "field 'etEnd'", TextView.class);
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtEnd();
      }
    });
    // The buttons have no fields on the target; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onBtnDelete'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onBtnReset'");
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSegView target = this.target;
    // A second unbind throws, because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStart = null;
    target.etEnd = null;

    // Clearing the listeners drops the anonymous classes' references to target, so its handlers
    // can no longer be reached through these views.
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
  }
}
