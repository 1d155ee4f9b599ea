/*
 * Connects ExtObserveClassForTeacherActivity's date label, class label and grid to its fields. It
 * routes taps on those two labels and on three buttons to the activity's handlers. Each listener's
 * view is kept in a field so unbind can detach it after nulling the activity's view fields. The
 * toolbar base binding is set up first and released last.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtObserveClassForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Nulled by unbind, so a null value means the bindings were already released.
   */
  private ExtObserveClassForTeacherActivity target;

  private View view2131297415;

  private View view2131297364;

  private View view2131296445;

  private View view2131296446;

  private View view2131296434;

  public ExtObserveClassForTeacherActivity_ViewBinding(ExtObserveClassForTeacherActivity target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ExtObserveClassForTeacherActivity_ViewBinding(final ExtObserveClassForTeacherActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The date label and the class label are each stored on the activity and given a listener;
    // their taps open the date picker and the class picker.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onChooseDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    view2131297415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClickTvCls'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTvCls();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The three buttons get listeners but no fields. btn_check passes on the tapped view, which
    // onBtnCheck casts to a button.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onBtnCheck'");
    view2131296445 = view;
    // DebouncingOnClickListener drops a rapid second tap, so one quick double tap yields a single
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCheck(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_all, "method 'onBtnCheckAll'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCheckAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_comment, "method 'onBtnAddComment'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAddComment();
      }
    });
  }

  @Override
  public void unbind() {
    ExtObserveClassForTeacherActivity target = this.target;
    // A second unbind call fails here instead of nulling the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvClass = null;
    target.rv = null;

    // Detaching each listener stops the views from reaching the activity through it once the
    // binding is released.
    view2131297415.setOnClickListener(null);
    view2131297415 = null;
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;

    super.unbind();
  }
}
