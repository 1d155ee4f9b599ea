/*
 * Binds the activity's segment control into scTypes on top of the toolbar base bindings, and
 * releases it before the base bindings in unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.sevenheaven.segmentcontrol.SegmentControl;

public class HomeworkPersonOfClassActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private HomeworkPersonOfClassActivity target;

    public HomeworkPersonOfClassActivity_ViewBinding(HomeworkPersonOfClassActivity target) {
        // The decor view root lets the lookup search the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public HomeworkPersonOfClassActivity_ViewBinding(HomeworkPersonOfClassActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws with the quoted field name if the layout lacks sc_types or that view is not a
        // SegmentControl.
        target.scTypes = Utils.findRequiredViewAsType(source, R.id.sc_types, "field 'scTypes'", SegmentControl.class);
    }

    @Override
    public void unbind() {
        HomeworkPersonOfClassActivity target = this.target;
        // A second unbind throws instead of clearing scTypes twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scTypes = null;

        super.unbind();
    }
}
