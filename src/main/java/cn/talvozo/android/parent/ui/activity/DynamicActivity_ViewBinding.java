/*
 * Connects DynamicActivity's fields to views in the given root by id and routes clicks on the
 * add-new area to onAddNew; unbind undoes both.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class DynamicActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private DynamicActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View divAddNew;

    public DynamicActivity_ViewBinding(DynamicActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicActivity_ViewBinding(final DynamicActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookups: a missing view or a wrong view type fails here rather than leaving the
        // field null.
        target.etDynamicTitle = Utils.findRequiredViewAsType(source, R.id.et_dynamic_title, "field 'etDynamicTitle'", EditText.class);
        target.divDynamics = Utils.findRequiredViewAsType(source, R.id.div_dynamics, "field 'divDynamics'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.div_add_new, "method 'onAddNew'");
        divAddNew = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a single tap adds a single
        // section.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNew();
            }
        });
    }

    @Override
    public void unbind() {
        DynamicActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.etDynamicTitle = null;
        target.divDynamics = null;

        divAddNew.setOnClickListener(null);
        divAddNew = null;

        super.unbind();
    }
}
