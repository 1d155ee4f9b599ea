/*
 * Shows one fee notice's totals and a per-class breakdown, with the notice id taken from the payId
 * intent extra. onCreate sets up the list and then posts a single schoolpay_detail request. Its
 * success handler fills the three count views and replaces the class rows. Tapping a class opens
 * the per-class screen, passing the notice id, class id and class name as URL-encoded query
 * parameters. There is no paging and no pull-to-refresh, so the data loads once per creation.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.SchoolPayDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

import retrofit2.Call;

public class TeacherEduPayDetailActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_teacher_edu_pay_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("交费管理");
    }

    /**
     * Filled from the response counts; they keep their layout text until a non-null detail
     * arrives.
     */
    TextView tvTotal;
    TextView tvPayed;
    TextView tvUnpay;
    RecyclerView rv;
    Drawable drawableLineGray;

    /**
     * Each row shows the class name and the paid count over the class size: 12 paid and 3 unpaid
     * gives 12/15.
     */
    private final BaseQuickAdapter<SchoolPayDetailResp.SchoolPayDetailClazz, BaseViewHolder> adapter = new BaseQuickAdapter<SchoolPayDetailResp.SchoolPayDetailClazz, BaseViewHolder>(R.layout.simple_school_pay_detail_cls_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, SchoolPayDetailResp.SchoolPayDetailClazz item) {
            helper.setText(R.id.tv_name, item.getClassName())
                    .setText(R.id.tv_info, String.format(Locale.getDefault(), "%d/%d", item.getPayCnt(), item.getPayCnt() + item.getUnpayCnt()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declared final so the click listener and the posted runnable can capture it; it is null
        // if the extra is absent and is passed on unchanged.
        final String payId = getIntent().getStringExtra("payId");

        // setupUI
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(decoration);
        adapter.bindToRecyclerView(rv);
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.empty, rv);
        // The whole breakdown comes in one response, so load-more stays off.
        adapter.setEnableLoadMore(false);

        // events
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the typed outer adapter, and a position with no item is ignored.
                SchoolPayDetailResp.SchoolPayDetailClazz item = TeacherEduPayDetailActivity.this.adapter.getItem(position);
                if (item != null) {
                    String clsName = item.getClassName();
                    String clsId = item.getClassId();
                    // Uri.encode keeps values that contain characters such as & or spaces from
                    // splitting or corrupting the query string.
                    Routers.open(TeacherEduPayDetailActivity.this, String.format(Locale.getDefault(),
                            "mfdev://teacher/edu/pay/detail/cls?payId=%s&clsId=%s&clsName=%s",
                            Uri.encode(payId), Uri.encode(clsId), Uri.encode(clsName)));
                }
            }
        });

        // Posting to the decor view runs the request on a later pass of the main thread's queue,
        // after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                fetchData(payId);
            }
        });
    }

    private void fetchData(String payId) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        showLoading();
        ServiceFactory.getTeacherService().schoolpay_detail(accountId, token, deviceId, payId)
                .enqueue(new ApiCallback<SchoolPayDetailResp>() {
                    @Override
                    public void onSuccess(SchoolPayDetailResp resp) {
                        // Loading is hidden before the null check, so the indicator does not stay
                        // up when the response has no data.
                        hideLoading();
                        SchoolPayDetailResp.SchoolPayDetail detail = resp.getData();
                        // A null data body leaves the counts and the list unchanged.
                        if (detail == null) return;
                        tvTotal.setText(String.valueOf(detail.getTotal()));
                        tvPayed.setText(String.valueOf(detail.getPayCnt()));
                        tvUnpay.setText(String.valueOf(detail.getUnpayCnt()));
                        adapter.replaceData(detail.getClassInfos());
                    }

                    @Override
                    public void onFailure(Call<SchoolPayDetailResp> call, Throwable e) {
                        // Failure only hides the indicator; the counts and the list keep whatever
                        // they already showed.
                        hideLoading();
                    }
                });
    }
}
