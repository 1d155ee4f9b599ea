/*
 * Binds the fragment's contact list and receiver dock to views in the inflated layout, on top of
 * the toolbar binding done by the superclass. findRequiredViewAsType throws when either id is
 * missing or has another view type. unbind nulls both fields before the parent clears the toolbar.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.ReceiverDock;

public class SchoolPayReceiverFragment_ViewBinding extends ToolbarBaseFragment_ViewBinding {
    private SchoolPayReceiverFragment target;

    public SchoolPayReceiverFragment_ViewBinding(SchoolPayReceiverFragment target, View source) {
        super(target, source);

        this.target = target;

        target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lvContacts'", ListView.class);
        target.receiverDock = Utils.findRequiredViewAsType(source, R.id.div_dock, "field 'receiverDock'", ReceiverDock.class);
    }

    @Override
    public void unbind() {
        SchoolPayReceiverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvContacts = null;
        target.receiverDock = null;

        super.unbind();
    }
}
