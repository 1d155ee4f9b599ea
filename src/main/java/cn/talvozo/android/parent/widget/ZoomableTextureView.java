/*
 * Every touch goes to both a scale detector and a gesture detector. Each handler changes scale,
 * transX or transY and then calls apply. apply clamps the offset and sets the matrix on the view.
 * The picture is scaled from the top-left corner and then shifted, so it always covers the whole
 * view.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * TextureView for a video picture that can be zoomed with two fingers (1x to 4x), moved while zoomed,
 * and reset by a double tap.
 */
public class ZoomableTextureView extends TextureView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private float transX;
    private float transY;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor comes from the clamped scale, so at 1x or 4x it is 1 and the offset
                // stays.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                // Keeps the point under the fingers fixed. Example: focus 500, offset 0 and scale
                // 1 to 2 give 500 - 500*2 = -500.
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * factor;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * factor;
                scale = newScale;
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to move, so the drag is ignored.
                if (scale <= MIN_SCALE) {
                    return false;
                }
                // The distances are the previous position minus the current one, hence the
                // subtraction.
                transX -= distanceX;
                transY -= distanceY;
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                transX = 0;
                transY = 0;
                apply();
                return true;
            }
        });
    }

    private void apply() {
        float maxX = 0;
        // Example: width 1000 at 2x keeps transX in -1000..0; at 1x both bounds are 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        transX = Math.max(minX, Math.min(maxX, transX));
        transY = Math.max(minY, Math.min(0, transY));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        setTransform(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so both detectors get the rest of each gesture.
        return true;
    }
}
