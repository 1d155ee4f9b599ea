/*
 * Binds the waiting-person screen's list view into the activity and releases it. Views are found
 * under the given view, or under the window's decor view when the one-argument constructor is
 * used. A second unbind throws, since the target is already cleared.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ChenJianV2WaitPersonListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ChenJianV2WaitPersonListActivity target;

    @UiThread
    public ChenJianV2WaitPersonListActivity_ViewBinding(ChenJianV2WaitPersonListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChenJianV2WaitPersonListActivity_ViewBinding(ChenJianV2WaitPersonListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws an exception naming field rv if the layout has no RecyclerView with that id.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChenJianV2WaitPersonListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        super.unbind();
    }
}
