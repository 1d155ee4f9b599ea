/*
 * Base for fragments whose layout holds a toolbar with id toolbarBanner, bound into the shared
 * toolbar field.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.talvozo.android.parent.R;

public abstract class ToolbarBaseFragment extends BaseFragment {
    @BindView(R.id.toolbarBanner) Toolbar toolbar;
}
