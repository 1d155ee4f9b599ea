/*
 * Binds AirDeviceMonitorActivity's status icon, class text, divider view, the four large-view text
 * views and the grid from a root view, and reads padding_large as pixels. unbind clears the view
 * fields before the superclass clears the toolbar bindings.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AirDeviceMonitorActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private AirDeviceMonitorActivity target;

    @UiThread
    public AirDeviceMonitorActivity_ViewBinding(AirDeviceMonitorActivity target) {
        // Without an explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirDeviceMonitorActivity_ViewBinding(AirDeviceMonitorActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view is not of the given
        // class, and names the quoted field in that error.
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", AppCompatImageView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
        // div2 is only needed as a plain View, so no type check is made.
        target.div2 = Utils.findRequiredView(source, R.id.div_2, "field 'div2'");
        target.tvLname = Utils.findRequiredViewAsType(source, R.id.tv_l_name, "field 'tvLname'", AppCompatTextView.class);
        target.tvLvalue = Utils.findRequiredViewAsType(source, R.id.tv_l_value, "field 'tvLvalue'", AppCompatTextView.class);
        target.tvLunit = Utils.findRequiredViewAsType(source, R.id.tv_l_unit, "field 'tvLunit'", AppCompatTextView.class);
        target.tvLdesc = Utils.findRequiredViewAsType(source, R.id.tv_l_desc, "field 'tvLdesc'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize turns the dimension into whole pixels, which the grid's spacing
        // decoration receives.
        target.padding = res.getDimensionPixelSize(R.dimen.padding_large);
    }

    @Override
    public void unbind() {
        AirDeviceMonitorActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.ivStatus = null;
        target.tvClass = null;
        target.div2 = null;
        target.tvLname = null;
        target.tvLvalue = null;
        target.tvLunit = null;
        target.tvLdesc = null;
        // padding is an int and is not reset.
        target.rv = null;

        // The superclass clears its own bindings last.
        super.unbind();
    }
}
