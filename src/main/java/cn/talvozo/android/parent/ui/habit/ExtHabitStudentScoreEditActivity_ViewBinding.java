/*
 * Wires the activity's ButterKnife bindings. It looks up the tab bar, panel container and score
 * text by id, routes submit-button clicks to onBtnSubmit, and resolves the two colours used for
 * selected and unselected rows. unbind reverses the view and listener wiring and may run only
 * once.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitStudentScoreEditActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtHabitStudentScoreEditActivity target;

  /**
   * Kept so that unbind can detach the submit click listener.
   */
  private View view2131296536;

  @UiThread
  public ExtHabitStudentScoreEditActivity_ViewBinding(ExtHabitStudentScoreEditActivity target) {
    // The activity form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtHabitStudentScoreEditActivity_ViewBinding(final ExtHabitStudentScoreEditActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.habitTabs = Utils.findRequiredViewAsType(source, R.id.habit_tabs, "field 'habitTabs'", TabLayout.class);
    target.divRv = Utils.findRequiredViewAsType(source, R.id.div_rv, "field 'divRv'", FrameLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    view2131296536 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which limits
    // double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSubmit();
      }
    });

    Context context = source.getContext();
    target.cBlack333 = ContextCompat.getColor(context, R.color.black333);
    target.cWhite = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    ExtHabitStudentScoreEditActivity target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.habitTabs = null;
    target.divRv = null;
    target.tvScore = null;

    view2131296536.setOnClickListener(null);
    view2131296536 = null;

    super.unbind();
  }
}
