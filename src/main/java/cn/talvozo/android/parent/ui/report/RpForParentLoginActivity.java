/*
 * Shows a principal-only log of parent logins, filtered by a date range and a class. onCreate
 * checks that the stored account is a master account. initView then sets both range ends to today
 * and prepares the list, and initData requests the log for the current mDayStart, mDayEnd and
 * mClassId and replaces the adapter contents. The date picker chain and the class picker each
 * update those filter fields and then call initData again. Classes are fetched on the first class
 * click and kept in classes for later picks.
 */
package cn.talvozo.android.parent.ui.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.ReportParentLoginResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 家长登录日志
 */
public class RpForParentLoginActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        // The layout has to contain tv_date, tv_class, rv and div_date, because the view binding
        // looks each of them up by id.
        return R.layout.activity_mgr_refor_parent_login;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("家长登录日志");
    }

    /**
     * 日期
     */
    AppCompatTextView tvDate;

    /**
     * 班级
     */
    AppCompatTextView tvClass;

    /**
     * 数据
     */
    RecyclerView rv;

    /**
     * 线 - 灰色
     */
    Drawable drawableLineGray;

    /**
     * 开始日历
     */
    private Calendar mCalendarStart;

    /**
     * 结束日历
     */
    private Calendar mCalendarEnd;

    /**
     * 开始日期
     */
    private String mDayStart;

    /**
     * 结束日期
     */
    private String mDayEnd;

    /**
     * 班级
     */
    private final ArrayList<Clazz> classes = new ArrayList<>();

    /**
     * 班级ID
     */
    private String mClassId = "";

    /**
     * 班级下标
     */
    private int mClassIndex = 0;

    /**
     * 适配器
     */
    private final BaseQuickAdapter<ReportParentLoginResp.Data, BaseViewHolder>
            adapter = new BaseQuickAdapter<ReportParentLoginResp.Data, BaseViewHolder>(R.layout.simple_report_parent_login_list_item_1) {

        // Each log entry fills one row; the login time arrives as epoch milliseconds and is
        // formatted with the yyyy/MM/dd HH:mm:ss pattern.
        @Override
        protected void convert(BaseViewHolder helper, ReportParentLoginResp.Data item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_class, item.getClassName())
                    .setText(R.id.tv_time, TimeUtils.millis2String(item.getLoginTime(), "yyyy/MM/dd HH:mm:ss"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 仅园长才能查看
        Account account = AppConfig.getInstance().getAccount();
        // finish() does not end onCreate, so the return keeps initView and initData from running;
        // a missing account is treated the same as one without the master flag.
        if (account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            return;
        }

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 日历
        mCalendarStart = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        // Both calendars start at the current moment; they set where the pickers open and the end
        // picker's lower bound.
        mCalendarEnd = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

        // 日期
        mDayStart = mDayEnd = TimeUtils.getNowTimeString("yyyy-MM-dd");
        // Start and end hold the same day at first, so the first query covers today only; the
        // label joins the two with 至.
        tvDate.setText(mDayStart + "至" + mDayEnd);

        // 列表
        LinearLayoutManager lm = new LinearLayoutManager(Utils.getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        DividerItemDecoration decoration = new DividerItemDecoration(Utils.getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(decoration);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The adapter is bound to rv before setEmptyView, which inflates the empty layout into rv;
        // that layout appears whenever replaceData receives an empty list.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // showLoading is matched by hideLoading in both callbacks, so the indicator clears whether
        // the request succeeds or fails. Each call sends the current filter fields, so callers
        // update mDayStart, mDayEnd or mClassId before calling it.
        showLoading();
        String ret_accountid = AppConfig.getInstance().getAccountId();
        String ret_token = AppConfig.getInstance().getToken();
        String ret_device = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .report_parent_login(ret_accountid, ret_token, ret_device, mDayStart, mDayEnd, mClassId)
                .enqueue(new ApiCallback<ReportParentLoginResp>() {

                    @Override
                    public void onSuccess(ReportParentLoginResp resp) {
                        hideLoading();
                        List<ReportParentLoginResp.Data> data = resp.getData();
                        // A null list is swapped for an empty one, so replaceData still clears the
                        // old rows and the empty view shows instead.
                        if (data == null) data = new ArrayList<>();
                        adapter.replaceData(data);
                    }

                    @Override
                    public void onFailure(Call<ReportParentLoginResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * 日期
     */
    public void onDivDateClick() {
        final Calendar start = Calendar.getInstance();
        // Calendar months count from zero, so month index 1 here is February; together with end,
        // which is the current moment, this bounds the start picker.
        start.set(1970, 1, 1);
        final Calendar end = Calendar.getInstance();
        TimePickerView picker = new TimePickerView.Builder(RpForParentLoginActivity.this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // SimpleDateFormat.getInstance returns a DateFormat, which is cast so the
                // yyyy-MM-dd pattern can be applied. The chosen start is kept in the final
                // dayStart for the end picker's listener and is not written to mDayStart yet.
                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                format.applyPattern("yyyy-MM-dd");
                final String dayStart = format.format(date);
                mCalendarStart.setTime(date);
                // If the new start falls after the current end, the end moves up to it so the end
                // picker opens inside its range. For example, a previous end on the 5th and a new
                // start on the 10th puts the end on the 10th.
                if (mCalendarStart.compareTo(mCalendarEnd) > 0) {
                    mCalendarEnd.setTime(mCalendarStart.getTime());
                }
                TimePickerView pickerEnd = new TimePickerView.Builder(RpForParentLoginActivity.this, new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                        format.applyPattern("yyyy-MM-dd");
                        // Both range ends are committed only here, after an end is confirmed.
                        // Dismissing the end picker leaves mDayStart, mDayEnd and the list
                        // unchanged, while mCalendarStart already holds the new start.
                        mDayStart = dayStart;
                        mDayEnd = format.format(date);
                        mCalendarEnd.setTime(date);
                        tvDate.setText(mDayStart + "至" + mDayEnd);
                        initData();
                    }
                })
                        .setLabel("年", "月", "日", null, null, null)
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setOutSideCancelable(true)
                        .setTitleText("请选择结束日期")
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setDate(mCalendarEnd)
                        .setRangDate(mCalendarStart, end)
                        .build();
                pickerEnd.show();
            }
        })
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择开始日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalendarStart)
                .setRangDate(start, end)
                .build();
        picker.show();
    }

    /**
     * 班级
     */
    public void onClassClick() {
        // Classes are fetched once and reused after that; an empty cache, including after a
        // response with no classes, sends a new request.
        if (!classes.isEmpty()) {
            pickClass();
            return;
        }

        showLoading();
        String ret_accountid = AppConfig.getInstance().getAccountId();
        String ret_token = AppConfig.getInstance().getToken();
        String ret_device = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .classes(ret_accountid, ret_token, ret_device)
                .enqueue(new ApiCallback<ClassResp>() {

                    @Override
                    public void onSuccess(ClassResp resp) {
                        hideLoading();
                        classes.clear();
                        // The cache is replaced with the response's classes; if there are none, a
                        // toast is shown and no picker opens.
                        classes.addAll(resp.getClasses());
                        if (classes.isEmpty()) {
                            ToastUtils.showShortToast("暂无班级");
                            return;
                        }
                        pickClass();
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

    /**
     * 选择班级
     */
    private void pickClass() {
        OptionsPickerView picker = new OptionsPickerView.Builder(RpForParentLoginActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes classes, the same list passed to setPicker, so that index gives
                // both the id sent by the next query and the label text. mClassIndex lets the next
                // picker open on this class.
                mClassIndex = options1;
                mClassId = classes.get(options1).getId();
                tvClass.setText(classes.get(options1).getName());
                initData();
            }
        })
                .setTitleText("请选择班级")
                .setOutSideCancelable(true)
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        picker.setPicker(classes);
        // Preselects the last chosen class, or the first entry before any choice, since
        // mClassIndex starts at 0.
        picker.setSelectOptions(mClassIndex);
        picker.show();
    }
}
