/*
 * Connects CameraSettingsActivity's annotated fields and its add-row click handler to views in the
 * layout, and undoes that in unbind. Each lookup throws if the id is absent or the view has
 * another type, so the layout and the fields must stay in step.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class CameraSettingsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private CameraSettingsActivity target;

    /**
     * Held only so unbind can remove the click listener it attaches.
     */
    private View view2131296437;

    @UiThread
    public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target) {
        // The one-argument form searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraSettingsActivity_ViewBinding(final CameraSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvBaseInfo = Utils.findRequiredViewAsType(source, R.id.tv_base_info, "field 'tvBaseInfo'", TextView.class);
        target.etChannelName = Utils.findRequiredViewAsType(source, R.id.et_channel_name, "field 'etChannelName'", EditText.class);
        target.cbClasses = Utils.findRequiredViewAsType(source, R.id.cb_classes, "field 'cbClasses'", TextView.class);
        target.bflClasses = Utils.findRequiredViewAsType(source, R.id.bfl_classes, "field 'bflClasses'", BatmanFlowLayout.class);
        target.cbWeeks = Utils.findRequiredViewAsType(source, R.id.cb_weeks, "field 'cbWeeks'", TextView.class);
        target.bflWeeks = Utils.findRequiredViewAsType(source, R.id.bfl_weeks, "field 'bflWeeks'", BatmanFlowLayout.class);
        target.divTimeSegments = Utils.findRequiredViewAsType(source, R.id.div_time_segments, "field 'divTimeSegments'", LinearLayout.class);
        view2131296437 = Utils.findRequiredView(source, R.id.btn_add_time_segment, "method 'onBtnAdd'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending on the main thread, so a quick double tap adds one row, not two.
        view2131296437.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAdd();
            }
        });
    }

    @Override
    public void unbind() {
        CameraSettingsActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvBaseInfo = null;
        target.etChannelName = null;
        target.cbClasses = null;
        target.bflClasses = null;
        target.cbWeeks = null;
        target.bflWeeks = null;
        target.divTimeSegments = null;

        // Removing the listener stops a later click from calling onBtnAdd on an unbound activity.
        view2131296437.setOnClickListener(null);
        view2131296437 = null;

        super.unbind();
    }
}
