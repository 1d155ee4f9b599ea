// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): a text footer ("上拉加载更多" / "释放立即加载" /
// "正在加载..." / "没有更多数据了") in the primary colours.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows the pull, loading and result states as text in a single centred TextView. The library's
 * ClassicsFooter also shows an arrow and a progress icon beside its text, which this one lacks.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final TextView title;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean finished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(0xFF666666);
        title.setText("上拉加载更多");
        addView(title);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }

    @Override
    public void onPulling(float percent) {
        if (!finished) {
            title.setText(percent >= 1f ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onLoading() {
        if (!finished) {
            title.setText("正在加载...");
        }
    }

    @Override
    public void onFinish(boolean success) {
        if (!finished) {
            title.setText(success ? "上拉加载更多" : "加载失败");
        }
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        this.finished = finished;
        title.setText(finished ? "没有更多数据了" : "上拉加载更多");
    }

    public CharSequence getTitleText() {
        return title.getText();
    }
}
