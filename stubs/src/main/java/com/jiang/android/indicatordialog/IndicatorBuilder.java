// Replacement for IndicatorDialog (jiang111): collects the popup's size, colours, arrow and list,
// then creates the dialog.
package com.jiang.android.indicatordialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

public class IndicatorBuilder {

    public static final int TOP = 12;
    public static final int BOTTOM = 13;

    public static final int GRAVITY_LEFT = 687;
    public static final int GRAVITY_CENTER = 688;
    public static final int GRAVITY_RIGHT = 689;

    final Activity activity;
    int width;
    int height;
    int arrowDirection = TOP;
    int bgColor = Color.WHITE;
    int gravity = GRAVITY_CENTER;
    float arrowRectage = -1;
    boolean dimEnabled = true;
    int radius;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter<?> adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Width of the popup in pixels. */
    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    /** Greatest height of the popup in pixels; a shorter list makes it shorter. */
    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    /** TOP: the popup opens below the anchor with the arrow on its top edge; BOTTOM: above it. */
    public IndicatorBuilder ArrowDirection(int direction) {
        this.arrowDirection = direction;
        return this;
    }

    public IndicatorBuilder bgColor(int color) {
        this.bgColor = color;
        return this;
    }

    /** Where the arrow sits when ArrowRectage is not given: left, centre or right. */
    public IndicatorBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Position of the arrow along the popup's width, 0 (left) to 1 (right). */
    public IndicatorBuilder ArrowRectage(float rectage) {
        this.arrowRectage = rectage;
        return this;
    }

    public IndicatorBuilder dimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
        return this;
    }

    /** Corner radius in pixels. */
    public IndicatorBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    float resolvedArrowRectage() {
        if (arrowRectage >= 0 && arrowRectage <= 1) {
            return arrowRectage;
        }
        if (gravity == GRAVITY_LEFT) {
            return 0.2f;
        }
        if (gravity == GRAVITY_RIGHT) {
            return 0.8f;
        }
        return 0.5f;
    }

    public IndicatorDialog create() {
        if (layoutManager == null || adapter == null) {
            throw new IllegalStateException("layoutManager and adapter must be set");
        }
        return new IndicatorDialog(this);
    }
}
