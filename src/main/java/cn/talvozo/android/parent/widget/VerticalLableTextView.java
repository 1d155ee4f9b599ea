/*
 * Draws the subtitle by hand below the normal text layout, centred, at 80% of the text size and in
 * the current text colour. onMeasure adds one subtitle line to the height unless the height is
 * exact. setSubTitle asks for a new layout and a redraw, since both depend on the subtitle.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * TextView with a second, smaller line (the subtitle) drawn under its text.
 */
public class VerticalLableTextView extends AppCompatTextView {

    private final Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String subTitle;

    public VerticalLableTextView(Context context) {
        this(context, null);
    }

    public VerticalLableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerticalLableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the text at the top, the space added below stays free for the subtitle.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        subPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the size even without a subtitle, because onDraw relies on it. Returns 0 for a null
     * subtitle, so nothing is added to the height.
     */
    private float subLineHeight() {
        subPaint.setTextSize(getTextSize() * 0.8f);
        return subTitle == null ? 0 : subPaint.getFontSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Rounded up, so the extra line is never cut short by truncation.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int) Math.ceil(subLineHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (subTitle == null) {
            return;
        }
        float lineHeight = subLineHeight();
        subPaint.setColor(getCurrentTextColor());
        float textBottom = getPaddingTop() + (getLayout() == null ? 0 : getLayout().getHeight());
        float y = Math.min(textBottom + lineHeight, getHeight() - getPaddingBottom()) - subPaint.descent();
        canvas.drawText(subTitle, getWidth() / 2f, y, subPaint);
    }
}
