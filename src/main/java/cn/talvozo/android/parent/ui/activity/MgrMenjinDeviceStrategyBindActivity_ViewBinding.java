/*
 * Connects MgrMenjinDeviceStrategyBindActivity to its layout: the constructor fills the activity's
 * rv and divideDrawable fields, and unbind releases the view. The one-argument constructor
 * searches the activity's window decor view.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinDeviceStrategyBindActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private MgrMenjinDeviceStrategyBindActivity target;

    @UiThread
    public MgrMenjinDeviceStrategyBindActivity_ViewBinding(MgrMenjinDeviceStrategyBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MgrMenjinDeviceStrategyBindActivity_ViewBinding(MgrMenjinDeviceStrategyBindActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the layout has no view with id rv or that view is not a
        // RecyclerView.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        MgrMenjinDeviceStrategyBindActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        super.unbind();
    }
}
