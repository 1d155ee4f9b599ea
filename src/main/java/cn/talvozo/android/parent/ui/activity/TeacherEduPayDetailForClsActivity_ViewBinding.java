/*
 * Binds the activity's views and resources onto its fields. The constructor looks up the list and
 * the alert button, wires the button's click to onBtnAlert, and loads two colors and a divider
 * drawable. unbind later clears the list field and detaches the click listener.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class TeacherEduPayDetailForClsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Held so unbind can clear the activity's fields; it is set to null once unbind has run.
     */
    private TeacherEduPayDetailForClsActivity target;

    /**
     * Kept only so unbind can remove the click listener that the constructor set on it.
     */
    private View view2131296439;

    public TeacherEduPayDetailForClsActivity_ViewBinding(TeacherEduPayDetailForClsActivity target) {
        // Uses the window's decor view as the root in which the bound ids are searched.
        this(target, target.getWindow().getDecorView());
    }

    public TeacherEduPayDetailForClsActivity_ViewBinding(final TeacherEduPayDetailForClsActivity target,
                                                         View source) {
        super(target, source);

        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_alert, "method 'onBtnAlert'");
        view2131296439 = view;
        // Debounced, so rapid repeated taps do not call onBtnAlert several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnAlert();
            }
        });
        final Context context = source.getContext();
        target.green = ContextCompat.getColor(context, R.color.google_green);
        target.red = ContextCompat.getColor(context, R.color.google_red);
        target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        TeacherEduPayDetailForClsActivity target = this.target;
        // A second call to unbind throws instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        view2131296439.setOnClickListener(null);
        view2131296439 = null;

        super.unbind();
    }
}
