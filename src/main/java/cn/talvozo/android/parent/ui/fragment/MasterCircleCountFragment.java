/*
 * Shows posting counts for one day type. Three totals (overall, teachers, parents) appear in text
 * views, and three lists hold per-item counts, with one list visible at a time chosen by three
 * segment controls. beforeLoadData reads dayType and sets up each RecyclerView with its own
 * adapter. loadData fetches master_talks_count once, and updateUi fills the totals and replaces
 * all three adapters' data. Tapping a row opens a mfdev circle route, passing the item's id as
 * clsid for the total list and as userId for the other two.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.CountDataItem;
import cn.talvozo.android.parent.api.resp.MasterTalksCountResp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

import retrofit2.Call;

public class MasterCircleCountFragment extends BaseFragment {
    @BindView(R.id.tv_cnt_total)
    TextView tvCntTotal;
    @BindView(R.id.tv_cnt_teacher)
    TextView tvCntTeacher;
    @BindView(R.id.tv_cnt_parents)
    TextView tvCntParents;

    @BindView(R.id.rv_total)
    RecyclerView rvTotal;
    @BindView(R.id.rv_teacher)
    RecyclerView rvTeacher;
    @BindView(R.id.rv_parents)
    RecyclerView rvParents;

    /**
     * Divider drawable filled in by the view binding and shared by all three lists.
     */
    Drawable drawableLineGray;

    /**
     * Day type sent to the server; it stays 0 when there are no arguments or no dayType key.
     */
    private int dayType;

    /**
     * One adapter per list, all using the same row layout; the click handler tells them apart by
     * identity.
     */
    private MasterCircleCountAdapter adapterTotal = new MasterCircleCountAdapter(R.layout.simple_class_item_3);
    private MasterCircleCountAdapter adapterTeacher = new MasterCircleCountAdapter(R.layout.simple_class_item_3);
    private MasterCircleCountAdapter adapterParents = new MasterCircleCountAdapter(R.layout.simple_class_item_3);

    public static MasterCircleCountFragment newInstance(int dayType) {
        MasterCircleCountFragment fragment = new MasterCircleCountFragment();
        Bundle args = new Bundle();
        args.putInt("dayType", dayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_master_circle_count;
    }

    @Override
    protected void beforeLoadData() {
        // Missing arguments are tolerated here and leave dayType at 0.
        if (getArguments() != null) {
            dayType = getArguments().getInt("dayType", 0);
        }

        initRv(rvTotal, adapterTotal);
        initRv(rvTeacher, adapterTeacher);
        initRv(rvParents, adapterParents);
    }

    /**
     * Each segment makes exactly one of the three lists visible and hides the other two; the
     * layout decides which list is visible at first.
     */
    @OnClick(value = {R.id.seg_cnt_total, R.id.seg_cnt_teacher, R.id.seg_cnt_parents})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seg_cnt_total:
                rvTotal.setVisibility(View.VISIBLE);
                rvTeacher.setVisibility(View.GONE);
                rvParents.setVisibility(View.GONE);
                break;
            case R.id.seg_cnt_teacher:
                rvTeacher.setVisibility(View.VISIBLE);
                rvTotal.setVisibility(View.GONE);
                rvParents.setVisibility(View.GONE);
                break;
            case R.id.seg_cnt_parents:
                rvParents.setVisibility(View.VISIBLE);
                rvTotal.setVisibility(View.GONE);
                rvTeacher.setVisibility(View.GONE);
                break;
        }
    }

    private void initRv(RecyclerView rv, final MasterCircleCountAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(itemDecoration);

        // A fixed size lets RecyclerView skip re-measuring itself when adapter data changes, and
        // turning nested scrolling off leaves scrolling to the enclosing container.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        // Binds the adapter to this list and gives it an empty layout, which shows whenever
        // replaceData supplies an empty list.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Reads from the captured adapter; the check a == adapterTotal picks the URL form,
                // because the same listener code serves all three lists.
                CountDataItem dataItem = adapter.getData().get(position);
                if (dataItem == null) return;

                // The same rightId is used as a class id for the total list and as a user id for
                // the other two.
                String id = dataItem.getRightId();
                if (a == adapterTotal) {
                    // The name is URI-encoded so spaces or symbols do not break the query; for
                    // example, id 12 and name "A B" give clsid=12&&clsname=A%20B&&fromMaster=true.
                    String url = String.format(Locale.getDefault(),
                            "mfdev://circle?clsid=%s&&clsname=%s&&fromMaster=%s",
                            id,
                            Uri.encode(dataItem.getName()),
                            "true");
                    Routers.open(Utils.getContext(), url);
                } else {
                    String url = String.format(Locale.getDefault(),
                            "mfdev://circle?userId=%s&&clsname=%s&&fromMaster=%s",
                            id,
                            Uri.encode(dataItem.getName()),
                            "true");
                    Routers.open(Utils.getContext(), url);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String account = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String androidId = AppConfig.getInstance().getDeviceId();

        // Uses getService rather than getCommonService; a single response fills all three totals
        // and all three lists.
        ServiceFactory.getService()
                .master_talks_count(account, token, androidId, dayType)
                .enqueue(new ApiCallback<MasterTalksCountResp>() {
                    @Override
                    public void onSuccess(MasterTalksCountResp resp) {
                        updateUi(resp);
                    }

                    @Override
                    public void onFailure(Call<MasterTalksCountResp> call, Throwable t) {
                        // On failure the existing counts and lists stay as they were.
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Each list's data is replaced rather than appended, so repeated loads do not duplicate rows.
     */
    private void updateUi(MasterTalksCountResp resp) {
        tvCntTotal.setText(String.valueOf(resp.getCountData().getTotalCnt()));
        tvCntTeacher.setText(String.valueOf(resp.getCountData().getTeacherCnt()));
        tvCntParents.setText(String.valueOf(resp.getCountData().getParentCnt()));

        adapterTotal.replaceData(resp.getClazzDatas());
        adapterTeacher.replaceData(resp.getTeacherDatas());
        adapterParents.replaceData(resp.getParentDatas());
    }

    private class MasterCircleCountAdapter extends BaseQuickAdapter<CountDataItem, BaseViewHolder> {

        MasterCircleCountAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CountDataItem item) {
            // Each row shows the name and a label followed by the count.
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_count, "发表：" + item.getCnt());
        }
    }
}
