/*
 * Hosts a ChatFragment under a toolbar. The toolbar's title comes from the "name" intent extra,
 * and its report menu item opens a report route. On first creation the fragment is added to
 * chat_container with all of the intent's extras as arguments. After recreation the existing
 * fragment is looked up instead. Back presses reach the fragment before the activity handles them.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.ChatFragment;

import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class ChatActivity extends ToolbarBaseActivity {
  private static final String EXTRA_CHAT_NAME = "name";

  private ChatFragment chatFragment;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_chat;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String name = getIntent().getStringExtra(EXTRA_CHAT_NAME);
    toolbar.setTitle(name);
    toolbar.inflateMenu(R.menu.menu_report);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the report item as handled; any other item returns false and is
        // left to default handling.
        if (item.getItemId() == R.id.menu_report) {
          Routers.open(
                  Utils.getContext(),
                  String.format(Locale.getDefault(), "mfdev://report?type=%d", 0));
          return true;
        }
        return false;
      }
    });

    // After a restore, the fragment manager has already re-added the old fragment, so looking it
    // up avoids stacking a second copy in the same container.
    if (savedInstanceState != null) {
      chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
    }
    if (chatFragment == null) {
      chatFragment = new ChatFragment();
      chatFragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commitAllowingStateLoss();
    }
  }

  @Override
  public void onBackPressed() {
    // The fragment is notified first, but super always runs afterwards, so the fragment cannot
    // keep the user on this screen.
    chatFragment.onBackPressed();
    super.onBackPressed();
  }
}
