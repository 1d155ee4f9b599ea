/*
 * Lets the user edit one profile field, chosen by the integer extra "type". init shows only the
 * matching layout, prefills it from the "prefix" extra and wires the toolbar's finish item to
 * validate, ask for confirmation and call updateChange. Name, sex, address and signature go
 * together as a parameter map to info_update, while phone and role have their own requests. On
 * success each request posts an EventBus event and closes the screen, and on failure the error
 * goes to DefaultExceptionHandler. Address editing loads provinces from the region.json asset into
 * mProvinces, which feed three cascading pickers; the SMS button runs a 60-second countdown.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.MapWeek;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.address.Area;
import cn.talvozo.android.parent.bean.address.City;
import cn.talvozo.android.parent.bean.address.Province;
import cn.talvozo.android.parent.event.PhoneUpdateEvent;
import cn.talvozo.android.parent.event.RoleUpdateEvent;
import cn.talvozo.android.parent.event.UpdateInfoEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UserEditorActivity extends ToolbarBaseActivity {
  /**
   * Intent extra keys: EXTRA_TYPE selects one of the TYPE_ constants below, and EXTRA_PREFIX
   * carries the current value used to prefill the form.
   */
  private static final String EXTRA_TYPE = "type";
  private static final String EXTRA_PREFIX = "prefix";

  public static final int TYPE_NAME = 1;
  public static final int TYPE_SEX = 2;
  public static final int TYPE_ADDRESS = 3;
  public static final int TYPE_SIGNATURE = 4;
  public static final int TYPE_UPDATE_PHONE = 5;
  public static final int TYPE_UPDATE_ROLE = 6;

  /**
   * Stays 0 until initToolbar reads the extra; 0 or any value without a case leaves every layout
   * hidden and makes updateChange return without sending anything.
   */
  private int type = 0;
  /**
   * Current value of the field being edited, normalised to "" when missing so later checks only
   * need isEmpty.
   */
  private String prefix;
  /**
   * Set only in their own updateChange branches, so an UpdateInfoEvent for another type carries
   * them as null.
   */
  private String name, signature;
  /**
   * Picker selections kept in cascade order: a new province clears city and area, and a new city
   * clears area.
   */
  private Province mProvince;
  private City mCity;
  private Area mArea;
  /**
   * Filled on a background thread by initAddressData; stays null if the asset cannot be read.
   */
  private List<Province> mProvinces;
  @BindView(R.id.layout_name) ViewGroup layoutName;
  @BindView(R.id.et_name) EditText etName;

  @BindView(R.id.btn_get_sms_code) Button btnGetSmsCode;
  @BindView(R.id.et_phone_new) EditText etPhoneNew;
  @BindView(R.id.et_sms_code) EditText etSmsCode;
  @BindView(R.id.et_pwd_old) EditText etPwdOld;
  @BindView(R.id.et_pwd_new) EditText etPwdNew;
  @BindView(R.id.et_pwd_new_repeat) EditText etPwdNewRepeat;
  @BindView(R.id.layout_update_phone) ViewGroup layoutUpdatePhone;

  @BindView(R.id.layout_update_role) ViewGroup layoutUpdateRole;
  @BindView(R.id.bfl_roles) BatmanFlowLayout bflRoles;

  @BindView(R.id.layout_sex) ViewGroup layoutSex;
  @BindView(R.id.rg_sex) RadioGroup rgSex;
  /**
   * 1 for male, 0 for female, set only when saving a sex edit; otherwise it keeps its default 0.
   */
  private int sex;

  @BindView(R.id.layout_address) ViewGroup layoutAddress;
  @BindView(R.id.btn_select_province) Button btnProvince;
  @BindView(R.id.btn_select_city) Button btnCity;
  @BindView(R.id.btn_select_area) Button btnArea;
  @BindView(R.id.et_address) EditText etAddress;

  @BindView(R.id.layout_signature) ViewGroup layoutSignature;
  @BindView(R.id.et_signature) EditText etSignature;

  @Override protected void initToolbar() {
    super.initToolbar();
    // A missing extra gives type 0, which matches no case in init.
    type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    prefix = getIntent().getStringExtra(EXTRA_PREFIX);
    // The literal text "null" is treated the same as an absent prefix.
    if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix, "null")) {
      prefix = "";
    }
    // Must run after type and prefix are set, because init branches on both.
    init();
  }

  private void init() {
    // Stays empty for an unknown type, so the toolbar title reads just "编辑".
    String title = "";
    switch (type) {
      case TYPE_NAME:
        layoutName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prefix)) {
          etName.setText(prefix);
        }
        title = "姓名";
        break;
      case TYPE_SEX:
        layoutSex.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prefix)) {
          // Prefix "0" checks female and any other integer checks male; non-numeric text makes
          // parseInt throw.
          int v = Integer.parseInt(prefix);
          rgSex.check(v == 0 ? R.id.rb_sex_female : R.id.rb_sex_male);
        }
        title = "性别";
        break;
      case TYPE_ADDRESS:
        layoutAddress.setVisibility(View.VISIBLE);
        title = "地址";
        break;
      case TYPE_SIGNATURE:
        layoutSignature.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prefix)) {
          etSignature.setText(prefix);
        }
        title = "个性签名";
        break;
      case TYPE_UPDATE_PHONE:
        layoutUpdatePhone.setVisibility(View.VISIBLE);
        title = "手机号";
        break;
      case TYPE_UPDATE_ROLE:
        layoutUpdateRole.setVisibility(View.VISIBLE);
        // Each flow item's view is a TextView showing the MapWeek name.
        bflRoles.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
          @Override public void convert(View view, Object t) {
            MapWeek mapWeek = (MapWeek) t;
            ((TextView) view).setText(mapWeek.getName());
          }
        });
        // Fixed role list with ids "1" to "7"; only names are compared against the prefix and sent
        // to the server.
        List<MapWeek> list = new ArrayList<>();
        list.add(new MapWeek("1", "妈妈"));
        list.add(new MapWeek("2", "爸爸"));
        list.add(new MapWeek("3", "爷爷"));
        list.add(new MapWeek("4", "奶奶"));
        list.add(new MapWeek("5", "外公"));
        list.add(new MapWeek("6", "外婆"));
        list.add(new MapWeek("7", "家长"));
        bflRoles.addItems(list, R.layout.simple_tag);

        // Pre-checks the role whose name equals prefix; a prefix matching no name leaves nothing
        // checked.
        if (!TextUtils.isEmpty(prefix)) {
          for (MapWeek node : list) {
            if (TextUtils.equals(node.getName(), prefix)) {
              bflRoles.initChecked(node);
              break;
            }
          }
        }
        title = "角色";
        break;
    }
    toolbar.setTitle("编辑" + title);
    toolbar.inflateMenu(R.menu.menu_finish);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      // Returns false on every path, including after a valid save request.
      @Override public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_finish) {
          // The address case needs all three picker selections plus a non-blank street address
          // before the dialog appears.
          if (type == TYPE_ADDRESS && (mProvince == null
              || mCity == null
              || mArea == null
              || TextUtils.isEmpty(etAddress.getText().toString().trim()))) {
            ToastUtils.showShortToast("请填写完整的地址");
            return false;
          }
          if (type == TYPE_NAME && TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showShortToast("请填写内容");
            return false;
          }
          if (type == TYPE_SIGNATURE && TextUtils.isEmpty(etSignature.getText().toString().trim())) {
            ToastUtils.showShortToast("请填写内容");
            return false;
          }

          // Sex, phone and role reach the confirmation without a check here; phone and role are
          // validated later in updatePhone and updateRole.
          AlertDialog dialog = new AlertDialog.Builder(UserEditorActivity.this).setTitle(
              R.string.alert_tip_title)
              .setMessage("确定要保存吗")
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // The dialog is dismissed before the request starts, so the result shows only
                  // through a toast, the event and finish().
                  updateChange();
                }
              })
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .create();
          dialog.show();
        }

        return false;
      }
    });
  }

  //更新非手机,非角色
  private void updateChange() {
    Map<String, String> param = new HashMap<>();
    switch (type) {
      case TYPE_NAME:
        name = etName.getText().toString().trim();
        // Repeats the menu check, so this path also rejects blank input if it is reached another
        // way.
        if (TextUtils.isEmpty(name)) {
          ToastUtils.showShortToast(R.string.empy);
          return;
        }
        param.put("name", name);
        break;
      case TYPE_SEX:
        // Any state other than the male button checked, including none, maps to 0.
        sex = rgSex.getCheckedRadioButtonId() == R.id.rb_sex_male ? 1 : 0;
        param.put("sex", sex + "");
        break;
      case TYPE_ADDRESS:
        // No null check here because the menu handler already requires all three selections for
        // TYPE_ADDRESS.
        param.put("province", mProvince.getName());
        param.put("city", mCity.getName());
        param.put("area", mArea.getName());
        param.put("address", etAddress.getText().toString().trim());
        break;
      case TYPE_SIGNATURE:
        signature = etSignature.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
          ToastUtils.showShortToast(R.string.empy);
          return;
        }
        param.put("signature", signature);
        break;
      case TYPE_UPDATE_PHONE:
        updatePhone();
        return;
      case TYPE_UPDATE_ROLE:
        updateRole();
        return;
      default:
        return;
    }
    // Account id, token and device id from AppConfig authenticate each update call in this class.
    final String type_id = AppConfig.getInstance().getAccountId();
    final String type_token = AppConfig.getInstance().getToken();
    final String type_deviceid = AppConfig.getInstance().getDeviceId();
    ServiceFactory.getService()
        .info_update(type_id, type_token, type_deviceid, param)
        .enqueue(new ApiCallback<BaseResp>() {
          @Override public void onSuccess(final BaseResp resp) {
            // One event type covers all four field kinds; receivers can use type to tell which
            // values are real, because unedited fields keep defaults such as null name or sex 0.
            EventBus.getDefault()
                .post(new UpdateInfoEvent(type, name, signature, sex,
                    etAddress.getText().toString().trim(), mProvince == null ? "" : mProvince.getName(),
                    mCity == null ? "" : mCity.getName(), mArea == null ? "" : mArea.getName()));
            ToastUtils.showShortToast("已修改");
            finish();
          }

          @Override public void onFailure(Call<BaseResp> call, Throwable t) {
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  private void updateRole() {
    // Only the first checked item's name is sent; an empty selection stops with a toast.
    List<MapWeek> list = bflRoles.getChecked();
    if (list.isEmpty()) {
      ToastUtils.showShortToast("请选择角色");
      return;
    }
    final String id = AppConfig.getInstance().getAccountId();
    final String token = AppConfig.getInstance().getToken();
    final String deviceId = AppConfig.getInstance().getDeviceId();
    final String role = list.get(0).getName();

    ServiceFactory.getCommonService()
        .role_update(id, token, deviceId, role)
        .enqueue(new ApiCallback<BaseResp>() {
          @Override public void onSuccess(BaseResp resp) {
            EventBus.getDefault().post(new RoleUpdateEvent(role));
            ToastUtils.showShortToast("已修改");
            finish();
          }

          @Override public void onFailure(Call<BaseResp> call, Throwable t) {
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  @OnClick(R.id.btn_get_sms_code) public void onBtnGetSmsCode() {
    // Only emptiness is checked here; the format of the number is not checked in this class.
    String phone = etPhoneNew.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShortToast(R.string.emp_phone);
      return;
    }

    ServiceFactory.getCommonService()
        .checkcode_send(phone)
        .enqueue(new ApiCallback<BaseResp>() {
          @Override public void onSuccess(final BaseResp resp) {
            ToastUtils.showShortToast("验证码已发送");
            // Cancels any running countdown before starting a new one so two timers never update
            // the button at once.
            if (countDownTimer != null) {
              countDownTimer.cancel();
            }
            btnGetSmsCode.setEnabled(false);
            // Ticks every second over SMS_CODE_INTERVAL; for example 42500 ms remaining shows 42
            // through integer division.
            countDownTimer = new CountDownTimer(SMS_CODE_INTERVAL, 1000) {
              @Override public void onTick(long millisUntilFinished) {
                btnGetSmsCode.setText(
                    getString(R.string.fmt_sms_code_delay, millisUntilFinished / 1000));
              }

              @Override public void onFinish() {
                // Clearing the field marks that no countdown is running, so onDestroy and the next
                // send skip cancel.
                countDownTimer = null;
                btnGetSmsCode.setEnabled(true);
                btnGetSmsCode.setText(R.string.get_sms_code);
              }
            };
            countDownTimer.start();
          }

          @Override public void onFailure(Call<BaseResp> call, Throwable t) {
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  /**
   * Checks run in order and stop at the first failure: phone, SMS code, old password, new
   * password, then the repeat matching.
   */
  private void updatePhone() {
    final String phone = etPhoneNew.getText().toString().trim();
    String smsCode = etSmsCode.getText().toString().trim();
    String pwdOld = etPwdOld.getText().toString().trim();
    String pwdNew = etPwdNew.getText().toString().trim();
    String pwdNewRepeat = etPwdNewRepeat.getText().toString().trim();

    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShortToast("请输入新的手机号");
      return;
    }
    if (TextUtils.isEmpty(smsCode)) {
      ToastUtils.showShortToast("请输入短信验证码");
      return;
    }
    if (TextUtils.isEmpty(pwdOld)) {
      ToastUtils.showShortToast("请输入旧密码");
      return;
    }
    if (TextUtils.isEmpty(pwdNew)) {
      ToastUtils.showShortToast("请输入新密码");
      return;
    }
    // Compares trimmed values, so passwords differing only by surrounding spaces count as equal.
    if (!TextUtils.equals(pwdNew, pwdNewRepeat)) {
      ToastUtils.showShortToast("新密码不一致,请重试");
      return;
    }

    final String type_id = AppConfig.getInstance().getAccountId();
    final String type_token = AppConfig.getInstance().getToken();
    final String type_deviceid = AppConfig.getInstance().getDeviceId();

    ServiceFactory.getCommonService()
        .phone_update(type_id, type_token, type_deviceid, phone, smsCode, pwdOld, pwdNew)
        .enqueue(new ApiCallback<BaseResp>() {
          @Override public void onSuccess(BaseResp resp) {
            // phone is final so the callback can report the number that was sent, even if the
            // field changes meanwhile.
            EventBus.getDefault().post(new PhoneUpdateEvent(phone));
            ToastUtils.showShortToast("已修改");
            finish();
          }

          @Override public void onFailure(Call<BaseResp> call, Throwable t) {
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  /**
   * Countdown length in milliseconds: 60 * 1000 is 60 seconds.
   */
  private static final long SMS_CODE_INTERVAL = 60 * 1000;
  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_user_editor;
  }

  /**
   * Non-null only while a send countdown is running.
   */
  private CountDownTimer countDownTimer = null;

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops a running countdown so no onTick or onFinish touches the button after the activity is
    // destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Depends on initToolbar having set type by this point; if type is still 0, no region data is
    // loaded.
    if (type == TYPE_ADDRESS) {
      initAddressData();
    }
  }

  private void initAddressData() {
    // The dialog cannot be cancelled, so the user cannot open a picker before the load finishes.
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setTitle(R.string.alert_tip_title);
    dialog.setMessage("正在加载数据");
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setIndeterminate(true);
    dialog.show();

    // region.json is read and parsed off the UI thread; the dialog closes on the UI thread afterwards
    Task.call(new Callable<Void>() {
      @Override public Void call() throws Exception {
        try {
          InputStream is = getAssets().open("region.json");
          InputStreamReader streamReader = new InputStreamReader(is);
          BufferedReader reader = new BufferedReader(streamReader);
          String line;
          StringBuilder result = new StringBuilder();
          // Joins lines without separators and stops at end of stream or at the first empty line.
          while (!TextUtils.isEmpty((line = reader.readLine()))) {
            result.append(line);
          }
          reader.close();
          streamReader.close();
          is.close();

          Gson gson = new Gson();
          // Writes mProvinces from the background thread; the pickers read it only after the
          // blocking dialog closes on the UI thread.
          mProvinces = gson.fromJson(result.toString(), new TypeToken<List<Province>>() {
          }.getType());
        } catch (IOException e) {
          e.printStackTrace();
        }
        return null;
      }
    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
      // continueWith runs whether or not the background task failed, so the dialog always closes.
      @Override public Void then(Task<Void> task) throws Exception {
        dialog.dismiss();
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  /**
   * Picker indexes map straight into mProvinces because the same list is passed to setPicker.
   */
  @OnClick(R.id.btn_select_province) public void onSelectProvince() {
    OptionsPickerView optionsPickerView =
        new OptionsPickerView.Builder(UserEditorActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            mProvince = mProvinces.get(options1);
            // Clearing the city and area prevents a city from an earlier province being saved with
            // the new one.
            mCity = null;
            mArea = null;
            btnCity.setText(R.string.select_city);
            btnArea.setText(R.string.select_area);
            btnProvince.setText(mProvince.getName());
          }
        }).setOutSideCancelable(false).setSelectOptions(0).build();
    optionsPickerView.setPicker(mProvinces);
    optionsPickerView.show();
  }

  @OnClick(R.id.btn_select_city) public void onSelectCity() {
    // City choices come from the selected province, so one must be picked first.
    if (mProvince == null) {
      ToastUtils.showShortToast("请先选择省份");
      return;
    }
    OptionsPickerView optionsPickerView =
        new OptionsPickerView.Builder(UserEditorActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 indexes the list returned by getCity, which is the same list given to
            // setPicker.
            mCity = mProvince.getCity().get(options1);
            mArea = null;
            btnArea.setText(R.string.select_area);
            btnCity.setText(mCity.getName());
          }
        }).setOutSideCancelable(false).setSelectOptions(0).build();
    optionsPickerView.setPicker(mProvince.getCity());
    optionsPickerView.show();
  }

  @OnClick(R.id.btn_select_area) public void onSelectArea() {
    // Area choices come from the selected city's district list, so a city must be picked first.
    if (mCity == null) {
      ToastUtils.showShortToast("请先选择城市");
      return;
    }
    OptionsPickerView optionsPickerView =
        new OptionsPickerView.Builder(UserEditorActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // Choosing an area completes the cascade that the finish check requires.
            mArea = mCity.getDistrict().get(options1);
            btnArea.setText(mArea.getName());
          }
        }).setOutSideCancelable(false).setSelectOptions(0).build();
    optionsPickerView.setPicker(mCity.getDistrict());
    optionsPickerView.show();
  }
}
