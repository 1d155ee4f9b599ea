/*
 * Shows a school's contacts as one flat list and opens chats from it. initViews titles the screen
 * with the school name and a total member count, and flattens controller.schoolGroups into account
 * wrappers for the adapter. The group chat button and each list row both first check the school's
 * chat time windows from DataHolder's school param. If the window list is non-empty and no window
 * reports isShoot(), an alert lists the windows instead of opening chat. Group chat starts
 * ChatActivity with chatType 2 and the group id; a contact row uses chatType 1 and the account id.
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

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.account.BaseAccount2;
import cn.talvozo.android.parent.account.ContactsGroup;
import cn.talvozo.android.parent.adapter.SchoolGroupContactsAdapter;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.TimeLimit;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SchoolContactsActivity extends BaseActivity implements SearchView.OnTextChangedListener, AdapterView.OnItemClickListener {

    /**
     * Group chat id taken from the "key_hx_group_id" extra; when it is missing or empty the group
     * chat button stays hidden.
     */
    private String hxGroupChatId;
    private SchoolGroupContactsAdapter schoolGroupContactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_contacts);

        // Read before initViews, because initViews uses it to decide whether the group chat button
        // is visible.
        hxGroupChatId = getIntent().getStringExtra("key_hx_group_id");

        initViews();
    }

    private void initViews() {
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

        searchView.setOnTextChangedListener(this);
        lvContacts.setOnItemClickListener(this);

        String szSchoolName = getIntent().getStringExtra("key_contacts_school_name");
        tvTitle.setText(szSchoolName);
        Button btnGroupChat = $(R.id.btn_group_chat);
        // The button is visible only when chat_run is non-zero and a group id was passed;
        // otherwise it is GONE and takes no layout space.
        btnGroupChat.setVisibility(
                DataHolder.getDataHolder().getSchoolParam().chat_run != 0 && !TextUtils.isEmpty(hxGroupChatId) ? Button.VISIBLE : Button.GONE
        );
        btnGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断校园聊天时间限制
                List<TimeLimit> timeLimits = DataHolder.getDataHolder().getSchoolParam().chat_timelimit;
                // A null or empty limit list means no time restriction, so chat opens directly.
                if (timeLimits != null && !timeLimits.isEmpty()) {
                    // Becomes true at the first window whose isShoot() is true, and the loop stops
                    // there.
                    boolean shoot = false;
                    for (TimeLimit limit : timeLimits) {
                        if (limit.isShoot()) {
                            shoot = true;
                            break;
                        }
                    }
                    // With no matching window, show the allowed windows and return without
                    // starting ChatActivity.
                    if (!shoot) {
                        showTimeLimitAlert(timeLimits);
                        return;
                    }
                }
                Bundle args = new Bundle();
                args.putInt("chatType", 2);
                args.putString("groupId", hxGroupChatId);
                go(ChatActivity.class, args);
            }
        });

        // When schoolGroups is null, no adapter is set and the title gets no count.
        if (controller.schoolGroups != null) {
            int count = 0;
            for (ContactsGroup group : controller.schoolGroups) {
                if (group.getAccounts() != null) {
                    count += group.getAccounts().size();
                }
            }
            // Sums the accounts of all groups, treating a null list as zero; for example, groups
            // of 3 and 5 accounts give "(8人)".
            tvTitle.append("(" + count + "人)");

            List<BaseAccount2> baseAccount2s = new ArrayList<>();
            // Counts only non-empty groups. For groups A (2 accounts), B (empty) and C (1), A's
            // accounts get index 0 and C's account gets index 1.
            int index = 0;
            for (ContactsGroup group : controller.schoolGroups) {
                if (group.getAccounts() != null && !group.getAccounts().isEmpty()) {
                    for (BaseAccount baseAccount : group.getAccounts()) {
                        // Each account is wrapped with its group index and name, so the adapter
                        // works from one flat list.
                        BaseAccount2 baseAccount2 = new BaseAccount2();
                        baseAccount2.setAccount(baseAccount);
                        baseAccount2.setGroupIndex(index);
                        baseAccount2.setGroupName(group.getName());
                        baseAccount2s.add(baseAccount2);
                    }
                    index++;
                }
            }

            schoolGroupContactsAdapter = new SchoolGroupContactsAdapter(this,
                    R.layout.simple_class_contact_item, baseAccount2s);
            lvContacts.setAdapter(schoolGroupContactsAdapter);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断校园聊天时间限制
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
        // The position indexes baseAccount2s directly, because that list is what the adapter
        // holds.
        BaseAccount chatAccount = schoolGroupContactsAdapter.getItem(position).getAccount();
        // Accounts without isHxExist get a toast instead of a chat screen.
        if (chatAccount.isHxExist()) {
            Bundle args = new Bundle();
            args.putInt("chatType", 1);
            args.putString("userId", chatAccount.getId());
            go(ChatActivity.class, args);
        } else {
            ToastUtils.showShort(controller, "该用户不支持聊天功能");
        }
    }



    private void showTimeLimitAlert(List<TimeLimit> timeLimits) {
        // Builds the message as the tip text followed by one "start-end" line per window, each
        // ending in a newline.
        StringBuilder sb = new StringBuilder(getString(R.string.tip_chat_open)).append("\n");
        for (TimeLimit timeLimit : timeLimits) {
            sb.append(timeLimit.getStart()).append("-").append(timeLimit.getEnd()).append("\n");
        }
        AlertDialogTimeLimit dialog =
                AlertDialogTimeLimit.newInstance(getString(R.string.alert_chat_not_open), sb.toString());
        dialog.show(getSupportFragmentManager(), AlertDialogTimeLimit.TAG);
    }
}
