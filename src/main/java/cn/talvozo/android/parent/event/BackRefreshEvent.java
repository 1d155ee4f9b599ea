package cn.talvozo.android.parent.event;

/**
 * 前一个页面重新载入数据
 */
public class BackRefreshEvent {
}
