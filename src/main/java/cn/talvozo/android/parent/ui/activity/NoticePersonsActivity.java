/*
 * Lets the user pick contacts from one group and returns the picks to the caller. buildIntent
 * packs the group id, group name, full contact list and prior selection. onCreate rejects any
 * intent missing one of these, titles the toolbar with the group name and fills a ContactAdapter,
 * where a tap toggles a row. The finish menu item returns RESULT_OK with the group id and the
 * selected items.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Contact;
import cn.talvozo.android.parent.api.entity.ContactItem;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.ContactAdapter;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;

public class NoticePersonsActivity extends ToolbarBaseActivity {
  public static final String EXTRA_ID = "extra_id";
  public static final String EXTRA_NAME = "extra_name";
  public static final String EXTRA_CONTACTS = "extra_contacts";
  public static final String EXTRA_SELECTED = "extra_selected";
  /**
   * The group id from the intent, sent back unchanged in the result extras.
   */
  String groupId;
  ListView lvPersons;

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_notice_persons;
  }

  /**
   * Use this builder because onCreate requires all four keys; both lists travel as Parcelable
   * array-list extras.
   */
  public static Intent buildIntent(Activity context, String groupId,
                                   String groupName, ArrayList<? extends Contact> contacts,
                                   ArrayList<ContactItem> selected){
    Intent intent= new Intent(context, NoticePersonsActivity.class);
    intent.putExtra(EXTRA_ID, groupId);
    intent.putExtra(EXTRA_NAME, groupName);
    intent.putParcelableArrayListExtra(EXTRA_CONTACTS, contacts);
    intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
    return intent;
  }

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.inflateMenu(R.menu.menu_finish);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.menu_finish){
          ContactAdapter adapter= (ContactAdapter) UiHelper.getSafeAdatper(lvPersons);
          ArrayList<ContactItem> selected= adapter.getSelect();
          // An empty selection shows a toast and returns false, so the screen stays open and no
          // result is set.
          if(selected.size()==0){
            ToastUtils.showShortToast("没有做选择");
            return false;
          }
          Intent data= new Intent();
          data.putExtra(EXTRA_ID, groupId);
          data.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
          setResult(Activity.RESULT_OK, data);
          finish();
          return true;
        }
        return false;
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle= getIntent().getExtras();
    if(bundle== null
        || !bundle.containsKey(EXTRA_ID) || !bundle.containsKey(EXTRA_NAME)
        || !bundle.containsKey(EXTRA_CONTACTS) || !bundle.containsKey(EXTRA_SELECTED)){
      // A missing extra is treated as a programming error.
      throw new IllegalArgumentException("NoticePersonsActivity must be started by build method.");
    }
    toolbar.setTitle(bundle.getString(EXTRA_NAME));
    lvPersons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ContactAdapter)UiHelper.getSafeAdatper(lvPersons)).toggle(position, lvPersons);
      }
    });
    groupId = bundle.getString(EXTRA_ID);
    ArrayList<Contact> contacts= bundle.getParcelableArrayList(EXTRA_CONTACTS);
    ArrayList<ContactItem> selected= bundle.getParcelableArrayList(EXTRA_SELECTED);
    // The adapter gets both the full list and the prior selection; getSelect later reads the
    // current choice back for the result.
    lvPersons.setAdapter(new ContactAdapter(this, contacts, selected));
  }
}
