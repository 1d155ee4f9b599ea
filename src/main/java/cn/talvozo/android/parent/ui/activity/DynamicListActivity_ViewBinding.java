/*
 * Assigns DynamicListActivity's refresh layout, list view and empty text view from the given root
 * by id, and clears them again in unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private DynamicListActivity target;

    public DynamicListActivity_ViewBinding(DynamicListActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicListActivity_ViewBinding(DynamicListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a missing id or a wrong view type fails during binding.
        target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
        target.lvDynamicList = Utils.findRequiredViewAsType(source, R.id.lv_dynamic_list, "field 'lvDynamicList'", ListView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        DynamicListActivity target = this.target;
        // Calling unbind a second time throws, since target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.ptr = null;
        target.lvDynamicList = null;
        target.mEmpty = null;

        // The superclass unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
