/*
 * getView looks an id up in the row once and answers later calls from the SparseArray.
 * setVisibility uses it and returns the holder for chaining.
 */
package cn.talvozo.android.parent.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder that finds each child view by id once and keeps it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found stays null, so it is looked up again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setVisibility(int id, int visibility) {
        View view = getView(id);
        // Ids missing from the row are ignored.
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
