/*
 * Shows the school's contact groups as a list that is always drawn from the local Realm cache,
 * while a background task refreshes that cache from the server. A full load with a progress dialog
 * starts from loadData. Pull-to-refresh, add-student and add-teacher events, and each successful
 * class create, edit or delete run a silent reload instead. The toolbar menu gives masters, and
 * teachers the school allows, a page of pending checks and a popup of add and invite actions.
 * mRealm is opened in onCreateView and closed in onDestroyView, and the list adapter's results
 * depend on it staying open.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.talvozo.android.parent.event.AddStuEvent;
import cn.talvozo.android.parent.event.AddTeacherEvent;
import cn.talvozo.android.parent.realm.ContactsGroupDao;
import cn.talvozo.android.parent.ui.adapter.ContactsGroupAdapter;
import cn.talvozo.android.parent.ui.contacts.ContactsWillCheckActivity;
import cn.talvozo.android.parent.ui.wnd.ShortcutMasterWnd;
import cn.talvozo.android.parent.widget.adapter.BaseAdapter;
import cn.talvozo.android.parent.widget.adapter.BaseViewHolder;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.SelectDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class NavContacts extends ToolbarBaseFragment {
    public static final String TAG = "NavContacts";

    /**
     * Both views are bound from fragment_navcontacts by ButterKnife, so they are null until the
     * base class has bound the layout.
     */
    @BindView(R.id.lv_peoples)
    ListView lvPeoples;
    @BindView(R.id.ptr)
    PtrClassicFrameLayout ptr;
    /**
     * Realm instance for the UI thread that backs the adapter's live query results, so it must
     * stay open as long as the list shows them.
     */
    Realm mRealm;

    public NavContacts() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here and closed in onDestroyView, so each view lifetime gets its own instance
        // that initFromNet checks before it touches the list.
        mRealm = Realm.getDefaultInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_navcontacts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration lasts until onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so initFromNet's AsyncTask is started from the UI thread as it
     * requires; a reload after adding someone shows no progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddStuEvent addStuEvent) {
        initFromNet(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTeacherEvent addTeacherEvent) {
        initFromNet(false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void beforeLoadData() {
        toolbar.setTitle(R.string.peoples);

        // Either value may be null when no account or settings are stored, so every use below is
        // null-guarded.
        Account account = AppConfig.getInstance().getAccount();
        SchoolSettings ss = AppConfig.getInstance().getSchoolSettings();
        // && binds tighter than ||, so a master always gets the menu, while a teacher gets it only
        // when settings exist and allow_teacher_edit_student is non-zero; for example teacher with
        // flag 0 gives false || (true && true && false), so no menu.
        boolean showToolbar = (account != null && account.isMaster()) ||
                (account != null && account.isTeacher()) && ss != null && ss.getAllow_teacher_edit_student() != 0;
        if (showToolbar) {
            toolbar.inflateMenu(R.menu.menu_nav_contacts);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_will_check) {
                        startActivity(new Intent(getActivity(), ContactsWillCheckActivity.class));
                        return true;
                    } else if (item.getItemId() == R.id.menu_add_notice) {
                        showPopMenus();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        ptr.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh uses the silent reload; finishRefreshUI then ends the spinner once the
        // cache is reread.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initFromNet(false);
            }
        });

        lvPeoples.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is rebuilt on each reload, so it is fetched at click time rather
                // than kept in a field.
                ContactsGroupAdapter adapter = (ContactsGroupAdapter) lvPeoples.getAdapter();
                ContactsGroup item = adapter.getItem(position);
                if (item != null) {
                    String objId = item.getObjId();
                    String url;
                    // Class groups open a tree route carrying the URL-encoded name as a query
                    // value (a name with a space becomes %20 in the link), and other groups open
                    // the flat contacts route with only the id.
                    if (item.isClass()) {
                        url = String.format(Locale.getDefault(), "mfdev://contacts/tree/%s?name=%s", objId, Uri.encode(item.getName()));
                    } else {
                        url = String.format(Locale.getDefault(), "mfdev://contacts/%s", objId);
                    }
                    Routers.open(getContext(), url);
                }
            }
        });
    }

    /**
     * position indexes the adapter currently on lvPeoples; the group is captured before the dialog
     * opens, so a confirm acts on that group even if the list reloads while the dialog is up.
     */
    public void deleteClass(final int position) {
        final ContactsGroupAdapter adapter = (ContactsGroupAdapter) lvPeoples.getAdapter();
        final ContactsGroup group = adapter.getItem(position);

        SelectDialog.show(getContext(), "提示", "确定删除班级 " + group.getName() + "?", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed first and the request runs asynchronously; the list only
                // changes after the server answers.
                requestDeleteClass(group);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same capture-then-confirm pattern as deleteClass; the entered name goes to the
     * server as typed, with no empty check here.
     */
    public void editClass(final int position) {
        final ContactsGroupAdapter adapter = (ContactsGroupAdapter) lvPeoples.getAdapter();
        final ContactsGroup group = adapter.getItem(position);
        InputDialog.show(getContext(), "编辑班级", "班级名称", "编辑", new InputDialogOkButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, String inputText) {
                dialog.dismiss();
                requestEditClass(group, inputText);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Credentials are read fresh from AppConfig on each call, so a later login change applies to
     * the next request.
     */
    private void requestDeleteClass(final ContactsGroup group) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().schoolClass_delete(accountId, token, deviceId, group.getObjId()).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp obj) {
                ToastUtils.showShortToast("已删除");
                // A success refetches the whole contacts list instead of removing the row locally,
                // so the cache and list match the server.
                initFromNet(false);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                // Failures only show the throwable's message; the list and cache stay as they
                // were.
                ToastUtils.showShortToast(t.getLocalizedMessage());
            }
        });
    }

    private void requestEditClass(final ContactsGroup group, String className) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Editing reuses the save endpoint with the group's existing id; requestCreateClass calls
        // the same endpoint with a different id argument.
        ServiceFactory.getService().schoolClass_save(accountId, token, deviceId, group.getObjId(), className).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp obj) {
                ToastUtils.showShortToast("已保存");
                initFromNet(false);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                ToastUtils.showShortToast(t.getLocalizedMessage());
            }
        });
    }

    private void showShortcuts() {
        // Maps the same option ids to the same actions as the popup in showPopMenus.
        ShortcutMasterWnd wnd = new ShortcutMasterWnd(getContext(), new ShortcutMasterWnd.OnShortcutSelected() {
            @Override
            public void onShortcutSelected(int id) {
                switch (id) {
                    case R.id.opt_add_class:
                        showAddClass();
                        break;
                    case R.id.opt_add_teacher:
                        Routers.open(getContext(), "mfdev://addedit/teacher");
                        break;
                    case R.id.opt_add_student:
                        Routers.open(getContext(), "mfdev://addedit/student");
                        break;
                    case R.id.opt_invite:
                        Routers.open(getContext(), "mfdev://invite");
                        break;
                }
            }
        });
        View contentView = wnd.getContentView();
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural width before it is
        // shown, which the x position below needs.
        contentView.measure(0, 0);
        int wndWidth = contentView.getMeasuredWidth();

        // get menu item location
        View menuItem = toolbar.findViewById(R.id.menu_add_notice);
        int[] locToolbar = new int[2];
        toolbar.getLocationOnScreen(locToolbar);

        int[] location = new int[2];
        menuItem.getLocationOnScreen(location);

        int spaceToolbarWnd = ConvertUtils.dp2px(1f);
        int spaceItemWnd = ConvertUtils.dp2px(4f);
        // Right-aligns the window with the menu item's right edge; for item x 900, item width 96
        // and window width 300, wndX is 900 + 96 - 300 = 696.
        int wndX = location[0] + menuItem.getWidth() - wndWidth;
        // Places the window just under the toolbar's bottom edge, 1dp lower, in screen
        // coordinates, because showAtLocation with NO_GRAVITY takes absolute offsets.
        int wndY = locToolbar[1] + toolbar.getHeight() + spaceToolbarWnd;
        wnd.showAtLocation(toolbar, Gravity.NO_GRAVITY, wndX, wndY);

        WindowManager.LayoutParams p = getActivity().getWindow().getAttributes();
        // 当弹出Popupwindow时，背景变半透明
        p.alpha = 0.7f;
        getActivity().getWindow().setAttributes(p);
    }

    /**
     * Holds the open popup so an item click can dismiss it; it is replaced on every showPopMenus
     * call and set back to null after a click.
     */
    private IndicatorDialog dialog = null;
    private void showPopMenus() {
        // Three parallel lists: index i of mLists, mICons and mIds all describe the same entry, so
        // they must be appended together and in the same order.
        final List<String> mLists = new ArrayList<>();
        final List<Integer> mICons = new ArrayList<>();
        final List<Integer> mIds = new ArrayList<>();
        Account account = AppConfig.getInstance().getAccount();
        // Masters get four entries (class, teacher, student, invite); everyone else who reaches
        // this menu gets only student and invite.
        if (account != null && account.isMaster()) {
            mLists.add("添加班级");
            mICons.add(R.mipmap.ic_shortcut_class);
            mIds.add(R.id.opt_add_class);
            mLists.add("添加教师");
            mICons.add(R.mipmap.ic_shortcut_teacher);
            mIds.add(R.id.opt_add_teacher);
        }
        mLists.add("添加学生");
        mICons.add(R.mipmap.ic_shortcut_student);
        mIds.add(R.id.opt_add_student);
        mLists.add("邀请家长");
        mICons.add(R.mipmap.ic_shortcut_parents);
        mIds.add(R.id.opt_invite);

        // The popup is 95dp wide and 30% of screen height tall; on a 1920-pixel-high screen that
        // is 576 pixels.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialog = new IndicatorBuilder(ActivityUtils.getTopActivity())
                .width(ConvertUtils.dp2px(95))
                .height((int) (screenHeight * 0.3))
                .ArrowDirection(12)
                .bgColor(Color.WHITE)
                .gravity(689)
                .ArrowRectage(.8f)
                .dimEnabled(false)
                .radius(ConvertUtils.dp2px(8))
                .layoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity(), LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {

                    @Override
                    public int getItemCount() {
                        return mLists.size();
                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.pop_menu_item;
                    }

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        TextView view = (TextView) holder.getView(R.id.item_add);
                        view.setText(mLists.get(position));
                        view.setCompoundDrawablesWithIntrinsicBounds(mICons.get(position), 0, 0, 0);

                        // The divider is hidden only under the last entry, so separators appear
                        // between rows and none at the bottom.
                        if (position == mLists.size() - 1) {
                            holder.setVisibility(R.id.item_line, View.GONE);
                        } else {
                            holder.setVisibility(R.id.item_line, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // Dismissed before dispatch so the popup is closed, and its dismiss
                        // listener restores the window alpha, before a new screen or input dialog
                        // appears.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        // The id is looked up by position in mIds, which is why the three lists
                        // must stay aligned.
                        int id = mIds.get(position);
                        switch (id) {
                            case R.id.opt_add_class:
                                showAddClass();
                                break;
                            case R.id.opt_add_teacher:
                                Routers.open(getContext(), "mfdev://addedit/teacher");
                                break;
                            case R.id.opt_add_student:
                                Routers.open(getContext(), "mfdev://addedit/student");
                                break;
                            case R.id.opt_invite:
                                Routers.open(getContext(), "mfdev://invite");
                                break;
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // Every way of closing (item click or touch outside) ends here, undoing the 0.7 dimming
        // set after show.
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = ActivityUtils.getTopActivity().getWindow().getAttributes();
                params.alpha = 1f;
                ActivityUtils.getTopActivity().getWindow().setAttributes(params);
            }
        });

        // Anchors the popup to the toolbar's add-menu view; that view only exists when
        // beforeLoadData inflated the menu, which is the only path that calls showPopMenus.
        View v = toolbar.findViewById(R.id.menu_add_notice);
        dialog.show(v);

        WindowManager.LayoutParams p = ActivityUtils.getTopActivity().getWindow().getAttributes();
        // 当弹出Popupwindow时，背景变半透明
        p.alpha = 0.7f;
        getActivity().getWindow().setAttributes(p);
    }

    private void showAddClass() {
        // On confirm the text is sent straight to requestCreateClass; cancel just closes the
        // dialog.
        InputDialog.show(getContext(), "新建班级", "班级名称", "新建", new InputDialogOkButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, String inputText) {
                dialog.dismiss();
                requestCreateClass(inputText);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void requestCreateClass(String className) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Creation and editing share schoolClass_save; this call differs from requestEditClass
        // only in the id argument.
        ServiceFactory.getService().schoolClass_save(accountId, token, deviceId, "", className).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp obj) {
                ToastUtils.showShortToast("已完成");
                initFromNet(false);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                ToastUtils.showShortToast(t.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load is the only one that shows a blocking progress dialog; every other caller
        // passes false.
        initFromNet(true);
    }

    @Override
    public void onDestroyView() {
        // Unregistered here so events stop once the view is gone and cannot reach a list whose
        // Realm is closed below.
        EventBus.getDefault().unregister(this);
        // Closing makes mRealm.isClosed() true, which is what tells a pending initFromNet task not
        // to touch the list.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
        super.onDestroyView();
    }

    private void initFromLocal() {
        // Sorted by the type field descending, so groups of one type are listed together in
        // reverse type order.
        RealmResults<ContactsGroup> contactsGroups = mRealm.where(ContactsGroup.class)
                .findAllSorted("type", Sort.DESCENDING);
        // The adapter receives live RealmResults from mRealm plus this fragment and the master
        // flag; getAccount() is dereferenced directly, so an account must be stored by the time
        // this runs.
        lvPeoples.setAdapter(new ContactsGroupAdapter(contactsGroups, this, AppConfig.getInstance().getAccount().isMaster()));
    }

    private void initFromNet(final boolean showProgress) {
        // A new task is created per call, so overlapping reloads can run at once; each one
        // rebuilds the adapter when it finishes.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;
            @Override
            protected void onPreExecute() {
                if (showProgress) {
                    // Shown from onPreExecute on the UI thread and not cancelable, so the user
                    // waits until onPostExecute dismisses it.
                    pd = new ProgressDialog(getContext());
                    pd.setMessage(NavContacts.this.getString(R.string.loading));
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setIndeterminate(true);
                    pd.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                // The student id is sent along with the credentials on every contacts request.
                String studentId = AbstractApp.getStudentId();

                try {
                    // execute() is synchronous, which is why the request sits inside
                    // doInBackground and not on the UI thread.
                    Response<ContactsGroupResp> response = ServiceFactory.getService().contacts(accountId, token, deviceId, studentId).execute();
                    if (response.isSuccessful()) {
                        ContactsGroupResp baseResp = response.body();
                        List<ContactsGroup> contactsGroups = baseResp.getDatas();
                        // The cache is replaced only for a zero error code and a non-empty list;
                        // an empty list, an error code, an HTTP failure or an IOException all
                        // leave the old groups in place.
                        if (baseResp.getError() == 0 && !contactsGroups.isEmpty()) {
                            // A separate instance is opened here because Realm instances are bound
                            // to their thread and mRealm belongs to the UI thread.
                            Realm realm = Realm.getDefaultInstance();
                            // Clear then insert replaces the whole cache, so groups the server no
                            // longer returns disappear from the list.
                            ContactsGroupDao.clear(realm);
                            ContactsGroupDao.insert(realm, contactsGroups);
                            if (!realm.isClosed()) {
                                realm.close();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void baseResp) {
                // The fragment's view may be gone by the time the request ends; then only the
                // progress dialog is closed and the list is left alone.
                if (getView() == null || mRealm == null || mRealm.isClosed()) {
                    if (showProgress && getActivity() != null) {
                        pd.dismiss();
                    }
                    return;
                }
                // Runs whether or not the fetch succeeded, so after a failure the list still shows
                // the cached groups.
                initFromLocal();

                if (showProgress) {
                    pd.dismiss();
                }
                // Ends the pull spinner for pull-triggered reloads as well.
                finishRefreshUI();
            }
        };
        task.execute();
    }

    private void finishRefreshUI() {
        // Reloads started by events or dialogs never enter the refreshing state, so
        // refreshComplete is only called when a pull is actually running.
        if (ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    public void openGroup(Integer position) {
        ContactsGroupAdapter adapter = (ContactsGroupAdapter) lvPeoples.getAdapter();
        // Positions outside the adapter's range are ignored instead of throwing.
        if (position >= 0 && position < adapter.getCount()) {
            ContactsGroup item = adapter.getItem(position);
            if (item != null) {
                String objId = item.getObjId();
                String url = null;
                Account account = AppConfig.getInstance().getAccount();
                boolean isParent = account != null && account.isParent();
                // Parents only move on from class groups and use the flat contacts route; their
                // other groups leave url null, so the check below opens nothing.
                if (isParent) {
                    if (item.isClass()) {
                        url = String.format(Locale.getDefault(), "mfdev://contacts/%s", objId);
                    }
                } else {
                    // For everyone else the routing matches the list's own click handler: class
                    // groups open the tree view with the encoded name, other groups open the flat
                    // contacts route.
                    if (item.isClass()) {
                        url = String.format(Locale.getDefault(), "mfdev://contacts/tree/%s?name=%s", objId, Uri.encode(item.getName()));
                    } else {
                        url = String.format(Locale.getDefault(), "mfdev://contacts/%s", objId);
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    Routers.open(getContext(), url);
                }
            }
        }
    }
}
