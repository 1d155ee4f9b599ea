/*
 * Binds AirDeviceListActivity's RecyclerView and divider drawable from a root view, on top of the
 * toolbar bindings the superclass makes. unbind clears them again.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AirDeviceListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private AirDeviceListActivity target;

    @UiThread
    public AirDeviceListActivity_ViewBinding(AirDeviceListActivity target) {
        // Without an explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirDeviceListActivity_ViewBinding(AirDeviceListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        Context context = source.getContext();
        // The divider is loaded through ContextCompat using the root view's context.
        target.line = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        AirDeviceListActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Only rv is cleared; line keeps its drawable.
        target.rv = null;

        super.unbind();
    }
}
