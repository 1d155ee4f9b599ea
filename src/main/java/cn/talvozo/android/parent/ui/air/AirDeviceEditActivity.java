/*
 * Edits the settings of a bound device: which of five readings are enabled, and whether the device
 * is bound to one class or marked public. initToolbar fills the header from intent extras and
 * wires the save menu. onCreate sets up the class chip layout and then defers loadData, which
 * fetches the binding detail and then the class list, preselecting the bound class. Chip, public
 * and reading taps change view selection plus the shared mapClass and mType, which saveData checks
 * and sends. A successful save returns RESULT_OK and finishes.
 */
package cn.talvozo.android.parent.ui.air;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.MapClass;
import cn.talvozo.android.parent.api.resp.AirDeviceBindDetailResp;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AirDeviceEditActivity extends ToolbarBaseActivity {

    @BindView(R.id.tv_device_info)
    AppCompatTextView tvDeviceInfo;
    @BindView(R.id.cb_temperature)
    AppCompatTextView cbTemp;
    @BindView(R.id.cb_humidity)
    AppCompatTextView cbHumidity;
    @BindView(R.id.cb_pm25)
    AppCompatTextView cbPm25;
    @BindView(R.id.cb_hcho)
    AppCompatTextView cbHcho;
    @BindView(R.id.cb_tvoc)
    AppCompatTextView cbTvoc;
    @BindView(R.id.div_class)
    BatmanFlowLayout divClass;
    @BindView(R.id.cb_public)
    AppCompatTextView cbPublic;

    private String mSerial, mName;
    /**
     * The class chip currently selected, or null when none is selected or public is chosen.
     * saveData sends its id, or an empty string when null.
     */
    private MapClass mapClass;
    /**
     * Reused for each class load and cleared before refilling, so it holds only the latest server
     * list.
     */
    private final List<MapClass> mapClassList = new ArrayList<>();
    /**
     * 1 means bound to a class, 2 means public, -1 means public was just deselected. It starts
     * from the server's type. Deselecting a class chip sets it from 1 to -1 while mapClass becomes
     * null.
     */
    private int mType;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_edit;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("环境监控");
        // Sets tvDeviceInfo here, so it needs the bound views to be in place before initToolbar
        // runs.
        mSerial = getIntent().getStringExtra("serial");
        mName = getIntent().getStringExtra("name");
        tvDeviceInfo.setText(String.format("序列号：%s\n名称：%s\n检测能力：温度、湿度、PM2.5、甲醛、TVOC", mSerial, mName));
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    saveData();
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        divClass.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object o) {
                MapClass mapClass = (MapClass) o;
                AppCompatTextView appCompatTextView = (AppCompatTextView) view;
                appCompatTextView.setText(mapClass.getName());
            }
        });

        divClass.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, View checkedView, Object baseModel, boolean isSelected) {
                // Selecting a chip binds the device to that class and clears public. Deselecting a
                // chip while bound sets mType to -1, so save asks for an area. If public was
                // chosen (mType 2), a deselect leaves mType unchanged.
                mapClass = isSelected ? (MapClass) baseModel : null;
                if (mapClass != null) {
                    mType = 1;
                    cbPublic.setSelected(false);
                } else if (mType == 1) {
                    mType = -1;
                }
            }
        });

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @OnClick({R.id.cb_temperature, R.id.cb_humidity, R.id.cb_pm25, R.id.cb_hcho, R.id.cb_tvoc, R.id.cb_public})
    public void onPropsClicked(View view) {
        // Every tap flips the view's selected state. For the five readings that is all. For
        // public, selecting sets mType to 2, clears mapClass and unchecks every chip; deselecting
        // sets mType to -1.
        view.setSelected(!view.isSelected());
        if (view.getId() == R.id.cb_public) {
            if (view.isSelected()) {
                mType = 2;
                mapClass = null;
                divClass.checkAll(false);
            } else {
                mType = -1;
            }
        }
    }

    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String devicdeId = AppConfig.getInstance().getDeviceId();
        Call<AirDeviceBindDetailResp> call = ServiceFactory.getService().ysy_air_device_bind_detail(accountId, token, devicdeId, mSerial);
        call.enqueue(new ApiCallback<AirDeviceBindDetailResp>() {
            @Override
            public void onSuccess(AirDeviceBindDetailResp resp) {
                cbTemp.setSelected(resp.data.temperatureOn);
                cbHumidity.setSelected(resp.data.humidityOn);
                cbPm25.setSelected(resp.data.pm25On);
                cbHcho.setSelected(resp.data.hchoOn);
                cbTvoc.setSelected(resp.data.tvocOn);
                cbPublic.setSelected(resp.data.type == 2);
                // mType starts from the server's value. The chip listener and onPropsClicked
                // change it only after this.
                mType = resp.data.type;

                // The class list is requested only after the detail succeeds, because the
                // preselection below needs resp.data.classId.
                ServiceFactory.getService().classes(accountId, token, devicdeId).enqueue(new ApiCallback<ClassResp>() {
                    @Override
                    public void onSuccess(ClassResp data) {
                        mapClassList.clear();

                        for (Clazz clazz : data.getClasses()) {
                            mapClassList.add(MapClass.from(clazz));
                        }

                        divClass.addItems(mapClassList, R.layout.pannel_checkbox);

                        for (MapClass mapClass : mapClassList) {
                            // Ids are matched ignoring case, and the first match wins. If none
                            // matches, mapClass stays as it was and no chip is checked.
                            if (mapClass.getId().compareToIgnoreCase(resp.data.classId) == 0) {
                                AirDeviceEditActivity.this.mapClass = mapClass;
                                divClass.initChecked(AirDeviceEditActivity.this.mapClass);
                                break;
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        hideLoading();
                        // The reading toggles and public state are already filled in at this
                        // point, but no class chips were added.
                        ToastUtils.showShortToast("班级信息初始化失败");
                    }
                });
            }

            @Override
            public void onFailure(Call<AirDeviceBindDetailResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    private void saveData() {
        // Saving needs at least one reading on and mType not -1. Both failures show the same area
        // prompt; for example, all five readings off with a class chosen is still refused.
        if (cbTemp.isSelected() || cbHumidity.isSelected() || cbPm25.isSelected()
                || cbHcho.isSelected() || cbTvoc.isSelected()) {
            if (mType == -1) {
                ToastUtils.showShortToast("请选择绑定的区域");
                return;
            }
        } else {
            ToastUtils.showShortToast("请选择绑定的区域");
            return;
        }

        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // mType is sent as it stands, the class id is empty when no chip is selected, and each
        // reading is sent as 1 or 0.
        Call<BaseResp> call = ServiceFactory.getService().ysy_air_device_edit(accountId, token, deviceId,
                mSerial, mapClass == null ? "" : mapClass.getId(), mType,
                cbTemp.isSelected() ? 1 : 0,
                cbHumidity.isSelected() ? 1 : 0,
                cbPm25.isSelected() ? 1 : 0,
                cbHcho.isSelected() ? 1 : 0,
                cbTvoc.isSelected() ? 1 : 0);
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                setResult(RESULT_OK);
                AirDeviceEditActivity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }
}
