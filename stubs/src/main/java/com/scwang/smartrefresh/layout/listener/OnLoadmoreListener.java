// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): called when loading the next page starts (pull up or
// scrolling to the end with auto load-more on).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
