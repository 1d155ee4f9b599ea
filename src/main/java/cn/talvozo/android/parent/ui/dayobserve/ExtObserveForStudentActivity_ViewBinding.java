/*
 * Connects ExtObserveForStudentActivity's view fields and its date click to the views of its
 * layout, and undoes that in unbind.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtObserveForStudentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtObserveForStudentActivity target;

  private View tvDateView;

  /**
   * Uses the window's decor view as the root in which the views are looked up.
   */
  public ExtObserveForStudentActivity_ViewBinding(ExtObserveForStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExtObserveForStudentActivity_ViewBinding(final ExtObserveForStudentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // tv_date must exist in the layout. It is kept in tvDateView so unbind can detach the
    // debounced click listener that calls onTvDateClick.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onTvDateClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDateClick();
      }
    });
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExtObserveForStudentActivity target = this.target;
    // A second unbind throws, since target is cleared on the first. The activity's fields are
    // nulled and the listener removed before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvClassName = null;
    target.rv = null;

    tvDateView.setOnClickListener(null);
    tvDateView = null;

    super.unbind();
  }
}
