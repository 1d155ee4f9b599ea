/*
 * Adds a numeric badge to a navigation item, drawn at the top-right corner of the icon bounds held
 * by the parent class. setCount and decrement keep the count at zero or more, and each change
 * calls invalidate so onDraw repaints; nothing is drawn while the count is zero. init reads the
 * badge colours and text size from attributes and measures "0" and "99+" once. At draw time
 * drawBadge then only picks a width between those two measured sizes.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.talvozo.android.parent.R;

public class BadgeNavItem extends NavItem {
    protected Paint badgePaint;
    protected int badgeBk;
    protected int badgeFnt;
    protected int badgeColor;
    protected Rect rcBadge;
    /**
     * Badge value; anything above 99 is drawn as "99+".
     */
    private int count;
    /**
     * Space added around the text: 8dp rounded to whole pixels, so density 3 gives (int)(24 + 0.5)
     * = 24.
     */
    private int padding;
    /**
     * Diameter of the round badge and the height of every badge: padding plus the larger side of
     * the "0" text bounds.
     */
    private int minSize;
    /**
     * Widest badge allowed: padding plus the larger side of the "99+" text bounds.
     */
    private int maxSize;
    private int red;
    private int white;

    //----------------------------------------------------------------------
    // Public Inteface: Badge count and counter operations
    //----------------------------------------------------------------------

    // -- decrement the badge count by a specified ammount
    public void decrement(int ammount) {
        // A zero amount returns without a redraw; the result is clamped at zero, so taking 5 from
        // 3 leaves 0.
        if (ammount == 0) {
            return;
        }

        count -= ammount;
        if (count < 0) {
            count = 0;
        }
        invalidate();
    }

    // -- set the badge count
    public void setCount(int count) {
        this.count = count;
        if (this.count < 0) {
            this.count = 0;
        }
        invalidate();
    }

    // -- decrement the badge count by 1
    public void decrement() {
        decrement(1);
    }

    // -- increment the badge count by a specified ammount
    public void increment(int ammount) {
        // There is no upper clamp here; any count over 99 still draws as "99+".
        if (ammount == 0) {
            return;
        }

        count += ammount;
        invalidate();
    }

    // -- increment the badge count by 1
    public void increment() {
        increment(1);
    }

    //----------------------------------------------------------------------
    // Construction Interface
    //----------------------------------------------------------------------


    public BadgeNavItem(Context context) {
        this(context, null);
    }

    public BadgeNavItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeNavItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        red = ContextCompat.getColor(context, R.color.red);
        white = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeNavItem);
        // Index 0 gives the background colour (default red), 1 the text colour (default white) and
        // 2 the text size, which defaults to 12sp converted to pixels.
        badgeBk = a.getColor(0, red);
        badgeColor = a.getColor(1, white);
        badgeFnt = (int) a.getDimension(2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics()));
        a.recycle();

        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setTextSize(badgeFnt);
        badgePaint.setTextAlign(Paint.Align.CENTER);

        rcBadge = new Rect();

        padding = (int) (getResources().getDisplayMetrics().density * 8 + 0.5f);

        badgePaint.getTextBounds("0", 0, 1, rcBadge);
        minSize = padding + Math.max(rcBadge.width(), rcBadge.height());

        badgePaint.getTextBounds("99+", 0, 3, rcBadge);
        maxSize = padding + Math.max(rcBadge.width(), rcBadge.height());

        count = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            drawBadge(canvas);
        }
    }

    private void drawBadge(Canvas canvas) {
        String badgeCount;
        if (count > 99) {
            badgeCount = "99+";
        } else {
            badgeCount = "" + count;
        }

        // calculate required badge size
        badgePaint.getTextBounds(badgeCount, 0, badgeCount.length(), rcBadge);

        // calculate badge bound rect
        int size = minSize;
        // Only the text width decides the badge width: narrower than minSize keeps a circle,
        // otherwise the badge grows with the text up to maxSize.
        if (rcBadge.width() >= size) {
            size = rcBadge.width();
            size = size > maxSize ? maxSize : size;
        }

        // draw badge
        int centerX = iconScaledBound.right;
        // The vertical centre sits half a minSize below the icon top, raised by half the padding,
        // which matches the oval's top at iconScaledBound.top minus padding/2.
        int centerY = (iconScaledBound.top + minSize / 2) - padding / 2;
        badgePaint.setColor(badgeBk);
        // size equals minSize only for text no wider than minSize, so short counts get a circle
        // and wider text an oval of the same height.
        if (size == minSize) {
            canvas.drawCircle(centerX, centerY, size / 2, badgePaint);
        } else {
            int left = centerX - size / 2;
            int top = iconScaledBound.top - padding / 2;
            canvas.drawOval(left, top, left + size, top + minSize, badgePaint);
        }

        // draw text
        Paint.FontMetricsInt fontMetrics = badgePaint.getFontMetricsInt();
        // The baseline comes from the badge centre, less half the padding, plus half the font's
        // full top-to-bottom height, then raised 2 pixels.
        int baseline = centerY - padding / 2 + (fontMetrics.bottom - fontMetrics.top) / 2
                - 2;

        badgePaint.setColor(badgeColor);
        canvas.drawText(badgeCount, centerX, baseline, badgePaint);
    }

}
