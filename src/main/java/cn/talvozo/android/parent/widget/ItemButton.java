/*
 * Builds a clickable horizontal row in code: a text that takes all leftover width, then a 40dp
 * square image view at the end, with 12dp padding all round. Callers set the text through setText
 * and load a picture through getIcon(), and setEnabled also greys the text.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the older profile screens: a value text with an icon (e.g. the avatar) at its end.
 */
public class ItemButton extends LinearLayout {

    private final TextView text;
    private final ImageView icon;

    public ItemButton(Context context) {
        this(context, null);
    }

    public ItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        text = new TextView(context);
        // Width 0 with weight 1 lets the text fill whatever space the icon leaves.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        icon = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    /**
     * Returns the shown text as a plain String, dropping any spans given to setText.
     */
    public String getText() {
        return text.getText().toString();
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child TextView doesn't follow the parent's enabled state by itself, so it is set
        // here as well.
        text.setEnabled(enabled);
    }
}
