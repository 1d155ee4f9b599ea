/*
 * Binds the thermometer screen's list view and divider drawable into the activity, and unbinds
 * them. The one-argument constructor looks views up under the window's decor view. Unbind clears
 * the activity reference and the list view, then the base bindings, and works only once.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ChenJianV2ThermometerV2Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ChenJianV2ThermometerV2Activity target;

    @UiThread
    public ChenJianV2ThermometerV2Activity_ViewBinding(ChenJianV2ThermometerV2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChenJianV2ThermometerV2Activity_ViewBinding(ChenJianV2ThermometerV2Activity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks a RecyclerView with id rv, naming the field in the message.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        ChenJianV2ThermometerV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only rv is cleared; divideDrawable keeps its value.
        target.rv = null;

        super.unbind();
    }
}
