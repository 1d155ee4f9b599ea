/*
 * Edits the school chat settings: single chat, group chat, and a list of allowed time segments
 * shown as TimeSegmentBanner rows in divSegments. After onCreate, loadData fills the switches and
 * rows from the settings cached in AppConfig. The user can add rows that start with a whole-day
 * segment and delete any row except the first. Saving from the toolbar menu sends the switch
 * states and the comma-joined segments to the server. On success it posts RefreshHomeEvent, copies
 * the server's answer into the cached settings and closes the screen.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.SettingsChatResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.TimeSegmentBanner;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SchoolSettingsChatActivity extends ToolbarBaseActivity implements TimeSegmentBanner.OnTimeSegmentDeleteListener {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_chat;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("聊天设置");
        // The save item is the only menu item handled; any other item returns false.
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

    /**
     * Whole-day segment used for new rows and for the single row shown when nothing is stored.
     */
    private final TimeSegment timeSegmentDefault = new TimeSegment("00:00", "23:59");

    private void saveSettings() {
        // 允许单聊
        boolean isChatSingleEnable = optChatSingle.isOpened();
        // 允许群聊
        boolean isChatGroupEnable = optChatGroup.isOpened();
        // 聊天时间段，以逗号分隔
        StringBuilder sbTimeSegments = new StringBuilder();
        // Every child of divSegments is cast to TimeSegmentBanner, which holds as long as only
        // addTimeSegmentBanner adds views to it.
        for (int i = 0, includes = divSegments.getChildCount(); i < includes; i++) {
            TimeSegmentBanner banner = (TimeSegmentBanner) divSegments.getChildAt(i);
            TimeSegment s = banner.getTimeSegment();
            sbTimeSegments.append(s.toString());
            sbTimeSegments.append(",");
        }
        // Removes the trailing comma: rows A and B give "A,B," and then "A,B". With no rows the
        // string stays empty and nothing is deleted.
        if (sbTimeSegments.length() > 0) {
            sbTimeSegments.deleteCharAt(sbTimeSegments.length() - 1);
        }

        showLoading();
        // When the segments switch is off, an empty string is sent even though the joined list was
        // built.
        ServiceFactory.getCommonService().school_setting_chat(
                AppConfig.getInstance().getAccountId(),
                AppConfig.getInstance().getToken(),
                AppConfig.getInstance().getDeviceId(),
                isChatSingleEnable ? 1 : 0,
                isChatGroupEnable ? 1 : 0,
                optChatSegments.isOpened() ? sbTimeSegments.toString() : ""
        ).enqueue(new ApiCallback<SettingsChatResp>() {
            @Override
            public void onSuccess(SettingsChatResp resp) {
                hideLoading();

                ToastUtils.showShortToast("已保存");
                EventBus.getDefault().post(new RefreshHomeEvent());

                // If no settings are cached, the screen closes without storing the server's
                // answer.
                SchoolSettings o = AppConfig.getInstance().getSchoolSettings();
                if (o == null) {
                    finish();
                    return;
                }

                // The cache is rebuilt from the response, not from the values just sent.
                SettingsChatResp.SettingChat data = resp.getData();
                o.setChat_run(data.getGroupChatRun());
                o.setChat_run_single(data.getSingleChatRun());

                String chatLimits = data.getChatLimits();
                List<TimeRange> lst = new ArrayList<>();
                // Example: "08:00-12:00,bad" yields one range, because "bad" has no dash and
                // splits into one field. An empty string splits into one empty piece and yields no
                // ranges.
                String[] segments = chatLimits.split(",");
                for (String s : segments) {
                    String[] fields = s.split("-");
                    if (fields.length == 2) {
                        TimeRange r = new TimeRange();
                        r.setStart(fields[0]);
                        r.setEnd(fields[1]);
                        lst.add(r);
                    }
                }
                o.setChat_timelimit(lst);

                // Written back so that later reads of AppConfig see the updated chat settings.
                AppConfig.getInstance().setSchoolSettings(o);

                finish();
            }

            @Override
            public void onFailure(Call<SettingsChatResp> call, Throwable e) {
                // Loading is hidden and the screen stays open, so the user can save again.
                hideLoading();
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posting defers loadData to a later main-thread message, so it runs after onCreate and
        // the rest of the current setup have finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Added rows are always deletable and start as the whole-day default.
     */
    public void onAddSegment() {
        addTimeSegmentBanner(timeSegmentDefault, true);
    }

    LinearLayout divSegments;

    private void loadData() {
        SchoolSettings o = AppConfig.getInstance().getSchoolSettings();
        // Without cached settings, the switches keep their layout defaults and only one
        // non-deletable default row is shown.
        if (o == null) {
            addTimeSegmentBanner(timeSegmentDefault, false);
            return;
        }

        optChatSingle.toggleSwitch(o.isChatSingleRun());
        optChatGroup.toggleSwitch(o.isChatRun());

        List<TimeRange> timeLimits = o.getChat_timelimit();
        int cnt = 0;
        // only the first segment cannot be deleted
        for (TimeRange r : timeLimits) {
            TimeSegment s = new TimeSegment(r.getStart(), r.getEnd());
            addTimeSegmentBanner(s, cnt != 0);
            cnt ++;
        }

        // The segments switch is on exactly when at least one range is stored.
        optChatSegments.toggleSwitch(!timeLimits.isEmpty());

        // An empty list still gets one non-deletable default row, so after loadData the first row
        // can never be removed.
        if (timeLimits.isEmpty()) {
            addTimeSegmentBanner(timeSegmentDefault, false);
        }
    }

    SwitchView optChatSegments;

    /**
     * Each row fills the width and reports delete requests back to this activity.
     */
    private void addTimeSegmentBanner(TimeSegment segment, boolean enableDelete) {
        TimeSegmentBanner banner = new TimeSegmentBanner(this);
        banner.enableDelete(enableDelete);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        banner.setLayoutParams(lp);
        banner.setTimeSegment("", segment);
        banner.setTimeSegmentDeleteListener(this);
        divSegments.addView(banner);
    }

    @Override
    public void onTimeSegmentDelete(TimeSegmentBanner banner) {
        divSegments.removeView(banner);
    }

    SwitchView optChatSingle;

    SwitchView optChatGroup;

}
