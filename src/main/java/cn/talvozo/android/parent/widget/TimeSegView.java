/*
 * A horizontal row that edits one start and end time pair as "HH:mm" strings. Tapping either field
 * opens an hours-and-minutes wheel picker that writes the chosen time back into that field. A
 * reset button sets both fields to "00:00", and a delete button removes the row from its parent.
 * setTimeRange and getTimeRange copy the pair into and out of a TimeRange. The two field texts are
 * the only state, so getTimeRange returns whatever the fields currently show.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.TimeRange;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimeSegView extends LinearLayout {
    @BindView(R.id.et_start)
    TextView etStart;
    @BindView(R.id.et_end)
    TextView etEnd;

    public TimeSegView(Context context) {
        this(context, null);
    }

    public TimeSegView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind. Otherwise et_start,
        // et_end, btn_delete and btn_reset are not yet children, and the required-view lookup
        // fails.
        inflate(context, R.layout.widget_time_seg_view, this);
        ButterKnife.bind(this, this);
        setOrientation(HORIZONTAL);
    }

    @OnClick(R.id.et_start)
    public void onEtStart() {
        // A new picker is built on every tap. Because outside touches do not cancel it, it closes
        // only through its cancel or confirm buttons.
        TimePickerView timePickerView = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the hour and minute are read from the picked Date. For example, 9 h 5 min
                // formats through "%02d:%02d" as "09:05".
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                String timeStr = String.format("%02d:%02d", hour, minute);
                etStart.setText(timeStr);
            }
        }).setLabel(null, null, null, "时", "分", null)
                .setType(TimePickerView.Type.HOURS_MINS)
                .setOutSideCancelable(false)
                .setTitleText("请选择开始时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        timePickerView.show();
    }

    @OnClick(R.id.et_end)
    public void onEtEnd() {
        // Same picker as onEtStart except for the title and the target field etEnd. No check is
        // made that the end comes after the start.
        TimePickerView timePickerView = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                String timeStr = String.format("%02d:%02d", hour, minute);
                etEnd.setText(timeStr);
            }
        }).setLabel(null, null, null, "时", "分", null)
                .setType(TimePickerView.Type.HOURS_MINS)
                .setOutSideCancelable(false)
                .setTitleText("请选择结束时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        timePickerView.show();
    }

    @OnClick(R.id.btn_delete)
    public void onBtnDelete() {
        // getParent() must be a ViewGroup. Once removed, the row is detached but still holds its
        // last times.
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
    }

    @OnClick(R.id.btn_reset)
    public void onBtnReset() {
        etStart.setText("00:00");
        etEnd.setText("00:00");
    }

    public void setTimeRange(TimeRange timeRange) {
        // timeRange must be non-null. Its strings are shown as given, without validation.
        etStart.setText(timeRange.getStart());
        etEnd.setText(timeRange.getEnd());
    }

    public TimeRange getTimeRange() {
        // trim() drops surrounding whitespace, so a range set with padded strings reads back
        // without the padding.
        String startStr = etStart.getText().toString().trim();
        String endStr = etEnd.getText().toString().trim();
        TimeRange timeRange = new TimeRange();
        timeRange.setStart(startStr);
        timeRange.setEnd(endStr);
        return timeRange;
    }
}
