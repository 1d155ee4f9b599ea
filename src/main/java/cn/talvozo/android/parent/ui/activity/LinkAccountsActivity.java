/*
 * Lists the accounts linked to the signed-in account and switches the whole app to one of them. A
 * pull-to-refresh, started automatically on open, calls relation_list and replaces mNewsData, the
 * list given to the adapter. Accounts added elsewhere arrive as a LinkAccountEvent and are
 * appended without a reload. Tapping an entry asks for confirmation and then runs switchAccount,
 * which logs in as the linked account in the background, wipes local messaging and database state,
 * and stores the new login. It then fetches students, school settings and an optional video token.
 * When the switch succeeds, every open activity is finished and the main screen starts again.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.LinkAccount;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.EzAccessTokenResp;
import cn.talvozo.android.parent.api.resp.LinkAccountsResp;
import cn.talvozo.android.parent.api.resp.LoginResp;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.StudentsInfoResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.ActivityStackManager;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.LinkAccountEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.realm.ContactsGroupDao;
import cn.talvozo.android.parent.realm.ImUserDao;
import cn.talvozo.android.parent.realm.PushNoticeDao;
import cn.talvozo.android.parent.ui.MyMainActivity;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.LinkAccountsAdapter;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.SelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.videogo.openapi.EZOpenSDK;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnRefreshListener itself, so both the pull gesture and autoRefresh route into
 * onRefresh.
 */
public class LinkAccountsActivity extends ToolbarBaseActivity implements OnRefreshListener {

