/*
 * Lists the positive score items of each habit type, lets the user add, edit and delete them on
 * the device, then saves all of them in one request. onCreate checks the account and then fetches
 * the type list. initViews builds one tab and one RecyclerView per type, adding both in the same
 * order, so tab position i always matches child i of divRv. The tab listener, both dialogs and
 * saveData all find a list by that shared index. Edits change only adapter data until saveData
 * sends the whole set and finishes the activity.
 */
package cn.talvozo.android.parent.ui.habit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExtHabitScoreTypeIncrActivity extends ToolbarBaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Each tab is tagged with its type id, which saveData sends as the key for that tab's items.
     */
    @BindView(R.id.habit_tabs)
    TabLayout habitTabs;
    /**
     * Holds one full-size RecyclerView per tab, stacked on top of each other; only the selected
     * tab's list is VISIBLE.
     */
    @BindView(R.id.div_rv)
    FrameLayout divRv;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_type_incr;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("加分项管理");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the save item is handled here; returning false for any other item leaves it
                // to default handling.
                if (item.getItemId() == R.id.menu_save) {
                    saveData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account myAccount = AppConfig.getInstance().getAccount();
        // Only a non-null account that is not a parent goes on; otherwise a toast is shown and the
        // screen is left before any request is made, and the return stops the rest of onCreate
        // from running.
        if (myAccount == null || myAccount.isParent()) {
            ToastUtils.showShortToast("家长没有权限操作");
            onBackPressed();
            return;
        }
        // Posting to the decor view defers the request and the loading indicator until after
        // onCreate has returned and the views are attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                ServiceFactory.getService()
                        .ext_habit_config_type_list(accountId, token, deviceId, 0)
                        .enqueue(new ApiCallback<ExtHabitConfigTypeListResp>() {
                            @Override
                            public void onSuccess(ExtHabitConfigTypeListResp resp) {
                                hideLoading();
                                // Loading is hidden on both outcomes; on failure no views are
                                // built, so the tabs and the list area stay empty.
                                initViews(resp);
                            }

                            @Override
                            public void onFailure(Call<ExtHabitConfigTypeListResp> call, Throwable t) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
            }
        });
    }

    /**
     * Builds tabs and lists in response order, clearing old ones first so a repeat call replaces
     * rather than appends; for example, three types give tabs 0 to 2 and lists 0 to 2, with only
     * list 0 visible.
     */
    private void initViews(ExtHabitConfigTypeListResp resp) {
        habitTabs.removeAllTabs();
        divRv.removeAllViews();
        int index = 0;
        for (ExtHabitConfigTypeListResp.TypeItem item : resp.data) {
            habitTabs.addTab(habitTabs.newTab().setText(item.name).setTag(item.id));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            final RecyclerView rv = new RecyclerView(ExtHabitScoreTypeIncrActivity.this);
            rv.setLayoutParams(lp);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rv.setVerticalScrollBarEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(layoutManager);
            rv.setTag(item.id);
            divRv.addView(rv, index);
            // The first tab added is selected automatically, but this activity is not yet a tab
            // listener at that point, so visibility is set here instead: index 0 shown, every
            // other list GONE.
            rv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            index++;
            BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> subAdapter = new BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>(R.layout.simple_ext_habit_list_item_4) {
                @Override
                protected void convert(BaseViewHolder helper, ExtHabitConfigTypeListResp.TypeItemSub item) {
                    // A row shows the score with a leading plus, so 5 appears as "+5"; clicks on
                    // the delete button go to the child-click listener below.
                    helper.setText(R.id.tv_score, "+" + item.score)
                            .setText(R.id.tv_name, item.name)
                            .addOnClickListener(R.id.btn_delete);
                }
            };
            subAdapter.bindToRecyclerView(rv);
            // The empty layout appears whenever the list has no items, including after the last
            // one is deleted.
            subAdapter.setEmptyView(R.layout.empty, rv);
            subAdapter.setEnableLoadMore(false);
            subAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.btn_delete) {
                        ExtHabitConfigTypeListResp.TypeItemSub item = (ExtHabitConfigTypeListResp.TypeItemSub) adapter.getItem(position);
                        // Deleting only removes the item from the adapter; the server learns of it
                        // only when saveData sends the remaining items.
                        if (item != null) adapter.remove(position);
                    }
                }
            });
            subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ExtHabitConfigTypeListResp.TypeItemSub item = (ExtHabitConfigTypeListResp.TypeItemSub) adapter.getItem(position);
                    // The position is passed along so the edit dialog can redraw just this row.
                    if (item != null) editItem(item, position);
                }
            });
            subAdapter.replaceData(item.list);
        }
        // Registered only after every tab and list exists, so selection changes from here on keep
        // the visible list in step with the tab.
        habitTabs.addOnTabSelectedListener(this);
    }

    /**
     * Opens a dialog that appends a new item to the currently selected type's list.
     */
    @OnClick(R.id.btn_add)
    public void onAddClick() {
        final AlertDialog dlg = new AlertDialog.Builder(this).setCancelable(true).create();
        dlg.show();
        View container = View.inflate(this, R.layout.dlg_habit_subitem_edit, null);
        final AppCompatTextView tvTitle = (AppCompatTextView) container.findViewById(R.id.tv_title);
        tvTitle.setText("添加加分项");
        final AppCompatEditText etName = (AppCompatEditText) container.findViewById(R.id.et_name);
        final AppCompatEditText etScore = (AppCompatEditText) container.findViewById(R.id.et_score);
        container.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        container.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("项目名称必须填写");
                    return;
                }
                String score = etScore.getText().toString().trim();
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.showShortToast("项目分值必须填写");
                    return;
                }
                // Digits are parsed only after the empty check; zero or a negative value gets a
                // toast and the dialog stays open, so "0" is refused while "3" is added and shown
                // as "+3".
                int iscore = Integer.parseInt(score);
                if (iscore <= 0) {
                    ToastUtils.showShortToast("项目分值必须大于0");
                    return;
                }
                // A new item gets t set to 0 and no id, unlike items loaded from the server, which
                // carry their id into the save payload.
                ExtHabitConfigTypeListResp.TypeItemSub newItem = new ExtHabitConfigTypeListResp.TypeItemSub();
                newItem.score = iscore;
                newItem.name = name;
                newItem.t = 0;
                // The selected tab position picks the matching list; when no list exists at that
                // index, for example position -1 with no tabs, the dialog just closes.
                int currentTabIndex = habitTabs.getSelectedTabPosition();
                RecyclerView rv = (RecyclerView) divRv.getChildAt(currentTabIndex);
                if (rv == null) {
                    dlg.dismiss();
                    return;
                }
                BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> subAdapter = (BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>) rv.getAdapter();
                subAdapter.addData(newItem);
                dlg.dismiss();
            }
        });
        Window window = dlg.getWindow();
        if (window != null) {
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field;
            // clearing it lets the soft keyboard open for the edit fields in this custom view.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            // Setting the content on the window replaces the dialog's standard layout, which is
            // why show() was called first.
            window.setContentView(container);
        }
    }

    /**
     * Same dialog as onAddClick, but the current values appear only as hints, so both fields start
     * empty and must be typed again to submit.
     */
    private void editItem(final ExtHabitConfigTypeListResp.TypeItemSub item, final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(this).setCancelable(true).create();
        dlg.show();
        View container = View.inflate(this, R.layout.dlg_habit_subitem_edit, null);
        final AppCompatTextView tvTitle = (AppCompatTextView) container.findViewById(R.id.tv_title);
        tvTitle.setText("编辑加分项");
        final AppCompatEditText etName = (AppCompatEditText) container.findViewById(R.id.et_name);
        etName.setHint(item.name);
        final AppCompatEditText etScore = (AppCompatEditText) container.findViewById(R.id.et_score);
        etScore.setHint(String.valueOf(item.score));
        container.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        container.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("项目名称必须填写");
                    return;
                }
                String score = etScore.getText().toString().trim();
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.showShortToast("项目分值必须填写");
                    return;
                }
                int iscore = Integer.parseInt(score);
                if (iscore <= 0) {
                    ToastUtils.showShortToast("项目分值必须大于0");
                    return;
                }
                // The item is the adapter's own object, so changing its fields changes the list
                // data directly, and notifyItemChanged redraws only that row.
                item.score = iscore;
                item.name = name;
                int currentTabIndex = habitTabs.getSelectedTabPosition();
                // The tapped item belongs to the visible list, which is the selected tab's, so the
                // same index lookup finds its adapter.
                RecyclerView rv = (RecyclerView) divRv.getChildAt(currentTabIndex);
                BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> subAdapter = (BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>) rv.getAdapter();
                subAdapter.notifyItemChanged(position);
                dlg.dismiss();
            }
        });
        Window window = dlg.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            window.setContentView(container);
        }
    }

    /**
     * Builds one JSON object per tab, holding the type id and that list's items, and sends them
     * all as one array; nothing is sent when there are no tabs. For example, one type tagged 7
     * holding one item gives [{"typeId":"7","items":[{"id":…,"name":"Read","t":0,"score":5}]}].
     */
    private void saveData() {
        int tabs = habitTabs.getTabCount();
        if (tabs == 0) return;
        JsonArray outter = new JsonArray();
        for (int i = 0; i < tabs; i++) {
            TabLayout.Tab tab = habitTabs.getTabAt(i);
            // A tab with no tag is skipped, but index i is still used for the divRv child, so the
            // tab-to-list match holds.
            if (tab != null && tab.getTag() != null) {
                String key = tab.getTag().toString();
                RecyclerView rv = (RecyclerView) divRv.getChildAt(i);
                BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> subAdapter = (BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>) rv.getAdapter();
                List<ExtHabitConfigTypeListResp.TypeItemSub> data = subAdapter.getData();
                // The null guard turns a missing list into an empty items array instead of
                // dropping the type.
                if (data == null) data = new ArrayList<>();
                JsonObject typeObj = new JsonObject();
                typeObj.addProperty("typeId", key);
                JsonArray sub = new JsonArray();
                for (ExtHabitConfigTypeListResp.TypeItemSub item : data) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("id", item.id);
                    jo.addProperty("name", item.name);
                    jo.addProperty("t", item.t);
                    jo.addProperty("score", item.score);
                    sub.add(jo);
                }
                typeObj.add("items", sub);
                outter.add(typeObj);
            }
        }
        String content = outter.toString();
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // On success the activity finishes; on failure it stays open with local edits kept, so the
        // user can save again.
        ServiceFactory.getService().ext_habit_config_type_item_save(accountId, token, deviceId, content, 0)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        ToastUtils.showShortToast("操作成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Shows the list at the selected tab's position; together with onTabUnselected this keeps
     * exactly one list visible.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int currentTabPos = tab.getPosition();
        View child = divRv.getChildAt(currentTabPos);
        child.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int currentTabPos = tab.getPosition();
        View child = divRv.getChildAt(currentTabPos);
        child.setVisibility(View.GONE);
    }

    /**
     * Reselecting a tab leaves its list already visible, so nothing needs to change.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
