/*
 * Wires six buttons in the school settings layout to SchoolSettingsActivity's onBtn methods, one
 * button per method, without storing the buttons on the activity. The constructor finds each
 * required button, keeps it in a private field and sets a debouncing click listener that calls the
 * matching method. unbind can run only once: it detaches all six listeners, drops the stored
 * buttons and then lets the superclass unbind the toolbar.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SchoolSettingsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private SchoolSettingsActivity target;

    /**
     * The buttons are kept only here because the activity has no fields for them, and unbind needs
     * them to detach the listeners.
     */
    private View btnSetJianjieView;
    private View btnSetChatView;
    private View btnSetModuleView;
    private View btnSetCheckinView;
    private View btnSetSchoolTermView;
    private View btnSetOthersView;

    public SchoolSettingsActivity_ViewBinding(SchoolSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolSettingsActivity_ViewBinding(final SchoolSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description names only the method because no field receives this view; it appears in
        // the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_set_jianjie, "method 'onBtnJianjie'");
        btnSetJianjieView = view;
        // The debouncing listener drops a rapid repeat click, so a quick double tap does not open
        // the route twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnJianjie();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_set_chat, "method 'onBtnChat'");
        btnSetChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChat();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_set_module, "method 'onBtnModule'");
        btnSetModuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnModule();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_set_checkin, "method 'onBtnCheckIn'");
        btnSetCheckinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCheckIn();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_set_school_term, "method 'onBtnSchoolTerm'");
        btnSetSchoolTermView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSchoolTerm();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_set_others, "method 'onBtnOthers'");
        btnSetOthersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnOthers();
            }
        });
    }

    @Override
    public void unbind() {
        // Unlike the other bindings, target is not copied to a local first, because nothing on the
        // activity needs clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching each listener breaks the link from its button to the anonymous class that
        // holds the activity.
        btnSetJianjieView.setOnClickListener(null);
        btnSetJianjieView = null;
        btnSetChatView.setOnClickListener(null);
        btnSetChatView = null;
        btnSetModuleView.setOnClickListener(null);
        btnSetModuleView = null;
        btnSetCheckinView.setOnClickListener(null);
        btnSetCheckinView = null;
        btnSetSchoolTermView.setOnClickListener(null);
        btnSetSchoolTermView = null;
        btnSetOthersView.setOnClickListener(null);
        btnSetOthersView = null;

        super.unbind();
    }
}
