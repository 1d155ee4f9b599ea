/*
 * Glide bitmap transformation that paints the source through a shader into a rounded rectangle of
 * the same size. The radius is given in pixels or defaults to 4dp.
 */
package cn.talvozo.android.parent.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the image's corners.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final float radius;

    /**
     * Corners of 4dp.
     */
    public GlideRoundTransform(Context context) {
        // Converts dp to pixels: for example, a density of 2.0 gives a radius of 8 pixels.
        this(context, DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param radius corner radius in pixels
     */
    public GlideRoundTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size and ignores outWidth and outHeight; a pooled bitmap is
        // reused when one fits.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rounded rectangle spans the whole bitmap and the shader clamps at the edges, so only
        // the corners are left unpainted.
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Adding the rounded radius to the cache key keeps results for different radii apart; for
        // example, 8.0 pixels yields the class name followed by 8.
        return getClass().getName() + Math.round(radius);
    }
}
