/*
 * Supplies only the leave request layout to its toolbar base activity.
 */
package cn.talvozo.android.parent.ui.activity;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

public class LeaveRequestActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_leave_request;
    }
}
