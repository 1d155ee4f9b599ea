/*
 * Shows master accounts a video viewing report: a ring chart splitting viewers into watching and
 * not watching, and a list of cameras with each one's total. onCreate checks the account, initView
 * configures the chart, list and item tap, and initData requests the counts once and fills both
 * from the reply. Tapping a camera opens RpForVideoDetailActivity with that camera's id. pieChart,
 * rv and drawableLineGray are assigned by RpForVideoActivity_ViewBinding and must be set before
 * initView runs.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ReportCameraOnlineCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RpForVideoActivity extends ToolbarBaseActivity {

    Drawable drawableLineGray;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_video;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("视频观看统计");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account account = AppConfig.getInstance().getAccount();
        // A missing or non-master account closes the screen before any view setup or network
        // request.
        if(account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            return;
        }

        // initView must come first: it binds the adapter to rv, and initData's reply writes into
        // the chart and that adapter.
        initView();

        initData();
    }

    PieChart pieChart;

    private void initView() {

        pieChart.setDrawHoleEnabled(true);
        // With the hole enabled, a radius of 80 percent of the chart's radius turns the pie into a
        // thin ring.
        pieChart.setHoleRadius(80);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setRotationAngle(45);
        pieChart.setRotationEnabled(false);
        //使用百分比
        pieChart.setUsePercentValues(true);
        Description des = pieChart.getDescription();
        des.setEnabled(false);
        pieChart.setDrawEntryLabels(false);

        // Top and bottom padding leaves room for the value labels drawn outside the slices.
        pieChart.setExtraOffsets(0, 15, 0, 15);
        pieChart.setBackgroundColor(Color.TRANSPARENT);

        //隐藏图例
        Legend l = pieChart.getLegend();
        l.setEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration did = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        did.setDrawable(drawableLineGray);
        rv.addItemDecoration(did);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ReportCameraOnlineCountResp.CameraItem item = adapter.getItem(i);
                // Skips a position with no item instead of launching the detail screen with no
                // camera id.
                if(item == null) return;
                Intent intent = new Intent(RpForVideoActivity.this, RpForVideoDetailActivity.class);
                // The detail screen reads this under the same "cameraId" key.
                intent.putExtra("cameraId", item.getCameraId());
                startActivity(intent);
            }
        });
    }

    RecyclerView rv;

    /**
     * Created with the activity and filled only through replaceData, so the list starts empty
     * until the reply arrives.
     */
    private final BaseQuickAdapter<ReportCameraOnlineCountResp.CameraItem, BaseViewHolder> adapter = new BaseQuickAdapter<ReportCameraOnlineCountResp.CameraItem, BaseViewHolder>(R.layout.simple_report_video_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, ReportCameraOnlineCountResp.CameraItem item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_position, item.getRegion())
                    .setText(R.id.tv_cnt, String.valueOf(item.getTotal()));
        }
    };

    private void initData() {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Credentials are read from AppConfig on each call; the request runs asynchronously and
        // its callbacks drive the rest.
        Call<ReportCameraOnlineCountResp> call = ServiceFactory.getService().report_camera_online_count(accountId, token, deviceId);
        call.enqueue(new ApiCallback<ReportCameraOnlineCountResp>() {
            @Override
            public void onSuccess(ReportCameraOnlineCountResp resp) {
                // The loading indicator is hidden first in both callbacks, so it goes away even
                // when the reply carries no data.
                hideLoading();
                ReportCameraOnlineCountResp.Data respData = resp.getData();
                // Without data the chart and list keep whatever they showed, since clear() comes
                // later.
                if(respData == null) return;
                int total = respData.getUnvisitTotal() + respData.getVisitTotal();
                pieChart.clear();
                List<PieEntry> entries = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();
                // With zero viewers in both groups, a single grey 100 slice fills the ring and its
                // value label is turned off below, so the chart is neither blank nor labelled with
                // zeros.
                if(total == 0) {
                    // no data: a single grey placeholder slice
                    entries.add(new PieEntry(100f, ""));
                    colors.add(Color.parseColor("#efefef"));
                } else {
                    // Slice order is not watching, then watching, matching the two colours added
                    // after them.
                    entries.add(new PieEntry(respData.getUnvisitTotal(), "未观看"));
                    entries.add(new PieEntry(respData.getVisitTotal(), "正在观看"));
                    colors.add(Color.parseColor("#58AEB7"));
                    colors.add(Color.parseColor("#128DE5"));
                }

                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setColors(colors);
                dataSet.setDrawValues(true);
                dataSet.setValueTextSize(12f);
                dataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
                // Each label sits outside its slice, joined to it by a grey line.
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                dataSet.setSliceSpace(0f);
                dataSet.setSelectionShift(3f);

                PieData pieData = new PieData(dataSet);
                if(total == 0) {
                    pieData.setDrawValues(false);
                } else {
                    // Percent mode makes the chart pass a percentage as value, so the formatter
                    // reads the raw count from the entry instead: with 1 not watching and 3
                    // watching it prints 未观看：1 and 正在观看：3 rather than 25 and 75.
                    pieData.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int idx, ViewPortHandler handler) {
                            PieEntry entry1 = (PieEntry) entry;
                            int val = (int) entry1.getValue();
                            return entry1.getLabel() + "：" + val;
                        }
                    });
                }
                // setData follows clear(), so each reply replaces the previous chart rather than
                // adding to it.
                pieChart.setData(pieData);

                List<ReportCameraOnlineCountResp.CameraItem> cams = respData.getCameras();
                // A null camera list empties the list through an empty replacement.
                if(cams == null) cams = new ArrayList<>();
                adapter.replaceData(cams);
            }

            @Override
            public void onFailure(Call<ReportCameraOnlineCountResp> call, Throwable t) {
                hideLoading();
                // On failure the chart and list are left as they were and the error goes to the
                // shared handler.
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

}
