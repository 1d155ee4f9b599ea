/*
 * Confirms a manual check-in for one student. The screen must be started with the intent from
 * buildIntent: onCreate rejects any launch missing the id, name or photo extra, then shows the
 * round avatar and a formatted HTML hint. Tapping the confirm button calls onManualCheck, which
 * sends a card_sign request built from the saved account, token and device id plus the current
 * time. On success it broadcasts a StuOperateEvent for the student and closes; on failure the
 * error goes to DefaultExceptionHandler and the screen stays open.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.StuOperateEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ManualCheckActivity extends ToolbarBaseActivity {

    private static final String EXTRA_STUDENT_ID = "extra_student_id";
    private static final String EXTRA_STUDENT_NAME = "extra_student_name";
    private static final String EXTRA_STUDENT_PHOTO = "extra_student_photo";

    /**
     * These views and fmtManualCheckTip are filled in by ManualCheckActivity_ViewBinding and must
     * be bound before onCreate reads them.
     */
    ImageView ivAvatar;
    TextView tvHint;

    /**
     * Format string with a placeholder for the student's name; its text is treated as HTML once
     * formatted.
     */
    String fmtManualCheckTip;

    /**
     * Kept after onCreate because both the request and the success event in onManualCheck need it.
     */
    private String studentId;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_manual_check;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.manual_check);
    }

    /**
     * Puts all three extras that onCreate requires, so every launch should go through here.
     */
    public static Intent buildIntent(Activity activity, String studentId, String studentName, String studentPhoto) {
        Intent intent = new Intent(activity, ManualCheckActivity.class);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_STUDENT_NAME, studentName);
        intent.putExtra(EXTRA_STUDENT_PHOTO, studentPhoto);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        // All three keys must be present, but a key mapped to a null value still passes this
        // check.
        if (bundle == null || !bundle.containsKey(EXTRA_STUDENT_ID) || !bundle.containsKey(EXTRA_STUDENT_NAME) || !bundle.containsKey(EXTRA_STUDENT_PHOTO)) {
            throw new IllegalArgumentException("ClassListActivity must be started by build method.");
        }
        String photo = bundle.getString(EXTRA_STUDENT_PHOTO);
        String name = bundle.getString(EXTRA_STUDENT_NAME);
        studentId = bundle.getString(EXTRA_STUDENT_ID);

        GlideImageLoader.loadRound(getApplicationContext(), photo, ivAvatar, R.mipmap.ic_default_avatar);
        // On Android N and later the mode-taking fromHtml overload is used with legacy parsing;
        // older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvHint.setText(Html.fromHtml(String.format(fmtManualCheckTip, name), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvHint.setText(Html.fromHtml(String.format(fmtManualCheckTip, name)));
        }
    }

    public void onManualCheck() {
        String account_id = AppConfig.getInstance().getAccountId();
        String app_token = AppConfig.getInstance().getToken();
        String card_id = AppConfig.getInstance().getDeviceId();
        // Formats the current device time as "yyyy-MM-dd HH:mm:ss" with Locale.US, so digits stay
        // ASCII whatever the device language.
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date());
        // The request runs asynchronously through enqueue; the callbacks below fire after the
        // server replies or the call fails.
        ServiceFactory.getTeacherService()
                .card_sign(account_id,
                        app_token,
                        card_id,
                        datetime,
                        studentId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        // Broadcasts the student id with flag true and value 0 before closing, so
                        // other screens can react to the check-in.
                        EventBus.getDefault().post(new StuOperateEvent(studentId, true, 0));
                        ToastUtils.showShortToast("操作成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        // The error is handled by DefaultExceptionHandler and the activity stays
                        // open, so the user can retry.
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Bound to the cancel button; it behaves exactly like the system back key.
     */
    public void OnCancel() {
        onBackPressed();
    }
}
