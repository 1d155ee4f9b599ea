/*
 * Draws a rounded rectangle whose top edge carries a triangular pointer, filled with one color and
 * outlined with another. onBoundsChange rebuilds one shared Path for each new bounds and draw only
 * paints it, so nothing appears until bounds are set. The rectangle starts arrow pixels below the
 * bounds top so the pointer tip touches it.
 */
package cn.talvozo.android.parent.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class AnchorDrawable extends Drawable {

    /**
     * Pointer placement: offset is measured from the left edge for DIRECT_L and from the right
     * edge for DIRECT_R.
     */
    public static final int DIRECT_L = 0;
    public static final int DIRECT_R = 1;

    private final Paint paint;
    private final Path path;

    private final int radius;
    private final int arrow;
    private final int offset;
    private final int borderColor;
    private final int backgroundColor;
    private final int direct;

    public AnchorDrawable(int radius, int arrow, int offset, int borderColor, int strokeWidth,
                          int backgroundColor, int direct) {
        this.radius = radius;
        this.arrow = arrow;
        this.offset = offset;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.direct = direct;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        path = new Path();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        RectF r = new RectF();
        r.set(bounds);
        r.top += arrow;

        path.reset();
        path.setFillType(Path.FillType.WINDING);
        path.moveTo(r.left + radius, r.top);
        // move is the straight run between the corner arc and the pointer base, clamped at zero.
        // Example: width 200, radius 10, arrow 8, offset 30 gives move 12 and a tip 30 from the
        // chosen edge; an offset below arrow plus radius pins the pointer beside the corner.
        int move = 0;
        if (direct == DIRECT_L) {
            move = offset - arrow - radius;
            if (move > 0) {
                path.rLineTo(move, 0);
            } else {
                move = 0;
            }
            path.rLineTo(arrow, -arrow);
            path.rLineTo(arrow, arrow);
            path.rLineTo(r.width() - radius * 2 - arrow * 2 - move, 0);
        } else if (direct == DIRECT_R) {
            move = offset - arrow - radius;
            if (move < 0) {
                move = 0;
            }
            path.rLineTo(r.width() - radius * 2 - arrow * 2 - move, 0);
            path.rLineTo(arrow, -arrow);
            path.rLineTo(arrow, arrow);
            if (move > 0) {
                path.rLineTo(move, 0);
            }
        }

        // Any other direct value skips both branches, so this arc joins straight from the start
        // point and the top edge has no pointer. The four arcs then run clockwise around the
        // corners.
        path.arcTo(new RectF(r.right - radius * 2, r.top, r.right, r.top + radius * 2),
                -90, 90);
        path.rLineTo(0, r.height() - radius * 2);

        path.arcTo(new RectF(r.right - radius * 2, r.bottom - radius * 2, r.right, r.bottom),
                0, 90);
        path.rLineTo(-r.width() + radius * 2, 0);

        path.arcTo(new RectF(r.left, r.bottom - radius * 2, r.left + radius * 2, r.bottom),
                90, 90);
        path.rLineTo(0, -r.height() + radius * 2);

        path.arcTo(new RectF(r.left, r.top, r.left + radius * 2, r.top + radius * 2),
                180, 90);
    }

    @Override
    public void draw(Canvas canvas) {
        // Fill first, then stroke the same path, so the border is painted over the fill's edge.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
