/*
 * Draws a tab as an icon above a line of text, both taken from XML attributes, with the icon and
 * text color following the view's drawable state, such as selected. init() reads the attributes
 * and prepares the paint and text bounds, and onMeasure() fits a square icon area above the text
 * band. onDraw() scales the current bitmap into that area with its aspect ratio kept, then draws
 * the text centered below it.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.talvozo.android.parent.R;

public class NavItem extends View {
    protected Drawable tabIcon;
    protected String tabText;
    protected int tabTextSize;
    protected ColorStateList tabTextColor;
    protected int textMargin;

    protected Paint textPaint;
    protected Rect iconBound;
    protected Rect iconScaledBound;
    protected Rect textBound;


    public NavItem(Context context) {
        this(context, null);
    }

    public NavItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavItem);
        // The loop visits only attributes present in the XML, so an absent text size or margin
        // never gets the 12sp or 0dp fallback and stays 0.
        for (int i = 0, count =  ta.getIndexCount(); i < count; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case 0:
                    tabIcon = ta.getDrawable(index);
                    break;
                case 1:
                    tabText = ta.getString(index);
                    break;
                case 4:
                    tabTextSize = (int) ta.getDimension(index,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    tabTextColor = ta.getColorStateList(index);
                    break;
                case 3:
                    textMargin = (int) ta.getDimension(index,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                    break;
            }
        }
        ta.recycle();
        iconBound = new Rect();
        iconScaledBound = new Rect();
        textBound = new Rect();
        textPaint = new Paint();
        textPaint.setTextSize(tabTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // tabText and tabTextColor have no fallback, so both attributes must be set for these
        // lines to run. textBound then holds the text's pixel extent used by measuring and
        // drawing.
        textPaint.setColor(tabTextColor.getDefaultColor());
        textPaint.getTextBounds(tabText, 0, tabText.length(), textBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // The icon gets whatever height is left after padding, the margin and the text line, and
        // its side is the smaller of width and that height, minus 4. For example, a 100x120 view
        // with no padding, margin 4 and text 16px high gives width 100, height 100, side 96 and
        // left 2, so iconBound is (2,0,98,96) and iconScaledBound starts as (2,4,98,96).
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                - textMargin - textBound.height();
        int sideLength = Math.min(width, height) - 4;

        int left = getPaddingLeft() + (width - sideLength) / 2;
        int top = getPaddingTop();
        iconBound.set(left, top, left + sideLength, top + sideLength);
        iconScaledBound.set(left, top + 4, left + sideLength, top + sideLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The state picks the selected or normal image, and that image must be a BitmapDrawable
        // for the cast that follows.
        tabIcon.setState(getDrawableState());//依据当前状态（选中或普通）设置图片。

        //对位图进行处理，保持宽高比例不变
        Bitmap iconBitmap = ((BitmapDrawable) tabIcon.getCurrent()).getBitmap();
        int width = iconBitmap.getWidth();
        int height = iconBitmap.getHeight();
        int x = iconBound.centerX();
        int y = iconBound.centerY();
        // Only the shorter axis is shrunk about the icon's center, using integer math. For
        // example, a 200x100 bitmap in a 96x96 box centered at y 48 gets top 48-24=24 and bottom
        // 72. A square bitmap keeps the bounds from onMeasure.
        if (width > height) {
            iconScaledBound.top = y - iconBound.height() * height / width / 2;
            iconScaledBound.bottom =  y + iconBound.height() * height / width / 2;
        } else if (width < height) {
            iconScaledBound.left =  x - (iconBound.width() * width / height) / 2;
            iconScaledBound.right =  x + (iconBound.width() * width / height) / 2;
        }

        canvas.drawBitmap(iconBitmap, null, iconScaledBound, null);

        // 计算文字的x和y
        x = iconBound.centerX();
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // The baseline sits below the icon by the margin and is shifted so the font box is
        // centered in a band as tall as textBound, since FontMetrics top is negative and bottom
        // positive. It is then raised 4px.
        y = iconBound.bottom + textMargin + ((textBound.height() - metricsInt.bottom - metricsInt.top) / 2) - 4;
        // The text color follows the current state, and falls back to black when the color list
        // has no match.
        textPaint.setColor(tabTextColor.getColorForState(getDrawableState(), ContextCompat.getColor(getContext(), android.R.color.black)));
        canvas.drawText(tabText, x, y, textPaint); // 绘制文字
    }
}
