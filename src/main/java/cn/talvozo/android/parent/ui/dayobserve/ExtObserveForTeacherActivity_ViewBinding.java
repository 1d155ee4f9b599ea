/*
 * Binds the teacher observation screen's views to fields on its activity. It finds the date label,
 * three count labels and the list by id, and loads a gray divider drawable into the activity.
 * Debounced taps on the date label go to onChooseDate, and the parent binding handles the toolbar
 * part. unbind may run only once: it clears the fields and the date label's listener, then lets
 * the parent clear its own.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtObserveForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ExtObserveForTeacherActivity target;
    /**
     * Kept only so unbind can detach the click listener set on the date label.
     */
    private View tvDateView;

    public ExtObserveForTeacherActivity_ViewBinding(ExtObserveForTeacherActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ExtObserveForTeacherActivity_ViewBinding(final ExtObserveForTeacherActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onChooseDate'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChooseDate();
            }
        });
        target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total,
                "field 'tvCntTotal'", AppCompatTextView.class);
        target.tvCntRecord = Utils.findRequiredViewAsType(source, R.id.tv_cnt_record,
                "field 'tvCntRecord'", AppCompatTextView.class);
        target.tvCntObserve = Utils.findRequiredViewAsType(source, R.id.tv_cnt_observe,
                "field 'tvCntObserve'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.line = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        ExtObserveForTeacherActivity target = this.target;
        // A second call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvCntTotal = null;
        target.tvCntRecord = null;
        target.tvCntObserve = null;
        target.rv = null;

        // Dropping the listener stops the date label from holding the activity through the
        // listener after unbinding.
        tvDateView.setOnClickListener(null);
        tvDateView = null;

        super.unbind();
    }
}
