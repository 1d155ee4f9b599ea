package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.talvozo.android.parent.R;

/**
 * Grid of square picture tiles in a given number of columns (3 unless set). A tapped tile is reported
 * with its index and whether it is the add cell, i.e. the child whose R.id.tag_data is the img_add
 * string. The picture paths are the appended URLs, or else the R.id.tag_data values of the other
 * children.
 */
public class GridImageLayout extends ViewGroup {

    private static final int MAX_NUM = 9;
    private final int spacing;
    private final List<String> urls = new ArrayList<>();
    private int columnNum = 3;
    private OnImageClickedListener onImageClickedListener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onImageClickedListener != null) {
                onImageClickedListener.onImageClicked(GridImageLayout.this, isAddCell(v), indexOfChild(v));
            }
        }
    };

    public GridImageLayout(Context context) {
        this(context, null);
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    private boolean isAddCell(View v) {
        Object tag = v.getTag(R.id.tag_data);
        return tag != null && tag.equals(getContext().getString(R.string.img_add));
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = Math.max(1, columnNum);
        requestLayout();
    }

    /**
     * The number of tiles that are shown; further URLs are kept for the browser only.
     */
    public int getMaxNum() {
        return MAX_NUM;
    }

    public void setOnImageClickedListener(OnImageClickedListener onImageClickedListener) {
        this.onImageClickedListener = onImageClickedListener;
    }

    public void appendUrl(String url) {
        urls.add(url);
    }

    public void clearUrl() {
        urls.clear();
    }

    public ArrayList<String> getPicsAsList() {
        ArrayList<String> list = new ArrayList<>();
        if (!urls.isEmpty()) {
            list.addAll(urls);
            return list;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(R.id.tag_data);
            if (tag != null && !isAddCell(child)) {
                list.add(tag.toString());
            }
        }
        return list;
    }

    /**
     * The picture paths joined with ",".
     */
    public String getPics() {
        return TextUtils.join(",", getPicsAsList());
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(childClick);
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        int size = (inner - (columnNum - 1) * spacing) / columnNum;
        // A single picture takes two thirds of the width rather than the whole row.
        return columnNum == 1 ? inner * 2 / 3 : Math.max(0, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int visible = 0;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(spec, spec);
            visible++;
        }
        int rows = (visible + columnNum - 1) / columnNum;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int pos = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int row = pos / columnNum;
            int col = pos % columnNum;
            int left = getPaddingLeft() + col * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
            pos++;
        }
    }

    public interface OnImageClickedListener {
        /**
         * @param isAdd true when the add cell was tapped
         * @param index the tapped child's index
         */
        void onImageClicked(GridImageLayout layout, boolean isAdd, int index);
    }
}
