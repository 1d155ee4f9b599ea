/*
 * Exposes the X5 engine's WebView through the code and layout constructors, with no behaviour of
 * its own.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 engine's WebView, usable from layouts.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
