/*
 * Lets a master account view, edit and save a list of school terms, each row holding a year, a
 * term type and begin and end dates. onCreate checks the account and then posts a load request.
 * The reply either replaces the rows or, when it carries no list, adds two default terms. Tapping
 * a cell opens a picker whose callback writes straight into that row's ExtTermResp.Data object, so
 * the adapter's data is the only edit state. The toolbar save action reads that state back, sends
 * the complete rows as JSON, and handles the reply the same way as a load.
 */
package cn.talvozo.android.parent.ui.term;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ExtTermResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class SchoolSettingsForTermActivity extends ToolbarBaseActivity {

    /**
     * Assigned by SchoolSettingsForTermActivity_ViewBinding; onCreate uses it right after
     * super.onCreate, so it must be bound by then.
     */
    RecyclerView rv;

    /**
     * Holds the rows being edited; pickers mutate the items it returns from getItem, and save()
     * serializes getData(), so no separate copy of the terms exists.
     */
    private final BaseQuickAdapter<ExtTermResp.Data, BaseViewHolder> adapter = new BaseQuickAdapter<ExtTermResp.Data, BaseViewHolder>(R.layout.simple_school_settings_term_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, ExtTermResp.Data item) {
            // A type of 0 shows the first-term label and any other value shows the second-term
            // label; registering the five child ids is what routes their taps to onItemChildClick.
            helper
                    .setText(R.id.tv_year, "" + item.year)
                    .setText(R.id.tv_type, item.type == 0 ? "上学期" : "下学期")
                    .setText(R.id.tv_begin, item.begin)
                    .setText(R.id.tv_end, item.end)
                    .addOnClickListener(R.id.tv_year)
                    .addOnClickListener(R.id.tv_type)
                    .addOnClickListener(R.id.tv_begin)
                    .addOnClickListener(R.id.tv_end)
                    .addOnClickListener(R.id.tv_delete);
            // The hints only show when begin or end is null or empty, which is the state of rows
            // that save() leaves out.
            AppCompatTextView tv_begin = helper.getView(R.id.tv_begin);
            tv_begin.setHint("开始日期");
            AppCompatTextView tv_end = helper.getView(R.id.tv_end);
            tv_end.setHint("结束日期");

        }

    };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("学期设置");
        toolbar.inflateMenu(R.menu.menu_save);
        // Only master accounts reach save(); the listener returns true either way, so the click
        // counts as handled even when nothing is sent.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Account account = AppConfig.getInstance().getAccount();
                if (account != null && account.isMaster()) {
                    //保存
                    save();
                }
                return true;
            }
        });
    }

    /**
     * Sends only rows whose begin and end are both non-empty and makes no request when none
     * qualify; for example, of three rows where one lacks an end date, two are sent. Incomplete
     * rows stay on screen until the reply replaces the list.
     */
    private void save() {
        List<ExtTermResp.Data> data2svr = new ArrayList<>();
        for (ExtTermResp.Data data : adapter.getData()) {
            if (TextUtils.isEmpty(data.begin) || TextUtils.isEmpty(data.end)) continue;
            data2svr.add(data);
        }
        if (data2svr.isEmpty()) {
            return;
        }
        // The JSON array of Data objects goes to ext_term_save together with the account id, token
        // and device id read from AppConfig.
        final String data = new Gson().toJson(data2svr);
        showLoading();
        String userId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .ext_term_save(userId, token, deviceId, data)
                .enqueue(new ApiCallback<ExtTermResp>() {
                    @Override
                    public void onSuccess(ExtTermResp data) {
                        hideLoading();
                        // A null list appends two default terms after the rows already shown,
                        // while any non-null list, even an empty one, replaces all rows with the
                        // server's copy.
                        List<ExtTermResp.Data> terms = data.data;
                        if (terms == null) {
                            adapter.addData(ExtTermResp.Data.lastSemester());
                            adapter.addData(ExtTermResp.Data.nextSemester());
                        } else {
                            adapter.replaceData(terms);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ExtTermResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout manager is set before the adapter is bound, so the list can lay out as soon
        // as data arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        // The full term list arrives in a single response, so paging is turned off.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_year) {
                    // Offers 80 years, 1970 through 2049, so a year maps to index year - 1970
                    // (2017 gives 47). The same offset preselects the row's current year below.
                    List<Integer> options1Items = new ArrayList<>();
                    for (int year = 1970; year <= 2049; year++) {
                        options1Items.add(year);
                    }
                    OptionsPickerView pv = new OptionsPickerView.Builder(SchoolSettingsForTermActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            SchoolSettingsForTermActivity.this.adapter.getItem(position).year = options1Items.get(options1);
                            ((AppCompatTextView) view).setText("" + options1Items.get(options1));
                        }
                    })
                            .setOutSideCancelable(true)
                            .setTitleText("请选择年份")//标题
                            .setSelectOptions(SchoolSettingsForTermActivity.this.adapter.getItem(position).year - 1970)
                            .build();
                    pv.setPicker(options1Items, null, null);
                    pv.show();
                } else if (view.getId() == R.id.tv_type) {
                    // The option index is stored directly as the type, so index 0 saves type 0 and
                    // index 1 saves type 1, matching the labels in convert.
                    final String[] options1Items = new String[]{"上学期", "下学期"};
                    OptionsPickerView pv = new OptionsPickerView.Builder(SchoolSettingsForTermActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            SchoolSettingsForTermActivity.this.adapter.getItem(position).type = options1;
                            ((AppCompatTextView) view).setText(options1Items[options1]);
                        }
                    })
                            .setOutSideCancelable(true)
                            .setTitleText("请选择学期")//标题
                            .setSelectOptions(SchoolSettingsForTermActivity.this.adapter.getItem(position).type)
                            .build();
                    pv.setPicker(Arrays.asList(options1Items), null, null);
                    pv.show();
                } else if (view.getId() == R.id.tv_begin) {
                    // Builds a two-level month/day picker for the begin date; each month's day
                    // count depends on item.year as it is when the picker opens, so February lists
                    // 29 days for 2016 and 28 for 2017.
                    final ExtTermResp.Data item = SchoolSettingsForTermActivity.this.adapter.getItem(position);
                    final List<Integer> options1Items = new ArrayList<>();
                    final List<List<Integer>> options2Items = new ArrayList<>();
                    //add month
                    for (int month = 1; month <= 12; month++) {
                        options1Items.add(month);
                        int maxDay = 0;
                        switch (month) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                            case 8:
                            case 10:
                            case 12:
                                maxDay = 31;
                                break;
                            case 2:
                                maxDay = TimeUtils.isLeapYear(item.year) ? 29 : 28;
                                break;
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                maxDay = 30;
                                break;
                        }
                        List<Integer> days = new ArrayList<>();
                        for (int day = 1; day <= maxDay; day++) {
                            days.add(day);
                        }
                        options2Items.add(days);
                    }
                    // With no begin date, the picker opens on index 0,0, which is January 1.
                    // Otherwise the stored date is parsed, e.g. "2017-09-01" gives Calendar.MONTH
                    // 8 (zero-based) and day index 0, which select month 9, day 1.
                    int defMonth = 0;
                    int defDay = 0;
                    if (!TextUtils.isEmpty(item.begin)) {
                        Date date = TimeUtils.string2Date(item.begin, "yyyy-MM-dd");
                        Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
                        calendar.setTime(date);
                        defMonth = calendar.get(Calendar.MONTH);
                        defDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
                    }
                    OptionsPickerView pv = new OptionsPickerView.Builder(SchoolSettingsForTermActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            int month = options1Items.get(options1);
                            // The day comes from the chosen month's own list, so only days that
                            // exist in that month can be picked. The stored string uses the row's
                            // year and Locale.US for plain digits: year 2017, month 9, day 1
                            // becomes "2017-09-01", while the cell shows "09月01日".
                            int day = options2Items.get(options1).get(options2);
                            item.begin = String.format(Locale.US, "%04d-%02d-%02d", item.year, month, day);
                            ((AppCompatTextView) view).setText(String.format("%02d月%02d日", month, day));
                        }
                    })
                            .setOutSideCancelable(true)
                            .setSelectOptions(defMonth, defDay)
                            .setTitleText("请选择开始日期")
                            .setLabels("月", "日", null)
                            .build();
                    pv.setPicker(options1Items, options2Items);
                    pv.show();
                } else if (view.getId() == R.id.tv_end) {
                    // Same picker as the begin branch, but it reads its default from item.end and
                    // writes the result back into item.end.
                    final ExtTermResp.Data item = SchoolSettingsForTermActivity.this.adapter.getItem(position);
                    final List<Integer> options1Items = new ArrayList<>();
                    final List<List<Integer>> options2Items = new ArrayList<>();
                    //add month
                    for (int month = 1; month <= 12; month++) {
                        options1Items.add(month);
                        int maxDay = 0;
                        switch (month) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                            case 8:
                            case 10:
                            case 12:
                                maxDay = 31;
                                break;
                            case 2:
                                maxDay = TimeUtils.isLeapYear(item.year) ? 29 : 28;
                                break;
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                maxDay = 30;
                                break;
                        }
                        List<Integer> days = new ArrayList<>();
                        for (int day = 1; day <= maxDay; day++) {
                            days.add(day);
                        }
                        options2Items.add(days);
                    }
                    int defMonth = 0;
                    int defDay = 0;
                    if (!TextUtils.isEmpty(item.end)) {
                        Date date = TimeUtils.string2Date(item.end, "yyyy-MM-dd");
                        Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
                        calendar.setTime(date);
                        defMonth = calendar.get(Calendar.MONTH);
                        defDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
                    }
                    OptionsPickerView pv = new OptionsPickerView.Builder(SchoolSettingsForTermActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            int month = options1Items.get(options1);
                            int day = options2Items.get(options1).get(options2);
                            item.end = String.format(Locale.US, "%04d-%02d-%02d", item.year, month, day);
                            ((AppCompatTextView) view).setText(String.format("%02d月%02d日", month, day));
                        }
                    })
                            .setOutSideCancelable(true)
                            .setSelectOptions(defMonth, defDay)
                            .setTitleText("请选择结束日期")
                            .setLabels("月", "日", null)
                            .build();
                    pv.setPicker(options1Items, options2Items);
                    pv.show();
                } else if (view.getId() == R.id.tv_delete) {
                    // Removes the row locally only; the server sees the change only through the
                    // next save.
                    adapter.remove(position);
                }
            }
        });

        // Users who are not masters get a short no-permission toast and leave through
        // onBackPressed, and no load request is made.
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && account.isMaster()) {
            // Posting the request defers it until after onCreate has returned, so showLoading and
            // the network call run on a later pass of the main thread.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    String userId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    String deviceId = AppConfig.getInstance().getDeviceId();
                    ServiceFactory.getService()
                            .ext_term_load(userId, token, deviceId)
                            .enqueue(new ApiCallback<ExtTermResp>() {
                                @Override
                                public void onSuccess(ExtTermResp data) {
                                    hideLoading();
                                    List<ExtTermResp.Data> terms = data.data;
                                    if (terms == null) {
                                        adapter.addData(ExtTermResp.Data.lastSemester());
                                        adapter.addData(ExtTermResp.Data.nextSemester());
                                    } else {
                                        adapter.replaceData(terms);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ExtTermResp> call, Throwable t) {
                                    hideLoading();
                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                }

                            });
                }
            });
        } else {
            ToastUtils.showShortToast("没有权限");
            onBackPressed();
        }
    }

    /**
     * Called by the tv_add click bound in the view binding; it appends a row built by
     * lastSemester, which stays unsaved until save() sends it.
     */
    public void onTvAdd() {
        adapter.addData(ExtTermResp.Data.lastSemester());
    }

    /**
     * The view binding looks up rv and tv_add in this layout, and both must be present in it.
     */
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_term;
    }

}
