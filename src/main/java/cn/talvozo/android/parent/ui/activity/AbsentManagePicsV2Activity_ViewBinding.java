/*
 * Binds the photo-management activity's views by id into its fields. Debouncing listeners route
 * clicks on the three delete buttons to onDeleteImage and on the three slot containers to
 * onPickImage. unbind reverses this: it nulls the activity's fields, detaches each listener and
 * then lets the toolbar base binding clean up. The clickable views are kept here because unbind
 * needs them after the activity's references are cleared, and the slot containers have no activity
 * field at all.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AbsentManagePicsV2Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null and then refuses a second call.
   */
  private AbsentManagePicsV2Activity target;

  private View viewDeleteStudent;
  private View viewDeleteParent1;
  private View viewDeleteParent2;
  private View viewPickStudent;
  private View viewPickParent1;
  private View viewPickParent2;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public AbsentManagePicsV2Activity_ViewBinding(AbsentManagePicsV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbsentManagePicsV2Activity_ViewBinding(final AbsentManagePicsV2Activity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws with the given description if the id is missing from the layout; the
    // typed form also checks the view's class.
    target.divStudent = Utils.findRequiredView(source, R.id.div_student, "field 'divStudent'");
    target.ivStudent = Utils.findRequiredViewAsType(source, R.id.iv_student, "field 'ivStudent'", ImageView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.tvStudentState = Utils.findRequiredViewAsType(source, R.id.tv_student_state, "field 'tvStudentState'", TextView.class);
    View view;
    // A delete button is stored both in the activity field and here, so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.btn_delete_student, "field 'btnDeleteStudent' and method 'onDeleteImage'");
    target.btnDeleteStudent = view;
    viewDeleteStudent = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteImage(p0);
      }
    });
    target.divParent1 = Utils.findRequiredView(source, R.id.div_parent_1, "field 'divParent1'");
    target.ivParent1 = Utils.findRequiredViewAsType(source, R.id.iv_parent_1, "field 'ivParent1'", ImageView.class);
    target.tvParent1 = Utils.findRequiredViewAsType(source, R.id.tv_parent_1, "field 'tvParent1'", TextView.class);
    target.tvParent1State = Utils.findRequiredViewAsType(source, R.id.tv_parent_1_state, "field 'tvParent1State'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_parent_1, "field 'btnDeleteParent1' and method 'onDeleteImage'");
    target.btnDeleteParent1 = view;
    viewDeleteParent1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteImage(p0);
      }
    });
    target.divParent2 = Utils.findRequiredView(source, R.id.div_parent_2, "field 'divParent2'");
    target.ivParent2 = Utils.findRequiredViewAsType(source, R.id.iv_parent_2, "field 'ivParent2'", ImageView.class);
    target.tvParent2 = Utils.findRequiredViewAsType(source, R.id.tv_parent_2, "field 'tvParent2'", TextView.class);
    target.tvParent2State = Utils.findRequiredViewAsType(source, R.id.tv_parent_2_state, "field 'tvParent2State'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_parent_2, "field 'btnDeleteParent2' and method 'onDeleteImage'");
    target.btnDeleteParent2 = view;
    viewDeleteParent2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteImage(p0);
      }
    });
    // The slot containers only get a listener; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.c_student, "method 'onPickImage'");
    viewPickStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_parent_1, "method 'onPickImage'");
    viewPickParent1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_parent_2, "method 'onPickImage'");
    viewPickParent2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AbsentManagePicsV2Activity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divStudent = null;
    target.ivStudent = null;
    target.tvStudent = null;
    target.tvStudentState = null;
    target.btnDeleteStudent = null;
    target.divParent1 = null;
    target.ivParent1 = null;
    target.tvParent1 = null;
    target.tvParent1State = null;
    target.btnDeleteParent1 = null;
    target.divParent2 = null;
    target.ivParent2 = null;
    target.tvParent2 = null;
    target.tvParent2State = null;
    target.btnDeleteParent2 = null;

    // Removing the listeners drops the views' references to callbacks that hold the activity.
    viewDeleteStudent.setOnClickListener(null);
    viewDeleteStudent = null;
    viewDeleteParent1.setOnClickListener(null);
    viewDeleteParent1 = null;
    viewDeleteParent2.setOnClickListener(null);
    viewDeleteParent2 = null;
    viewPickStudent.setOnClickListener(null);
    viewPickStudent = null;
    viewPickParent1.setOnClickListener(null);
    viewPickParent1 = null;
    viewPickParent2.setOnClickListener(null);
    viewPickParent2 = null;

    // The base binding is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
