/*
 * Toolbar-based screen that supplies 0 as its content layout resource.
 */
package cn.talvozo.android.parent.ui.activity;

import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

public class DynamicDetailsActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return 0;
    }

}
