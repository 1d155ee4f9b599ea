/*
 * Connects AddEditStudentV2Activity's student form to the activity. The form holds student name,
 * id, a class text view, sex, birth date, parent phones, address, father and mother reference
 * views, avatar slots for student, father and mother, and a delete-student button. The constructor
 * finds each view under one root, assigns the activity's fields, and registers debounced click
 * listeners that forward to the activity's handlers. Each clickable view is also kept privately.
 * unbind() must follow construction and run only once: it nulls the fields, detaches every stored
 * listener, and finally lets the base class release its own bindings.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AddEditStudentV2Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AddEditStudentV2Activity target;

  /**
   * Each private View field exists only so unbind() can detach a listener. In binding order they
   * are tv_birth, tv_address, the father and mother reference views, three delete-avatar buttons,
   * the delete-student button and three avatar containers.
   */
  private View view2131297358;

  private View view2131297350;

  private View view2131296743;

  private View view2131296754;

  private View view2131296456;

  private View view2131296457;

  private View view2131296458;

  private View view2131296461;

  private View view2131296626;

  private View view2131296627;

  private View view2131296628;

  public AddEditStudentV2Activity_ViewBinding(AddEditStudentV2Activity target) {
    // Takes the decor view as root, so the activity's layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditStudentV2Activity_ViewBinding(final AddEditStudentV2Activity target, View source) {
    // The inherited views are bound first, from the same source used for every lookup below.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong class, and the
    // quoted field name appears in the message.
    target.etStuName = Utils.findRequiredViewAsType(source, R.id.et_student_name, "field 'etStuName'", EditText.class);
    target.etStuId = Utils.findRequiredViewAsType(source, R.id.et_student_id, "field 'etStuId'", EditText.class);
    // The field etClassId is typed AppCompatTextView even though its id starts with et_, so code
    // using it gets a text view, not an EditText.
    target.etClassId = Utils.findRequiredViewAsType(source, R.id.et_class_id, "field 'etClassId'", AppCompatTextView.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // A view that is both a field and a click target is fetched once and then cast, so the
    // listener and the stored reference use the same instance.
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onBirthClick'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", AppCompatTextView.class);
    view2131297358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthClick();
      }
    });
    target.etPhoneFa = Utils.findRequiredViewAsType(source, R.id.et_phone_father, "field 'etPhoneFa'", EditText.class);
    target.etPhoneMo = Utils.findRequiredViewAsType(source, R.id.et_phone_mother, "field 'etPhoneMo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onAddressClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
    view2131297350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", AppCompatEditText.class);
    // The father and mother reference views are clickable text views. Their handlers take no
    // argument, so the tapped view is discarded.
    view = Utils.findRequiredView(source, R.id.et_father_ref, "field 'etFatherRef' and method 'onEtFatherRef'");
    target.etFatherRef = Utils.castView(view, R.id.et_father_ref, "field 'etFatherRef'", AppCompatTextView.class);
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtFatherRef();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mother_ref, "field 'etMotherRef' and method 'onEtMotherRef'");
    target.etMotherRef = Utils.castView(view, R.id.et_mother_ref, "field 'etMotherRef'", AppCompatTextView.class);
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtMotherRef();
      }
    });
    // All three delete-avatar buttons share onDeleteAvatar, which receives the tapped button and
    // must use it to tell which slot to clear.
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
    // The delete-student button gets a listener but no activity field, so only this binding keeps
    // a reference to it.
    view = Utils.findRequiredView(source, R.id.btn_delete_student, "method 'onDeleteStudent'");
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteStudent();
      }
    });
    // The three avatar containers likewise have no fields. Each passes itself to the shared
    // onDivAvatar handler.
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
    // Taking and clearing target first makes a repeat call throw at the null check rather than
    // null the fields again.
    AddEditStudentV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, the activity's view fields are all null, so code running after unbind must
    // not rely on them.
    target.etStuName = null;
    target.etStuId = null;
    target.etClassId = null;
    target.rgSex = null;
    target.ivAvatar = null;
    target.tvBirth = null;
    target.etPhoneFa = null;
    target.etPhoneMo = null;
    target.tvAddress = null;
    target.etAddressDetail = null;
    target.etFatherRef = null;
    target.etMotherRef = null;
    target.btnDeleteImg = null;
    target.ivAvatarFather = null;
    target.btnDeleteImgFather = null;
    target.ivAvatarMother = null;
    target.btnDeleteImgMother = null;

    // Removing each listener breaks the reference from the view to the activity that the anonymous
    // listener captured.
    view2131297358.setOnClickListener(null);
    view2131297358 = null;
    view2131297350.setOnClickListener(null);
    view2131297350 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;

    // Base class cleanup runs only after this class has released its own fields and listeners.
    super.unbind();
  }
}
