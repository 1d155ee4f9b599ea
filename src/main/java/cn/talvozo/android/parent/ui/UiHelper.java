package cn.talvozo.android.parent.ui;

import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * UI辅助方法类
 */
public final class UiHelper {
    /**
     * 获取{@link AbsListView}实际使用的{@link ListAdapter}，如被{@link HeaderViewListAdapter}包装则返回被包装的Adapter
     * @param absListView {@link AbsListView}的引用
     * @param <T> {@link ListAdapter}及其子类
     * @return Wrapped {@link ListAdapter}
     */
    public static <T extends ListAdapter> T getSafeAdatper(AbsListView absListView) {
        // Returns the inner adapter when headers or footers wrap it; the cast is unchecked, so a
        // wrong T fails only at the caller.
        if (absListView.getAdapter() instanceof HeaderViewListAdapter) {
            //noinspection unchecked
            return (T) ((HeaderViewListAdapter)absListView.getAdapter()).getWrappedAdapter();
        } else {
            //noinspection unchecked
            return (T) absListView.getAdapter();
        }
    }
}
