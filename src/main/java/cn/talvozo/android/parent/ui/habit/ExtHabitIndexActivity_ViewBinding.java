/*
 * Binds the habit index screen's views onto the activity's fields. The constructors look up five
 * count text views and the recycler view under the given root and load a divider drawable. unbind
 * clears those fields before handing off to the base toolbar binding.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitIndexActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtHabitIndexActivity target;

    @UiThread
    public ExtHabitIndexActivity_ViewBinding(ExtHabitIndexActivity target) {
        // Using the window's decor view as the root lets the lookups search the whole activity
        // layout, toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtHabitIndexActivity_ViewBinding(ExtHabitIndexActivity target, View source) {
        // The base binding binds its own views from the same root before the lookups below run.
        super(target, source);

        this.target = target;

        // Each required lookup throws an exception naming the field if the id is absent or the
        // view is of another type, so a layout change surfaces here rather than later as a null.
        target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", AppCompatTextView.class);
        target.tvCntBest = Utils.findRequiredViewAsType(source, R.id.tv_cnt_best, "field 'tvCntBest'", AppCompatTextView.class);
        target.tvCntBetter = Utils.findRequiredViewAsType(source, R.id.tv_cnt_better, "field 'tvCntBetter'", AppCompatTextView.class);
        target.tvCntGood = Utils.findRequiredViewAsType(source, R.id.tv_cnt_good, "field 'tvCntGood'", AppCompatTextView.class);
        target.tvCntBad = Utils.findRequiredViewAsType(source, R.id.tv_cnt_bad, "field 'tvCntBad'", AppCompatTextView.class);

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        target.line = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        ExtHabitIndexActivity target = this.target;
        // A second call throws instead of silently clearing twice, and the binding drops its
        // reference to the activity before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCntTotal = null;
        target.tvCntBest = null;
        target.tvCntBetter = null;
        target.tvCntGood = null;
        target.tvCntBad = null;
        target.rv = null;

        super.unbind();
    }
}
