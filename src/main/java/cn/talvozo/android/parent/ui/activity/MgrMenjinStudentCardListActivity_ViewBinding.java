/*
 * Binds the RecyclerView with id rv and the divider drawable onto the activity's fields, after the
 * base toolbar bindings made by super. The one-argument constructor uses the window's decor view
 * as the root for lookups. unbind clears rv and then the base bindings. A second call throws
 * IllegalStateException because target is already null.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinStudentCardListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private MgrMenjinStudentCardListActivity target;

    public MgrMenjinStudentCardListActivity_ViewBinding(MgrMenjinStudentCardListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MgrMenjinStudentCardListActivity_ViewBinding(MgrMenjinStudentCardListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails at bind time if the view is missing or is not a RecyclerView, naming the field in
        // the message.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        MgrMenjinStudentCardListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        super.unbind();
    }
}
