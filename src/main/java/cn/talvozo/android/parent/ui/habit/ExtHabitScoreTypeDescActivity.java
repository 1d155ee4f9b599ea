/*
 * Loads the deduction-item categories from the server and shows one tab per category, each with
 * its own RecyclerView stacked in divRv. It lets the user add, edit and delete items in the
 * visible list, and the toolbar save action posts every list back as one JSON string. Tab i and
 * divRv child i always belong to the same category, and both carry the category id as their tag.
 * Tab selection only toggles which child is visible, while add, edit and save find their list by
 * tab position. A null account or a parent account leaves the screen before anything is requested.
 */
package cn.talvozo.android.parent.ui.habit;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.view.ViewGroup;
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

/**
 * Implements the tab listener itself so tab changes can swap which list is shown; it is registered
 * only after initViews has built all tabs and lists.
 */
public class ExtHabitScoreTypeDescActivity extends ToolbarBaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * One tab per category, tagged with the category id; its position is the key used to find the
     * matching list in divRv.
     */
    @BindView(R.id.habit_tabs)
    TabLayout habitTabs;
    /**
     * Holds one full-size RecyclerView per tab at the same index; only the child for the selected
     * tab is VISIBLE.
     */
    @BindView(R.id.div_rv)
    FrameLayout divRv;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("减分项管理");

        // Only menu_save is handled here and returns true; any other item returns false so it is
        // left to other handlers.
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_save) {
                    saveData();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_type_desc;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account account = AppConfig.getInstance().getAccount();
        // The return stops the load below from being posted once the screen has been asked to
        // close.
        if (account == null || account.isParent()) {
            ToastUtils.showShortToast("家长没有权限操作");
            onBackPressed();
            return;
        }

        // Posting to the decor view defers the loading indicator and the request until after
        // onCreate returns, so the bound views exist when the callback calls initViews.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                ServiceFactory.getService().ext_habit_config_type_list(accountId, token, deviceId, 1)
                        .enqueue(new ApiCallback<ExtHabitConfigTypeListResp>() {
                            @Override
                            public void onSuccess(ExtHabitConfigTypeListResp resp) {
                                hideLoading();
                                // On failure nothing is built, so the screen stays without tabs
                                // and saving would send an empty array.
                                initViews(resp);
                            }

                            @Override
                            public void onFailure(Call<ExtHabitConfigTypeListResp> call, Throwable e) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), e);
                            }
                        });
            }
        });
    }

    /**
     * Builds tab i and list i in the same loop pass, which keeps positions aligned; for example,
     * three categories give tabs 0 to 2 and divRv children 0 to 2, with only child 0 visible to
     * match the first tab TabLayout selects. Clearing both containers first keeps a repeat call
     * from stacking a second set.
     */
    private void initViews(ExtHabitConfigTypeListResp resp) {
        habitTabs.removeAllTabs();
        divRv.removeAllViews();
        int index = 0;
        for (ExtHabitConfigTypeListResp.TypeItem typeItem : resp.data) {
            habitTabs.addTab(
                    habitTabs.newTab()
                            .setText(typeItem.name)
                            .setTag(typeItem.id)
            );

            // 这里添加recyclerview
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Each list fills divRv (the -1 layout params are MATCH_PARENT for both sides), so
            // lists overlap and visibility alone decides which one is seen.
            RecyclerView rv = new RecyclerView(this);
            rv.setLayoutParams(params);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rv.setVerticalScrollBarEnabled(false);
            LinearLayoutManager layout = new LinearLayoutManager(Utils.getContext());
            layout.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(layout);
            // 对应的typeitemid
            rv.setTag(typeItem.id);
            // Inserting at index rather than appending keeps the child order identical to the tab
            // order that every later position lookup relies on.
            divRv.addView(rv, index);
            rv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            index++;

            BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> adapter
                    = new BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>(
                    R.layout.simple_ext_habit_list_item_4) {

                @Override
                protected void convert(BaseViewHolder viewHolder, ExtHabitConfigTypeListResp.TypeItemSub item) {
                    // Scores are stored positive (add and edit reject values of 0 or less) and
                    // shown as a red deduction, so a score of 5 displays as "-5".
                    viewHolder.setText(R.id.tv_score, "-" + item.score)
                            .setTextColor(R.id.tv_score, Color.parseColor("#FF0000"))
                            .setText(R.id.tv_name, item.name)
                            .addOnClickListener(R.id.btn_delete);
                }
            };

            adapter.bindToRecyclerView(rv);
            adapter.setEmptyView(R.layout.empty, rv);
            adapter.setEnableLoadMore(false);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Deleting only removes the row from the adapter; the change reaches the
                    // server only when saveData sends the remaining list.
                    if (view.getId() == R.id.btn_delete) {
                        ExtHabitConfigTypeListResp.TypeItemSub itemSub =
                                (ExtHabitConfigTypeListResp.TypeItemSub) adapter.getItem(position);
                        if (itemSub != null) {
                            adapter.remove(position);
                        }
                    }
                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ExtHabitConfigTypeListResp.TypeItemSub itemSub =
                            (ExtHabitConfigTypeListResp.TypeItemSub) adapter.getItem(position);
                    if (itemSub != null) {
                        // The row position is passed on so editItem can refresh just that row
                        // after changing the object in place.
                        editItem(itemSub, position);
                    }
                }
            });

            // replaceData fills the adapter with this category's items; with no items, the empty
            // layout set above is shown.
            adapter.replaceData(typeItem.list);
        }

        habitTabs.addOnTabSelectedListener(this);
    }

    @OnClick(R.id.btn_add)
    public void onAddClick() {
        final Dialog dialog = new AlertDialog.Builder(this).setCancelable(true).create();
        dialog.show();

        View dlgView = View.inflate(this, R.layout.dlg_habit_subitem_edit, null);
        AppCompatTextView tvTitle = dlgView.findViewById(R.id.tv_title);
        tvTitle.setText("添加减分项");
        final AppCompatEditText etName = (AppCompatEditText) dlgView.findViewById(R.id.et_name);
        final AppCompatEditText etScore = (AppCompatEditText) dlgView.findViewById(R.id.et_score);

        dlgView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dlgView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("项目名称必须填写");
                    return;
                }

                String str = etScore.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showShortToast("项目分值必须填写");
                    return;
                }

                // Only a positive whole number passes; for example, "0" or "-3" shows the toast
                // and leaves the dialog open.
                int score = Integer.parseInt(str);
                if (score <= 0) {
                    ToastUtils.showShortToast("项目分值必须大于0");
                    return;
                }

                ExtHabitConfigTypeListResp.TypeItemSub typeItemSub = new ExtHabitConfigTypeListResp.TypeItemSub();
                typeItemSub.score = score;
                typeItemSub.name = name;
                // New items get t = 1 and no id; saveData sends both fields exactly as they are.
                typeItemSub.t = 1;

                // The item goes into the list of the selected tab. With no tabs the position is
                // -1, getChildAt returns null, and the dialog just closes.
                int pos = habitTabs.getSelectedTabPosition();
                RecyclerView rv = (RecyclerView) divRv.getChildAt(pos);
                if (rv == null) {
                    dialog.dismiss();
                    return;
                }
                BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                adapter.addData(typeItemSub);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts placed
            // in the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            window.setContentView(dlgView);
        }
    }

    /**
     * Changes the given item object in place. Its current name and score are only hints, so both
     * fields start empty and must be typed again to pass the same checks as adding.
     */
    private void editItem(final ExtHabitConfigTypeListResp.TypeItemSub item, final int index) {
        final Dialog dialog = new AlertDialog.Builder(this).setCancelable(true).create();
        dialog.show();

        View dlgView = View.inflate(this, R.layout.dlg_habit_subitem_edit, null);
        AppCompatTextView tvTitle = dlgView.findViewById(R.id.tv_title);
        tvTitle.setText("编辑减分项");

        final AppCompatEditText etName = (AppCompatEditText) dlgView.findViewById(R.id.et_name);
        etName.setHint(item.name);

        final AppCompatEditText etScore = (AppCompatEditText) dlgView.findViewById(R.id.et_score);
        etScore.setHint(String.valueOf(item.score));

        dlgView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dlgView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("项目名称必须填写");
                    return;
                }

                String str = etScore.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showShortToast("项目分值必须填写");
                    return;
                }

                int score = Integer.parseInt(str);
                if (score <= 0) {
                    ToastUtils.showShortToast("项目分值必须大于0");
                    return;
                }

                // These are the same objects the adapter holds, so no copy is written back;
                // notifyItemChanged(index) just redraws that row.
                item.score = score;
                item.name = name;

                // The tapped list is the only visible one, so the selected tab position finds the
                // adapter that owns index.
                int pos = habitTabs.getSelectedTabPosition();
                RecyclerView rv = (RecyclerView) divRv.getChildAt(pos);
                BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                adapter.notifyItemChanged(index);

                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            window.setContentView(dlgView);
        }
    }

    /**
     * Sends an array with one object per tagged tab, e.g.
     * [{"typeId":"7","items":[{"id":…,"name":"Late","t":1,"score":5}]}]. The full current list of
     * every category is sent, so local deletions and edits are part of the payload. Tabs without a
     * tag are left out.
     */
    private void saveData() {
        // id是空的直接忽略
        JsonArray jsonArray = new JsonArray();

        // 分类id和对应的子项array
        int tabCount = habitTabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = habitTabs.getTabAt(i);
            if (tab != null && tab.getTag() != null) {
                String typeId = tab.getTag().toString();

                // Child i is the list built together with tab i in initViews, so the same index is
                // used for both.
                RecyclerView rv = (RecyclerView) divRv.getChildAt(i);
                BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                List<ExtHabitConfigTypeListResp.TypeItemSub> data = adapter.getData();
                // A null list is treated as empty, so the category is still sent with an empty
                // items array.
                if (data == null) {
                    data = new ArrayList<>();
                }

                JsonObject jsonItem = new JsonObject();
                jsonItem.addProperty("typeId", typeId);

                JsonArray jsonSubArray = new JsonArray();
                for (ExtHabitConfigTypeListResp.TypeItemSub item : data) {
                    JsonObject jsonSub = new JsonObject();
                    jsonSub.addProperty("id", item.id);
                    jsonSub.addProperty("name", item.name);
                    jsonSub.addProperty("t", item.t);
                    jsonSub.addProperty("score", item.score);
                    jsonSubArray.add(jsonSub);
                }

                jsonItem.add("items", jsonSubArray);
                jsonArray.add(jsonItem);
            }
        }

        String itemsStr = jsonArray.toString();

        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .ext_habit_config_type_item_save(accountId, token, deviceId, itemsStr, 1)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        ToastUtils.showShortToast("操作成功");
                        // Only a successful save closes the screen; on failure the edited lists
                        // stay in place so the user can save again.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable e) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), e);
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ViewGroup group = divRv;
        View child = group.getChildAt(tab.getPosition());
        child.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ViewGroup group = divRv;
        View child = group.getChildAt(tab.getPosition());
        child.setVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
