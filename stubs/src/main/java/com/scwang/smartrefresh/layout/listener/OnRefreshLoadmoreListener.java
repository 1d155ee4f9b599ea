// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): both the refresh and the load-more listener in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
