// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): the view shown below the content while it is pulled
// up or loading the next page.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onPulling(float percent);

    void onLoading();

    void onFinish(boolean success);

    /** true: there is nothing more to load; the footer says so. */
    void setLoadmoreFinished(boolean finished);
}
