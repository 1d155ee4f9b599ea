/*
 * Hosts a single NoticeListFragment of the received type in the container, below a toolbar titled
 * with the school-notice string.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.NoticeListFragment;

public class NoticeListForParentActivity extends ToolbarBaseActivity {

  NoticeListFragment fragmentRecv;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_notice_list_for_parent;
  }

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle(R.string.school_notice);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After recreation the fragment manager restores the fragment itself, so here it is only
    // looked up; adding it again would put a second copy in the container.
    if (savedInstanceState != null) {
      fragmentRecv = (NoticeListFragment) getSupportFragmentManager()
          .findFragmentById(R.id.container);
      return;
    }
    // 2: received notices
    fragmentRecv = NoticeListFragment.newInstance(NoticeListFragment.TYPE_RECV);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container, fragmentRecv)
        .show(fragmentRecv)
        .commitAllowingStateLoss();
  }
}
