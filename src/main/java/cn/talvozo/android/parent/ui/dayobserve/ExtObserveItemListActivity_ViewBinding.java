/*
 * Binds the item list activity's RecyclerView field from its layout and clears it on unbind, on
 * top of the parent toolbar binding.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtObserveItemListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtObserveItemListActivity target;

    public ExtObserveItemListActivity_ViewBinding(ExtObserveItemListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExtObserveItemListActivity_ViewBinding(ExtObserveItemListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails with the quoted description if the layout lacks this id or the view is not a
        // RecyclerView.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExtObserveItemListActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        super.unbind();
    }
}
