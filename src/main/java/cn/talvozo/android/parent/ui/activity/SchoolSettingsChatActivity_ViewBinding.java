/*
 * Binds a SchoolSettingsChatActivity's three switches and its segment container to views found
 * under a root view, and routes clicks on the add-time-segment button to the activity's
 * onAddSegment. The one-argument constructor uses the window's decor view as that root. The
 * superclass is bound first and unbound last, so its toolbar bindings outlive this class's own.
 * unbind may run only once; it clears each field and detaches the click listener so the button
 * stops holding the activity.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SchoolSettingsChatActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private SchoolSettingsChatActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same button it was set on.
     */
    private View view2131296437;

    public SchoolSettingsChatActivity_ViewBinding(SchoolSettingsChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolSettingsChatActivity_ViewBinding(final SchoolSettingsChatActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids or holding a view of
        // another type fails here instead of leaving a null field.
        target.optChatSingle = Utils.findRequiredViewAsType(source, R.id.opt_chat_single, "field 'optChatSingle'", SwitchView.class);
        target.optChatGroup = Utils.findRequiredViewAsType(source, R.id.opt_chat_group, "field 'optChatGroup'", SwitchView.class);
        target.optChatSegments = Utils.findRequiredViewAsType(source, R.id.opt_chat_segments, "field 'optChatSegments'", SwitchView.class);
        target.divSegments = Utils.findRequiredViewAsType(source, R.id.div_segments, "field 'divSegments'", LinearLayout.class);
        view2131296437 = Utils.findRequiredView(source, R.id.btn_add_time_segment, "method 'onAddSegment'");
        // The debouncing listener drops rapid repeat clicks, so a double tap adds one segment, not
        // two.
        view2131296437.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddSegment();
            }
        });
    }

    @Override
    public void unbind() {
        SchoolSettingsChatActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optChatSingle = null;
        target.optChatGroup = null;
        target.optChatSegments = null;
        target.divSegments = null;

        view2131296437.setOnClickListener(null);
        view2131296437 = null;

        super.unbind();
    }

}
