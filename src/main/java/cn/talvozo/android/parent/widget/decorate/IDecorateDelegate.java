package cn.talvozo.android.parent.widget.decorate;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Decides for the calendar decorators which days they mark. what: 1 leave, 2 signed in, 3 today.
 */
public interface IDecorateDelegate {
    int WHAT_LEAVED = 1;
    int WHAT_SIGNED = 2;
    int WHAT_TODAY = 3;

    boolean shouldDecorate(CalendarDay date, int what);
}
