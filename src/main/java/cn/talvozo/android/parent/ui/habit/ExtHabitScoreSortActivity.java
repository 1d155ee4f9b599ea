/*
 * Shows a school's habit-score ranking in two lists. The first three entries appear in rv with
 * place icons, and the rest appear in rv2 with a numeric rank. onCreate sets up both lists and
 * then posts loadData. loadData fetches the ranking with the stored account id, token and device
 * id, then splits the result between the two adapters. The view fields are assigned by
 * ExtHabitScoreSortActivity_ViewBinding, and onCreate reads them after super.onCreate, so they
 * must be bound by then.
 */
package cn.talvozo.android.parent.ui.habit;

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
import cn.talvozo.android.parent.api.resp.ExtHabitRankTopResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.BaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import retrofit2.Call;

public class ExtHabitScoreSortActivity extends BaseActivity {
    /**
     * Package-private so the binding class in the same package can assign them; line is the
     * divider drawable that is applied to rv2 only.
     */
    AppCompatTextView tvSchool;
    RecyclerView rv;
    RecyclerView rv2;
    Drawable line;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_sort;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 初始化标题
        tvSchool.setText(AbstractApp.getContext().getSchoolName() + "习惯养成");

        // 初始化排行榜前三列表
        LinearLayoutManager llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        // adapter1 holds at most the top three. Load-more is off because the whole ranking arrives
        // in one request.
        adapter1.bindToRecyclerView(rv);
        adapter1.setEmptyView(R.layout.empty, rv);
        adapter1.setEnableLoadMore(false);

        // 初始化排行榜其余名次列表
        llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv2.setLayoutManager(llm);

        DividerItemDecoration did = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        did.setDrawable(line);
        rv2.addItemDecoration(did);

        adapter2.bindToRecyclerView(rv2);
        adapter2.setEmptyView(R.layout.empty, rv2);
        adapter2.setEnableLoadMore(false);

        // Posting to the decor view defers the request until the view queue runs, so showLoading
        // happens after the window is set up rather than inside onCreate.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * 加载排行榜列表数据
     */
    private void loadData() {
        // Each showLoading is matched by hideLoading in both the success and failure callbacks.
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().ext_habit_rank_top(accountId, token, deviceId)
                .enqueue(new ApiCallback<ExtHabitRankTopResp>() {
                    @Override
                    public void onSuccess(ExtHabitRankTopResp resp) {
                        hideLoading();

                        // With 10 entries, indices 0-2 go to adapter1 and 3-9 to adapter2. With
                        // exactly 3, adapter2 gets an empty list and shows its empty view. With
                        // fewer than 3, all entries go to adapter1 and adapter2 is left as it was.
                        // Null data changes neither list.
                        if (resp.data != null && resp.data.size() >= 3) {
                            adapter1.replaceData(resp.data.subList(0, 3));
                            adapter2.replaceData(resp.data.subList(3, resp.data.size()));
                        } else if (resp.data != null) {
                            adapter1.replaceData(resp.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExtHabitRankTopResp> call, Throwable ex) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), ex);
                    }
                });
    }

    private final BaseQuickAdapter<ExtHabitRankTopResp.Data, BaseViewHolder> adapter1 = new BaseQuickAdapter<ExtHabitRankTopResp.Data, BaseViewHolder>(R.layout.simple_ext_habit_list_item_8) {
        @Override
        protected void convert(BaseViewHolder helper, ExtHabitRankTopResp.Data item) {
            // No headers are added, so the layout position equals the item index.
            int pos = helper.getLayoutPosition();

            // Position 0 gets the first-place icon and 1 the second-place icon; any other position
            // gets the third-place icon, which here is only index 2.
            helper.setImageResource(R.id.iv_index, pos == 0 ? R.mipmap.ic_sort_pos1 :
                    (pos == 1 ? R.mipmap.ic_sort_pos2 : R.mipmap.ic_sort_pos3))
                    .setText(R.id.tv_name, item.name)
                    .setText(R.id.tv_class, item.className)
                    .setText(R.id.tv_score, String.valueOf(item.points));
        }
    };

    private final BaseQuickAdapter<ExtHabitRankTopResp.Data, BaseViewHolder> adapter2 = new BaseQuickAdapter<ExtHabitRankTopResp.Data, BaseViewHolder>(R.layout.simple_ext_habit_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, ExtHabitRankTopResp.Data item) {
            int pos = helper.getLayoutPosition();

            // The rank is pos + 4 because rv2 starts after the top three: position 0 shows 4, and
            // position 6 shows 10.
            helper.setText(R.id.tv_index, String.valueOf(pos + 4))
                    .setText(R.id.tv_name, item.name)
                    .setText(R.id.tv_class, item.className)
                    .setText(R.id.tv_score, String.valueOf(item.points));
        }
    };
}
