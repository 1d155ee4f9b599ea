/*
 * Shows the current class's contact list and opens chats from it. onCreate reads an optional
 * group-chat id from the intent. It builds the list from controller.schoolClass, sorted in place.
 * It shows the group-chat button only when the school setting chat_run is non-zero and an id was
 * given. Both the group-chat button and a tapped row pass the same school chat time-limit check
 * before going to ChatActivity, and when the check fails showTimeLimitAlert lists the allowed
 * windows instead.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.account.ContactsGroup;
import cn.talvozo.android.parent.adapter.ClassContactsAdapter;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.TimeLimit;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;
import cn.talvozo.android.parent.widget.SearchView;

import java.util.Collections;
import java.util.List;

public class ClassContactsActivity extends BaseActivity implements SearchView.OnTextChangedListener, AdapterView.OnItemClickListener {

    /**
     * Stays null when controller.schoolClass is null, because no adapter is created in that case.
     */
    private ClassContactsAdapter classContactsAdapter;
    /**
     * Null unless the intent carries key_hx_group_id; a null or empty value keeps the group-chat
     * button hidden.
     */
    private String hxGroupChatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_contacts);

        if (getIntent().hasExtra("key_hx_group_id")) {
            hxGroupChatId = getIntent().getStringExtra("key_hx_group_id");
        }

        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = $(R.id.title);
        SearchView searchView = $(R.id.search_view);
        ListView lvContacts = $(R.id.peoples_list);
        Button btnGroupChat = $(R.id.btn_group_chat);
        btnGroupChat.setVisibility(DataHolder.getDataHolder().getSchoolParam().chat_run != 0 && !TextUtils.isEmpty(hxGroupChatId) ? View.VISIBLE : View.GONE);

        btnGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty list means chat has no time restriction, so the check is
                // skipped. Otherwise chat opens only if at least one entry reports isShoot, and
                // the first such entry ends the loop.
                List<TimeLimit> timeLimits = DataHolder.getDataHolder().getSchoolParam().chat_timelimit;
                if (timeLimits != null && !timeLimits.isEmpty()) {
                    boolean shoot = false;
                    for (TimeLimit limit : timeLimits) {
                        if (limit.isShoot()) {
                            shoot = true;
                            break;
                        }
                    }
                    if (!shoot) {
                        showTimeLimitAlert(timeLimits);
                        return;
                    }
                }

                Bundle args = new Bundle();
                // 2: group chat
                args.putInt("chatType", 2);
                args.putString("groupId", hxGroupChatId);
                go(ChatActivity.class, args);
            }
        });

        searchView.setOnTextChangedListener(this);
        lvContacts.setOnItemClickListener(this);

        ContactsGroup group = controller.schoolClass;
        if (group != null) {
            // The title shows the class name and its member count, e.g. a group of 32 accounts
            // gives "<name> (32人)".
            tvTitle.setText(String.format("%1$s (%2$d人)", group.getName(), group.getAccounts().size()));

            // Sorting in place before the adapter is built makes list positions match the sorted
            // order that onItemClick reads back through getItem. The order comes from the account
            // type's natural ordering.
            Collections.sort(group.getAccounts());
            classContactsAdapter = new ClassContactsAdapter(this, R.layout.simple_class_contact_item, group.getAccounts());
            lvContacts.setAdapter(classContactsAdapter);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Same gate as the group-chat button: it is skipped for a null or empty list, and
        // otherwise at least one entry must report isShoot or the alert is shown and no chat
        // opens.
        List<TimeLimit> timeLimits = DataHolder.getDataHolder().getSchoolParam().chat_timelimit;
        if (timeLimits != null && !timeLimits.isEmpty()) {
            boolean shoot = false;
            for (TimeLimit limit : timeLimits) {
                if (limit.isShoot()) {
                    shoot = true;
                    break;
                }
            }
            if (!shoot) {
                showTimeLimitAlert(timeLimits);
                return;
            }
        }

        BaseAccount chatAccount = classContactsAdapter.getItem(position);
        // Only accounts with isHxExist open a one-to-one chat keyed by the account id; the others
        // get a toast saying the user cannot chat.
        if (chatAccount.isHxExist()) {
            Bundle args = new Bundle();
            // 1: single chat
            args.putInt("chatType", 1);
            args.putString("userId", chatAccount.getId());
            go(ChatActivity.class, args);
        } else {
            Toast.makeText(this, "该用户不支持聊天功能", Toast.LENGTH_SHORT).show();
        }
    }


    private void showTimeLimitAlert(List<TimeLimit> timeLimits) {
        // Builds the message as the tip string and a newline, then one "start-end" line per
        // window, e.g. two windows give the tip plus two range lines, each ending in a newline.
        StringBuilder sb = new StringBuilder(getString(R.string.tip_chat_open));
        sb.append("\n");
        for (TimeLimit timeLimit : timeLimits) {
            sb.append(timeLimit.getStart()).append("-").append(timeLimit.getEnd()).append("\n");
        }
        AlertDialogTimeLimit limit = AlertDialogTimeLimit.newInstance(getString(R.string.alert_chat_not_open), sb.toString());
        // Shown through the support fragment manager under the dialog's own TAG.
        limit.show(getSupportFragmentManager(), AlertDialogTimeLimit.TAG);
    }

}
