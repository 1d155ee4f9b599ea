/*
 * Shows one leave request built from values passed in the launching intent, and lets accounts that
 * are not parents approve it from the toolbar. onCreate reads the string extras and formats the
 * three epoch-millisecond times. It then fills the text views, picks the toolbar title and the
 * finish item's state, and adds one image view per decoded picture address. The finish item,
 * inflated in initToolbar, calls onConfirm. onConfirm sends the approval for leaveId and, on
 * success, posts a LeaveCheckEvent with leaveId and studentId before closing.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.LeaveCheckEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.GridImageLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LeaveCheckActivity extends ToolbarBaseActivity {

    /**
     * Keys of the intent extras read in onCreate; every value is read as a String, including the
     * times, the state and the Base64 picture list, which are parsed here.
     */
    private static final String EXTRA_INFO = "info";
    private static final String EXTRA_START = "start";
    private static final String EXTRA_END = "end";
    private static final String EXTRA_CHECK = "check";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_SID = "sid";
    private static final String EXTRA_PICS = "pics";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_NAME = "name";
    TextView tvConfirmTime;
    TextView tvRequestTime;
    TextView tvContent;
    GridImageLayout gvPics;
    TextView tvTitle;

    /**
     * Kept from the intent for onConfirm: leaveId names the request sent to the server, and both
     * ids go into the LeaveCheckEvent.
     */
    private String leaveId;
    private String studentId;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_leave_check;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_finish) {
                    onConfirm();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name0 = getIntent().getStringExtra(EXTRA_NAME);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String info = getIntent().getStringExtra(EXTRA_INFO);
        // Start, end and approval times arrive as decimal strings of epoch milliseconds; a missing
        // or non-numeric extra makes parseLong throw, so onCreate fails.
        long timeN1 = Long.parseLong(getIntent().getStringExtra(EXTRA_START));
        long timeN2 = Long.parseLong(getIntent().getStringExtra(EXTRA_END));
        // One formatter with the pattern below serves all three times, in the device's default
        // locale and time zone.
        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getInstance();
        formatter.applyPattern("yyyy.MM.dd HH:mm");
        String start = formatter.format(new Date(timeN1));
        String end = formatter.format(new Date(timeN2));
        long timeN3 = Long.parseLong(getIntent().getStringExtra(EXTRA_CHECK)); //获取审批时间
        String check = formatter.format(new Date(timeN3));
        // State 0 means still under review; any other value is shown as passed.
        int state = Integer.parseInt(getIntent().getStringExtra(EXTRA_STATE));   //state 为0时审批中
        leaveId = getIntent().getStringExtra(EXTRA_ID);
        studentId = getIntent().getStringExtra(EXTRA_SID);

        tvTitle.setText(title);

        tvConfirmTime.setText(getString(R.string.fmt_confirm_time, check));
        tvRequestTime.setText(getString(R.string.fmt_request_time, start, end));
        tvContent.setText(info);
        String name;
        // A missing name, or the literal text "null", falls back to the current student's name;
        // with no current student the raw value is kept, so the title can still show it empty or
        // as "null".
        if (TextUtils.isEmpty(name0) || TextUtils.equals(name0, "null")) {
            StudentInfo studentCurrent = AppConfig.getInstance().getStudentCurrent();
            name = studentCurrent == null ? name0 : studentCurrent.getName();
        } else {
            name = name0;
        }
        toolbar.setTitle(getString(R.string.fmt_leave_title, name));
        // The item comes from the menu inflated in initToolbar, which must already have run for
        // findItem to return it.
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_finish);
        Account account = AppConfig.getInstance().getAccount();
        // Parents only see the status: the item is disabled and reads in-progress or passed. Other
        // accounts can tap it, which runs onConfirm, only while state is 0; once passed it is
        // disabled.
        if (account != null && account.isParent()) {
            item.setEnabled(false);
            item.setTitle(state == 0 ? R.string.check_ing : R.string.check_passed);
        } else {
            item.setEnabled(state == 0);
            item.setTitle(state == 0 ? R.string.not_check_yet : R.string.check_passed);
        }
        String ids = getIntent().getStringExtra(EXTRA_PICS);
        // The picture extra is Base64 text that decodes to comma-separated image addresses, so
        // "a.jpg,b.jpg" gives two images; an empty decode adds none.
        String decode = AbstractApp.fromBase64(ids);
        if (!TextUtils.isEmpty(decode)) {
            List<String> pics = Arrays.asList(decode.split(","));
            layoutPics(pics);
        }
    }

    private void layoutPics(List<String> pics) {
        for (String pic : pics) {
            ImageView child = new ImageView(this);
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Keeps the image address on the view under R.id.tag_data so it can be read back from
            // the view.
            child.setTag(R.id.tag_data, pic);
            int childCount = gvPics.getChildCount();
            // Each image goes just before the last existing child, so that child stays at the end
            // and pictures keep their list order; with no children the index is -1, which
            // ViewGroup treats as append.
            gvPics.addView(child, childCount - 1); //addview

            // Center-cropped, with the default icon while loading and on error;
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(this).load(pic)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(child);
        }
    }


    /**
     * Sends the approval for leaveId with the stored account id, token and device id; on failure
     * the error goes to DefaultExceptionHandler and the screen stays open so the user can tap
     * again.
     */
    private void onConfirm() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().card_leave_check(accountId, token, deviceId, leaveId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp newsResp) {
                        ToastUtils.showShortToast("已批阅");
                        // Posted before finishing so that subscribers can update the matching
                        // request and student.
                        EventBus.getDefault().post(new LeaveCheckEvent(leaveId, studentId));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }
}
