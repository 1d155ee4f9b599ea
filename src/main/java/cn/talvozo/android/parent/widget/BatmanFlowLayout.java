package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Flow layout of checkable tags. Each item is inflated from a layout, filled by the
 * {@link IBatmanFlowConvert} and keeps its data as the view's tag; a tap toggles the item's selected
 * state and reports it to the {@link OnItemSelectedListener}. With android:choiceMode="singleChoice"
 * at most one item is checked at a time; otherwise any number can be.
 */
public class BatmanFlowLayout extends ViewGroup implements View.OnClickListener {

    private final boolean singleChoice;
    private IBatmanFlowConvert convert;
    private OnItemSelectedListener listener;

    public BatmanFlowLayout(Context context) {
        this(context, null);
    }

    public BatmanFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatmanFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        singleChoice = a.getInt(0, AbsListView.CHOICE_MODE_MULTIPLE) == AbsListView.CHOICE_MODE_SINGLE;
        a.recycle();
    }

    public void setBatmanFlowConvert(IBatmanFlowConvert convert) {
        this.convert = convert;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates one item from layoutRes, lets the convert fill it and appends it unchecked.
     */
    @SuppressWarnings("unchecked")
    public <T> void addItem(T data, int layoutRes) {
        View item = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        item.setTag(data);
        item.setSelected(false);
        if (convert != null) {
            convert.convert(item, data);
        }
        item.setOnClickListener(this);
        addView(item);
    }

    public <T> void addItems(List<T> datas, int layoutRes) {
        if (datas == null) {
            return;
        }
        for (T data : datas) {
            addItem(data, layoutRes);
        }
    }

    @Override
    public void onClick(View v) {
        boolean selected = !v.isSelected();
        View pre = v.isSelected() ? v : null;
        if (singleChoice && selected) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != v && child.isSelected()) {
                    child.setSelected(false);
                    pre = child;
                }
            }
        }
        v.setSelected(selected);
        if (listener != null) {
            listener.onItemSelected(v, pre, v.getTag(), selected);
        }
    }

    /**
     * Checks the item whose data equals the given one (without calling the listener). In single
     * choice the other items are unchecked.
     */
    public void initChecked(Object data) {
        initChecked(data, null);
    }

    public void initChecked(Object data, InitCheckedViewListener initListener) {
        if (data instanceof Collection) {
            for (Object o : (Collection<?>) data) {
                initChecked(o, initListener);
            }
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.equals(data)) {
                if (singleChoice) {
                    checkAll(false);
                }
                child.setSelected(true);
                if (initListener != null) {
                    initListener.onInitCheckedView(child);
                }
                return;
            }
        }
    }

    public void checkAll(boolean checked) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checked);
        }
    }

    public boolean isCheckedAll() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (!getChildAt(i).isSelected()) {
                return false;
            }
        }
        return count > 0;
    }

    /**
     * Data of the checked items, in layout order.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getChecked() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                list.add((T) child.getTag());
            }
        }
        return list;
    }

    /**
     * Data of the first checked item, or null when none is checked.
     */
    public Object getCheckData() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                return child.getTag();
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + cw > maxLine) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSize);
        }
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Fills an item view from its data.
     */
    public interface IBatmanFlowConvert<T> {
        void convert(View view, T data);
    }

    /**
     * Called after a tap toggled an item: the tapped view, the view that lost its check through this
     * tap (the tapped view itself when it was unchecked, the previous choice in single choice, else
     * null), the item's data and its new state.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, View preSelectedView, Object data, boolean selected);
    }

    /**
     * Called for the view that initChecked checked.
     */
    public interface InitCheckedViewListener {
        void onInitCheckedView(View view);
    }
}
