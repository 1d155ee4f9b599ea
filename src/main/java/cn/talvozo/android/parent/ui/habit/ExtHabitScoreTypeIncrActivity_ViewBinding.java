/*
 * Connects the activity's view fields and add button to its layout. The constructor finds each
 * required view by id in the source view and assigns it, and wires btn_add to onAddClick through a
 * debouncing listener; built from the activity alone, it uses the activity's decor view as the
 * source. unbind undoes all of this and may run only once.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitScoreTypeIncrActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtHabitScoreTypeIncrActivity target;

    /**
     * Kept so unbind can take the click listener off the add button.
     */
    private View btnAddView;

    @UiThread
    public ExtHabitScoreTypeIncrActivity_ViewBinding(ExtHabitScoreTypeIncrActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtHabitScoreTypeIncrActivity_ViewBinding(final ExtHabitScoreTypeIncrActivity target, View source) {
        super(target, source);
        this.target = target;
        target.habitTabs = Utils.findRequiredViewAsType(source, R.id.habit_tabs, "field 'habitTabs'", TabLayout.class);
        target.divRv = Utils.findRequiredViewAsType(source, R.id.div_rv, "field 'divRv'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExtHabitScoreTypeIncrActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.habitTabs = null;
        target.divRv = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        super.unbind();
    }
}
