package cn.talvozo.android.parent.widget.decorate;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of spacing pixels to the right of and below every item, for the wrapping (flex) lists.
 */
public class FlowSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public FlowSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, spacing, spacing);
    }
}
