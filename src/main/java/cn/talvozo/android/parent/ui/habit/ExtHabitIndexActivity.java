/*
 * Shows habit-scoring statistics across all classes: five head-counts by grade in a header and a
 * list of classes ranked by their position in the response. loadData fetches both with the account
 * credentials from AppConfig, once after onCreate and again on each BackRefreshEvent, and fills
 * the header and the adapter. Tapping a class passes its index and the whole class list to
 * ExtHabitClassIndexActivity. Master accounts get toolbar entries for the score configuration and
 * sort screens.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ExtHabitCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtHabitIndexActivity extends ToolbarBaseActivity {

  @BindView(R.id.tv_cnt_total) AppCompatTextView tvCntTotal;
  @BindView(R.id.tv_cnt_best) AppCompatTextView tvCntBest;
  @BindView(R.id.tv_cnt_better) AppCompatTextView tvCntBetter;
  @BindView(R.id.tv_cnt_good) AppCompatTextView tvCntGood;
  @BindView(R.id.tv_cnt_bad) AppCompatTextView tvCntBad;
  @BindView(R.id.rv) RecyclerView rv;

  /**
   * Divider drawable set by the view binding and handed to the divider decoration in onCreate.
   */
  Drawable line;

  private final BaseQuickAdapter<ExtHabitCountResp.Clazz, BaseViewHolder> adapter =
      new BaseQuickAdapter<ExtHabitCountResp.Clazz, BaseViewHolder>(
          R.layout.simple_ext_habit_list_item_1) {
        // Badge colour here depends only on position: the first three rows get red, orange and
        // yellow, and every later row gets gray. The server's list order therefore decides the
        // ranking shown; e.g. the fourth row shows 4 on gray. The count text is item.total after
        // the 优秀 label.
        @Override protected void convert(BaseViewHolder holder, ExtHabitCountResp.Clazz item) {
          int position = holder.getLayoutPosition();
          holder.setText(R.id.tv_index, String.valueOf(position + 1))
              .setBackgroundRes(R.id.tv_index,
                  position == 0 ? R.drawable.c_red
                      : position == 1 ? R.drawable.c_orange
                          : position == 2 ? R.drawable.c_yellow : R.drawable.c_gray)
              .setText(R.id.tv_clazz, item.name)
              .setText(R.id.tv_cnt, "优秀：" + item.total);
        }
      };

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_ext_habit_index;
  }

  @Override protected void initToolbar() {
    super.initToolbar();
    // The title is fixed here, while the per-class screen uses the class name.
    toolbar.setTitle("习惯养成");

    Account account = AppConfig.getInstance().getAccount();
    // Only a loaded account whose isMaster is true gets the menu.
    if (account != null && account.isMaster()) {
      toolbar.inflateMenu(R.menu.menu_habit_index);
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          // Each recognised item returns true to consume the click; any other id returns false.
          if (item.getItemId() == R.id.menu_config) {
            Intent intent = new Intent(ExtHabitIndexActivity.this, ExtHabitScoreConfigListActivity.class);
            startActivity(intent);
            return true;
          } else if (item.getItemId() == R.id.menu_sort) {
            Intent intent = new Intent(ExtHabitIndexActivity.this, ExtHabitScoreSortActivity.class);
            startActivity(intent);
            return true;
          }
          return false;
        }
      });
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // rv and line come from the view binding, so they are used only after super.onCreate.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(Utils.getContext());
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(mLayoutManager);

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Utils.getContext(),
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(line);
    rv.addItemDecoration(dividerItemDecoration);
    adapter.bindToRecyclerView(rv);
    adapter.setEmptyView(R.layout.empty, rv);
    // Paging is off; each load replaces the full list.
    adapter.setEnableLoadMore(false);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ExtHabitIndexActivity.this, ExtHabitClassIndexActivity.class);
        // The position doubles as the index into the list sent as "cls", which
        // ExtHabitClassIndexActivity reads back to pick the class. The cast relies on the
        // adapter's backing list being an ArrayList.
        intent.putExtra("clsId", position);
        intent.putParcelableArrayListExtra("cls", (ArrayList<? extends Parcelable>) ExtHabitIndexActivity.this.adapter.getData());
        startActivity(intent);
      }
    });
    // Deferred to a later main-thread message so the first load starts after onCreate has
    // returned.
    getWindow().getDecorView().post(new Runnable() {
      @Override public void run() {
        loadData();
      }
    });
  }

  /**
   * Each delivered BackRefreshEvent triggers a full reload on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BackRefreshEvent event) {
    loadData();
  }

  private void loadData() {
    // Hidden again in both callbacks.
    showLoading();

    String id = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();

    // No class id is sent; the response's list holds the classes shown as rows.
    ServiceFactory.getService()
        .ext_habit_count(id, token, deviceId)
        .enqueue(new ApiCallback<ExtHabitCountResp>() {
          @Override public void onSuccess(final ExtHabitCountResp rsp) {
            hideLoading();

            // Same label format as the per-class screen: the number plus 人 at 1.5x in #333333,
            // then an unstyled newline and grade name that the EXCLUSIVE_EXCLUSIVE spans do not
            // extend over; e.g. best 7 gives a large 7人 above 优秀.
            SpannableStringBuilder ssb = new SpannableStringBuilder(rsp.data.count.total + "人");
            ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n全部");
            tvCntTotal.setText(ssb);

            ssb = new SpannableStringBuilder(rsp.data.count.best + "人");
            ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n优秀");
            tvCntBest.setText(ssb);

            // count.good fills tvCntBetter, and count.normal fills tvCntGood on the next label.
            ssb = new SpannableStringBuilder(rsp.data.count.good + "人");
            ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n良好");
            tvCntBetter.setText(ssb);

            ssb = new SpannableStringBuilder(rsp.data.count.normal + "人");
            ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n一般");
            tvCntGood.setText(ssb);

            ssb = new SpannableStringBuilder(rsp.data.count.bad + "人");
            ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n差");
            tvCntBad.setText(ssb);

            // The new class list replaces the old one, which also changes what a later tap passes
            // on as "cls".
            adapter.replaceData(rsp.data.list);
          }

          @Override public void onFailure(Call<ExtHabitCountResp> call, Throwable t) {
            hideLoading();
            // On failure the shared handler reports the error and the previous data stays on
            // screen.
            DefaultExceptionHandler.handle(Utils.getContext(), t);
          }
        });
  }
}
