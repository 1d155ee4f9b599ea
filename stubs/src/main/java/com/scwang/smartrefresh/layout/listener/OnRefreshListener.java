// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): called when a refresh starts (pull down or autoRefresh).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
