/*
 * Lays out a row of TimeSegmentView tiles, one per segment, and keeps at most one of them
 * selected. setSegments rebuilds the tiles with numbered labels and alternating backgrounds.
 * Lifting a finger over a tile, or calling select, moves the selection to that tile and reports
 * its segment to the TimeSegmentSelectListener. currentSelected is the one piece of selection
 * state shared by these paths and by getSelected, and it is cleared whenever the tiles are
 * rebuilt.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.bean.TimeSegment;

import com.blankj.utilcode.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeSegmentDock extends LinearLayoutCompat {
    private TimeSegmentView currentSelected;

    public TimeSegmentSelectListener getListener() {
        return listener;
    }

    public void setListener(TimeSegmentSelectListener listener) {
        this.listener = listener;
    }

    private TimeSegmentSelectListener listener;

    public TimeSegmentDock(Context context) {
        this(context, null);
    }

    public TimeSegmentDock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSegmentDock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection uses only the lift point. ACTION_UP reaches this method only if an earlier
        // ACTION_DOWN in the gesture was consumed, and the superclass call below decides that.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int curX = (int) event.getX();
            int curY = (int) event.getY();
            int childs = getChildCount();
            for (int i = 0; i < childs; ++i) {
                View v = getChildAt(i);
                Rect rect = new Rect();
                // getHitRect gives the child's bounds in this view's coordinates, the same space
                // as event.getX and getY, so the two can be compared directly.
                v.getHitRect(rect);
                if (rect.contains(curX, curY)) {
                    if (currentSelected != null) {
                        currentSelected.setSelected(false);
                    }
                    v.setSelected(true);
                    // The cast expects every child to be a TimeSegmentView, as the children added
                    // through setSegments are.
                    currentSelected = (TimeSegmentView) v;
                    if (this.listener != null) {
                        listener.onTimeSegmentSelected(currentSelected.getTimeSegment());
                    }
                    // Only the first tile containing the point is selected.
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public TimeSegment getSelected() {
        // Returns null before any selection and right after setSegments.
        if (currentSelected == null)
            return null;
        return currentSelected.getTimeSegment();
    }

    public void select() {
        if (currentSelected != null) {
            currentSelected.setSelected(false);
        }
        // Needs at least one child. It selects the first tile and notifies the listener even if
        // that tile was already selected.
        TimeSegmentView v = (TimeSegmentView) getChildAt(0);
        v.setSelected(true);
        currentSelected = v;
        if (this.listener != null) {
            listener.onTimeSegmentSelected(currentSelected.getTimeSegment());
        }
    }

    public void setSegments(List<TimeSegment> segments) {
        removeAllViews();
        currentSelected = null;
        // Counting starts at 1, so tiles 1, 3, 5 get seg_1 and tiles 2, 4 get seg_2. The two
        // defaults therefore get seg_1 and then seg_2.
        int i = 1;
        for (TimeSegment segment : segments) {
            TimeSegmentView segView = addTimeSegment(getContext().getString(R.string.fmt_time_segment_index, i), segment);
            if ((i % 2) == 0) {
                segView.setBackgroundResource(R.drawable.seg_2);
            } else {
                segView.setBackgroundResource(R.drawable.seg_1);
            }
            i++;
        }
    }

    private TimeSegmentView addTimeSegment(String counter, TimeSegment timeSegment) {
        TimeSegmentView tv = (TimeSegmentView) View.inflate(getContext(), R.layout.time_segment, null);
        // Each tile has a 100dp by 62dp base size with weight 1, so tiles in a horizontal row
        // share any extra width equally.
        int width = ConvertUtils.dp2px(100);
        int height = ConvertUtils.dp2px(62);
        LayoutParams params = new LayoutParams(width, height);
        params.weight = 1.0f;
        tv.setLayoutParams(params);
        tv.setTimeSegment(counter, timeSegment);
        addView(tv);
        return tv;
    }

    /**
     * Builds a new list on each call, so changes a caller makes to it do not affect later calls.
     */
    public static List<TimeSegment> getDefaults() {
        List<TimeSegment> defaultSegments = new ArrayList<>();
        defaultSegments.add(new TimeSegment("06:00", "15:00"));
        defaultSegments.add(new TimeSegment("15:00", "20:00"));
        return defaultSegments;
    }

    public void setDefaults() {
        setSegments(getDefaults());
    }

    public interface TimeSegmentSelectListener {
        void onTimeSegmentSelected(TimeSegment timeSegment);
    }
}
