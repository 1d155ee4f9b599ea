/*
 * Finds the toolbar in the given view, assigns it to the fragment's toolbar field, and clears that
 * field on unbind.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ToolbarBaseFragment_ViewBinding implements Unbinder {
    private ToolbarBaseFragment target;

    public ToolbarBaseFragment_ViewBinding(ToolbarBaseFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarBanner, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolbarBaseFragment target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
