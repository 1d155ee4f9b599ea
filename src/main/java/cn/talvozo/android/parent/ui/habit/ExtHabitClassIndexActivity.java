/*
 * Shows habit-scoring statistics for one class: a header of five head-counts by grade and a ranked
 * list of entries with points. initToolbar reads the class from the intent extras and sets its
 * classId, which loadData then sends. loadData runs once after onCreate and again whenever a
 * BackRefreshEvent arrives. Its success callback fills the header views and replaces the adapter's
 * data. Tapping a row opens that entry's student detail, and non-parent accounts get a menu item
 * that opens the teacher screen for the same class.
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
import cn.talvozo.android.parent.api.resp.ExtHabitClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtHabitCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtHabitClassIndexActivity extends ToolbarBaseActivity {

  @BindView(R.id.tv_cnt_total)AppCompatTextView tvCntTotal;
  @BindView(R.id.tv_cnt_best)AppCompatTextView tvCntBest;
  @BindView(R.id.tv_cnt_better)AppCompatTextView tvCntBetter;
  @BindView(R.id.tv_cnt_good)AppCompatTextView tvCntGood;
  @BindView(R.id.tv_cnt_bad)AppCompatTextView tvCntBad;
  @BindView(R.id.rv)RecyclerView rv;

  /**
   * Divider drawable supplied by the view binding; onCreate hands it to the RecyclerView's divider
   * decoration.
   */
  Drawable line;

  /**
   * Class list passed in by the caller; mClassIndex selects the entry whose classId is requested
   * from the server.
   */
  private List<ExtHabitCountResp.Clazz> mClasses;
  private String mClassId;
  private int mClassIndex;

  private final BaseQuickAdapter<ExtHabitClassCountResp.Data, BaseViewHolder> adapter = new BaseQuickAdapter<ExtHabitClassCountResp.Data, BaseViewHolder>(
      R.layout.simple_ext_habit_list_item_1) {
    // The row number comes from the layout position (position 0 shows 1), but the badge colour
    // comes from item.rank: rank 0 red, 1 orange, 2 yellow, any other value gray. So the row at
    // position 2 with rank 1 shows an orange 3.
    @Override protected void convert(BaseViewHolder holder, ExtHabitClassCountResp.Data item) {
      holder.setText(R.id.tv_index, String.valueOf(holder.getLayoutPosition() + 1))
          .setBackgroundRes(R.id.tv_index,
              item.rank == 0 ? R.drawable.c_red
                  : item.rank == 1 ? R.drawable.c_orange
                      : item.rank == 2 ? R.drawable.c_yellow : R.drawable.c_gray)
          .setText(R.id.tv_clazz, item.name)
          .setText(R.id.tv_cnt, "积分：" + item.point);
    }
  };

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_ext_habit_index;
  }

  @Override protected void initToolbar() {
    super.initToolbar();

    // Both extras are required: "clsId" is an index into the "cls" list (default 0 when absent),
    // and it must lie within that list or get() throws. ExtHabitIndexActivity supplies them as the
    // tapped row position and its whole class list.
    mClassIndex = getIntent().getIntExtra("clsId", 0);
    mClasses = getIntent().getParcelableArrayListExtra("cls");
    //noinspection ConstantConditions
    mClassId = mClasses.get(mClassIndex).classId;
    toolbar.setTitle(mClasses.get(mClassIndex).name);
    toolbar.setSubtitle("习惯养成");

    Account account = AppConfig.getInstance().getAccount();
    // Only a loaded account that is not a parent gets the add-notice menu item.
    if (account != null && !account.isParent()) {
      toolbar.inflateMenu(R.menu.menu_add_notice);
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          if (item.getItemId() == R.id.menu_add_notice) {
            Intent intent =
                new Intent(ExtHabitClassIndexActivity.this, ExtHabitClassForTeacherActivity.class);
            intent.putExtra("clsId", mClassIndex);
            // Forwards the same index and list so the teacher screen opens on this class; the cast
            // holds because getParcelableArrayListExtra returned an ArrayList.
            intent.putParcelableArrayListExtra("cls", (ArrayList<? extends Parcelable>) mClasses);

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
    // rv and line are filled by ExtHabitClassIndexActivity_ViewBinding, so this code relies on
    // binding having run by the time super.onCreate returns.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(Utils.getContext());
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(mLayoutManager);

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Utils.getContext(),
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(line);
    rv.addItemDecoration(dividerItemDecoration);
    adapter.bindToRecyclerView(rv);
    // With no rows, R.layout.empty is shown in place of the list; load-more paging is off, so the
    // list holds only what the last request returned.
    adapter.setEmptyView(R.layout.empty, rv);
    adapter.setEnableLoadMore(false);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExtHabitClassCountResp.Data data = ExtHabitClassIndexActivity.this.adapter.getItem(position);
        // getItem yields null when nothing is at that position; the tap is then ignored.
        if (data==null) return;
        Intent intent = new Intent(ExtHabitClassIndexActivity.this, ExtHabitStudentDetailActivity.class);
        intent.putExtra("studentId", data.studentId);
        startActivity(intent);
      }
    });
    // Posting to the decor view defers the first load to a later main-thread message, after
    // onCreate has returned.
    getWindow().getDecorView().post(new Runnable() {
      @Override public void run() {
        loadData();
      }
    });
  }

  /**
   * Each delivered BackRefreshEvent triggers a full reload of counts and ranks on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BackRefreshEvent event) {
    loadData();
  }

  private void loadData() {
    // The loading indicator is hidden again in both the success and failure callbacks.
    showLoading();

    String id = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();

    // The class is identified by mClassId; the final argument is sent as null.
    ServiceFactory.getService()
        .ext_habit_class_count(id, token, deviceId, mClassId, null)
        .enqueue(new ApiCallback<ExtHabitClassCountResp>() {
          @Override public void onSuccess(final ExtHabitClassCountResp rsp) {
            hideLoading();

            // Each header label is built the same way: the number plus 人 gets a 1.5x size and
            // #333333 colour, then a newline and the grade name are appended. Because the spans
            // are EXCLUSIVE_EXCLUSIVE, the appended text does not inherit them; e.g. total 42
            // gives a large dark 42人 above a normal-size 全部.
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

            // Note the mapping: count.good fills tvCntBetter, and count.normal fills tvCntGood on
            // the next label.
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

            // replaceData swaps the whole row list, so a refresh never appends duplicate rows.
            adapter.replaceData(rsp.data.list);
          }

          @Override public void onFailure(Call<ExtHabitClassCountResp> call, Throwable t) {
            hideLoading();
            // Errors go to the shared handler; the header and list keep whatever they showed
            // before.
            DefaultExceptionHandler.handle(Utils.getContext(), t);
          }
        });
  }
}
