/*
 * Binds the category list into the activity and routes btn_add clicks to onClickAdd, after the
 * parent binding handles the toolbar. unbind clears the list field, detaches the button listener
 * and then runs the parent unbind; it throws if called a second time.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitScoreTypeActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtHabitScoreTypeActivity target;

    /**
     * Kept only so unbind can remove the add button's listener; the activity has no field for this
     * button.
     */
    private View btnAddView;

    public ExtHabitScoreTypeActivity_ViewBinding(ExtHabitScoreTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExtHabitScoreTypeActivity_ViewBinding(final ExtHabitScoreTypeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The add button is bound for its click only, and the click goes through a debouncing
        // listener so a quick double tap opens one dialog.
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClickAdd'");
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        ExtHabitScoreTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw instead of clearing twice.
        this.target = null;

        target.rv = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;

        super.unbind();
    }
}
