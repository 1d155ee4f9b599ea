package cn.talvozo.android.parent.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;

/**
 * Base of the screens with a title bar. Every subclass layout holds a Toolbar with id
 * toolbarBanner; BaseActivity sets the layout and binds it, then initToolbar sets up the bar.
 * Subclasses set the title and menu on {@link #toolbar} themselves.
 */
public abstract class ToolbarBaseActivity extends BaseActivity {

    @BindView(R.id.toolbarBanner)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    /**
     * Gives the bar a back arrow that acts as the back key. Overrides call super first.
     */
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
