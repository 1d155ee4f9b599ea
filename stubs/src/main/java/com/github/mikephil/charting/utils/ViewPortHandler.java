/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the chart's drawing area, handed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();

    public RectF getContentRect() {
        return content;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }
}
