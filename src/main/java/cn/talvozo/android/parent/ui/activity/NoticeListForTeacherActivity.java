/*
 * Shows the sent and received NoticeListFragments stacked in one container, and a radio group
 * switches which one is visible. The toolbar's menu item opens the create-notice route. Both
 * fragments are looked up by tag so they are reused after recreation, and the received list is
 * shown first.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioGroup;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.NoticeListFragment;

import com.github.mzule.activityrouter.router.Routers;

public class NoticeListForTeacherActivity extends ToolbarBaseActivity {

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_notice_list_for_teacher;
  }

  /**
   * Bound from the layout; its checked id decides which fragment is visible.
   */
  RadioGroup tabSentRecv;

  NoticeListFragment fragmentSent;
  NoticeListFragment fragmentRecv;

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.inflateMenu(R.menu.menu_add_notice);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.menu_add_notice){
          Routers.open(getApplicationContext(), "mfdev://notice/create");
          return true;
        }
        return false;
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 1: sent notices, 2: received notices
    fragmentSent = (NoticeListFragment) getSupportFragmentManager().findFragmentByTag("sent");
    fragmentRecv = (NoticeListFragment) getSupportFragmentManager().findFragmentByTag("recv");
    // Both fragments are created and added together when either tag is missing; otherwise the
    // existing pair is only shown or hidden.
    if (fragmentSent == null || fragmentRecv == null) {
      fragmentSent = NoticeListFragment.newInstance(NoticeListFragment.TYPE_SENT);
      fragmentRecv = NoticeListFragment.newInstance(NoticeListFragment.TYPE_RECV);
      // commitAllowingStateLoss commits even after the state has been saved, though the change may
      // then be lost on restore.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragmentSent, "sent")
          .add(R.id.container, fragmentRecv, "recv")
          .show(fragmentRecv)
          .hide(fragmentSent)
          .commitAllowingStateLoss();
    } else {
      getSupportFragmentManager().beginTransaction()
          .show(fragmentRecv)
          .hide(fragmentSent)
          .commitAllowingStateLoss();
    }
    tabSentRecv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
          case R.id.opt_sent:
            getSupportFragmentManager().beginTransaction()
                .show(fragmentSent)
                .hide(fragmentRecv)
                .commitAllowingStateLoss();
            break;
          case R.id.opt_recv:
            getSupportFragmentManager().beginTransaction()
                .show(fragmentRecv)
                .hide(fragmentSent)
                .commitAllowingStateLoss();
            break;
          default:break;
        }
      }
    });
    // Selects the received tab to match the fragment already shown; the listener fires only if
    // opt_recv was not already checked.
    tabSentRecv.check(R.id.opt_recv);
  }
}
