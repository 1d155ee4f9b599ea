/*
 * Lets the user edit one camera channel's settings and save them to the server. onCreate takes the
 * camera from a sticky CameraInfoEvent and fills the name field and a fixed weekday tag list. It
 * adds one TimeSegView row per time range and starts initClasses, which fills the class tag list
 * asynchronously. The Save menu item runs saveSettings, which checks the input, joins the
 * selections into comma-separated strings and sends them with camera_bind; on success it posts
 * CameraEditEvent and closes. mClassesLoaded ties the two calls together, because saving is
 * refused until the class list has arrived.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.MapClass;
import cn.talvozo.android.parent.api.entity.MapWeek;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.CameraEditEvent;
import cn.talvozo.android.parent.event.CameraInfoEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;
import cn.talvozo.android.parent.widget.TimeSegView;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CameraSettingsActivity extends ToolbarBaseActivity {

    @BindView(R.id.tv_base_info) TextView tvBaseInfo;
    @BindView(R.id.et_channel_name) EditText etChannelName; // 通道名称
    @BindView(R.id.cb_classes) TextView cbClasses;
    @BindView(R.id.bfl_classes) BatmanFlowLayout bflClasses;
    @BindView(R.id.cb_weeks) TextView cbWeeks;
    @BindView(R.id.bfl_weeks) BatmanFlowLayout bflWeeks;
    @BindView(R.id.div_time_segments) LinearLayout divTimeSegments;

    /**
     * The camera being edited. It is set once in onCreate and read by the initClasses callback and
     * by saveSettings, and both assume it is non-null.
     */
    private Camera mCurrentCamera;
    /**
     * Becomes true only in the class-list success callback and stays false after a failed request.
     * saveSettings refuses to send while it is false, so an empty class selection from an unloaded
     * list is never sent.
     */
    private boolean mClassesLoaded;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_camera_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("参数配置");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Other menu items return false, so the click is not consumed and falls through to
                // default handling.
                if (item.getItemId() == R.id.menu_save && mCurrentCamera != null) {
                    saveSettings();
                    return true;
                }
                return false;
            }
        });
        // The sticky event is read, not removed, so an instance recreated after rotation finds it
        // again.
        CameraInfoEvent cameraInfoEvent = EventBus.getDefault().getStickyEvent(CameraInfoEvent.class);
        if (cameraInfoEvent != null) {
            mCurrentCamera = cameraInfoEvent.getCamera();
        }
        // Without a camera there is nothing to edit, so the activity fails at once instead of
        // showing empty fields.
        if (mCurrentCamera == null) {
            throw new IllegalArgumentException("参数错误");
        }
        tvBaseInfo.setText("设备：" + mCurrentCamera.getSerial() + "\n通道号：" + mCurrentCamera.getNo());
        etChannelName.setText(mCurrentCamera.getName());
        cbClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the select-all label flips its own selected state and applies that
                // state to every class tag, so clicking it while it is selected unchecks them all.
                v.setSelected(!v.isSelected());
                bflClasses.checkAll(v.isSelected());
            }
        });
        bflClasses.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object item) {
                MapClass clazz = (MapClass) item;
                ((TextView) view).setText(clazz.getName());
            }
        });
        bflClasses.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View source, View container, Object item, boolean selected) {
                // Keeps the select-all label in step after a single tag changes. It shows as
                // selected only while every tag is checked, so unchecking one of three classes
                // clears it.
                cbClasses.setSelected(bflClasses.isCheckedAll());
            }
        });
        // The request returns later. Until then the class list is empty and mClassesLoaded blocks
        // saving.
        initClasses();
        cbWeeks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                bflWeeks.checkAll(v.isSelected());
            }
        });
        bflWeeks.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object item) {
                MapWeek week = (MapWeek) item;
                ((TextView) view).setText(week.getName());
            }
        });
        bflWeeks.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View source, View container, Object item, boolean selected) {
                cbWeeks.setSelected(bflWeeks.isCheckedAll());
            }
        });
        // The first argument of each MapWeek is the index that saveSettings sends, not its
        // position on screen. Items appear in this order, but the last one carries "1", so
        // checking the first and last items sends "2,1".
        List<MapWeek> maps = new ArrayList<>();
        maps.add(new MapWeek("2", "周一"));
        maps.add(new MapWeek("3", "周二"));
        maps.add(new MapWeek("4", "周三"));
        maps.add(new MapWeek("5", "周四"));
        maps.add(new MapWeek("6", "周五"));
        maps.add(new MapWeek("7", "周六"));
        maps.add(new MapWeek("1", "周日"));
        bflWeeks.addItems(maps, R.layout.simple_tag);
        // Preselects the camera's stored weeks; the next line then works out the select-all label
        // from the result.
        bflWeeks.initChecked(mCurrentCamera.getWeeks());
        cbWeeks.setSelected(bflWeeks.isCheckedAll());
        List<TimeRange> ranges = mCurrentCamera.getLimit();
        // A camera with no ranges still gets one empty row, so there is always a row to edit.
        if (ranges.isEmpty()) {
            TimeSegView seg = new TimeSegView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            divTimeSegments.addView(seg, params);
        } else {
            for (TimeRange range : ranges) {
                // Ranges flagged inner get no row. saveSettings builds the limit only from the
                // rows, so these ranges are not part of what is sent back.
                if (range.isInner()) {
                    continue;
                }
                TimeSegView seg = new TimeSegView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                divTimeSegments.addView(seg, params);
                seg.setTimeRange(range);
            }
        }
    }

    private void initClasses() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // The callback runs when the response arrives, possibly well after onCreate has returned.
        // It fills the class tags, preselects the camera's classes and only then marks the list as
        // loaded.
        ServiceFactory.getService().classes(accountId, token, deviceId).enqueue(new ApiCallback<ClassResp>() {
            @Override
            public void onSuccess(ClassResp response) {
                List<MapClass> maps = new ArrayList<>();
                // Each Clazz from the server becomes a MapClass, so the convert callback can show
                // its name and saveSettings can read its id.
                for (Clazz clazz : response.getClasses()) {
                    maps.add(MapClass.from(clazz));
                }
                bflClasses.addItems(maps, R.layout.simple_tag);
                bflClasses.initChecked(mCurrentCamera.getClasses());
                cbClasses.setSelected(bflClasses.isCheckedAll());
                mClassesLoaded = true;
            }

            @Override
            public void onFailure(Call<ClassResp> call, Throwable t) {
                // On failure only a toast appears. The list stays empty and mClassesLoaded stays
                // false, so Save keeps being refused on this screen.
                ToastUtils.showShortToast(t.getLocalizedMessage());
            }
        });
    }

    private void saveSettings() {
        String cameraId = mCurrentCamera.getId();
        // The name is trimmed before the empty check, so a name made only of spaces is rejected
        // and the trimmed text is what gets sent.
        String channel = etChannelName.getText().toString().trim();
        if (TextUtils.isEmpty(channel)) {
            ToastUtils.showShortToast("请填写通道名称");
            return;
        }
        if (!mClassesLoaded) {
            ToastUtils.showShortToast("班级列表未加载");
            return;
        }
        List<MapClass> classes = bflClasses.getChecked();
        List<MapWeek> weeks = bflWeeks.getChecked();
        List<TimeRange> limit = new ArrayList<>();
        // Every child of the container is cast to TimeSegView, so only TimeSegView rows may be
        // added to it. Rows are read in their on-screen order.
        int count = divTimeSegments.getChildCount();
        for (int index = 0; index < count; ++index) {
            limit.add(((TimeSegView) divTimeSegments.getChildAt(index)).getTimeRange());
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Each of the three lists is joined with commas and the trailing comma is deleted. An
        // empty selection gives an empty string, and week indices 2 and 4 give "2,4".
        StringBuilder sbWeeks = new StringBuilder();
        for (MapWeek week : weeks) {
            sbWeeks.append(week.getIndex());
            sbWeeks.append(",");
        }
        if (sbWeeks.length() > 0) {
            sbWeeks.deleteCharAt(sbWeeks.length() - 1);
        }
        StringBuilder sbLimit = new StringBuilder();
        for (TimeRange range : limit) {
            // Each range's text comes from TimeRange.toString, so that format is what the server
            // receives.
            sbLimit.append(range.toString());
            sbLimit.append(",");
        }
        if (sbLimit.length() > 0) {
            sbLimit.deleteCharAt(sbLimit.length() - 1);
        }
        StringBuilder sbClasses = new StringBuilder();
        for (MapClass clazz : classes) {
            sbClasses.append(clazz.getId());
            sbClasses.append(",");
        }
        if (sbClasses.length() > 0) {
            sbClasses.deleteCharAt(sbClasses.length() - 1);
        }
        ServiceFactory.getService().camera_bind(accountId, token, deviceId, cameraId, channel,
                sbWeeks.toString(), sbLimit.toString(), sbClasses.toString())
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        ToastUtils.showShortToast("已保存");
                        // Subscribers to CameraEditEvent are told of the change before this
                        // activity finishes.
                        EventBus.getDefault().post(new CameraEditEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        // On failure the activity stays open with the user's edits in place, so
                        // Save can be tried again.
                        ToastUtils.showShortToast(t.getLocalizedMessage());
                    }
                });
    }

    @OnClick(R.id.btn_add_time_segment)
    public void onBtnAdd() {
        TimeSegView seg = new TimeSegView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        divTimeSegments.addView(seg, params);
    }
}
