// Replacement for BottomNavigationViewEx: the design 28 BottomNavigationView with the switches the
// screens use, done through its public API (label mode, item translation, label sizes) instead
// of reflection.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    private boolean animationEnabled = true;
    private float textSizeSp = -1;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off: the selected item's label keeps the size of the others, so nothing grows or moves. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        animationEnabled = enable;
        applyLabelSizes();
        return this;
    }

    /** Off: every item shows its label, not only the selected one. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Off: the selected item does not widen and push the others aside. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Label text size in sp, for the selected and the other items alike. */
    public BottomNavigationViewEx setTextSize(float sp) {
        textSizeSp = sp;
        applyLabelSizes();
        return this;
    }

    /** Selects the item at the index and calls the selection listener, as a tap would. */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        BottomNavigationMenuView menuView = getBottomNavigationMenuView();
        if (menuView == null || position < 0 || position >= menuView.getChildCount()) {
            return null;
        }
        View child = menuView.getChildAt(position);
        return child instanceof BottomNavigationItemView ? (BottomNavigationItemView) child : null;
    }

    private BottomNavigationMenuView getBottomNavigationMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Each item holds two labels: the small one shown while unselected, the large one while
     * selected. Giving both the same size keeps the label still when the selection changes.
     */
    private void applyLabelSizes() {
        BottomNavigationMenuView menuView = getBottomNavigationMenuView();
        if (menuView == null) {
            return;
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            List<TextView> labels = new ArrayList<>();
            collectLabels(menuView.getChildAt(i), labels);
            if (labels.isEmpty()) {
                continue;
            }
            if (textSizeSp > 0) {
                for (TextView label : labels) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                }
            } else if (!animationEnabled) {
                float size = labels.get(0).getTextSize();
                for (TextView label : labels) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    }

    private static void collectLabels(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLabels(group.getChildAt(i), out);
            }
        }
    }
}
