/*
 * Wires AddEditTeacherActivity's view fields and click handlers to layout views by resource id,
 * and releases them on unbind. The one-argument constructor uses the window's decor view as the
 * search root. Required lookups throw if a view is missing or has the wrong type.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class AddEditTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AddEditTeacherActivity target;

  /**
   * Keeps the delete button view so unbind can detach its click listener.
   */
  private View view2131296456;

  /**
   * Keeps the avatar container view so unbind can detach its click listener.
   */
  private View view2131296626;

  @UiThread
  public AddEditTeacherActivity_ViewBinding(AddEditTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEditTeacherActivity_ViewBinding(final AddEditTeacherActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etTeacherName = Utils.findRequiredViewAsType(source, R.id.et_teacher_name, "field 'etTeacherName'", EditText.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.etTeacherPhone = Utils.findRequiredViewAsType(source, R.id.et_teacher_phone, "field 'etTeacherPhone'", EditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // This view serves as both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_delete_img, "field 'btnDeleteImg' and method 'onBtnDeleteImg'");
    target.btnDeleteImg = Utils.castView(view, R.id.btn_delete_img, "field 'btnDeleteImg'", ImageButton.class);
    view2131296456 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteImg();
      }
    });
    target.bflRoles = Utils.findRequiredViewAsType(source, R.id.bfl_roles, "field 'bflRoles'", BatmanFlowLayout.class);
    target.bflClasses = Utils.findRequiredViewAsType(source, R.id.bfl_classes, "field 'bflClasses'", BatmanFlowLayout.class);
    // The avatar container is bound only for its click, with no field assigned.
    view = Utils.findRequiredView(source, R.id.div_avatar, "method 'onDivAvatar'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivAvatar();
      }
    });
  }

  @Override
  public void unbind() {
    AddEditTeacherActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeacherName = null;
    target.rgSex = null;
    target.etTeacherPhone = null;
    target.ivAvatar = null;
    target.btnDeleteImg = null;
    target.bflRoles = null;
    target.bflClasses = null;

    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;

    // The superclass releases its own bindings last, after this class's fields and listeners are
    // cleared.
    super.unbind();
  }
}
