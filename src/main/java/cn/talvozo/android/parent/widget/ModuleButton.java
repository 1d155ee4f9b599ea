/*
 * A TextView made clickable and vertically centred in its constructor, with no other behaviour of
 * its own.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An entry button of the older discover tab.
 */
public class ModuleButton extends TextView {

    public ModuleButton(Context context) {
        this(context, null);
    }

    public ModuleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
