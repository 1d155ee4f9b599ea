/*
 * Connects SchoolSettingsForTermActivity to its views: it assigns rv and routes tv_add clicks to
 * onTvAdd, then undoes both in unbind. The one-argument constructor uses the window's decor view
 * as the source of these lookups.
 */
package cn.talvozo.android.parent.ui.term;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SchoolSettingsForTermActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private SchoolSettingsForTermActivity target;

    /**
     * Kept only so unbind can detach the click listener from the tv_add view.
     */
    private View tvAddView;

    public SchoolSettingsForTermActivity_ViewBinding(SchoolSettingsForTermActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolSettingsForTermActivity_ViewBinding(final SchoolSettingsForTermActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onTvAdd'");
        tvAddView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not add
        // two rows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvAdd();
            }
        });
    }

    @Override
    public void unbind() {
        SchoolSettingsForTermActivity target = this.target;
        // A second unbind throws because target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        tvAddView.setOnClickListener(null);
        tvAddView = null;

        super.unbind();
    }
}
