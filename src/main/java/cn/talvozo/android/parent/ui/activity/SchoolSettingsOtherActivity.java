/*
 * Shows seven switches for further school options and saves them to the server. Unlike the module
 * screen, loadData makes no request: it sets the switches from the SchoolSettings cached in
 * AppConfig, so the switches are left unchanged if that cache is empty. Save turns each switch
 * into 0 or 1, sends them together, and on success updates the cache from the server's reply,
 * posts a RefreshHomeEvent and closes.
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
import cn.talvozo.android.parent.api.resp.SchoolSettingsOtherResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SchoolSettingsOtherActivity extends ToolbarBaseActivity {

    /**
     * Switch names differ from the flags they carry: optInvite is the invite family flag, optFace
     * the photo upload flag, and optHealth the chenjian log push flag.
     */
    @BindView(R.id.opt_sms) SwitchView optSms;
    @BindView(R.id.opt_shield) SwitchView optShield;
    @BindView(R.id.opt_invite) SwitchView optInvite;
    @BindView(R.id.opt_face) SwitchView optFace;
    @BindView(R.id.opt_health) SwitchView optHealth;
    @BindView(R.id.opt_teacher_mgr_menjin) SwitchView optTeacherMgrMenjin;
    @BindView(R.id.opt_teacher_mgr_student) SwitchView optTeacherMgrStudent;

    @Override protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_other;
    }
    /**
     * Only the save item is consumed; any other menu item returns false.
     */
    @Override protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("其他设置");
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
     * Each flag is read from its switch at tap time as 1 for opened and 0 for closed; showLoading
     * is undone by hideLoading in both callbacks.
     */
    private void saveSettings() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        int smsTip = optSms.isOpened() ? 1 : 0;
        int commentShield = optShield.isOpened() ? 1 : 0;
        int shareApp = optInvite.isOpened() ? 1 : 0;
        int uploadPhoto = optFace.isOpened() ? 1 : 0;
        int uploadHealth = optHealth.isOpened() ? 1 : 0;
        int managerAccount = optTeacherMgrMenjin.isOpened() ? 1 : 0;
        int classStudent = optTeacherMgrStudent.isOpened() ? 1 : 0;

        // The service takes these positionally, with commentShield before smsTip, which is the
        // reverse of the order the locals are read in; swapping two ints here would still compile.
        Call<SchoolSettingsOtherResp> settingsCall = ServiceFactory.getCommonService()
                .school_setting_more(accountId, token, deviceId, commentShield, smsTip,
                        shareApp, uploadPhoto, uploadHealth, managerAccount,
                        classStudent);
        settingsCall.enqueue(new ApiCallback<SchoolSettingsOtherResp>() {
            // The toast and refresh event are sent for any successful reply. With no data the
            // screen stays open, and with no cached settings it closes without writing a cache.
            @Override public void onSuccess(SchoolSettingsOtherResp resp) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                EventBus.getDefault().post(new RefreshHomeEvent());

                SchoolSettingsOtherResp.SchoolSetOther otherData = resp.getData();
                if (otherData == null) {
                    return;
                }
                SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
                if (schoolSettings == null) {
                    finish();
                    return;
                }
                // The cache takes the values echoed by the server, not the switch states, so it
                // holds what the server reports it stored.
                schoolSettings.setAccount_join_sms(otherData.getAccountJoinSms());
                schoolSettings.setTalk_shield(otherData.getTalkShield());
                schoolSettings.setInvite_family(otherData.getInviteFamily());
                schoolSettings.setAi_allow_upload_photo(otherData.getAiAllowUploadPhoto());
                schoolSettings.setPush_chenjian_log(otherData.getPushChenjianLog());
                schoolSettings.setAllow_teacher_edit_menjin(otherData.getAllowTeacherEditMenjin());
                schoolSettings.setAllow_teacher_edit_student(otherData.getAllowTeacherEditStudent());
                AppConfig.getInstance().setSchoolSettings(schoolSettings);
                finish();
            }

            // A failure keeps the screen and switches as they were, so the user can save again.
            @Override public void onFailure(Call<SchoolSettingsOtherResp> call, Throwable throwable) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
            }
        });
    }

    /**
     * loadData is posted so it runs after onCreate and the base class setup have bound the
     * switches.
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
     * Reads only the cache, which the module screen's load fills; with no cache the switches keep
     * their layout defaults. Any nonzero flag shows as on and will be saved back as 1.
     */
    private void loadData() {
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        if (schoolSettings == null) {
            return;
        }
        optSms.toggleSwitch(schoolSettings.getAccount_join_sms() != 0);
        optShield.toggleSwitch(schoolSettings.getTalk_shield() != 0);
        optInvite.toggleSwitch(schoolSettings.getInvite_family() != 0);
        optFace.toggleSwitch(schoolSettings.getAi_allow_upload_photo() != 0);
        optHealth.toggleSwitch(schoolSettings.getPush_chenjian_log() != 0);
        optTeacherMgrMenjin.toggleSwitch(schoolSettings.getAllow_teacher_edit_menjin() != 0);
        optTeacherMgrStudent.toggleSwitch(schoolSettings.getAllow_teacher_edit_student() != 0);
    }
}
