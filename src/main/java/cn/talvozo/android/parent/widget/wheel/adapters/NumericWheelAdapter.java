/*
 * Maps item index i to the number minValue + i, formatted to at least two digits in the default
 * locale, with maxValue - minValue + 1 items. WheelView reads the text size when the adapter is
 * set.
 */
package cn.talvozo.android.parent.widget.wheel.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * The whole numbers from minValue to maxValue as wheel items, shown with two digits ("05").
 */
public class NumericWheelAdapter {

    private static final int DEFAULT_TEXT_SIZE = 24;
    private final Context context;
    private final int minValue;
    private final int maxValue;
    /**
     * Read by WheelView only in setViewAdapter, so a later change shows only once the adapter is
     * set again.
     */
    private int textSize = DEFAULT_TEXT_SIZE;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        // Inclusive range: 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null, and WheelView skips such rows.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Zero-padded to width 2: minValue 0 and index 5 give "05"; 100 keeps all its digits.
        return String.format(Locale.getDefault(), "%02d", minValue + index);
    }

    /**
     * Text size in sp.
     */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
