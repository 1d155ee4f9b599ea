// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): the view shown above the content while it is pulled
// down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** percent: pulled distance / header height (1 or more means releasing starts a refresh). */
    void onPulling(float percent);

    void onRefreshing();

    void onFinish(boolean success);
}
