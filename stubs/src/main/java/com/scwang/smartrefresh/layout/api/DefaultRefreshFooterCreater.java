// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): makes the footer of every layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
