/*
 * Lists the push notices stored in the default Realm for one linked student, plus notices tied to
 * no student, newest first, in a swipe-menu list. onCreate opens the Realm and wires row taps and
 * a single "delete" swipe action. onResume calls refreshData each time the screen comes back to
 * the front, so read flags and deletions show up. Tapping an unread notice marks it read in a
 * write transaction and broadcasts a PushNoticeEvent, then routes to the in-app browser. The Realm
 * opened in onCreate is shared by every handler and is closed in onDestroy.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.bean.Msg;
import cn.talvozo.android.parent.event.PushNoticeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.MsgWrapperAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LinkMessageActivity extends ToolbarBaseActivity {

    /**
     * Intent extra keys: the student id filters the Realm query and the student name goes into the
     * toolbar title.
     */
    private static final String EXTRA_ID = "studentId";
    private static final String EXTRA_NAME = "studentName";

    SwipeMenuListView lvMessage;

    /**
     * Opened in onCreate and closed in onDestroy; every query and write transaction on this screen
     * goes through this one instance.
     */
    Realm mRealm;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_link_message;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // If the extra is missing, name is null and string concatenation shows the literal text
        // "null" between the brackets.
        String name = getIntent().getStringExtra(EXTRA_NAME);
        toolbar.setTitle("关联账号 [" + name + "]");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must open before any list callback or onResume can reach refreshData, since they all use
        // mRealm.
        mRealm = Realm.getDefaultInstance();

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list wraps whatever adapter is set in a SwipeMenuAdapter, so the
                // MsgWrapperAdapter from refreshData is reached through getWrappedAdapter before
                // looking up the row's Msg.
                final Msg msg = ((MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter())
                        .getWrappedAdapter())
                        .getItem(position);
                // Rows that are not notices do nothing on tap.
                if (msg.isNotice()) {
                    if (!msg.isRead()) {
                        // Realm objects may only be changed inside a write transaction, so the
                        // read flag is set here rather than directly.
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                msg.getNotice().setReaded(true);
                            }
                        });
                        // Posted only when the notice changes from unread to read, so other
                        // listeners can update; taps on already read notices skip both the write
                        // and the event.
                        EventBus.getDefault().post(new PushNoticeEvent(msg.getNotice()));
                    }
                    // The notice URL is encoded with AbstractApp.toBase64 and passed as the url
                    // query value of the router's browser route.
                    String base64Url = AbstractApp.toBase64(msg.getNotice().getUrl());
                    String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64Url);
                    Routers.open(getApplicationContext(), url);
                }
            }
        });

        // 侧滑菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
                deleteItem.setWidth(SizeUtils.dp2px(80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                // Id 1 is the value the menu click listener's switch checks for to trigger
                // deleteItem.
                deleteItem.setId(1);
                menu.addMenuItem(deleteItem);
            }
        };
        lvMessage.setMenuCreator(creator);

        lvMessage.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Each menu item is identified by the id it was given in the creator, not by its
                // index in the menu.
                SwipeMenuItem item = menu.getMenuItem(index);
                switch (item.getId()) {
                    case 1:
                        deleteItem(position);
                        break;
                }
                // Returning false lets the list close the open swipe menu after the click.
                return false;
            }
        });

        lvMessage.setSwipeDirection(1);

        lvMessage.smoothOpenMenu(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, for example after coming back
        // from the browser route, so the list always reflects the current Realm contents.
        refreshData();
    }

    private void refreshData() {
        List<Msg> msgs = new ArrayList<>();
        String id = getIntent().getStringExtra(EXTRA_ID);

        String objId = getIntent().getStringExtra("objId");

        // Matches notices with an empty studentId (shared notices) or one equal to this student's
        // id. For id "42", notices with studentId "" or "42" are kept and one with "7" is dropped,
        // all ordered by created, newest first.
        RealmResults<PushNotice> results2 = mRealm.where(PushNotice.class)
                .beginGroup()
                    .isEmpty("studentId")
                .endGroup()
                .or()
                .beginGroup()
                    .isNotEmpty("studentId")
                    .equalTo("studentId", id)
                .endGroup()
                .findAllSorted("created", Sort.DESCENDING);
        // Each result is wrapped in a Msg so the adapter and click handlers use one item type.
        for (int i = 0; i < results2.size(); i++) {
            msgs.add(new Msg(results2.get(i)));
        }

        // A new adapter is set on each refresh, so positions always index the freshly queried
        // list.
        lvMessage.setAdapter(new MsgWrapperAdapter(msgs));

        // Posted to the list's message queue so the notify runs after the new adapter has been
        // attached and laid out.
        lvMessage.post(new Runnable() {
            @Override
            public void run() {
                ((MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter())
                        .getWrappedAdapter())
                        .notifyDataSetChanged();
            }
        });
    }

    private void deleteItem(int position) {
        // position comes from the swipe menu and indexes the current wrapped adapter, the same way
        // the tap handler looks items up.
        Msg msg = ((MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter()).getWrappedAdapter()).getItem(position);
        // The list is rebuilt and the toast shown only when Msg.delete reports success; on false
        // nothing changes on screen.
        if (msg.delete()) {
            refreshData();
            ToastUtils.showShortToast("已删除");
        }
    }

    @Override
    protected void onDestroy() {
        // Checked because the Realm may never have opened if onCreate failed early, and closing an
        // already closed instance is avoided.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
