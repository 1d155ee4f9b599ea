/*
 * Builds two TextViews in code. The title has weight 1 and takes all the width the subtitle
 * leaves. The right-aligned subtitle is set and read through setSubTitle and getSubTitle.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: the title (the layout's android:text) on the left, the subtitle (a value such as
 * the version or the cache size) on the right.
 */
public class SuperTextView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvSubTitle;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads the single android:text attribute from the layout; index 0 matches its place in
        // the array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // Recycled as soon as the value is read, so the TypedArray must not be used afterwards.
        a.recycle();
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        tvSubTitle.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getSubTitle() {
        CharSequence text = tvSubTitle.getText();
        // Returns an empty string in place of null.
        return text == null ? "" : text.toString();
    }

    public void setSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }
}
