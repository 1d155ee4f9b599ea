/*
 * Binds the grid of the per-class homework list fragment into its gv field, and clears that field
 * again in unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public final class HomeworkPersonOfClassActivity$HomeworkPersonsOfClassFragment_ViewBinding implements Unbinder {
    private HomeworkPersonOfClassActivity.HomeworkPersonsOfClassFragment target;

    public HomeworkPersonOfClassActivity$HomeworkPersonsOfClassFragment_ViewBinding(final HomeworkPersonOfClassActivity.HomeworkPersonsOfClassFragment target, View source) {
        this.target = target;

        // Throws with the quoted field name if source has no view with id gv or that view is not a
        // GridView.
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    }

    @Override
    public void unbind() {
        HomeworkPersonOfClassActivity.HomeworkPersonsOfClassFragment target = this.target;
        // A second unbind throws rather than clearing gv twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gv = null;
    }
}
