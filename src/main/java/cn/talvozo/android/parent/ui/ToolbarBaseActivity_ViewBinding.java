/*
 * Binds ToolbarBaseActivity's toolbar field to the toolbarBanner view, throwing through
 * ButterKnife's required lookup if that view is missing or not a Toolbar, and clears the field
 * again on unbind. A second unbind throws IllegalStateException, because the first one nulls the
 * target.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ToolbarBaseActivity_ViewBinding implements Unbinder {
    private ToolbarBaseActivity target;

    public ToolbarBaseActivity_ViewBinding(ToolbarBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToolbarBaseActivity_ViewBinding(ToolbarBaseActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarBanner, "field 'toolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ToolbarBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
