/*
 * Binds MgrMenjinPositionListActivity's views: the constructor looks up rv as a required
 * RecyclerView and loads the divider drawable, after the base binding has run. unbind clears the
 * target and rv before the base unbind. It works once; a second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinPositionListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private MgrMenjinPositionListActivity target;

    public MgrMenjinPositionListActivity_ViewBinding(MgrMenjinPositionListActivity target) {
        // Uses the activity's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public MgrMenjinPositionListActivity_ViewBinding(MgrMenjinPositionListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        MgrMenjinPositionListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv = null;

        super.unbind();
    }
}
