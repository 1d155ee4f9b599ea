package cn.talvozo.android.parent.widget.decorate;

import android.graphics.Color;

/**
 * Marks the days the delegate reports as signed in (green).
 */
public class SignedDecorate extends CircleDecorate {

    public SignedDecorate(IDecorateDelegate delegate) {
        super(delegate, IDecorateDelegate.WHAT_SIGNED, Color.rgb(0x4c, 0xaf, 0x50));
    }
}
