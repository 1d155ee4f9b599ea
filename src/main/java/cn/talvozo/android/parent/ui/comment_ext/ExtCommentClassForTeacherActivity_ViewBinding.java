/*
 * Binds the teacher class screen: it finds the date label, class label and grid, stores them in
 * the activity's fields, and routes taps on those labels and on the three buttons to the matching
 * activity methods through debouncing listeners. unbind() reverses this by clearing the fields and
 * listeners, and it can succeed only once.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtCommentClassForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtCommentClassForTeacherActivity target;

  private View tvDateView;

  private View tvClassView;

  private View btnCheckView;

  private View btnCheckAllView;

  private View btnAddCommentView;

  @UiThread
  public ExtCommentClassForTeacherActivity_ViewBinding(ExtCommentClassForTeacherActivity target) {
    // With only the activity given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtCommentClassForTeacherActivity_ViewBinding(final ExtCommentClassForTeacherActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onChooseDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    tvDateView = view;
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
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onBtnCheck'");
    btnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler passes the clicked view on, and onBtnCheck casts it to a button to
        // change its label and icon.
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
    view = Utils.findRequiredView(source, R.id.btn_add_comment, "method 'onBtnAddComment'");
    btnAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddComment();
      }
    });
  }

  @Override
  public void unbind() {
    ExtCommentClassForTeacherActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvClass = null;
    target.rv = null;

    // Listeners are removed so the views stop calling into the activity after unbinding.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
    btnCheckAllView.setOnClickListener(null);
    btnCheckAllView = null;
    btnAddCommentView.setOnClickListener(null);
    btnAddCommentView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
