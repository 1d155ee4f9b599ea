/*
 * Shows a master account's attendance summary for one day. It has five totals and a per-class list
 * of absence counts, with a date picker that drops down over the screen. selectedDate is the
 * shared state: it starts as today, the calendar changes it, and refreshData reads it to fetch
 * that day's counts. Picking a date updates the header label, closes the calendar and fetches
 * again. Tapping a class row opens that class's detail route with its id and name.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.KaoQinCountDataItem;
import cn.talvozo.android.parent.api.resp.MasterSignCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public class AbsentForMasterActivity extends ToolbarBaseActivity {
  public static final String TAG = "AbsentForMasterActivity";
  /**
   * Indicator colours by row. Rows 0, 1 and 2 each get their own colour, and every later row
   * shares the fourth.
   */
  private static final int[] COLORS = {
      Color.parseColor("#ff6456"),
      Color.parseColor("#ffaa56"),
      Color.parseColor("#ffd778"),
      Color.parseColor("#c4dcff")};

  private MasterSignCountAdapter adapter = new MasterSignCountAdapter(R.layout.simple_class_item_4);
  private RotateAnimation rotateDown;
  private RotateAnimation rotateUp;
  private ScaleAnimation scaleIn;
  private ScaleAnimation scaleOut;
  private Date selectedDate;

  TextView tvDate;
  TextView tvCntTotal;
  TextView tvCntComed;
  TextView tvCntShijia;
  TextView tvCntBingjia;
  TextView tvCntChuQinLv;
  RecyclerView rv;
  Drawable drawableLineGray;
  CalendarPickerView calendarPickerView;
  ImageView ivIndicator;
  View divCalendar;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_absent_for_master;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle("校园考勤");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // selectedDate must be set before updateDateView and initCalendar, because both read it.
    selectedDate = new Date();
    updateDateView();

    initCalendar();
    initAnimations();
    initRv(rv, adapter);
    refreshData();
  }

  private void initAnimations() {
    // The indicator arrow turns 180 degrees around its centre in 300 ms. setFillAfter(true) keeps
    // it turned after the animation ends, so it shows whether the calendar is open.
    rotateDown = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateDown.setDuration(300);
    rotateDown.setFillAfter(true);

    rotateUp = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateUp.setDuration(300);
    rotateUp.setFillAfter(true);

    // These animations stretch only vertically, from height 0 to full, around the top edge (pivot
    // Y is 0). So the calendar seems to unfold downward and fold back up. Fill-after is off
    // because the view's visibility sets its final state.
    scaleIn = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    scaleIn.setDuration(300);
    scaleIn.setFillAfter(false);

    scaleOut = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    scaleOut.setDuration(300);
    scaleOut.setFillAfter(false);
  }

  private void initCalendar() {
    // The picker accepts dates from five years before today to ten years after. Choosing a date
    // outside that range goes to the invalid-date listener's toast instead of onDateSelected.
    Calendar calRight = Calendar.getInstance();
    calRight.add(Calendar.YEAR, 10);

    Calendar calLeft = Calendar.getInstance();
    calLeft.add(Calendar.YEAR, -5);

    calendarPickerView.init(calLeft.getTime(), calRight.getTime(), Locale.getDefault())
        .inMode(CalendarPickerView.SelectionMode.SINGLE)
        .withSelectedDate(selectedDate)
        .withHighlightedDate(selectedDate);

    calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
      @Override
      public void onDateSelected(Date date) {
        selectedDate = date;
        TimeUtils.getWeek(selectedDate);
        updateDateView();
        // A date can only be picked while the calendar is open, so toggling here closes it.
        toggleCalendar();
        refreshData();
      }

      @Override
      public void onDateUnselected(Date date) {

      }
    });

    calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
      @Override
      public void onInvalidDateSelected(Date date) {
        ToastUtils.showShortToast("日期选择超出范围");
      }
    });
  }

  private void initRv(RecyclerView view, final MasterSignCountAdapter masterSignCountAdapter) {
    LinearLayoutManager lm = new LinearLayoutManager(Utils.getContext());
    lm.setOrientation(RecyclerView.VERTICAL);
    view.setLayoutManager(lm);
    DividerItemDecoration did = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
    did.setDrawable(drawableLineGray);
    view.addItemDecoration(did);
    view.setHasFixedSize(true);
    view.setNestedScrollingEnabled(false);
    // The empty layout is shown when replaceData gets no classes.
    masterSignCountAdapter.bindToRecyclerView(rv);
    masterSignCountAdapter.setEmptyView(R.layout.empty, rv);
    masterSignCountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KaoQinCountDataItem kaoQinCountDataItem = masterSignCountAdapter.getData().get(position);
        if (kaoQinCountDataItem != null) {
          // The class name is URL-encoded so that spaces or non-ASCII characters in it do not
          // break the route's query string.
          String url = String.format(Locale.getDefault(),"mfdev://absent/teacher?clsid=%s&&clsname=%s",kaoQinCountDataItem.getClassId(), Uri.encode(kaoQinCountDataItem.getName()));
          Routers.open(getApplicationContext(), url);
        }
      }
    });
  }

  private void refreshData() {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();

    // The request needs the date as yyyy-MM-dd, which is separate from the localized text shown in
    // the header.
    SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
    sdf.applyPattern("yyyy-MM-dd");
    String dt = sdf.format(selectedDate);

    ServiceFactory.getService().master_sign_count(accountId, token, deviceId, dt)
        .enqueue(new ApiCallback<MasterSignCountResp>() {
          @Override
          public void onSuccess(MasterSignCountResp resp) {
            refreshUi(resp);
          }

          @Override
          public void onFailure(Call<MasterSignCountResp> call, Throwable e) {
            // Failures go to the shared exception handler. The counters keep whatever values they
            // had before.
            DefaultExceptionHandler.handle(Utils.getContext(), e);
          }
        });
  }

  private void refreshUi(MasterSignCountResp resp) {
    tvCntTotal.setText(String.valueOf(resp.getCount().getStudentCnt()));
    tvCntComed.setText(String.valueOf(resp.getCount().getCardCnt()));
    tvCntShijia.setText(String.valueOf(resp.getCount().getLeaveThingCnt()));
    tvCntBingjia.setText(String.valueOf(resp.getCount().getLeaveDiseaseCnt()));
    // The attendance rate is shown exactly as the server's string. The other four counts are
    // numbers turned into text.
    tvCntChuQinLv.setText(resp.getCount().getCardPercent());
    adapter.replaceData(resp.getClazz());
  }

  private void updateDateView() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    tvDate.setText(sdf.format(selectedDate));
  }

  /**
   * The date header and the dim overlay both toggle the calendar, so tapping outside it also
   * closes it.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.div_date:
      case R.id.v_dim:
        toggleCalendar();
        break;
    }
  }


  @Override
  public void onBackPressed() {
    // When the calendar is open, Back closes it with the same animations as toggleCalendar instead
    // of leaving the screen.
    if (divCalendar.getVisibility() == View.VISIBLE) {
      divCalendar.setVisibility(View.GONE);
      divCalendar.startAnimation(scaleOut);
      ivIndicator.startAnimation(rotateUp);
    } else {
      super.onBackPressed();
    }
  }

  private void toggleCalendar() {
    // Visibility changes before each animation starts. The scale animations do not keep their end
    // state, so visibility is what leaves the calendar shown or hidden.
    if (divCalendar.getVisibility() == View.VISIBLE) {
      divCalendar.setVisibility(View.GONE);
      divCalendar.startAnimation(scaleOut);
      ivIndicator.startAnimation(rotateUp);
    } else {
      divCalendar.setVisibility(View.VISIBLE);
      divCalendar.startAnimation(scaleIn);
      ivIndicator.startAnimation(rotateDown);
    }
  }

  private class MasterSignCountAdapter extends BaseQuickAdapter<KaoQinCountDataItem, BaseViewHolder> {
    MasterSignCountAdapter(int i) {
      super(i);
    }

    @Override
    protected void convert(BaseViewHolder holder, KaoQinCountDataItem item) {
      // The layout position picks the colour. Example: position 1 uses COLORS[1], and positions 3,
      // 4 and later all use COLORS[3].
      int idx = holder.getLayoutPosition();
      holder
          .setText(R.id.tv_name, item.getName())
          .setText(R.id.tv_count, "缺勤：" + item.getAbsentCnt())
          .setBackgroundColor(R.id.iv_indicator, idx >= 3 ? COLORS[3] : COLORS[idx]);
    }
  }
}
