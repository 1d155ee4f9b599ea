/*
 * Connects MgrMenjinDeviceListActivity to its layout: it finds the required RecyclerView in the
 * root view and loads the divider drawable from that view's context into the activity's fields,
 * which onCreate then uses to build the list. unbind clears the list field and the target, and a
 * second call throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinDeviceListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding{

    private MgrMenjinDeviceListActivity target;

    @UiThread
    public MgrMenjinDeviceListActivity_ViewBinding(MgrMenjinDeviceListActivity target) {
        // Uses the window's decor view as the root, so rv can sit anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MgrMenjinDeviceListActivity_ViewBinding(MgrMenjinDeviceListActivity target, View source) {
        super(target, source);
        this.target = target;

        // A missing rv id or a view of another type throws, naming the field in the message.
        target.rv = Utils.findRequiredViewAsType(source,
                R.id.rv, "field 'rv'", RecyclerView.class);

        // The drawable comes from the root view's context through ContextCompat and is loaded once
        // per binding.
        Context context = source.getContext();
        target.divideDrawable = ContextCompat.getDrawable(context, R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        MgrMenjinDeviceListActivity viewHolder = target;
        // Guards against a second unbind after target has already been cleared.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        // Only rv is cleared; divideDrawable stays set on the activity.
        viewHolder.rv = null;

        super.unbind();
    }
}
