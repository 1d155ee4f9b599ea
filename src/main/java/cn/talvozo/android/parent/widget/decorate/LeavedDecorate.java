package cn.talvozo.android.parent.widget.decorate;

import android.graphics.Color;

/**
 * Marks the days the delegate reports as on leave without a sign-in (orange).
 */
public class LeavedDecorate extends CircleDecorate {

    public LeavedDecorate(IDecorateDelegate delegate) {
        super(delegate, IDecorateDelegate.WHAT_LEAVED, Color.rgb(0xff, 0x98, 0x00));
    }
}
