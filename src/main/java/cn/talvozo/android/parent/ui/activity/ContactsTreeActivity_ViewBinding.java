/*
 * Connects ContactsTreeActivity to its layout: the constructor finds the required RecyclerView and
 * loads the divider drawable into the activity's fields, and unbind clears them again.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ContactsTreeActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ContactsTreeActivity target;

    @UiThread
    public ContactsTreeActivity_ViewBinding(ContactsTreeActivity target) {
        // With only the activity given, the window's decor view is the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactsTreeActivity_ViewBinding(ContactsTreeActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if R.id.rv is absent or is not a RecyclerView.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class );
        target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
    }

    @Override
    public void unbind() {
        ContactsTreeActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first one.
        if ( target == null ) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Only rv is nulled; divideDrawable keeps its value.
        target.rv = null;
        super.unbind();
    }
}
