/*
 * Connects AddEditStudentActivity's student form to the activity: name, id, sex, birth date,
 * parent phones, address, a class layout, and avatar slots for student, father and mother. The
 * constructor finds every view under one root and assigns the activity's fields. It also attaches
 * debounced click listeners that call the activity's handlers, and keeps each clicked view in a
 * private field. unbind() may run once, after construction: it nulls the activity's fields,
 * detaches every stored listener, then lets the base class clear its own bindings.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class AddEditStudentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AddEditStudentActivity target;

  /**
   * Each private View field holds one clickable view only so unbind() can remove its listener. In
   * binding order they are tv_birth, tv_address, the three delete buttons and the three avatar
   * containers.
   */
  private View view2131297358;

  private View view2131297350;

  private View view2131296456;

  private View view2131296457;

  private View view2131296458;

  private View view2131296626;

  private View view2131296627;

  private View view2131296628;

  public AddEditStudentActivity_ViewBinding(AddEditStudentActivity target) {
    // Uses the window's decor view as the search root, so this overload works only once the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditStudentActivity_ViewBinding(final AddEditStudentActivity target, View source) {
    // The inherited views are bound before any lookup below, and all lookups share the same
    // source.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.etStuName = Utils.findRequiredViewAsType(source, R.id.et_student_name, "field 'etStuName'", EditText.class);
    target.etStuId = Utils.findRequiredViewAsType(source, R.id.et_student_id, "field 'etStuId'", EditText.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // A view that is both a field and a click target is looked up once, then cast. The same
    // instance therefore receives the listener and is the one stored for unbind().
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onBirthClick'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    view2131297358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounced listener drops the View argument here, because onBirthClick takes none.
        target.onBirthClick();
      }
    });
    target.etPhoneFa = Utils.findRequiredViewAsType(source, R.id.et_phone_father, "field 'etPhoneFa'", EditText.class);
    target.etPhoneMo = Utils.findRequiredViewAsType(source, R.id.et_phone_mother, "field 'etPhoneMo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onAddressClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131297350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
    target.bflClasses = Utils.findRequiredViewAsType(source, R.id.bfl_classes, "field 'bflClasses'", BatmanFlowLayout.class);
    // The three delete buttons all call onDeleteAvatar with the tapped view, so that handler must
    // tell student, father and mother apart from its argument.
    view = Utils.findRequiredView(source, R.id.btn_delete_img, "field 'btnDeleteImg' and method 'onDeleteAvatar'");
    target.btnDeleteImg = Utils.castView(view, R.id.btn_delete_img, "field 'btnDeleteImg'", ImageButton.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAvatar(p0);
      }
    });
    target.ivAvatarFather = Utils.findRequiredViewAsType(source, R.id.iv_avatar_father, "field 'ivAvatarFather'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_img_father, "field 'btnDeleteImgFather' and method 'onDeleteAvatar'");
    target.btnDeleteImgFather = Utils.castView(view, R.id.btn_delete_img_father, "field 'btnDeleteImgFather'", ImageButton.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAvatar(p0);
      }
    });
    target.ivAvatarMother = Utils.findRequiredViewAsType(source, R.id.iv_avatar_mother, "field 'ivAvatarMother'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_img_mother, "field 'btnDeleteImgMother' and method 'onDeleteAvatar'");
    target.btnDeleteImgMother = Utils.castView(view, R.id.btn_delete_img_mother, "field 'btnDeleteImgMother'", ImageButton.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAvatar(p0);
      }
    });
    // The avatar containers are not assigned to fields. Only their listeners are bound, and each
    // passes its tapped container to the shared onDivAvatar.
    view = Utils.findRequiredView(source, R.id.div_avatar, "method 'onDivAvatar'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivAvatar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_avatar_father, "method 'onDivAvatar'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivAvatar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.div_avatar_mother, "method 'onDivAvatar'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivAvatar(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared before anything else, so a second unbind() fails the null check
    // instead of touching cleared state.
    AddEditStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and any handler or callback that reads them
    // later sees null.
    target.etStuName = null;
    target.etStuId = null;
    target.rgSex = null;
    target.ivAvatar = null;
    target.tvBirth = null;
    target.etPhoneFa = null;
    target.etPhoneMo = null;
    target.tvAddress = null;
    target.etAddressDetail = null;
    target.bflClasses = null;
    target.btnDeleteImg = null;
    target.ivAvatarFather = null;
    target.btnDeleteImgFather = null;
    target.ivAvatarMother = null;
    target.btnDeleteImgMother = null;

    // Every anonymous listener captures target, so detaching each one removes the stored views'
    // hold on the activity. The stored references are then nulled too.
    view2131297358.setOnClickListener(null);
    view2131297358 = null;
    view2131297350.setOnClickListener(null);
    view2131297350 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;

    // Base class cleanup runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
