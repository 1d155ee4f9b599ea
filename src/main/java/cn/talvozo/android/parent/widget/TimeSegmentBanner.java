/*
 * Shows one time segment as an optional counter label plus start and end times, and lets the user
 * edit or remove it. Tapping the banner opens a TimeSegmentPicker at the bottom of the top
 * activity and dims the screen while it is open. A confirmed pick updates the labels. If the
 * banner's previous segment is found in the list stored in AppConfig, that stored entry is
 * rewritten and the list is saved. Tapping the delete button only notifies the registered
 * OnTimeSegmentDeleteListener, which decides what removal means.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.utils.DisplayUtils;

import com.blankj.utilcode.utils.ActivityUtils;

import java.util.List;

public class TimeSegmentBanner extends RelativeLayout implements View.OnClickListener {
    private TextView tvSegment;
    private TextView tvSegmentStart;
    private TextView tvSegmentEnd;
    private View btnDelete;
    private OnTimeSegmentDeleteListener listener;
    /**
     * The segment currently shown. It is replaced on each confirmed pick and serves as the key for
     * finding the matching entry in the stored list.
     */
    private TimeSegment timeSegment;

    public OnTimeSegmentDeleteListener getListener() {
        return listener;
    }

    public void setTimeSegmentDeleteListener(OnTimeSegmentDeleteListener listener) {
        this.listener = listener;
    }

    private void initWithContext(Context context) {
        View v = View.inflate(context, R.layout.time_segment_banner, this);
        tvSegment = (TextView) ButterKnife.findById(v, R.id.tv_segment);
        tvSegmentStart = (TextView) ButterKnife.findById(v, R.id.tv_segment_start);
        tvSegmentEnd = (TextView) ButterKnife.findById(v, R.id.tv_segment_end);
        btnDelete = ButterKnife.findById(v, R.id.btn_delete);
        // Sends delete-button taps to this class's onClick, while the banner body gets the picker
        // listener below.
        ButterKnife.findById(v, R.id.btn_delete).setOnClickListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is created on every tap and starts at the current time.
                final TimeSegmentPicker timeSegmentPicker = new TimeSegmentPicker(TimeSegmentBanner.this.getContext());
                timeSegmentPicker.showAtLocation(ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                // lightOff runs after the picker is shown and lightOn runs on dismiss, so the dim
                // lasts while the popup is open, whether it closes by cancel, confirm or an
                // outside touch.
                timeSegmentPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        DisplayUtils.lightOn(ActivityUtils.getTopActivity());
                    }
                });
                timeSegmentPicker.setOnTimeSegmentSelectedListener(new TimeSegmentPicker.OnTimeSegmentSelectedListener() {
                    @Override
                    public void onTimeSegmentSelected(TimeSegment timeSegment) {
                        TimeSegmentBanner.this.tvSegmentStart.setText(timeSegment.getStart());
                        TimeSegmentBanner.this.tvSegmentEnd.setText(timeSegment.getEnd());
                        // The lookup must use the old segment, so it runs before the field is
                        // reassigned. Reassigning first would search for the new times and miss
                        // the stored entry.
                        List<TimeSegment> timeSegments = AppConfig.getInstance().getTimeSegments();
                        TimeSegment timeSegment1 = null;
                        for (TimeSegment segment : timeSegments) {
                            if (segment.isEqual(TimeSegmentBanner.this.timeSegment)) {
                                timeSegment1 = segment;
                                break;
                            }
                        }
                        TimeSegmentBanner.this.timeSegment = timeSegment;
                        // When no stored entry matches, only the labels and the field change and
                        // nothing is saved. For example, if the stored entry matching 06:00-15:00
                        // is found and the pick is 07:00-14:00, that entry becomes 07:00-14:00 and
                        // the list is written back.
                        if (timeSegment1 != null) {
                            timeSegment1.setStart(TimeSegmentBanner.this.timeSegment.getStart());
                            timeSegment1.setEnd(TimeSegmentBanner.this.timeSegment.getEnd());
                            AppConfig.getInstance().setTimeSegments(timeSegments);
                        }
                    }
                });
                DisplayUtils.lightOff(ActivityUtils.getTopActivity());
            }
        });
    }

    public TimeSegmentBanner(Context context) {
        this(context, null);
    }

    public TimeSegmentBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSegmentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    public void setTimeSegment(String counter, TimeSegment timeSegment) {
        this.timeSegment = timeSegment;
        tvSegment.setText(counter);
        // A null or empty counter hides the label entirely instead of leaving a blank gap.
        tvSegment.setVisibility(TextUtils.isEmpty(counter) ? GONE : VISIBLE);
        // timeSegment must be non-null.
        tvSegmentStart.setText(timeSegment.getStart());
        tvSegmentEnd.setText(timeSegment.getEnd());
    }

    public TimeSegment getTimeSegment() {
        return timeSegment;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the delete tap does nothing.
        if (listener != null) {
            listener.onTimeSegmentDelete(this);
        }
    }

    public void enableDelete(boolean enable) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space.
        btnDelete.setVisibility(enable ? VISIBLE : GONE);
    }

    public interface OnTimeSegmentDeleteListener {
        void onTimeSegmentDelete(TimeSegmentBanner banner);
    }
}
