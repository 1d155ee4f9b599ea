/*
 * Binds DiscoverFragment's refresh layout, list and empty text from the inflated view, loads its
 * divider drawable, and clears those view references on unbind.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    @UiThread
    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, so the
        // layout must contain all three views.
        target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
        target.mLvContents = Utils.findRequiredViewAsType(source, R.id.lv_articles, "field 'mLvContents'", RecyclerView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);

        Context context = source.getContext();
        target.divideDrawable = ContextCompat.getDrawable(context, R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        // A second unbind throws, because the first unbind cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptr = null;
        target.mLvContents = null;
        target.mEmpty = null;
    }
}
