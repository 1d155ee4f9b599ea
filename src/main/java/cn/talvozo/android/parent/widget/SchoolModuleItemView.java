/*
 * A RelativeLayout subclass whose three constructors each pass their arguments straight to the
 * matching superclass constructor, adding no attribute parsing, layout or drawing of its own.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SchoolModuleItemView extends RelativeLayout {

    private Drawable icon;
    private String title;

    public SchoolModuleItemView(Context context) {
        super(context);
    }

    public SchoolModuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SchoolModuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
