/*
 * Shows a teacher one class's students for a chosen day as a four-column grid, each cell with an
 * avatar, a name and a count badge. The teacher can open one student or select several to start a
 * new observation. The class list and the starting index come from the launching intent. The class
 * index and the day string mDay are the inputs to loadData, and the class picker, the date picker
 * and a BackRefreshEvent each trigger a refetch. Check mode, held in mCheckMode with selected ids
 * in mChecked and names in mCheckedNames, changes what a tap on a cell does, and reset returns the
 * screen to normal mode.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.ExtObserveClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtObserveCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.decorate.GridSpacingItemDecoration;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtObserveClassForTeacherActivity extends ToolbarBaseActivity{

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle("一日观察");
  }

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_ext_observe_class_for_teacher;
  }

  /**
   * Index into mClasses, not a class id; it comes from the "clsId" extra and defaults to 0.
   */
  private int mClassIndex;
  /**
   * Day sent with the count request, in yyyy-MM-dd form.
   */
  private String mDay;
  private List<ExtObserveCountResp.Clazz> mClasses;

  /**
   * Holds the last chosen date, so the date picker reopens on it.
   */
  private Calendar mCalender;

  /**
   * Package-visible so the view binding class can assign these three views.
   */
  AppCompatTextView tvDate;
  AppCompatTextView tvClass;
  RecyclerView rv;

  private boolean mCheckMode = false;
  /**
   * Selected student ids. Because this is a set, its iteration order, which sets the order of the
   * ids extra, need not match selection order.
   */
  private final Set<String> mChecked = new HashSet<>();
  /**
   * Names in the order they were selected, kept alongside mChecked.
   */
  private final List<String> mCheckedNames = new ArrayList<>();

  private final BaseQuickAdapter<ExtObserveClassCountResp.Data, BaseViewHolder> adapter =
      new BaseQuickAdapter<ExtObserveClassCountResp.Data, BaseViewHolder>(
          R.layout.simple_ext_comment_list_item_2) {
        @Override protected void convert(BaseViewHolder holder, ExtObserveClassCountResp.Data item) {
          CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
          GlideImageLoader.loadAvater(holder.itemView.getContext(), item.photo, iv_avatar,
              2);
          // The badge is hidden when total is zero, and setGone shows the check icon only for
          // students in mChecked, so toggling a selection needs only a rebind of that row.
          holder.setText(R.id.tv_cnt, String.valueOf(item.total))
              .setVisible(R.id.tv_cnt, item.total > 0)
              .setGone(R.id.iv_check, mChecked.contains(item.studentId))
              .setText(R.id.tv_name, item.name);
        }
      };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    mClassIndex = intent.getIntExtra("clsId", 0);
    mClasses = intent.getParcelableArrayListExtra("cls");

    // Today's date for display; mDay below holds the same day in the request format.
    tvDate.setText(TimeUtils.getNowTimeString("yyyy年MM月dd日　EEEE"));
    // Throws if the "cls" extra is missing or the index is out of range, so the intent must carry
    // a non-empty class list.
    tvClass.setText(mClasses.get(mClassIndex).name);

    mDay = TimeUtils.getNowTimeString("yyyy-MM-dd");
    mCalender = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

    // Four columns, matching the span count given to the spacing decoration, with 8dp gaps.
    GridLayoutManager layoutManager = new GridLayoutManager(Utils.getContext(), 4);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    rv.setLayoutManager(layoutManager);
    GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, ConvertUtils.dp2px(
            8), false);

    rv.addItemDecoration(itemDecoration);

    adapter.bindToRecyclerView(rv);
    // The empty layout appears when a load returns no students.
    adapter.setEmptyView(R.layout.empty, rv);
    adapter.setEnableLoadMore(false);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExtObserveClassCountResp.Data data =
            ExtObserveClassForTeacherActivity.this.adapter.getItem(position);
        if (null == data) return;

        // In check mode, a tap toggles the student in both selection collections and redraws only
        // that row. Otherwise it opens ExtObserveForStudentActivity for that student id.
        if (mCheckMode) {
          if (mChecked.contains(data.studentId)) {
            mChecked.remove(data.studentId);
            mCheckedNames.remove(data.name);
          } else {
            mChecked.add(data.studentId);
            mCheckedNames.add(data.name);
          }
          ExtObserveClassForTeacherActivity.this.adapter.notifyItemChanged(position);
        } else {
          Intent intent = new Intent(ExtObserveClassForTeacherActivity.this,
                  ExtObserveForStudentActivity.class);
          intent.putExtra("studentId", data.studentId);
          startActivity(intent);
        }
      }
    });
    // Posted so the first load runs after onCreate has returned rather than during it.
    getWindow().getDecorView().post(new Runnable() {
      @Override public void run() {
        loadData();
      }
    });
  }

  /**
   * Refetches the current class and day when a BackRefreshEvent arrives, handling it on the main
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
      BackRefreshEvent onReceivedMessageEvent) {
    loadData();
  }

  private void loadData() {
    // Both callback paths hide the loading view, so it never stays up after a response or a
    // failure.
    showLoading();
    String token = AppConfig.getInstance().getAccountId();
    String secret = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();

    // Counts are fetched for the class at mClassIndex on mDay; on success, replaceData swaps out
    // the whole grid contents.
    ServiceFactory.getService()
        .ext_observe_class_count(token, secret, deviceId, mClasses.get(mClassIndex).classId, mDay)
        .enqueue(new ApiCallback<ExtObserveClassCountResp>() {
          @Override public void onSuccess(ExtObserveClassCountResp resp) {
            hideLoading();
            adapter.replaceData(resp.data);
          }

          @Override public void onFailure(Call<ExtObserveClassCountResp> call, Throwable t) {
            hideLoading();
            DefaultExceptionHandler.handle(Utils.getContext(), t);
          }
        });
  }

  public void onClickTvCls() {
    OptionsPickerView pvOptions =
        new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View view) {
            // Switching class first drops check mode and any selection, whose ids came from the
            // old class's list. It then loads the new class for the same day.
            mCheckMode = false;
            ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
            ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_v_check, 0, 0, 0);
            findViewById(R.id.btn_check_all).setVisibility(View.GONE);
            findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
            mChecked.clear();
            mCheckedNames.clear();
            adapter.notifyDataSetChanged();

            mClassIndex = options1;
            tvClass.setText(mClasses.get(mClassIndex).name);
            loadData();
          }
        }).setOutSideCancelable(true).setTitleText("请选择班级").setSelectOptions(mClassIndex).build();

    pvOptions.setPicker(mClasses);
    pvOptions.show();
  }

  /**
   * The binding passes in the tapped button, so it is relabelled directly rather than looked up.
   */
  public void onBtnCheck(View view) {
    if (mCheckMode) {
      mCheckMode = false;
      ((AppCompatButton) view).setText("选择");
      ((AppCompatButton) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_check, 0, 0,
              0);
      findViewById(R.id.btn_check_all).setVisibility(View.GONE);
      findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
    } else {
      mCheckMode = true;
      ((AppCompatButton) view).setText("取消选择");
      ((AppCompatButton) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_cancel, 0, 0,
              0);
      findViewById(R.id.btn_check_all).setVisibility(View.VISIBLE);
      findViewById(R.id.btn_add_comment).setVisibility(View.VISIBLE);
    }

    // The selection is cleared in both directions, so entering check mode always starts with
    // nothing selected.
    mChecked.clear();
    mCheckedNames.clear();
    adapter.notifyDataSetChanged();
  }

  public void onBtnCheckAll() {
    mChecked.clear();
    mCheckedNames.clear();

    // The null check skips any position that has no data item, so only real students get selected.
    int count = adapter.getItemCount();
    for (int i = 0; i < count; i++) {
      ExtObserveClassCountResp.Data data = adapter.getItem(i);
      if (null != data) {
        mChecked.add(data.studentId);
        mCheckedNames.add(data.name);
      }
    }
    // The whole range is redrawn so that every check icon appears.
    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
  }

  public void onBtnAddComment() {
    if (mChecked.isEmpty()) {
      ToastUtils.showShortToast("请选择");
    } else {
      // add observe
      final StringBuilder idOut = new StringBuilder();
      // Joins the ids with commas and then drops the trailing one; for example, ids a and b give
      // "a,b".
      for (String id : mChecked) {
        idOut.append(id).append(",");
      }
      if (idOut.length() > 0) {
        idOut.deleteCharAt(idOut.length() - 1);
      }

      // only the first three names are passed on
      final StringBuilder nameOut = new StringBuilder();
      int index = 0;
      // With five names A to E selected, this yields "A,B,C", while cnt below still reports 5.
      for (String name : mCheckedNames) {
        index++;
        if (index < 4) {
          nameOut.append(name).append(",");
        }
      }
      if (nameOut.length() > 0) {
        nameOut.deleteCharAt(nameOut.length() - 1);
      }

      Intent intent = new Intent(this, ExtObserveAddActivity.class);
      intent.putExtra("ids", idOut.toString());
      intent.putExtra("names", nameOut.toString());
      intent.putExtra("cnt", mChecked.size());
      startActivity(intent);

      // Leaves check mode once the selection has been handed to the next screen.
      reset();
    }
  }

  /**
   * Applies the same reset as the class picker's listener: normal mode, both buttons hidden,
   * selection empty and grid redrawn.
   */
  private void reset() {
    mCheckMode = false;
    ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
    ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.ic_v_check, 0, 0, 0);
    findViewById(R.id.btn_check_all).setVisibility(View.GONE);
    findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
    mChecked.clear();
    mCheckedNames.clear();
    adapter.notifyDataSetChanged();
  }

  public void onChooseDate() {
    // The selection is dropped as soon as the picker opens, even if no date is then chosen.
    reset();

    //时间选择器
    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener(){
      @Override public void onTimeSelect(Date date, View view) {//选中事件回调
        // mCalender keeps the choice for the next picker, mDay feeds the request and tvDate shows
        // the long form. The class is unchanged, so loadData refetches that class for the new day.
        mCalender.setTime(date);
        mDay = TimeUtils.date2String(date, "yyyy-MM-dd");
        String str = TimeUtils.date2String(date, "yyyy年MM月dd日 EEEE");
        tvDate.setText(str);
        loadData();
      }
    })
        .setLabel("年", "月", "日", null, null, null)
        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
        .setOutSideCancelable(false)
        .setTitleText("请选择日期")
        .setCancelText("取消")
        .setSubmitText("确定")
        .setDate(mCalender)
        .build();
    pvTime.show();
  }
}
