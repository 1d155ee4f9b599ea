/*
 * Binds the teacher habit-class screen's views and click handlers to an
 * ExtHabitClassForTeacherActivity, and undoes that binding later. The constructor looks up each
 * view by id under a root view. It assigns the date and class text views and the RecyclerView to
 * the activity's fields, and attaches debounced click listeners that call back into the activity.
 * Each clickable view is also kept in a private field. unbind may run only once; it releases the
 * fields and listeners and then delegates to the base binding.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitClassForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ExtHabitClassForTeacherActivity target;

  /**
   * Kept so unbind can detach its listener; the class, check, check-all and both score views are
   * each kept the same way.
   */
  private View tvDateView;

  private View tvClassView;

  private View btnCheckView;

  private View btnCheckAllView;

  private View btnScoreIncrView;

  private View btnScoreDescView;

  @UiThread
  public ExtHabitClassForTeacherActivity_ViewBinding(ExtHabitClassForTeacherActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtHabitClassForTeacherActivity_ViewBinding(final ExtHabitClassForTeacherActivity target,
      View source) {
    // The base binding is set up before this class's own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout lacking
    // any of these views fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onChooseDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    tvDateView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClickTvCls'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    tvClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTvCls();
      }
    });
    // rv gets no click listener, so it is not kept in a field for unbind.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onBtnCheck'");
    btnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_all, "method 'onBtnCheckAll'");
    btnCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheckAll();
      }
    });
    // Both score buttons call onBtnScoreIncrDesc; the clicked view passed in is the only thing
    // that tells the handler which button fired.
    view = Utils.findRequiredView(source, R.id.btn_score_incr, "method 'onBtnScoreIncrDesc'");
    btnScoreIncrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnScoreIncrDesc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_score_desc, "method 'onBtnScoreIncrDesc'");
    btnScoreDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnScoreIncrDesc(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExtHabitClassForTeacherActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvClass = null;
    target.rv = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
    btnCheckAllView.setOnClickListener(null);
    btnCheckAllView = null;
    btnScoreIncrView.setOnClickListener(null);
    btnScoreIncrView = null;
    btnScoreDescView.setOnClickListener(null);
    btnScoreDescView = null;

    super.unbind();
  }
}
