/*
 * Shows one on/off switch per school feature module and writes the chosen set back to the server.
 * After onCreate, loadData fetches the school parameters, stores them in the AppConfig singleton
 * and sets each switch from its flag. Tapping the save menu item runs saveSettings, which turns
 * each switch into a 0 or 1 and sends all of them in one request. On success the cached
 * SchoolSettings object is updated from the reply, a RefreshHomeEvent is posted and the screen
 * closes. The cached settings in AppConfig are shared with other screens, such as the
 * other-settings screen, which reads them without a network call.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.SchoolSettingModuleResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SchoolSettingsModuleActivity extends ToolbarBaseActivity {

    /**
     * Each switch stands for one module flag: opened is sent as 1 and closed as 0, and on load any
     * nonzero flag opens it. The field names do not always match the flag, for example optCircle
     * carries the talk flag and optHealth the chenjian flag.
     */
    @BindView(R.id.opt_school_notice_run) SwitchView optSchoolNoticeRun;
    @BindView(R.id.opt_school_card_run) SwitchView optSchoolCardRun;
    @BindView(R.id.opt_school_news_run) SwitchView optSchoolNewsRun;
    @BindView(R.id.opt_school_album_run) SwitchView optSchoolAlbumRun;
    @BindView(R.id.opt_school_menjin_run) SwitchView optSchoolMenJinRun;
    @BindView(R.id.opt_school_work_run) SwitchView optSchoolWorkRun;
    @BindView(R.id.opt_school_setting_run) SwitchView optSchoolSettingRun;
    @BindView(R.id.opt_chenjian2_run) SwitchView optChenjian2Run;
    @BindView(R.id.opt_chenjian3_run) SwitchView optChenjian3Run;
    @BindView(R.id.opt_school_fee_run) SwitchView optSchoolFeeRun;
    @BindView(R.id.opt_school_report_run) SwitchView optSchoolReportRun;
    @BindView(R.id.opt_circle) SwitchView optCircle;
    @BindView(R.id.opt_food) SwitchView optFood;
    @BindView(R.id.opt_health) SwitchView optHealth;
    @BindView(R.id.opt_bus) SwitchView optBus;
    @BindView(R.id.opt_ext_air) SwitchView optExtAir;
    @BindView(R.id.opt_ext_dayobserve) SwitchView optDayObserve;
    @BindView(R.id.opt_ext_comment) SwitchView optExtComment;
    @BindView(R.id.opt_ext_habit) SwitchView optExtHabit;



    /**
     * The layout must hold a SwitchView for every id bound above, or binding fails when the screen
     * opens.
     */
    @Override protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_module;
    }

    /**
     * Returning true consumes the tap only for the save item; any other item returns false and is
     * left unhandled here.
     */
    @Override protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("功能模块");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    saveSettings();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads every switch at the moment of the tap, so the request holds exactly what is on screen,
     * e.g. an opened optBus gives schoolBusRun = 1. The showLoading call here is paired with
     * hideLoading in both callbacks, so the indicator is cleared whether the request succeeds or
     * fails.
     */
    private void saveSettings() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        int talkRun = optCircle.isOpened() ? 1 : 0;
        int foodRun = optFood.isOpened() ? 1 : 0;
        int chenjianRun = optHealth.isOpened() ? 1 : 0;
        int schoolBusRun = optBus.isOpened() ? 1 : 0;

        int noticeRun = optSchoolNoticeRun.isOpened() ? 1 : 0;
        int cardRun = optSchoolCardRun.isOpened() ? 1 : 0;
        int newsRun = optSchoolNewsRun.isOpened() ? 1 : 0;

        int albumRun = optSchoolAlbumRun.isOpened() ? 1 : 0;
        int menjinRun = optSchoolMenJinRun.isOpened() ? 1 : 0;
        int workRun = optSchoolWorkRun.isOpened() ? 1 : 0;

        int settingRun = optSchoolSettingRun.isOpened() ? 1 : 0;
        int chenjian2Run = optChenjian2Run.isOpened() ? 1 : 0;
        int chenjian3Run = optChenjian3Run.isOpened() ? 1 : 0;

        int schoolFeeRun = optSchoolFeeRun.isOpened() ? 1 : 0;
        int schoolReportRun = optSchoolReportRun.isOpened() ? 1 : 0;

        int schoolAirRun = optExtAir.isOpened() ? 1 : 0;
        int schoolDayObserceRun = optDayObserve.isOpened() ? 1 : 0;
        int schoolCommentRun = optExtComment.isOpened() ? 1 : 0;
        int schoolHabitRun = optExtHabit.isOpened() ? 1 : 0;
        // Arguments are positional and must follow the service method's order, which differs from
        // the order of the locals: schoolBusRun goes before chenjianRun even though it is read
        // after it. Swapping two ints here would still compile but would save one module's flag
        // under another.
        Call<SchoolSettingModuleResp> settingsCall = ServiceFactory.getCommonService()
                .school_setting_module(accountId, token, deviceId,
                        talkRun, foodRun, schoolBusRun, chenjianRun,
                        noticeRun, cardRun, newsRun,
                        albumRun, menjinRun, workRun,
                        settingRun, chenjian2Run, chenjian3Run,
                        schoolFeeRun, schoolReportRun,
                        schoolAirRun, schoolDayObserceRun, schoolCommentRun, schoolHabitRun);
        settingsCall.enqueue(new ApiCallback<SchoolSettingModuleResp>() {
            // The toast and the home refresh event come before any null check, so they happen
            // whenever the request succeeds. If the reply has no data, the method returns early
            // and the screen stays open with the cache untouched; if nothing is cached, the screen
            // closes without writing a cache.
            @Override public void onSuccess(SchoolSettingModuleResp resp) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                EventBus.getDefault().post(new RefreshHomeEvent());
                SchoolSettingModuleResp.SchoolSettingModule moduleData = resp.getData();
                if (moduleData == null) {
                    return;
                }
                SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
                if (schoolSettings == null) {
                    finish();
                    return;
                }
                // Updates the cached object from the server's echoed values rather than from the
                // switches, so the cache matches what the server accepted. The reply carries no
                // air, day observation, comment or habit flag, so those four take the values sent.
                schoolSettings.setSchool_notice_run(moduleData.getSchool_notice_run());
                schoolSettings.setSchool_card_run(moduleData.getSchool_card_run());
                schoolSettings.setSchool_news_run(moduleData.getSchool_news_run());
                schoolSettings.setSchool_album_run(moduleData.getSchool_album_run());
                schoolSettings.setSchool_menjin_run(moduleData.getSchool_menjin_run());
                schoolSettings.setSchool_work_run(moduleData.getSchool_work_run());
                schoolSettings.setSchool_setting_run(moduleData.getSchool_setting_run());
                schoolSettings.setChenjian2_run(moduleData.getChenjian2_run());
                schoolSettings.setChenjian3_run(moduleData.getChenjian3_run());
                schoolSettings.setSchool_fee_run(moduleData.getSchool_fee_run());
                schoolSettings.setSchool_report_run(moduleData.getSchool_report_run());
                schoolSettings.setTalk_run(moduleData.getTalkRun());
                schoolSettings.setChenjian_run(moduleData.getChenjianRun());
                schoolSettings.setSchool_bus_run(moduleData.getSchoolBusRun());
                schoolSettings.setFood_run(moduleData.getFoodRun());
                schoolSettings.setSchool_air_run(schoolAirRun);
                schoolSettings.setSchool_day_observe_run(schoolDayObserceRun);
                schoolSettings.setSchool_comment_run(schoolCommentRun);
                schoolSettings.setSchool_habit_run(schoolHabitRun);


                // Writes the edited object back through AppConfig's setter before finish, so later
                // reads of the cache get the saved flags.
                AppConfig.getInstance().setSchoolSettings(schoolSettings);
                finish();
            }

            // On failure nothing is cached and the screen stays open with the switches as the user
            // left them, so saving can be tried again.
            @Override public void onFailure(Call<SchoolSettingModuleResp> call, Throwable throwable) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
            }
        });
    }


    /**
     * Posting to the decor view defers loadData until after onCreate and the base class setup have
     * returned, so the bound switches exist before the request starts.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(new Runnable() {
            @Override public void run() {
                loadData();
            }
        });
    }

    /**
     * Fetches the settings from the server rather than trusting the cache, and overwrites the
     * cached SchoolSettings with whatever came back, including null. Each switch is then set from
     * value != 0, so a flag of 2 shows as on and is saved back as 1.
     */
    private void loadData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        showLoading();
        Call<SchoolParamResp> paramCall = ServiceFactory.getCommonService()
                .school_param(accountId, token, deviceId);
        paramCall.enqueue(new ApiCallback<SchoolParamResp>() {
            @Override public void onSuccess(SchoolParamResp resp) {
                hideLoading();
                SchoolSettings schoolSettings = resp.getSetting();
                AppConfig.getInstance().setSchoolSettings(schoolSettings);
                // With no settings in the reply, the switches keep their layout defaults. A later
                // save will then close the screen without writing a cache, because the cache is
                // now null.
                if (schoolSettings == null) {
                    return;
                }

                optSchoolNoticeRun.toggleSwitch(schoolSettings.getSchool_notice_run() != 0);
                optSchoolCardRun.toggleSwitch(schoolSettings.getSchool_card_run() != 0);
                optSchoolNewsRun.toggleSwitch(schoolSettings.getSchool_news_run() != 0);

                optSchoolAlbumRun.toggleSwitch(schoolSettings.getSchool_album_run() != 0);
                optSchoolMenJinRun.toggleSwitch(schoolSettings.getSchool_menjin_run() != 0);
                optSchoolWorkRun.toggleSwitch(schoolSettings.getSchool_work_run() != 0);
                optSchoolSettingRun.toggleSwitch(schoolSettings.getSchool_setting_run() != 0);
                optChenjian2Run.toggleSwitch(schoolSettings.getChenjian2_run() != 0);
                optChenjian3Run.toggleSwitch(schoolSettings.getChenjian3_run() != 0);
                optSchoolFeeRun.toggleSwitch(schoolSettings.getSchool_fee_run() != 0);
                optSchoolReportRun.toggleSwitch(schoolSettings.getSchool_report_run() != 0);

                optCircle.toggleSwitch(schoolSettings.getTalk_run() != 0);
                optFood.toggleSwitch(schoolSettings.getFood_run() != 0);
                optHealth.toggleSwitch(schoolSettings.getChenjian_run() != 0);
                optBus.toggleSwitch(schoolSettings.getSchool_bus_run() != 0);
                optExtAir.toggleSwitch(schoolSettings.getSchool_air_run() != 0);
                optDayObserve.toggleSwitch(schoolSettings.getSchool_day_observe_run() != 0);
                optExtComment.toggleSwitch(schoolSettings.getSchool_comment_run() != 0);
                optExtHabit.toggleSwitch(schoolSettings.getSchool_habit_run() != 0);

            }

            // A failed load leaves the cache and the switches as they were; saving still sends
            // whatever the switches show.
            @Override public void onFailure(Call<SchoolParamResp> call, Throwable throwable) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
            }
        });
    }
}
