/*
 * Edits one Menjin strategy: its name, a set of groups, a set of classes and a list of time
 * ranges. onCreate reads an optional strategyId extra and wires two BatmanFlowLayout tag lists,
 * each with a select-all toggle that is kept in step with the tags. It then posts a request,
 * either for the existing strategy's detail or for a new template. Both replies go through
 * initByDetail to fill the form. onBtnAdd appends blank time rows. onBtnSave checks the inputs,
 * joins the ids and times into comma-separated strings and saves them. It then posts
 * MgrStrategyUpdateEvent and finishes.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinStrategyDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrStrategyUpdateEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;
import cn.talvozo.android.parent.widget.TimeSegView;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MgrMenjinStrategyDetailActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinStrategyDetailActivity";

    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.btn_checkall_groups)
    AppCompatTextView btnCheckallGroups;
    @BindView(R.id.bfl_groups)
    BatmanFlowLayout bflGroups;
    @BindView(R.id.btn_checkall_clazz)
    AppCompatTextView btnCheckallClazz;
    @BindView(R.id.bfl_clazz)
    BatmanFlowLayout bflClazz;
    @BindView(R.id.div_time_segments)
    LinearLayout divTimeSegments;

    /**
     * Null when the extra is absent. A null or empty value selects the new-template request in
     * onCreate, and the same value is passed unchanged to the save call.
     */
    private String strategyId;
    /**
     * Holds the last loaded detail, set by whichever load callback succeeded.
     */
    private MenjinStrategyDetailResp.MenjinStrategyDetail strategyDetail;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_strategy_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra that is present but empty still counts as a new strategy, because the check in
        // onCreate's posted runnable uses TextUtils.isEmpty.
        if (getIntent().hasExtra("strategyId")) {
            strategyId = getIntent().getStringExtra("strategyId");
        } else {
            strategyId = null;
        }
        btnCheckallGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state doubles as the "all checked" flag. Its label shows
                // "取消" while selected and "全选" otherwise, and checkAll pushes the new state to
                // every group tag.
                v.setSelected(!v.isSelected());
                btnCheckallGroups.setText(v.isSelected() ? "取消" : "全选");
                bflGroups.checkAll(v.isSelected());
            }
        });

        bflGroups.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object data) {
                // Each tag's data is cast to IdNameSelected, so addItems must only ever receive
                // IdNameSelected items.
                MenjinStrategyDetailResp.IdNameSelected item = (MenjinStrategyDetailResp.IdNameSelected) data;
                ((TextView) view).setText(item.getName());
            }
        });

        bflGroups.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, View itemView, Object data, boolean checked) {
                // After any single tag changes, the toggle is derived again from isCheckedAll. For
                // example, with three groups all checked the toggle is selected; unchecking one
                // makes isCheckedAll false, and the label returns to "全选".
                btnCheckallGroups.setSelected(bflGroups.isCheckedAll());
                btnCheckallGroups.setText(btnCheckallGroups.isSelected() ? "取消" : "全选");
            }
        });


        btnCheckallClazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                btnCheckallClazz.setText(v.isSelected() ? "取消" : "全选");
                bflClazz.checkAll(v.isSelected());
            }
        });

        bflClazz.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object data) {
                MenjinStrategyDetailResp.IdNameSelected item = (MenjinStrategyDetailResp.IdNameSelected) data;
                ((TextView) view).setText(item.getName());
            }
        });

        bflClazz.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, View itemView, Object data, boolean checked) {
                // Same syncing as for groups, applied to the class tags and their toggle.
                btnCheckallClazz.setSelected(bflClazz.isCheckedAll());
                btnCheckallClazz.setText(btnCheckallClazz.isSelected() ? "取消" : "全选");
            }
        });

        // Load an existing strategy, or a blank template for a new one
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                // The two branches differ only in the endpoint; their callbacks fill the form the
                // same way.
                if (!TextUtils.isEmpty(strategyId)) {
                    ServiceFactory.getService().menjin_timetactics_detail(accountId, token, deviceId, strategyId)
                                .enqueue(new ApiCallback<MenjinStrategyDetailResp>() {
                                    @Override
                                    public void onSuccess(MenjinStrategyDetailResp data) {
                                        // The name field is set before the tags and time rows are
                                        // built.
                                        strategyDetail = data.getData();
                                        etName.setText(strategyDetail.getName());
                                        initByDetail(strategyDetail);
                                    }

                                    @Override
                                    public void onFailure(Call<MenjinStrategyDetailResp> call, Throwable t) {
                                        // On failure the form keeps whatever it held before.
                                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                                    }
                                });
                } else {
                    ServiceFactory.getService().menjin_timetactics_new(accountId, token, deviceId)
                                .enqueue(new ApiCallback<MenjinStrategyDetailResp>() {
                                    @Override
                                    public void onSuccess(MenjinStrategyDetailResp data) {
                                        strategyDetail = data.getData();
                                        etName.setText(strategyDetail.getName());
                                        initByDetail(strategyDetail);
                                    }

                                    @Override
                                    public void onFailure(Call<MenjinStrategyDetailResp> call, Throwable t) {
                                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                                    }
                                });
                }
            }
        });
    }

    /**
     * Builds each tag list from the full item list, then checks only the items whose isSelected is
     * true. It then sets the toggle from isCheckedAll, so a strategy that starts with every group
     * selected opens with the toggle showing "取消".
     */
    private void initByDetail(MenjinStrategyDetailResp.MenjinStrategyDetail detail) {
        List<MenjinStrategyDetailResp.IdNameSelected> selectedGroups = new ArrayList<>();
        for (MenjinStrategyDetailResp.IdNameSelected item : detail.getGroups()) {
            if (item.isSelected()) {
                selectedGroups.add(item);
            }
        }
        bflGroups.addItems(detail.getGroups(), R.layout.simple_tag);
        bflGroups.initChecked(selectedGroups);
        btnCheckallGroups.setSelected(bflGroups.isCheckedAll());
        btnCheckallGroups.setText(btnCheckallGroups.isSelected() ? "取消" : "全选");

        List<MenjinStrategyDetailResp.IdNameSelected> selectedClasses = new ArrayList<>();
        for (MenjinStrategyDetailResp.IdNameSelected item : detail.getClasses()) {
            if (item.isSelected()) {
                selectedClasses.add(item);
            }
        }
        bflClazz.addItems(detail.getClasses(), R.layout.simple_tag);
        bflClazz.initChecked(selectedClasses);
        btnCheckallClazz.setSelected(bflClazz.isCheckedAll());
        btnCheckallClazz.setText(btnCheckallClazz.isSelected() ? "取消" : "全选");

        // Time ranges may be absent. Each one becomes one full-width TimeSegView row, in the order
        // given, using the same layout params as onBtnAdd.
        if (detail.getTimes() != null) {
            for (TimeRange timeRange : detail.getTimes()) {
                TimeSegView timeSegView = new TimeSegView(MgrMenjinStrategyDetailActivity.this);
                timeSegView.setTimeRange(timeRange);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                divTimeSegments.addView(timeSegView, lp);
            }
        }
    }

    @OnClick(R.id.btn_add)
    public void onBtnAdd() {
        // The new row gets no setTimeRange, so its value at save time is whatever TimeSegView
        // holds by default or after user input.
        TimeSegView timeSegView = new TimeSegView(MgrMenjinStrategyDetailActivity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        divTimeSegments.addView(timeSegView, lp);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("门禁策略详情");
    }

    @OnClick(R.id.btn_save)
    public void onBtnSave() {
        // Inputs are checked in order: name, groups, classes, time rows. The first failing check
        // shows a toast and returns before any request is sent.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入策略名称");
            return;
        }

        List<MenjinStrategyDetailResp.IdNameSelected> checkedGroups = bflGroups.getChecked();
        if (checkedGroups.isEmpty()) {
            ToastUtils.showShortToast("请选择部门");
            return;
        }


        List<MenjinStrategyDetailResp.IdNameSelected> checkedClasses = bflClazz.getChecked();
        if (checkedClasses.isEmpty()) {
            ToastUtils.showShortToast("请选择班级");
            return;
        }

        List<TimeRange> timeRanges = new ArrayList<>();
        // Every child of divTimeSegments is cast to TimeSegView, so the container must hold only
        // these rows. Their order on screen becomes the order of the times list.
        int childNum = divTimeSegments.getChildCount();
        for (int i = 0; i < childNum; i++) {
            TimeSegView timeSegView = (TimeSegView) divTimeSegments.getChildAt(i);
            timeRanges.add(timeSegView.getTimeRange());
        }

        if (timeRanges.isEmpty()) {
            ToastUtils.showShortToast("请添加时间段");
            return;
        }

        // Build comma-separated id and time lists
        StringBuilder sbGroupIds = new StringBuilder();
        for (MenjinStrategyDetailResp.IdNameSelected item : checkedGroups) {
            sbGroupIds.append(item.getId()).append(",");
        }
        // Each id is followed by a comma, and the last comma is cut off. For example, ids "3" and
        // "7" give "3,7," and then "3,7". The length check keeps deleteCharAt away from an empty
        // builder.
        if (sbGroupIds.length() > 0) {
            sbGroupIds.deleteCharAt(sbGroupIds.length() - 1);
        }

        StringBuilder sbClassIds = new StringBuilder();
        for (MenjinStrategyDetailResp.IdNameSelected item : checkedClasses) {
            sbClassIds.append(item.getId()).append(",");
        }
        if (sbClassIds.length() > 0) {
            sbClassIds.deleteCharAt(sbClassIds.length() - 1);
        }

        StringBuilder sbTimes = new StringBuilder();
        for (TimeRange timeRange : timeRanges) {
            // Each range's string form, as defined by TimeRange.toString, becomes one element of
            // the comma-separated list.
            sbTimes.append(timeRange.toString()).append(",");
        }
        if (sbTimes.length() > 0) {
            sbTimes.deleteCharAt(sbTimes.length() - 1);
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Class ids are passed before group ids. strategyId is null or empty for a new strategy.
        ServiceFactory.getService().menjin_timetactics_save(accountId, token, deviceId, strategyId, sbClassIds.toString(), sbGroupIds.toString(), sbTimes.toString(), name)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp data) {
                        ToastUtils.showShortToast("处理完成");
                        // The event goes to the default EventBus so that subscribers can refresh
                        // before finish closes this screen.
                        EventBus.getDefault().post(new MgrStrategyUpdateEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        // On failure the screen stays open with every input intact, so the user
                        // can try saving again.
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }
}
