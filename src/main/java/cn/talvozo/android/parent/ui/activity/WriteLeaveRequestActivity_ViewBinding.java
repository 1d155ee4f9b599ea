/*
 * Binds the leave-request form's views into the activity's fields and sends clicks from four views
 * to the activity's single onClick. The constructor finds each view by id under source. Each click
 * listener is a DebouncingOnClickListener, which filters rapid repeated clicks before calling
 * target.onClick with the clicked view. unbind is the reverse step: it clears the fields and
 * listeners here, then lets the parent binding clean up. It may run only once.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.GridImageLayout;

public class WriteLeaveRequestActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private WriteLeaveRequestActivity target;

  /**
   * Keeps the start-time button so unbind can remove its listener; the next three fields do the
   * same for the other three clicked views.
   */
  private View view2131296521;

  private View view2131296519;

  private View view2131297548;

  private View view2131297544;

  public WriteLeaveRequestActivity_ViewBinding(WriteLeaveRequestActivity target) {
    // With no narrower root given, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WriteLeaveRequestActivity_ViewBinding(final WriteLeaveRequestActivity target,
      View source) {
    // The parent binding handles its own views first, before this class binds the form's fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the named type;
    // the quoted string names the field in that error.
    target.labelStartTime = Utils.findRequiredViewAsType(source, R.id.label_start_time, "field 'labelStartTime'", TextView.class);
    target.labelEndTime = Utils.findRequiredViewAsType(source, R.id.label_end_time, "field 'labelEndTime'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", GridImageLayout.class);
    // All four clickable views call the same target.onClick, and each passes the view that was
    // clicked.
    view = Utils.findRequiredView(source, R.id.btn_select_start_time, "method 'onClick'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_end_time, "method 'onClick'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_sj, "method 'onClick'");
    view2131297548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_bj, "method 'onClick'");
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WriteLeaveRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelStartTime = null;
    target.labelEndTime = null;
    target.etTitle = null;
    target.etContent = null;
    target.ivAdd = null;
    target.gvPics = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity as target.
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131297548.setOnClickListener(null);
    view2131297548 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;

    // The parent unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
