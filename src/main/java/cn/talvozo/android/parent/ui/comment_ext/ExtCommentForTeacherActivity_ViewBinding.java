/*
 * Binds the teacher statistics screen's five counter views, its list and its divider drawable onto
 * the activity's fields, and clears them again. The one-argument constructor uses the window's
 * decor view as the lookup root. The two-argument constructor lets the base binding handle its own
 * fields first, then finds each required view by id, failing if a view is absent or of another
 * type. unbind may run only once: target is nulled on the first call, so a second call throws.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtCommentForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; null after unbind.
     */
    private ExtCommentForTeacherActivity target;

    public ExtCommentForTeacherActivity_ViewBinding(ExtCommentForTeacherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExtCommentForTeacherActivity_ViewBinding(ExtCommentForTeacherActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", AppCompatTextView.class);
        target.tvCntLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_cnt_last_month, "field 'tvCntLastMonth'", AppCompatTextView.class);
        target.tvCntCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_cnt_current_month, "field 'tvCntCurrentMonth'", AppCompatTextView.class);
        target.tvCntCurrentWeek = Utils.findRequiredViewAsType(source, R.id.tv_cnt_current_week, "field 'tvCntCurrentWeek'", AppCompatTextView.class);
        target.tvCntToday = Utils.findRequiredViewAsType(source, R.id.tv_cnt_today, "field 'tvCntToday'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        Context context = source.getContext();
        // The drawable is resolved from the source view's context, the same context the views come
        // from.
        target.line = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        ExtCommentForTeacherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; line keeps its drawable.
        target.tvCntTotal = null;
        target.tvCntLastMonth = null;
        target.tvCntCurrentMonth = null;
        target.tvCntCurrentWeek = null;
        target.tvCntToday = null;
        target.rv = null;

        // The base binding's fields are cleared after this class's own fields.
        super.unbind();
    }
}
