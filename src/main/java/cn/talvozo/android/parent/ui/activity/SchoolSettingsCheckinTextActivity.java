/*
 * Edits a text poster for the check-in machine. The date field starts as the school name followed
 * by today's date, and the user may edit it. The toolbar save action checks that the title and
 * content are not blank, then posts title, content and date with the account id, token and device
 * id from AppConfig. On success it shows a toast, posts RefreshHomeEvent and closes; on failure it
 * passes the error to DefaultExceptionHandler.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SchoolSettingsCheckinTextActivity extends ToolbarBaseActivity {
    /**
     * These fields are read in onCreate and saveSettings, so they must be set before either runs.
     */
    EditText etTitle;
    EditText etContent;
    EditText etDate;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_checkin_text;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("文字海报");

        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    saveSettings();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default-locale date format is cast to SimpleDateFormat so that applyPattern can
        // replace its pattern with year.month.day and a trailing slash.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy.MM.dd/");
        String dateStr = sdf.format(new Date());

        // The school name and date are separated by a full-width space.
        etDate.setText(AbstractApp.getContext().getSchoolName()+"　"+dateStr);
    }

    private void saveSettings() {
        // Trimming makes an input of only whitespace count as empty in the checks below.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // The date is not validated; whatever the field holds is sent, even if empty.
        String date = etDate.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast("请输入标题");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入内容");
            return;
        }

        // The loading indicator is shown only after both checks pass, so a rejected input leaves
        // the screen as it was.
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String accountToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        final Context context = getApplicationContext();
        ServiceFactory.getCommonService().school_banner_machine_text(accountId, accountToken, deviceId, title, content, date).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                EventBus.getDefault().post(new RefreshHomeEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(context, t);
            }
        });
    }
}
