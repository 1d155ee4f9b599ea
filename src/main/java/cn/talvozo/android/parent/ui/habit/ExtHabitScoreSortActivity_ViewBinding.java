/*
 * Binds the ranking screen's school title and its two lists from a root view, and loads the gray
 * divider drawable into the activity's line field. It implements Unbinder directly with no parent
 * binding. unbind nulls the three view fields, leaves line as it is, and throws if called a second
 * time.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class ExtHabitScoreSortActivity_ViewBinding implements Unbinder {
    private ExtHabitScoreSortActivity target;

    public ExtHabitScoreSortActivity_ViewBinding(ExtHabitScoreSortActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExtHabitScoreSortActivity_ViewBinding(ExtHabitScoreSortActivity target, View source) {
        this.target = target;

        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);

        Context context = source.getContext();
        // The drawable is resolved through the root view's context, so it follows that context's
        // theme and resources.
        target.line = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        ExtHabitScoreSortActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSchool = null;
        target.rv = null;
        target.rv2 = null;
    }
}
