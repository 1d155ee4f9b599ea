/*
 * Binds the check-in activity's gvPics grid and sends debounced clicks on the save button to
 * onBtnSave. The one-argument constructor uses the window's decor view as the root. unbind may run
 * only once: it clears the grid field, detaches the button's listener and then unbinds the
 * superclass, and a second call throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;

public class SchoolSettingsCheckinActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private SchoolSettingsCheckinActivity target;

    /**
     * Kept only so unbind can remove the listener from the same save button.
     */
    private View view2131296510;

    public SchoolSettingsCheckinActivity_ViewBinding(SchoolSettingsCheckinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolSettingsCheckinActivity_ViewBinding(final SchoolSettingsCheckinActivity target, View source) {
        super(target, source);
        this.target = target;

        target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
        view2131296510 = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSave'");
        view2131296510.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSave();
            }
        });
    }

    @Override
    public void unbind() {
        SchoolSettingsCheckinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvPics = null;

        view2131296510.setOnClickListener(null);
        view2131296510 = null;

        super.unbind();
    }

}
