/*
 * Image view that, when overlay text is set, covers its whole area with a mask rectangle and draws
 * the text centered on top. Text color, text and size are read from XML attributes once in the
 * constructor. Setters can change them later, and each setter repaints. The text paint is shared
 * by the constructor, the setters and onDraw, while the mask paint is fixed after construction.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.Utils;

public class ExtImageView extends AppCompatImageView {

    private int mExtDataFnt;
    private String mExtData;
    private int mExtDataColor;
    private Paint mPaint;
    private Paint mMaskPaint;

    public ExtImageView(Context context) {
        this(context, null);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the utility library is first initialized with the application
        // context, so the SizeUtils call below can run there.
        if (isInEditMode()) {
            Utils.init(getContext().getApplicationContext());
        }
        // Default text size of 16 sp converted to pixels; it is kept when the text-size attribute
        // is absent.
        mExtDataFnt = SizeUtils.sp2px(16);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExtImageView);
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int n = ta.getIndex(i);
            // styleable indices: 0 = text color, 1 = text, 2 = text size
            switch (n) {
                case 0:
                    // If the color attribute is not given, mExtDataColor stays 0, and that value
                    // is what reaches the text paint below.
                    mExtDataColor = ta.getColor(n, ContextCompat.getColor(context, R.color.white));
                    break;
                case 1:
                    mExtData = ta.getString(n);
                    break;
                case 2:
                    mExtDataFnt = ta.getDimensionPixelSize(n, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
                    break;
            }
        }
        ta.recycle();
        // Paint values are applied after the loop, so attribute values replace the defaults set
        // above.
        mPaint.setColor(mExtDataColor);
        mPaint.setTextSize(mExtDataFnt);

        mMaskPaint = new Paint();
        mMaskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.parseColor("#80292421"));
    }

    public String getExtData() {
        return mExtData;
    }

    public void setExtData(String extData) {
        this.mExtData = extData;
        invalidate();
    }

    public int getExtDataFnt() {
        return mExtDataFnt;
    }

    /**
     * Takes a value in sp but stores pixels, so getExtDataFnt returns pixels rather than the value
     * passed in; with a scale factor of 2, setExtDataFnt(16) makes it return 32.
     */
    public void setExtDataFnt(int extDataFnt) {
        mExtDataFnt = SizeUtils.sp2px(extDataFnt);
        mPaint.setTextSize(mExtDataFnt);
        invalidate();
    }

    public void setExtDataColor(int color) {
        this.mExtDataColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text skips both the mask and the text, leaving the plain image.
        if (TextUtils.isEmpty(mExtData)) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Centers the text vertically; fm.top is negative, so a height of 100 with top -30 and
        // bottom 8 gives (100 - 8 + 30) / 2 = 61 as the baseline.
        int baseline = (getHeight() - fm.bottom - fm.top) / 2;
        // The paint uses center alignment, so the x coordinate marks the horizontal middle of the
        // text.
        canvas.drawText(mExtData, getWidth() / 2, baseline, mPaint);
    }
}