    SmartRefreshLayout ptr;
    ListView lvAccountsList;
    TextView mEmpty;
    private LinkAccountsAdapter listAdapter;
    /**
     * Passed to the adapter and only changed in place (clear, addAll, add), each time followed by
     * notifyDataSetChanged.
     */
    private List<LinkAccount> mNewsData = new ArrayList<>();

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_link_accounts;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("关联账号");
        toolbar.inflateMenu(R.menu.menu_link_accounts);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_add_link_accounts) {
                    // The add screen is opened through the router by URI; its result comes back as
                    // a LinkAccountEvent, not as an activity result.
                    Routers.open(getApplicationContext(), "mfdev://linkaccounts/add");
                    return true;
                }
                return false;
            }
        });

        // Only pull-to-refresh is used: the list comes from a single call without paging, so
        // load-more is switched off.
        ptr.setEnableLoadmore(false).setEnableRefresh(true)
                .setOnRefreshListener(this).setEnableScrollContentWhenLoaded(false)
                .setEnableAutoLoadmore(false).setEnableLoadmoreWhenContentNotFull(false);
        // Starts a refresh after 300 ms, which calls onRefresh and so the first fetch; without it
        // the list would stay empty until the user pulls.
        ptr.autoRefresh(300);

        // The adapter's content-click callback and the row click below show the same confirmation;
        // only the switch button goes on to switchAccount, and cancel just closes the dialog.
        listAdapter = new LinkAccountsAdapter(this, mNewsData, true, new LinkAccountsAdapter.IContentClickListener() {
            @Override
            public void onContentClickListener(final LinkAccount linkAccount) {
                if (linkAccount != null) {
                    SelectDialog.show(LinkAccountsActivity.this, "温馨提示", "是否切换账号?", "切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switchAccount(linkAccount);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        lvAccountsList.setAdapter(listAdapter);
        lvAccountsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by row position; a null item shows no dialog.
                final LinkAccount linkAccount = listAdapter.getItem(position);
                if (linkAccount != null) {
                    SelectDialog.show(LinkAccountsActivity.this, "温馨提示", "是否切换账号?", "切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switchAccount(linkAccount);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on AsyncTask's thread pool with the linked account's rid as params[0]; the two trailing
     * nulls are not read. The network calls use execute(), which blocks, so they must stay in
     * doInBackground.
     */
    private void switchAccount(LinkAccount linkAccount) {
        new AsyncTask<String, Void, Void>() {

            // pd covers the screen for the whole switch; switched records whether the server
            // accepted it and is read on the UI thread in onPostExecute.
            ProgressDialog pd;
            boolean switched;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(LinkAccountsActivity.this);
                pd.setMessage(getString(R.string.loading));
                // Not cancelable, so the user cannot act while the stored login is being replaced.
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(String... params) {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                try {
                    // The current account's credentials request a login as the linked account;
                    // only a successful HTTP response whose body also reports success sets
                    // switched.
                    Response<LoginResp> resp0 = ServiceFactory.getCommonService().relation_change_login(accountId, token, deviceId, params[0]).execute();
                    if (resp0.isSuccessful()) {
                        LoginResp respBody = resp0.body();
                        if (respBody.isSuccessful()) {
                            //切换成功
                            switched = true;
                            // The old account's IM session is logged out and released only when
                            // connected, but local messages, Realm contact groups, push notices
                            // and IM users are cleared in every case, dropping the old account's
                            // cached data.
                            if (ClientCoreSDK.getInstance().isConnectedToServer()) {
                                LocalUDPDataSender.getInstance(Utils.getContext()).sendLoginout();
                                IMClientManager.getInstance(getApplicationContext()).release();
                            }
                            IMMessageUtil.clearAll();
                            Realm realm = Realm.getDefaultInstance();
                            ContactsGroupDao.clear(realm);
                            PushNoticeDao.clear(realm);
                            ImUserDao.clear(realm);
                            if (!realm.isClosed()) {
                                realm.close();
                            }
                            // clearAll must run before the setters below or it would erase the new
                            // login; phone, token, id and account all come from the switch
                            // response.
                            AppConfig.getInstance().clearAll();
                            AppConfig.getInstance().setPhone(respBody.getAccount().getPhone());
                            AppConfig.getInstance().setToken(respBody.getToken());
                            AppConfig.getInstance().setAccountId(respBody.getAccount().getId());
                            AppConfig.getInstance().setAccount(respBody.getAccount());
                            AppConfig.getInstance().setLogin(true);

                            // Read again so the following calls use the new account's id and
                            // token, not the values captured at the top of the method.
                            String id = AppConfig.getInstance().getAccountId();
                            String token0 = AppConfig.getInstance().getToken();
                            String deviceId1 = AppConfig.getInstance().getDeviceId();

                            Response<StudentsInfoResp> resp = ServiceFactory.getService().students_list(id, token0, deviceId1).execute();
                            if (resp.isSuccessful()) {
                                StudentsInfoResp studentsInfoResp = resp.body();
                                if (studentsInfoResp.isSuccessful()) {
                                    List<StudentInfo> studentlist = studentsInfoResp.getStudents();
                                    if (studentlist != null && !studentlist.isEmpty()) {
                                        // Sorted by StudentInfo's natural order, and the first
                                        // becomes the current student; a null or empty list leaves
                                        // both the list and the current student unset after
                                        // clearAll.
                                        Collections.sort(studentlist);
                                        AppConfig.getInstance().setStudentlist(studentlist);
                                        AppConfig.getInstance().setStudentCurrent(studentlist.get(0));
                                    }

                                }
                            }

                            Response<SchoolParamResp> schoolParamResp = ServiceFactory.getCommonService().school_param(id, token0, deviceId1).execute();
                            if (schoolParamResp.isSuccessful()) {
                                SchoolParamResp body = schoolParamResp.body();
                                if (body.isSuccessful()) {
                                    SchoolSettings setting = body.getSetting();
                                    AppConfig.getInstance().setSchoolSettings(setting);
                                    // A video access token is requested only when the school's
                                    // settings enable video; it is both stored and handed to
                                    // EZOpenSDK.
                                    if (setting.isVideo_run()) {
                                        Response<EzAccessTokenResp> resp1 = ServiceFactory.getVideoService().access_token(id, token0, deviceId1).execute();
                                        if (resp1.isSuccessful()) {
                                            EzAccessTokenResp ezAccessTokenResp = resp1.body();
                                            if (ezAccessTokenResp.isSuccessful()) {
                                                String token1 = ezAccessTokenResp.getToken();
                                                AppConfig.getInstance().setEzToken(token1);
                                                EZOpenSDK.getInstance().setAccessToken(token1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // An IOException before the server accepts the switch leaves switched false,
                    // so onPostExecute reports failure; a later one only skips the remaining
                    // fetches.
                    e.printStackTrace();
                    // Once switched, the main screen still opens, as after a login whose follow-up
                    // calls fail, but the user is told why the new account's data is missing.
                    if (switched) {
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If the server did not accept the switch, an error is shown and the screen stays.
                // Otherwise every activity is finished and the main screen reopens on the "me" tab.
                pd.dismiss();
                if (!switched) {
                    ToastUtils.showShortToast("切换账号失败");
                    return;
                }
                ActivityStackManager.getInstance().finishAllActivity();
                Intent intent = new Intent(Utils.getContext(), MyMainActivity.class);
                intent.putExtra("selected", R.id.menu_me);
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK; the selected extra carries the tab id to open.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, linkAccount.getRid(), null, null);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the no-more-data flag that an earlier empty result may have set, before fetching
        // again.
        ptr.setLoadmoreFinished(false);
        getLinkAccounts();
    }

    @Subscribe
    public void onEvent(LinkAccountEvent event) {
        // Appends the account from the add screen without refetching; the same account posted
        // twice would be listed twice until the next refresh.
        mNewsData.add(event.getAccount());
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the full linked-account list with the stored credentials; both outcomes first stop
     * the refresh indicator through resetLoadingUi.
     */
    private void getLinkAccounts() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getCommonService().relation_list(accountId, token, deviceId)
                .enqueue(new ApiCallback<LinkAccountsResp>() {
                    @Override
                    public void onSuccess(LinkAccountsResp newsResp) {
                        resetLoadingUi();
                        // A non-empty result replaces the list. A null or empty result clears the
                        // old entries and shows the empty view.
                        List<LinkAccount> news = newsResp.getDatas();
                        if (news != null && !news.isEmpty()) {
                            mNewsData.clear();
                            mNewsData.addAll(news);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            mNewsData.clear();
                            listAdapter.notifyDataSetChanged();
                            // Marks that there is no more data; onRefresh resets this before the
                            // next fetch.
                            ptr.setLoadmoreFinished(true);
                        }
                        if (news == null || news.isEmpty()) {
                            mEmpty.setVisibility(View.VISIBLE);
                            // Once set as the empty view, mEmpty is shown or hidden by the
                            // ListView itself as the adapter loses or gains items.
                            lvAccountsList.setEmptyView(mEmpty);
                        }
                    }

                    @Override
                    public void onFailure(Call<LinkAccountsResp> call, Throwable t) {
                        // On failure the previous list stays as it was and only the error is
                        // reported.
                        resetLoadingUi();
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Ends whichever of refresh or load-more is running, so the indicator stops after both success
     * and failure.
     */
    private void resetLoadingUi() {
        if (ptr.isRefreshing()) {
            ptr.finishRefresh();
        }
        if (ptr.isLoading()) {
            ptr.finishLoadmore();
        }
    }
}
