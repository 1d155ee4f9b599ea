/*
 * Builds a row of a "-" button, a value text and a "+" button, and keeps an integer value that
 * starts at 1 and never drops below it. Each click changes the value by one, then refreshes the
 * text and the "-" button's enabled state through showValue. After that it tells the listener the
 * new value. There is no setter for the value; getValue reads it.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker: "-" button, the value, "+" button. The value stays at 1 or more; each button
 * reports the new value to the listener.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    /**
     * The lower bound of the value and its starting point.
     */
    private static final int MIN_VALUE = 1;
    private final Button btnSub;
    private final Button btnAdd;
    private final TextView tvValue;
    private int value = MIN_VALUE;
    private OnButtonClickListenter onButtonClickListenter;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnSub = new Button(context);
        btnSub.setText("-");
        btnSub.setOnClickListener(this);
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.CENTER);
        // At least two ems wide, so the row doesn't shift when the number goes from one digit to
        // two.
        tvValue.setMinEms(2);
        btnAdd = new Button(context);
        btnAdd.setText("+");
        btnAdd.setOnClickListener(this);
        addView(btnSub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Shows the starting 1 and disables "-" right away.
        showValue();
    }

    public int getValue() {
        return value;
    }

    public void setOnButtonClickListenter(OnButtonClickListenter onButtonClickListenter) {
        this.onButtonClickListenter = onButtonClickListenter;
    }

    private void showValue() {
        tvValue.setText(String.valueOf(value));
        // "-" is disabled at the floor; for example, at 2 a tap makes the value 1 and disables it.
        btnSub.setEnabled(value > MIN_VALUE);
    }

    @Override
    public void onClick(View v) {
        if (v == btnAdd) {
            value++;
            showValue();
            if (onButtonClickListenter != null) {
                // The listener receives the value after the change.
                onButtonClickListenter.onButtonAddClick(v, value);
            }
        } else if (v == btnSub && value > MIN_VALUE) {
            // The value > MIN_VALUE check above also ignores a "-" tap at the floor, so the
            // listener never receives a value below 1.
            value--;
            showValue();
            if (onButtonClickListenter != null) {
                onButtonClickListenter.onButtonSubClick(v, value);
            }
        }
    }

    public interface OnButtonClickListenter {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }
}
