/*
 * Shows the abnormal entries for one day, check type and symptom, optionally narrowed to one
 * class. onCreate turns away any account that is missing or not a master, reads the filter from
 * intent extras, sets up the list and calls initData to fetch rows. Tapping the class view loads
 * the class list once into classes and opens a picker. Picking a class stores its id in mClassId
 * and calls initData again with that id. classIndex remembers the last pick so the picker opens on
 * it.
 */
package cn.talvozo.android.parent.ui.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.ReportAbnormalListItem;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.ReportAbnormalDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class RpForChenJianDetailActivity extends ToolbarBaseActivity {

  @BindView(R.id.tv_filter) AppCompatTextView tvFilter;
  @BindView(R.id.tv_class) AppCompatTextView tvClass;
  @BindView(R.id.rv) RecyclerView rv;
  @BindDrawable(R.drawable.divider_line_gray) Drawable drawableLineGray;
  /**
   * Starts empty and is sent as-is with every request until a class is picked.
   */
  private String mClassId = "";
  /**
   * mSymptom and mType come from the intent extras and default to 0 when an extra is absent.
   */
  private int mSymptom;
  private int mType;
  private String mDay;
  /**
   * Each row shows the item's name, class name, temperature text and symptom text; the adapter is
   * attached to rv in onCreate.
   */
  private final BaseQuickAdapter<ReportAbnormalListItem, BaseViewHolder>
      adapter =
      new BaseQuickAdapter<ReportAbnormalListItem, BaseViewHolder>(
          R.layout.simple_report_chenjian_list_item_1) {
        @Override protected void convert(BaseViewHolder helper, ReportAbnormalListItem item) {
          helper.setText(R.id.tv_name, item.getName())
              .setText(R.id.tv_class, item.getClassName())
              .setText(R.id.tv_body, item.getTemp())
              .setText(R.id.tv_exception, item.getSymptom());
        }
      };

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_mgr_refor_chenjian_detail;
  }

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle("晨午检详情");
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Account account = AppConfig.getInstance().getAccount();
    // finish() alone does not stop onCreate, so the return keeps the rest of the setup and the
    // request from running.
    if (account == null || !account.isMaster()) {
      ToastUtils.showShortToast("没有权限");
      finish();
      return;
    }

    // If the "day" extra is absent mDay is null, and the filter text then shows "null".
    mDay = getIntent().getStringExtra("day");
    mType = getIntent().getIntExtra("type", 0);
    mSymptom = getIntent().getIntExtra("symptom", 0);
    // A type of 0 picks the first label and any other value picks the second; two full-width
    // spaces separate the day from the label.
    tvFilter.setText(String.format(Locale.getDefault(), "%s　　%s", mDay, mType == 0 ? "晨检" : "午检"));

    LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(manager);
    DividerItemDecoration decoration =
        new DividerItemDecoration(Utils.getContext(), LinearLayoutManager.VERTICAL);
    decoration.setDrawable(drawableLineGray);
    rv.addItemDecoration(decoration);
    rv.setHasFixedSize(true);
    rv.setNestedScrollingEnabled(false);
    // The adapter is bound before setEmptyView so the empty layout is inflated against rv; it
    // shows whenever the data list is empty.
    adapter.bindToRecyclerView(rv);
    adapter.setEmptyView(R.layout.empty, rv);

    initData();
  }

  private void initData() {
    // Every request shows the loading indicator, and both callbacks hide it.
    showLoading();
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    ServiceFactory.getService()
        .report_abnormal_detail_count(accountId, token, deviceId, mDay, mType, mSymptom, mClassId)
        .enqueue(new ApiCallback<ReportAbnormalDetailResp>() {
          @Override public void onSuccess(ReportAbnormalDetailResp resp) {
            hideLoading();
            List<ReportAbnormalListItem> list = resp.getData();
            // A null payload is treated as an empty list, so replaceData still clears the old rows
            // and the empty view appears.
            if (list == null) list = new ArrayList<>();
            adapter.replaceData(list);
          }

          @Override public void onFailure(Call<ReportAbnormalDetailResp> call, Throwable t) {
            hideLoading();
            DefaultExceptionHandler.handle(Utils.getContext(), t);
          }
        });
  }

  @OnClick(R.id.tv_class) public void onClickClass() {
    // After one successful load the cached list is reused without a request; an empty response
    // leaves the cache empty, so the next tap fetches again.
    if (!classes.isEmpty()) {
      pickClass();
      return;
    }

    showLoading();
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    ServiceFactory.getService()
        .classes(accountId, token, deviceId)
        .enqueue(new ApiCallback<ClassResp>() {
          @Override public void onSuccess(ClassResp resp) {
            hideLoading();
            // Clearing before addAll keeps a refetch from adding the same classes twice.
            classes.clear();
            classes.addAll(resp.getClasses());
            if (!classes.isEmpty()) pickClass();
          }

          @Override public void onFailure(Call<ClassResp> call, Throwable t) {
            hideLoading();
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  private final ArrayList<Clazz> classes = new ArrayList<>();
  /**
   * Index into classes of the last pick, passed to the picker as its initial selection.
   */
  private int classIndex = 0;

  private void pickClass() {
    OptionsPickerView pvOptions =
        new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 indexes the same classes list given to setPicker; picking the third entry
            // gives 2, so mClassId becomes classes.get(2).getId() before the reload.
            classIndex = options1;
            mClassId = classes.get(options1).getId();
            tvClass.setText(classes.get(options1).getName());
            initData();
          }
        }).setTitleText("请选择班级").setOutSideCancelable(true).setCancelText("取消").setSubmitText("确定").build();
    pvOptions.setPicker(classes);
    pvOptions.setSelectOptions(classIndex);
    pvOptions.show();
  }
}
