// Replacement for SwipeMenuListView: wraps the list's own adapter; each row view is the wrapped
// adapter's view inside a row that carries the swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final Context context;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other class is dropped and a new row is built, where the library
        // casts it to its row type.
        SwipeMenuRow row = convertView instanceof SwipeMenuRow ? (SwipeMenuRow) convertView : null;
        View content = adapter.getView(position, row != null ? row.getContentView() : null, parent);
        if (row == null) {
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(adapter.getItemViewType(position));
            listView.createMenu(menu);
            row = new SwipeMenuRow(context, listView, menu);
        }
        // A reused row's menu is closed only when the row moves to another position, where the
        // library closes it on every reuse.
        if (row.getPosition() != position) {
            row.closeNow();
        }
        row.setContentView(content);
        row.setPosition(position);
        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
