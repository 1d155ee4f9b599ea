/*
 * Hosts a DiscoverFragment for one discover type. start puts the type id and name into the intent,
 * initToolbar reads them back and uses the name as the title, and onCreate adds the fragment for
 * typeId into the container.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.DiscoverFragment;

/**
 * Description: 功能跳转简单的壳
 */

public class DiscoverModuleActivity extends ToolbarBaseActivity {
    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";
    private String typeName;
    private String typeId;

    public static void start(Context context, String typeId, String typeName) {
        Intent intent = new Intent(context, DiscoverModuleActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_ID, typeId);
        intent.putExtra(ARG_NAME, typeName);
        context.startActivity(intent);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_discover_module;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The typeId read here is the value passed to DiscoverFragment.newInstance in onCreate; a
        // missing extra leaves it null.
        typeId = getIntent().getStringExtra(ARG_ID);
        typeName = getIntent().getStringExtra(ARG_NAME);
        toolbar.setTitle(typeName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Commits even if state is already saved. On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            // replace puts the fragment in R.id.container under the tag DiscoverFragment, so it
            // can be looked up again by that tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DiscoverFragment.newInstance(typeId), "DiscoverFragment")
                    .commitAllowingStateLoss();
        }
    }
}
