/*
 * A tile that shows a counter as its main text and the segment as a "start-end" subtitle. It keeps
 * the segment so the dock can report it when the tile is selected.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.talvozo.android.parent.bean.TimeSegment;

public class TimeSegmentView extends VerticalLableTextView {
    private TimeSegment timeSegment;

    public TimeSegmentView(Context context) {
        super(context);
    }

    public TimeSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeSegment getTimeSegment() {
        return timeSegment;
    }

    public void setTimeSegment(String counter, TimeSegment timeSegment) {
        this.timeSegment = timeSegment;
        setText(counter);
        // timeSegment must be non-null. For example, 06:00 and 15:00 give the subtitle
        // "06:00-15:00".
        setSubTitle(timeSegment.getStart() + "-" + timeSegment.getEnd());
    }
}
