package cn.talvozo.android.parent.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.ContactsGroup;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ContactsGroupResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.EditStuEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.ContactsAdapter;
import cn.talvozo.android.parent.ui.interfaces.INotInRange;

import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.SelectDialog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ContactsActivity extends ToolbarBaseActivity {

    private static final String EXTRA_ID = "id";
    /**
     * Group key read from the launch extras. It is kept so initFromNet can find the same group
     * again after the cache is replaced.
     */
    private String                   objId;

    @BindView(R.id.lv_peoples) ListView lvPeoples;
    /**
     * Managed Realm object for the shown group. It is null if no cached group has that objId, and
     * initToolbar and onCreate dereference it without a check, so a missing group throws there.
     */
    private ContactsGroup mGroup;
    /**
     * Opened in initToolbar and closed in onDestroy. It is nulled after closing so a late refresh
     * can tell that the screen is gone.
     */
    private Realm   mRealm;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_peoples;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.peoples);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.containsKey(EXTRA_ID))
            throw new IllegalArgumentException("ContactsActivity must be started by build method.");
        objId = bundle.getString(EXTRA_ID);
        // The default Realm instance obtained here must be closed by this activity, which
        // onDestroy does.
        mRealm = Realm.getDefaultInstance();
        mGroup = mRealm.where(ContactsGroup.class)
                .equalTo("objId", objId)
                .findFirst();

        toolbar.setTitle(mGroup.getName());
        toolbar.inflateMenu(R.menu.menu_group_chat);
        // The listener reads mGroup only when tapped, so it sees the group reloaded by initFromNet
        // rather than the one loaded here.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_group_chat) {
                    // Class groups are gated by inChatRange, which reports an out-of-range message
                    // through the dialog below. Other groups open the chat directly.
                    if (mGroup.isClass()) {
                        if (AbstractApp.inChatRange(new INotInRange() {
                            @Override
                            public void display(String message) {
                                new AlertDialog.Builder(ContactsActivity.this)
                                        .setTitle(R.string.tip_title)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create().show();
                            }
                        })) {
                            // The group id goes in the userId parameter and the name is
                            // URI-encoded. For example, group g1 named "Class 3" yields
                            // ...userId=g1&&name=Class%203...
                            String url = String.format(Locale.getDefault(),
                                    "mfdev://chat/%d?userId=%s&&name=%s&&grouptype=%s&&objId=%s",
                                    2,
                                    mGroup.getGroupId(),
                                    Uri.encode(mGroup.getName()),
                                    mGroup.getType(),
                                    mGroup.getObjId());
                            Routers.open(getApplicationContext(), url);
                        }
                    } else {
                        String url = String.format(Locale.getDefault(),
                                "mfdev://chat/%d?userId=%s&&name=%s&&grouptype=%s&&objId=%s",
                                2,
                                mGroup.getGroupId(),
                                Uri.encode(mGroup.getName()),
                                mGroup.getType(),
                                mGroup.getObjId());
                        Routers.open(getApplicationContext(), url);
                    }
                    // Returning true marks the group-chat click as handled. Any other item falls
                    // through with false.
                    return true;
                }
                return false;
            }
        });
        //在非班级时,如果没有groupId则进行隐藏
        if (mGroup.isClass()) {
            // For class groups the item is hidden only when school settings exist and report chat
            // as not running. With no settings it stays visible.
            SchoolSettings settings = AppConfig.getInstance().getSchoolSettings();
            if (settings != null && !settings.isChatRun()) {
                toolbar.getMenu().findItem(R.id.menu_group_chat).setVisible(false);
            }
        } else if (TextUtils.isEmpty(mGroup.getGroupId())) {
            toolbar.getMenu().findItem(R.id.menu_group_chat).setVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Account account = AppConfig.getInstance().getAccount();
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        // Editing is allowed for a master account, or for a teacher when the school settings hold
        // a non-zero allow_teacher_edit_student. A teacher with that value 0, or with no settings,
        // gets false, and a null account always gets false.
        boolean edit = (account != null && account.isMaster()) ||
                (account != null && account.isTeacher() &&
                        (schoolSettings != null && schoolSettings.getAllow_teacher_edit_student() != 0));
        // Relies on initToolbar having loaded mGroup. The group's live RealmList is handed to the
        // adapter together with the edit flag.
        lvPeoples.setAdapter(new ContactsAdapter(mGroup.getAccounts(), this, edit));
        lvPeoples.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //开始聊天
                Account account = ((ContactsAdapter)lvPeoples.getAdapter()).getItem(position);
                if (account == null) return;
                // Tapping a parent is gated by the school's single-chat switch and by inChatRange,
                // and opens the chat with inner=0. Other accounts skip both checks and use
                // inner=1.
                if(account.isParent()){
                    SchoolSettings settings = AppConfig.getInstance().getSchoolSettings();
                    // Null settings do not block the chat. Only settings that report single chat
                    // as off show the notice and stop the tap.
                    if (settings != null && !settings.isChatSingleRun()) {
                        new AlertDialog.Builder(ContactsActivity.this)
                                .setTitle(R.string.tip_title)
                                .setMessage("单聊功能未开放")
                                .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                        return;
                    }
                    if (AbstractApp.inChatRange(new INotInRange() {
                        @Override
                        public void display(String message) {
                            new AlertDialog.Builder(ContactsActivity.this)
                                    .setTitle(R.string.tip_title)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create().show();
                        }
                    })) {
                        // Tapping one's own row opens nothing.
                        if (TextUtils.equals(account.getId(), AppConfig.getInstance().getAccountId())) {
                            return;
                        }
                        // The nickname is URI-encoded and the avatar is passed through
                        // AbstractApp.toBase64 before both go into the query. The current group's
                        // objId is sent along with them.
                        String url = String.format(Locale.getDefault(),
                                "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d",
                                1,
                                account.getId(),
                                Uri.encode(account.getNickname()),
                                AbstractApp.toBase64(account.getAvatar()),
                                account.getT(), mGroup.getObjId(),0);
                        Routers.open(getApplicationContext(), url);
                    }
                }else {
                    if (TextUtils.equals(account.getId(), AppConfig.getInstance().getAccountId())) {
                        return;
                    }
                    String url = String.format(Locale.getDefault(),
                            "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d",
                            1,
                            account.getId(),
                            Uri.encode(account.getNickname()),
                            AbstractApp.toBase64(account.getAvatar()),
                            account.getT(), mGroup.getObjId(),1);
                    Routers.open(getApplicationContext(), url);
                }
            }
        });
    }

    /**
     * Asks for confirmation first, and the server request is only made from the confirm button. A
     * null row does nothing.
     */
    public void deletePeople(int position) {
        final Account account = ((ContactsAdapter) lvPeoples.getAdapter()).getItem(position);
        if (account != null) {
            SelectDialog.show(this, "提示", "确定删除 " + account.getNickname() + "?",
                    "删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestDeletePeople(account);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void requestDeletePeople(final Account account) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Teachers are deleted by account id through the teacher endpoint. Everyone else is
        // deleted by student id through the student endpoint.
        if (account.isTeacher()) {
            ServiceFactory.getService()
                    .schoolTeacher_delete(accountId, token, deviceId, account.getId())
                    .enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp baseResp) {
                            ToastUtils.showShortToast("已删除");
                            // The Realm write is skipped when the account is no longer a valid
                            // managed object, since removing or deleting it would then throw. The
                            // server delete has already succeeded either way.
                            if (RealmObject.isValid(account) && RealmObject.isManaged(account)) {
                                mRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Unlinks the account from the group's list before
                                        // deleting the object, in one transaction, so the group
                                        // never points at a deleted row.
                                        mGroup.getAccounts().remove(account);
                                        RealmObject.deleteFromRealm(account);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            // Failures only show the error text, and Realm is left unchanged.
                            ToastUtils.showShortToast(t.getLocalizedMessage());
                        }
                    });
        } else {
            ServiceFactory.getService()
                    .schoolStudent_delete(accountId, token, deviceId, account.getStudentId())
                    .enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp baseResp) {
                            ToastUtils.showShortToast("已删除");
                            if (RealmObject.isValid(account) && RealmObject.isManaged(account)) {
                                mRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        mGroup.getAccounts().remove(account);
                                        RealmObject.deleteFromRealm(account);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            ToastUtils.showShortToast(t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Teachers open the teacher form by account id. Other rows open the student form by student
     * id.
     */
    public void editPeople(int position) {
        final Account account = ((ContactsAdapter) lvPeoples.getAdapter()).getItem(position);
        if (account != null) {
            if (account.isTeacher()) {
                Routers.open(this, String.format("mfdev://addedit/teacher?id=%s", account.getId()));
            } else {
                Routers.open(this, String.format("mfdev://addedit/student?id=%s", account.getStudentId()));
            }
        }
    }

    /**
     * Delivered on the main thread. It reloads the contacts with the progress dialog shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditStuEvent event) {
        initFromNet(true);
    }

    @Override
    protected void onDestroy() {
        // Closing the Realm here and nulling the field lets onPostExecute see that the activity is
        // gone.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
            mRealm = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads every contacts group from the server. The show flag controls whether the modal
     * progress dialog is created and dismissed.
     */
    private void initFromNet(final boolean show) {
        new AsyncTask<Void, Void, List<ContactsGroup>>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                if (show) {
                    pd = new ProgressDialog(ContactsActivity.this);
                    pd.setMessage(getString(R.string.loading));
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setIndeterminate(true);
                    pd.show();
                }
            }

            // Runs the request synchronously on the background thread. It returns null on an
            // unsuccessful HTTP status, a non-zero error code, an empty list or an IOException,
            // which leaves the cache untouched.
            @Override
            protected List<ContactsGroup> doInBackground(Void... params) {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                String studentId = AbstractApp.getStudentId();

                try {
                    Response<ContactsGroupResp> response = ServiceFactory.getService()
                            .contacts(accountId, token, deviceId, studentId).execute();
                    if (response.isSuccessful()) {
                        ContactsGroupResp resp = response.body();
                        List<ContactsGroup> groups = resp.getDatas();
                        if (resp.getError() == 0 && !groups.isEmpty()) {
                            return groups;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final List<ContactsGroup> groups) {
                // Results that arrive after onDestroy are dropped, because the Realm is already
                // closed by then.
                if (mRealm == null) {
                    return;
                }
                if (groups != null) {
                    // Deleting and then re-inserting in one transaction leaves the cache holding
                    // exactly the groups the server returned.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // replace all cached groups with the fresh ones
                            realm.where(ContactsGroup.class)
                                    .findAll().deleteAllFromRealm();
                            for (ContactsGroup group : groups) {
                                realm.copyToRealmOrUpdate(group);
                            }
                        }
                    });
                    // The previous mGroup was deleted along with the old groups, so it is looked
                    // up again by objId. If the server no longer returns that group, the list is
                    // not updated.
                    mGroup = mRealm.where(ContactsGroup.class)
                            .equalTo("objId", objId)
                            .findFirst();
                    if (mGroup != null) {
                        RealmList<Account> accounts = mGroup.getAccounts();
                        ContactsAdapter adapter = (ContactsAdapter) lvPeoples.getAdapter();
                        if (adapter == null) {
                            // Only reached when no adapter was set. In that case the edit flag is
                            // taken from isMaster alone.
                            lvPeoples.setAdapter(new ContactsAdapter(
                                    accounts,
                                    ContactsActivity.this,
                                    AppConfig.getInstance().getAccount().isMaster()));
                        } else {
                            adapter.updateData(accounts);
                        }
                    }
                }
                // The dialog is dismissed whether or not the refresh succeeded, and it exists only
                // when show is true.
                if (show) {
                    pd.dismiss();
                }
            }
        }.execute();
    }

    /**
     * There are two paths. When the tapped row is not a parent and the current user is not a
     * parent, the chat opens with inner=1 and no settings or range check. Otherwise the
     * single-chat switch and inChatRange apply and the chat opens with inner=0; a null current
     * account counts as not a teacher, so it takes this gated path.
     */
    public void openChat(Integer position) {
        final Account item = ((ContactsAdapter)lvPeoples.getAdapter()).getItem(position);
        if (item == null) return;
        boolean parent = item.isParent();
        Account account = AppConfig.getInstance().getAccount();
        boolean isTeacher = account != null && !account.isParent();
        if (!parent && isTeacher) {
            // The user's own row opens nothing, and the method returns either way.
            if (!TextUtils.equals(item.getId(), AppConfig.getInstance().getAccountId())) {
                String url = String.format(Locale.getDefault(),
                        "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d",
                        1,
                        item.getId(),
                        Uri.encode(item.getNickname()),
                        AbstractApp.toBase64(item.getAvatar()),
                        item.getT(), mGroup.getObjId(), 1);
                Routers.open(getApplicationContext(), url);
            }
            return;
        }
        SchoolSettings settings = AppConfig.getInstance().getSchoolSettings();
        if (settings != null && !settings.isChatSingleRun()) {
            new AlertDialog.Builder(ContactsActivity.this)
                    .setTitle(R.string.tip_title)
                    .setMessage("单聊功能未开放")
                    .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
            return;
        }

        // inChatRange is evaluated before the self check, so its out-of-range message can appear
        // even when the tapped row is the current user.
        if (AbstractApp.inChatRange(new INotInRange() {
            @Override
            public void display(String message) {
                new AlertDialog.Builder(ContactsActivity.this)
                        .setTitle(R.string.tip_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
            }
        }) && !TextUtils.equals(item.getId(), AppConfig.getInstance().getAccountId())) {
            String url = String.format(Locale.getDefault(),
                    "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d",
                    1,
                    item.getId(),
                    Uri.encode(item.getNickname()),
                    AbstractApp.toBase64(item.getAvatar()),
                    item.getT(), mGroup.getObjId(), 0);
            Routers.open(getApplicationContext(), url);
        }
    }


}
