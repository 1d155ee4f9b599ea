/*
 * Looks up each switch of the module settings screen in a root view and stores it in the matching
 * activity field, then clears those fields again on unbind. The one-argument constructor uses the
 * activity's decor view as that root. The base class binds its own views first, and the target
 * field doubles as the marker that binding is still live.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SchoolSettingsModuleActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Set only between construction and unbind; null afterwards means the bindings were cleared.
   */
  private SchoolSettingsModuleActivity target;

  @UiThread
  public SchoolSettingsModuleActivity_ViewBinding(SchoolSettingsModuleActivity target) {
    // Uses the whole window as the root, so every id must be findable anywhere in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSettingsModuleActivity_ViewBinding(SchoolSettingsModuleActivity target, View source) {
    // The base class runs first so its views are bound before the fields of this screen.
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist in source and be a SwitchView; otherwise it throws,
    // and the quoted text names the field in that error. A missing id stops the binding at that
    // line, leaving the later fields unset.
    target.optSchoolNoticeRun = Utils.findRequiredViewAsType(source, R.id.opt_school_notice_run, "field 'optSchoolNoticeRun'", SwitchView.class);
    target.optSchoolCardRun = Utils.findRequiredViewAsType(source, R.id.opt_school_card_run, "field 'optSchoolCardRun'", SwitchView.class);
    target.optSchoolNewsRun = Utils.findRequiredViewAsType(source, R.id.opt_school_news_run, "field 'optSchoolNewsRun'", SwitchView.class);
    target.optSchoolAlbumRun = Utils.findRequiredViewAsType(source, R.id.opt_school_album_run, "field 'optSchoolAlbumRun'", SwitchView.class);
    target.optSchoolMenJinRun = Utils.findRequiredViewAsType(source, R.id.opt_school_menjin_run, "field 'optSchoolMenJinRun'", SwitchView.class);
    target.optSchoolWorkRun = Utils.findRequiredViewAsType(source, R.id.opt_school_work_run, "field 'optSchoolWorkRun'", SwitchView.class);
    target.optSchoolSettingRun = Utils.findRequiredViewAsType(source, R.id.opt_school_setting_run, "field 'optSchoolSettingRun'", SwitchView.class);
    target.optChenjian2Run = Utils.findRequiredViewAsType(source, R.id.opt_chenjian2_run, "field 'optChenjian2Run'", SwitchView.class);
    target.optChenjian3Run = Utils.findRequiredViewAsType(source, R.id.opt_chenjian3_run, "field 'optChenjian3Run'", SwitchView.class);
    target.optSchoolFeeRun = Utils.findRequiredViewAsType(source, R.id.opt_school_fee_run, "field 'optSchoolFeeRun'", SwitchView.class);
    target.optSchoolReportRun = Utils.findRequiredViewAsType(source, R.id.opt_school_report_run, "field 'optSchoolReportRun'", SwitchView.class);
    target.optCircle = Utils.findRequiredViewAsType(source, R.id.opt_circle, "field 'optCircle'", SwitchView.class);
    target.optFood = Utils.findRequiredViewAsType(source, R.id.opt_food, "field 'optFood'", SwitchView.class);
    target.optHealth = Utils.findRequiredViewAsType(source, R.id.opt_health, "field 'optHealth'", SwitchView.class);
    target.optBus = Utils.findRequiredViewAsType(source, R.id.opt_bus, "field 'optBus'", SwitchView.class);
    target.optExtAir = Utils.findRequiredViewAsType(source, R.id.opt_ext_air, "field 'optExtAir'", SwitchView.class);
    target.optDayObserve = Utils.findRequiredViewAsType(source, R.id.opt_ext_dayobserve, "field 'optDayObserve'", SwitchView.class);
    target.optExtComment = Utils.findRequiredViewAsType(source, R.id.opt_ext_comment, "field 'optExtComment'", SwitchView.class);
    target.optExtHabit = Utils.findRequiredViewAsType(source, R.id.opt_ext_habit, "field 'optExtHabit'", SwitchView.class);
  }

  /**
   * Unbinding a second time throws IllegalStateException because target was set to null on the
   * first call. The fields are nulled so the activity drops its view references, and the base
   * class is unbound last, the reverse of the constructor's order.
   */
  @Override
  public void unbind() {
    SchoolSettingsModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optSchoolNoticeRun = null;
    target.optSchoolCardRun = null;
    target.optSchoolNewsRun = null;
    target.optSchoolAlbumRun = null;
    target.optSchoolMenJinRun = null;
    target.optSchoolWorkRun = null;
    target.optSchoolSettingRun = null;
    target.optChenjian2Run = null;
    target.optChenjian3Run = null;
    target.optSchoolFeeRun = null;
    target.optSchoolReportRun = null;
    target.optCircle = null;
    target.optFood = null;
    target.optHealth = null;
    target.optBus = null;
    target.optExtAir = null;
    target.optDayObserve = null;
    target.optExtComment = null;
    target.optExtHabit = null;

    super.unbind();
  }
}
