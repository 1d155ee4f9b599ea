/*
 * A bottom popup with four cyclic wheels, hour and minute for a start and for an end, all preset
 * to the current time. Cancel or a touch outside dismisses it. OK formats both times as
 * zero-padded "HH:mm" and shows a toast unless the start is strictly earlier than the end. A valid
 * pair is handed to the listener as a new TimeSegment before the popup dismisses. The listener may
 * be set after showing, because it is read only when OK is pressed.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.widget.wheel.WheelView;
import cn.talvozo.android.parent.widget.wheel.adapters.NumericWheelAdapter;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

public class TimeSegmentPicker extends PopupWindow implements View.OnClickListener {
    private WheelView sHour;
    private WheelView sMin;
    private WheelView eHour;
    private WheelView eMin;
    private OnTimeSegmentSelectedListener listener;

    public void setOnTimeSegmentSelectedListener(OnTimeSegmentSelectedListener listener) {
        this.listener = listener;
    }

    public TimeSegmentPicker(Context context) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Start and end both begin at the current time, so pressing OK without moving any wheel is
        // always rejected as an empty range.
        init(context, hour, minute);
    }

    private void init(Context context, int hour, int minute) {
        View timePickerView = View.inflate(context, R.layout.time_segment_picker, null);
        Button btnCancel = timePickerView.findViewById(R.id.btn_cancel);
        Button btnOk = timePickerView.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        sHour = timePickerView.findViewById(R.id.w_hour);
        sMin = timePickerView.findViewById(R.id.w_minute);
        eHour = timePickerView.findViewById(R.id.w_hour_2);
        eMin = timePickerView.findViewById(R.id.w_minute_2);
        initHour(context, sHour, hour);
        initMin(context, sMin, minute);
        initHour(context, eHour, hour);
        initMin(context, eMin, minute);
        setContentView(timePickerView);
        this.setAnimationStyle(R.style.SlideUpDown);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With setOutsideTouchable(true), a touch outside the popup arrives here as
                // ACTION_OUTSIDE. Consuming it and dismissing closes the picker.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Items 0 to 59 map directly to minutes, so getCurrentItem returns the minute. Cyclic mode
     * lets 59 wrap around to 0.
     */
    private void initMin(Context context, WheelView wv, int minute) {
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(context, 0, 59);
        mAdapter.setTextSize(22);
        wv.setVisibleItems(3);
        wv.setDrawShadows(false);
        wv.setCyclic(true);
        wv.setViewAdapter(mAdapter);
        wv.setCurrentItem(minute);
    }

    /**
     * Items 0 to 23 map directly to hours, so getCurrentItem returns the hour.
     */
    private void initHour(Context context, WheelView wv, int hour) {
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(context, 0, 23);
        mAdapter.setTextSize(22);
        wv.setVisibleItems(3);
        wv.setDrawShadows(false);
        wv.setCyclic(true);
        wv.setViewAdapter(mAdapter);
        wv.setCurrentItem(hour);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            int sh = sHour.getCurrentItem();
            int sm = sMin.getCurrentItem();
            int eh = eHour.getCurrentItem();
            int em = eMin.getCurrentItem();
            // Two-digit padding makes string order match time order. "09:30" sorts before "10:00"
            // because '0' < '1', whereas unpadded "9:30" would sort after "10:00".
            String start = String.format(Locale.getDefault(), "%02d:%02d", sh, sm);
            String end = String.format(Locale.getDefault(), "%02d:%02d", eh, em);
            int r = start.compareTo(end);
            // Equal times give 0 and are rejected as well, so 08:00-08:00 fails. A range crossing
            // midnight, such as 22:00-06:00, also fails.
            if (r >= 0) {
                ToastUtils.showShortToast("时段参数不正确");
                return;
            }
            if (listener != null) {
                // With no listener, a valid pick is discarded, but the popup still closes.
                listener.onTimeSegmentSelected(new TimeSegment(start, end));
            }
            dismiss();
        }
    }

    public interface OnTimeSegmentSelectedListener {
        void onTimeSegmentSelected(TimeSegment timeSegment);
    }
}
