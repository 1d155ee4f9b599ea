/*
 * A tab view that draws an icon inside a square area and a text label under it, coloured by the
 * view's drawable state. The constructor reads the icon, text, text size and colour from XML
 * attributes and measures the text once. onMeasure sizes and centres the square from that text
 * height. onDraw then fits the icon's current state bitmap into the square while keeping its
 * aspect ratio, and draws the label below it. The icon, text and colour attributes are used
 * without null checks, so they have to be supplied.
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
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.talvozo.android.parent.R;

public class TabItemView extends View {

    private Drawable tabIcon; // 图标
    private String tabText; // 文字
    private int tabTextSize; // 文字大小
    private ColorStateList tabTextColor; // 文字颜色

    private Rect iconBound;
    private Rect iconScaledBound; // 缩放之后的图标
    private Rect textBound;
    private Paint textPaint; // 画笔

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes actually set in XML are visited. The numeric cases match each
        // attribute's position in the TabItemView styleable array, so they depend on its declared
        // order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabItemView);

        int lenght = ta.getIndexCount();
        for (int i = 0; i < lenght; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0: // 图标
                    tabIcon = ta.getDrawable(attr);
                    break;
                case 1: // 文字
                    tabText = ta.getString(attr);
                    break;
                case 2: // 文字大小
                    // 默认设置12sp，SP转换为PX
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
                    // getDimension returns pixels already scaled for the display, and the 12sp
                    // value converted above is its fallback.
                    tabTextSize = (int) ta.getDimension(attr, px);
                    break;
                case 3: // 文字颜色
                    tabTextColor = ta.getColorStateList(attr);
                    break;
                default:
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
        // The default colour is only a starting value; onDraw picks the colour for the current
        // state before each draw.
        textPaint.setColor(tabTextColor.getDefaultColor());
        // 获取文本的宽和高
        textPaint.getTextBounds(tabText, 0, tabText.length(), textBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 取宽和高的最小值，保证宽高一样
        int iconWidth = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textBound.height());

        // 设置图标的范围
        int left = getMeasuredWidth() / 2 - iconWidth / 2;
        // This centres the whole icon-plus-text block vertically. Example: 100x120 px with no
        // padding and text 20 px high gives iconWidth min(100, 100) = 100, left 0 and top 60 - 60
        // = 0.
        int top = getMeasuredHeight() / 2 - (textBound.height() + iconWidth) / 2;
        iconBound.set(left, top, left + iconWidth, top + iconWidth);
        // The scaled bound is reset to the full square on each measure, and onDraw narrows one of
        // its axes.
        iconScaledBound.set(left, top, left + iconWidth, top + iconWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制图标
        tabIcon.setState(getDrawableState()); // 设置选择之后的状态

        // The icon's current state drawable must be a BitmapDrawable, otherwise this cast throws.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) tabIcon.getCurrent();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int cx = iconBound.centerX();
        int cy = iconBound.centerY();
        // The longer side fills the square and the shorter side is scaled by integer division.
        // Example: a 200x100 bitmap in a 100 px square gets height 100*100/200 = 50, so it spans
        // cy-25 to cy+25.
        if (width > height) {
            iconScaledBound.top = cy - (iconBound.height() * height / width) / 2;
            iconScaledBound.bottom = cy + (iconBound.height() * height / width) / 2;
        } else if (width < height) {
            iconScaledBound.left = cx - (iconBound.width() * width / height) / 2;
            iconScaledBound.right = cx + (iconBound.width() * width / height) / 2;
        }
        // A null source rect draws the whole bitmap stretched into the destination rect.
        canvas.drawBitmap(bitmap, null, iconScaledBound, null);

        // 绘制文字
        int left = getMeasuredWidth() / 2 - textBound.width() / 2;
        // drawText takes the baseline as y, so the baseline sits 0.75 of the text height below the
        // icon; 20 px text puts it 15 px under the icon.
        int top = iconBound.bottom + (int) (textBound.height() * 0.75);
        // Red is used when the colour list has no entry matching the current state.
        textPaint.setColor(tabTextColor.getColorForState(getDrawableState(), getResources().getColor(R.color.red)));
        canvas.drawText(tabText, left, top, textPaint);

    }
}
