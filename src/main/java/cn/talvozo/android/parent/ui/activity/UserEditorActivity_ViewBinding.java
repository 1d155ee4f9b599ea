/*
 * Wires UserEditorActivity's profile-editing views to its fields with Butterknife and routes four
 * button clicks to the activity's handlers. The two-argument constructor first lets the toolbar
 * base binding bind its own views. It then looks up each required view by id inside the source
 * view and casts it to the field's type. For the province, city, area and SMS-code buttons it also
 * keeps the raw view in a field and attaches a debounced click listener. unbind() reverses this by
 * clearing the target's fields, detaching those four listeners and then unbinding the base, and it
 * can run only once per binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class UserEditorActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

    /**
     * Activity being bound; unbind() sets it to null, which is how a second unbind() is detected.
     */
    private UserEditorActivity target;

    /**
     * Province button, kept only so unbind() can remove its click listener; the three view fields
     * below do the same for the city, area and SMS-code buttons.
     */
    private View view2131296520;

    private View view2131296518;

    private View view2131296517;

    private View view2131296475;

    /**
     * Binds against the activity's window decor view, so every id is searched in the whole window.
     */
    public UserEditorActivity_ViewBinding(UserEditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserEditorActivity_ViewBinding(final UserEditorActivity target, View source) {
        // The base binding runs first, so the toolbar views are bound before this activity's own
        // fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", ViewGroup.class);
        target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'layoutSex'", ViewGroup.class);
        target.layoutSignature = Utils.findRequiredViewAsType(source, R.id.layout_signature, "field 'layoutSignature'", ViewGroup.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", ViewGroup.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
        target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
        // For clickable views the lookup and the cast are split: findRequiredView gets the raw
        // view, castView fills the typed field, and the raw view receives the listener.
        view = Utils.findRequiredView(source, R.id.btn_select_province, "field 'btnProvince' and method 'onSelectProvince'");
        target.btnProvince = Utils.castView(view, R.id.btn_select_province, "field 'btnProvince'", Button.class);
        view2131296520 = view;
        // Butterknife's DebouncingOnClickListener ignores clicks that arrive too soon after one it
        // has just handled, so a rapid double tap calls onSelectProvince once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectProvince();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_city, "field 'btnCity' and method 'onSelectCity'");
        target.btnCity = Utils.castView(view, R.id.btn_select_city, "field 'btnCity'", Button.class);
        view2131296518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_area, "field 'btnArea' and method 'onSelectArea'");
        target.btnArea = Utils.castView(view, R.id.btn_select_area, "field 'btnArea'", Button.class);
        view2131296517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectArea();
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.layoutUpdatePhone = Utils.findRequiredViewAsType(source, R.id.layout_update_phone, "field 'layoutUpdatePhone'", ViewGroup.class);
        target.etPhoneNew = Utils.findRequiredViewAsType(source, R.id.et_phone_new, "field 'etPhoneNew'", EditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_sms_code, "field 'btnGetSmsCode' and method 'onBtnGetSmsCode'");
        target.btnGetSmsCode = Utils.castView(view, R.id.btn_get_sms_code, "field 'btnGetSmsCode'", Button.class);
        view2131296475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnGetSmsCode();
            }
        });
        target.etPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etPwdOld'", EditText.class);
        target.etPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etPwdNew'", EditText.class);
        target.etPwdNewRepeat = Utils.findRequiredViewAsType(source, R.id.et_pwd_new_repeat, "field 'etPwdNewRepeat'", EditText.class);
        target.layoutUpdateRole = Utils.findRequiredViewAsType(source, R.id.layout_update_role, "field 'layoutUpdateRole'", ViewGroup.class);
        target.bflRoles = Utils.findRequiredViewAsType(source, R.id.bfl_roles, "field 'bflRoles'", BatmanFlowLayout.class);
    }

    @Override
    public void unbind() {
        UserEditorActivity target = this.target;
        // A second unbind() throws here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to these views, so any later use of these
        // fields in the activity sees null.
        target.layoutName = null;
        target.layoutSex = null;
        target.layoutSignature = null;
        target.layoutAddress = null;
        target.etName = null;
        target.rgSex = null;
        target.etSignature = null;
        target.btnProvince = null;
        target.btnCity = null;
        target.btnArea = null;
        target.etAddress = null;
        target.layoutUpdatePhone = null;
        target.etPhoneNew = null;
        target.etSmsCode = null;
        target.btnGetSmsCode = null;
        target.etPwdOld = null;
        target.etPwdNew = null;
        target.etPwdNewRepeat = null;
        target.layoutUpdateRole = null;
        target.bflRoles = null;

        // Listeners are removed through the saved views, because the activity's button fields were
        // already nulled above.
        view2131296520.setOnClickListener(null);
        view2131296520 = null;
        view2131296518.setOnClickListener(null);
        view2131296518 = null;
        view2131296517.setOnClickListener(null);
        view2131296517 = null;
        view2131296475.setOnClickListener(null);
        view2131296475 = null;

        // The base unbind runs last and releases the toolbar bindings after this class's own.
        super.unbind();
    }
}
