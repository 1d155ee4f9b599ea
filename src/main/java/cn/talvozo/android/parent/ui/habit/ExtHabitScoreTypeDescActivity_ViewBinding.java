/*
 * Connects the activity's annotated fields and click handler to its views. The constructor looks
 * up habit_tabs and div_rv, failing if either is missing, and wires btn_add to onAddClick through
 * a debouncing listener; unbind reverses all of it.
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

@UiThread
public class ExtHabitScoreTypeDescActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtHabitScoreTypeDescActivity target;

    /**
     * Keeps the btn_add view so unbind can detach its click listener.
     */
    private View view7f0900b0;

    @UiThread
    public ExtHabitScoreTypeDescActivity_ViewBinding(ExtHabitScoreTypeDescActivity target) {
        // Uses the activity's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtHabitScoreTypeDescActivity_ViewBinding(final ExtHabitScoreTypeDescActivity target, View source) {
        super(target, source);

        this.target = target;

        target.habitTabs = Utils.findRequiredViewAsType(source, R.id.habit_tabs, "field 'habitTabs'", TabLayout.class);
        target.divRv = Utils.findRequiredViewAsType(source, R.id.div_rv, "field 'divRv'", FrameLayout.class);

        View view;

        // 监听事件
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
        view7f0900b0 = view;
        // The debouncing listener drops repeated rapid taps, so one burst opens only one add
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExtHabitScoreTypeDescActivity target = this.target;
        // A second call to unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // 变量
        target.habitTabs = null;
        target.divRv = null;

        // 事件监听
        view7f0900b0.setOnClickListener(null);
        view7f0900b0 = null;

        super.unbind();
    }
}
