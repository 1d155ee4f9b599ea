/*
 * Finds the seven switches of the other-settings screen in a root view and assigns them to the
 * activity's fields, then nulls them on unbind. The base class binds its views first, and the
 * target field is the marker that binding has not yet been cleared.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SchoolSettingsOtherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private SchoolSettingsOtherActivity target;

  @UiThread
  public SchoolSettingsOtherActivity_ViewBinding(SchoolSettingsOtherActivity target) {
    // Uses the decor view, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSettingsOtherActivity_ViewBinding(SchoolSettingsOtherActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if an id is missing or the view is not a SwitchView, naming the field in the error.
    target.optSms = Utils.findRequiredViewAsType(source, R.id.opt_sms, "field 'optSms'", SwitchView.class);
    target.optShield = Utils.findRequiredViewAsType(source, R.id.opt_shield, "field 'optShield'", SwitchView.class);
    target.optInvite = Utils.findRequiredViewAsType(source, R.id.opt_invite, "field 'optInvite'", SwitchView.class);
    target.optFace = Utils.findRequiredViewAsType(source, R.id.opt_face, "field 'optFace'", SwitchView.class);
    target.optHealth = Utils.findRequiredViewAsType(source, R.id.opt_health, "field 'optHealth'", SwitchView.class);
    target.optTeacherMgrMenjin = Utils.findRequiredViewAsType(source, R.id.opt_teacher_mgr_menjin, "field 'optTeacherMgrMenjin'", SwitchView.class);
    target.optTeacherMgrStudent = Utils.findRequiredViewAsType(source, R.id.opt_teacher_mgr_student, "field 'optTeacherMgrStudent'", SwitchView.class);
  }

  /**
   * A second call throws because target is already null; the base class is unbound after this
   * screen's fields.
   */
  @Override
  public void unbind() {
    SchoolSettingsOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optSms = null;
    target.optShield = null;
    target.optInvite = null;
    target.optFace = null;
    target.optHealth = null;
    target.optTeacherMgrMenjin = null;
    target.optTeacherMgrStudent = null;

    super.unbind();
  }
}
