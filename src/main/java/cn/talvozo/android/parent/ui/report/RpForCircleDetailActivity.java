/*
 * Lists, for one class, each poster's name, role and post count over the date range and type
 * chosen on RpForCircleActivity. initToolbar reads the class id, range, type and class name from
 * the launching intent. onCreate then, for master accounts only, sets up the list and calls
 * initData. initData sends report_talks_class_count with those values and replaces the list with
 * the result.
 */
package cn.talvozo.android.parent.ui.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ReportTalksClassCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RpForCircleDetailActivity extends ToolbarBaseActivity {

    RecyclerView rv;

    Drawable drawableLineGray;
    /**
     * All of these come from intent extras. mType falls back to 0, the first type, when the extra
     * is absent.
     */
    private String mClsId;
    private String mDayStart;
    private String mDayEnd;
    private int mType;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_circle_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mClsId = getIntent().getStringExtra("classId");
        mDayStart = getIntent().getStringExtra("start");
        mDayEnd = getIntent().getStringExtra("end");
        mType = getIntent().getIntExtra("type", 0);
        String className = getIntent().getStringExtra("className");
        // The title is prefixed with the class name; a missing extra shows as the text "null".
        toolbar.setTitle(className + "发表统计");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = AppConfig.getInstance().getAccount();
        // Uses the same master-account gate as the summary screen; otherwise a toast is shown and
        // the screen closes without loading.
        if (account != null && account.isMaster()) {
            LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
            manager.setOrientation(OrientationHelper.VERTICAL);
            rv.setLayoutManager(manager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(drawableLineGray);
            rv.addItemDecoration(itemDecoration);
            rv.setHasFixedSize(true);
            rv.setNestedScrollingEnabled(false);
            // The adapter field exists from construction. The empty layout appears when the class
            // has no entries.
            adapter.bindToRecyclerView(rv);
            adapter.setEmptyView(R.layout.empty, rv);
            initData();
        } else {
            ToastUtils.showShortToast("没有权限");
            finish();
        }
    }

    private void initData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Same credentials, range and type as the summary query, with mClsId narrowing it to one
        // class.
        ServiceFactory.getService().report_talks_class_count(accountId, token, deviceId, mDayStart, mDayEnd, mType, mClsId)
                .enqueue(new ApiCallback<ReportTalksClassCountResp>() {
                    @Override
                    public void onSuccess(ReportTalksClassCountResp resp) {
                        hideLoading();
                        List<ReportTalksClassCountResp.Item> list = resp.getData();
                        // A null data list is treated as empty, which clears the rows instead of
                        // leaving the previous ones.
                        if (null == list) list = new ArrayList<>();
                        adapter.replaceData(list);
                    }

                    @Override
                    public void onFailure(Call<ReportTalksClassCountResp> call, Throwable cause) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), cause);
                    }
                });
    }

    /**
     * Each row shows the poster's name, the role text from getType and the count as a string.
     */
    private final BaseQuickAdapter<ReportTalksClassCountResp.Item, BaseViewHolder> adapter = new BaseQuickAdapter<ReportTalksClassCountResp.Item, BaseViewHolder>(R.layout.simple_report_circle_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, ReportTalksClassCountResp.Item item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_role, item.getType())
                    .setText(R.id.tv_cnt, String.valueOf(item.getCnt()));
        }
    };


}
