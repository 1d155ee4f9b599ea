/*
 * A compound layout that inflates a gutter with top, bottom, left and right child views, binds
 * them through ButterKnife, and hides some of them according to a mode. The mode comes from an XML
 * attribute at construction and can later be switched with the chainable setModeT() and
 * setModeL().
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;

public class GutterView extends LinearLayoutCompat {
    private static final int MODE_T = 0;
    private static final int MODE_L = 1;

    public GutterView(Context context) {
        this(context, null);
    }

    public GutterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_gutter_view, this, true);
        ButterKnife.bind(this, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GutterView);
        // Reads the GutterView attribute at index 1 and defaults to 1 (MODE_L) when it is absent.
        // Any value other than 0 falls to the MODE_L branch, which hides both left and bottom.
        int mode = a.getInt(1, 1);
        a.recycle();

        switch (mode){
            case MODE_T:
                left.setVisibility(INVISIBLE);
                break;
            case MODE_L:
            default:
                left.setVisibility(INVISIBLE);
                bottom.setVisibility(INVISIBLE);
                break;
        }
    }

    public GutterView setModeT(){
      left.setVisibility(INVISIBLE);
      bottom.setVisibility(VISIBLE);
      return this;
    }

    public GutterView setModeL(){
        left.setVisibility(INVISIBLE);
        bottom.setVisibility(INVISIBLE);
        return this;
    }

    View top;
    View bottom;
    View left;
    View right;
}
