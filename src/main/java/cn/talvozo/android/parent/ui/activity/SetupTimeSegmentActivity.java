/*
 * Shows the stored time segments as deletable banners and adds new ones from a bottom picker.
 * Segments are read from AppConfig on create, or taken from TimeSegmentDock defaults when none are
 * stored. Each add or delete reads AppConfig again, changes the list and writes it back before the
 * banners change.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.DisplayUtils;
import cn.talvozo.android.parent.widget.TimeSegmentBanner;
import cn.talvozo.android.parent.widget.TimeSegmentDock;
import cn.talvozo.android.parent.widget.TimeSegmentPicker;

import java.util.Collections;
import java.util.List;

public class SetupTimeSegmentActivity extends ToolbarBaseActivity implements TimeSegmentBanner.OnTimeSegmentDeleteListener {

    /**
     * Working copy that is replaced by a fresh AppConfig read before every add or delete, so
     * between events it may lag behind what is stored.
     */
    private List<TimeSegment> timeSegments;

    /**
     * Banner container assigned by the view binding; it can also hold views that are not banners,
     * which clearTimeSegments leaves in place.
     */
    LinearLayoutCompat divTimeSegments;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_setup_time_segment;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle(R.string.setup_time_segment);
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // The segments are saved to AppConfig as they are added, edited or deleted, so
                // RESULT_OK without an Intent tells the caller to read them back from there.
                if (itemId == R.id.menu_finish) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTimeSegments();
    }

    private void loadTimeSegments() {
        timeSegments = AppConfig.getInstance().getTimeSegments();

        // 默认时间段
        if (timeSegments.isEmpty()) {
            timeSegments = TimeSegmentDock.getDefaults();
        }

        layoutTimeSegments();
    }

    private void layoutTimeSegments() {
        // Labels count from 1 in list order, but addTimeSegmentBanner inserts each banner at index
        // 0, so the screen order is reversed: for [A, B, C] the banners read 3 (C), 2 (B), 1 (A)
        // from top to bottom.
        int index = 1;
        for (TimeSegment timeSegment : timeSegments) {
            addTimeSegmentBanner(getString(R.string.fmt_time_segment_index, index), timeSegment);
            index++;
        }
    }

    private void addTimeSegmentBanner(String segmentLabel, TimeSegment timeSegment) {
        TimeSegmentBanner banner = new TimeSegmentBanner(this);
        banner.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setTimeSegment(segmentLabel, timeSegment);
        banner.setTimeSegmentDeleteListener(this);
        divTimeSegments.addView(banner, 0);
        banner.enableDelete(true);
    }

    /**
     * Called by the add button's binding. The window is dimmed while the picker is open and
     * brightened when it is dismissed.
     */
    public void onClick() {
        TimeSegmentPicker picker = new TimeSegmentPicker(this);
        picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        picker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtils.lightOn(SetupTimeSegmentActivity.this);
            }
        });

        picker.setOnTimeSegmentSelectedListener(new TimeSegmentPicker.OnTimeSegmentSelectedListener() {
            @Override
            public void onTimeSegmentSelected(TimeSegment segment) {
                // Read back first, so the list holds the edits the banners saved.
                timeSegments = AppConfig.getInstance().getTimeSegments();
                timeSegments.add(segment);
                AppConfig.getInstance().setTimeSegments(timeSegments);

                clearTimeSegments();
                // The list is sorted by TimeSegment's natural ordering after the store call, and
                // the rebuilt banners are numbered in that sorted order.
                Collections.sort(timeSegments);
                layoutTimeSegments();
            }
        });

        DisplayUtils.lightOff(this);
    }

    /**
     * A single pass can skip banners, because each removal shifts the later children down while i
     * still advances, so passes repeat until one removes nothing. With [X, Y, Z], pass one removes
     * X at 0 and Z at 1, and index 2 then returns null; pass two removes Y; pass three stops.
     */
    private void clearTimeSegments() {
        boolean hasRemoved;

        do {
            hasRemoved = false;

            int childCount = divTimeSegments.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = divTimeSegments.getChildAt(i);
                if (child instanceof TimeSegmentBanner) {
                    divTimeSegments.removeViewAt(i);
                    hasRemoved = true;
                }
            }
        } while (hasRemoved);
    }

    @Override
    public void onTimeSegmentDelete(TimeSegmentBanner banner) {
        TimeSegment bannerTimeSegment = banner.getTimeSegment();
        timeSegments = AppConfig.getInstance().getTimeSegments();
        for (TimeSegment t : timeSegments) {
            if (t.getStart().equals(bannerTimeSegment.getStart()) && t.getEnd().equals(bannerTimeSegment.getEnd())) {
                timeSegments.remove(t);
                break;
            }
        }
        AppConfig.getInstance().setTimeSegments(timeSegments);
        divTimeSegments.removeView(banner);
    }
}
