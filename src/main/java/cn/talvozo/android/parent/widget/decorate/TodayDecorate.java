package cn.talvozo.android.parent.widget.decorate;

import android.graphics.Color;

/**
 * Marks the days the delegate reports as today, when it has no record (blue).
 */
public class TodayDecorate extends CircleDecorate {

    public TodayDecorate(IDecorateDelegate delegate) {
        super(delegate, IDecorateDelegate.WHAT_TODAY, Color.rgb(0x21, 0x96, 0xf3));
    }
}
