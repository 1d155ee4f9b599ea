// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): a text header ("下拉刷新" / "释放立即刷新" /
// "正在刷新..." / "刷新完成" or "刷新失败") in the primary colours.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows pull, refresh and result as text in one centred TextView, without the arrow, the progress
 * icon and the last-update time line that the library's ClassicsHeader shows.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(0xFF666666);
        title.setText("下拉刷新");
        addView(title);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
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
        title.setText(percent >= 1f ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing() {
        title.setText("正在刷新...");
    }

    @Override
    public void onFinish(boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
    }

    public CharSequence getTitleText() {
        return title.getText();
    }
}
