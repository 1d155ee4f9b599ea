/*
 * Runs a morning or afternoon health-check session screen, one person at a time. It tracks three
 * links: the WebSocket server, a Bluetooth thermometer and a verification device. A non-empty
 * taskId means a task is running: it gates the start/stop button, the navigation buttons, face
 * pushes and thermometer readings. Face pushes (WsPushEvent) either become currentPerson or queue
 * in waitPersons, and readings (BluetoothFeedEvent) fill thermometerValue. Confirming saves the
 * symptom form for currentPerson, bumps the counters, then resetCounter moves to the next queued
 * person. Sounds come from a SoundPool loaded in onCreate and released in onDestroy.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.WsPushPerson;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevExistGoingTaskResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevFormDictResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevOnlineResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevStartResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BluetoothFeedEvent;
import cn.talvozo.android.parent.event.ChenJianDeviceChangeEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerChangeEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerStateEvent;
import cn.talvozo.android.parent.event.ChenJianWaitPersonListEvent;
import cn.talvozo.android.parent.event.WsPushEvent;
import cn.talvozo.android.parent.service.BleService;
import cn.talvozo.android.parent.socket.WsSocketClient;
import cn.talvozo.android.parent.socket.event.WsConnectEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.wnd.ChenJianTypeWnd;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;
import cn.talvozo.android.parent.widget.LabelValueView;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonArray;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The views and drawables below are injected by ButterKnife annotations, and onCreate already uses
 * them right after super.onCreate returns.
 */
public class ChenJianV2Activity extends ToolbarBaseActivity {

    @BindView(R.id.iv_cloud)
    AppCompatImageView ivCloud;

    @BindView(R.id.tv_cloud)
    AppCompatTextView tvCloud;

    @BindView(R.id.label_cloud)
    AppCompatTextView labelCloud;

    @BindView(R.id.iv_thermometer)
    AppCompatImageView ivThermometer;

    @BindView(R.id.tv_thermometer)
    AppCompatTextView tvThermometer;

    @BindView(R.id.label_thermometer)
    AppCompatTextView labelThermometer;

    @BindView(R.id.ic_device)
    AppCompatImageView ivDevice;

    @BindView(R.id.tv_device)
    AppCompatTextView tvDevice;

    @BindView(R.id.label_device)
    AppCompatTextView labelDevice;

    @BindView(R.id.btn_opt_check_type)
    AppCompatTextView btnOptCheckType;

    /**
     * Play and pause icons for btnCheckState; onCreate gives them bounds because
     * setCompoundDrawables draws a drawable using its bounds.
     */
    @BindDrawable(R.mipmap.ic_play)
    Drawable drawableStart;

    @BindDrawable(R.mipmap.ic_pause)
    Drawable drawableStop;

    @BindView(R.id.btn_check_state)
    AppCompatTextView btnCheckState;

    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_class)
    AppCompatTextView tvClass;
    @BindView(R.id.tv_value)
    AppCompatTextView tvValue;

    @BindView(R.id.iv_baby)
    AppCompatImageView ivBaby;

    @BindView(R.id.cnt_wait)
    AppCompatTextView cntWait;
    @BindView(R.id.cnt_checked)
    AppCompatTextView cntChecked;
    @BindView(R.id.cnt_normal)
    AppCompatTextView cntNormal;
    @BindView(R.id.cnt_exception)
    AppCompatTextView cntException;

    @BindView(R.id.div_labels)
    LinearLayoutCompat divLabels;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.bfl_suggestions)
    BatmanFlowLayout bflSuggestions;

    /**
     * Symptom row whose key is "tempature", captured in initDictUi. It stays null until the
     * dictionary loads or if no row has that key, so every use checks for null first.
     */
    private LabelValueView labelValueViewTemperature;

    /**
     * Readings above VALUE_HIGH play the high tip and readings below VALUE_LOW play the low tip;
     * anything between plays thanks. So 37.5 plays high, 35.8 plays low and 36.5 plays thanks.
     * Exactly 37.0 plays thanks, yet onEvent(BluetoothFeedEvent) still marks the row hot because
     * it tests with >=.
     */
    private static final float VALUE_HIGH = 37f;
    private static final float VALUE_LOW = 36f;

    /**
     * -1 means no reading yet. It is sent as-is in the form save, and displayPersonInfo overwrites
     * it with a pushed temperature when the person has one.
     */
    private float thermometerValue = -1f;
    /**
     * Verification device id from AppConfig. When it is empty, startTask refuses to start and
     * onCreate skips the online and unfinished-task requests.
     */
    private String machineId;
    private String thermometerId;

    /**
     * Non-empty only between a successful start (or a resumed task) and a successful stop;
     * stopTask sets it to "" so TextUtils.isEmpty sees it as idle again.
     */
    private String taskId;
    private int nCntChecked;    // 已检
    private int nCntNormal;     // 正常
    private int nCntException;  // 异常
    private String checkType;  // 检测类型

    /**
     * waitPersons is a FIFO queue: pushes append at the end and resetCounter takes index 0. The
     * wait count shows only the queue, not currentPerson.
     */
    private WsPushPerson currentPerson;
    private List<WsPushPerson> waitPersons = new ArrayList<>();

    /**
     * Created lazily; the four ids come from load() in onCreate and are unloaded in onDestroy.
     */
    private SoundPool soundPool = null;
    private int soundTemperatureId;
    private int soundThanksId;
    private int soundHighId;
    private int soundLowId;

    /**
     * startTask checks only bCloudConnect and bDeviceConnect before starting a task.
     */
    private boolean bCloudConnect = false;      // WebSocket连接状态
    private boolean bThermometerConnect = false;  // 体温枪连接状态
    private boolean bDeviceConnect = false;  // 设备状态

    /**
     * Replaced by a fresh client when a reconnect is requested; closed and nulled in onDestroy.
     */
    private WsSocketClient wsSocketClient;

    /**
     * Does nothing if a pool already exists. API 21 and newer use SoundPool.Builder with media
     * audio attributes; older ones use the legacy constructor on STREAM_MUSIC. Both allow 16
     * streams at once.
     */
    private void createSoundPoolIfNeeded() {
        if (null == soundPool) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(16)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
            }
        }
    }

    @Override
    protected void initToolbar() {
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createSoundPoolIfNeeded();
        // The ids returned by load are kept so justSoundId and displayPersonInfo can play them by
        // id.
        soundTemperatureId = soundPool.load(Utils.getContext(), R.raw.tip_temperature, 1);
        soundThanksId = soundPool.load(Utils.getContext(), R.raw.thanks, 1);
        soundHighId = soundPool.load(Utils.getContext(), R.raw.tip_high, 1);
        soundLowId = soundPool.load(Utils.getContext(), R.raw.tip_low, 1);

        // The default check type follows the local hour: at 11:59 it is "A", at 12:00 or later it
        // is "P". The user can change it through onBtnOptCheckType until a task starts.
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            checkType = "A";
            btnOptCheckType.setText("晨检");
        } else {
            checkType = "P";
            btnOptCheckType.setText("午检");
        }

        // The play icon is a 15dp square; the stop icon is 14dp wide and 15dp tall.
        int drawableBaseLength = ConvertUtils.dp2px(15);
        drawableStart.setBounds(0, 0, drawableBaseLength, drawableBaseLength);
        drawableStop.setBounds(0, 0, ConvertUtils.dp2px(14), drawableBaseLength);

        machineId = AppConfig.getInstance().getChenJianDeviceId();
        thermometerId = AppConfig.getInstance().getChenJianThermometer();

        // Everything starts as disconnected; events and the online request later switch each
        // indicator on.
        toggleCloudState(false);
        toggleThermometer(false);
        toggleDeviceState(false);

        tvName.setText("姓名: ______");
        tvClass.setText("班级: ______");
        tvValue.setText("___℃");

        nCntException = 0;
        nCntNormal = 0;
        nCntChecked = 0;

        // Each suggestion item is a plain String bound to the text view inflated from
        // pannel_label_half_circle.
        bflSuggestions.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View itemView, Object data) {
                String suggest = (String)data;
                AppCompatTextView item = (AppCompatTextView)itemView;
                item.setText(suggest);
            }
        });

        // Posted to the decor view, so this block runs after onCreate returns, on the UI thread's
        // message queue.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                etRemark.clearFocus();
                wsSocketClient = WsSocketClient.newInstance();
                wsSocketClient.connect();
                // With no saved thermometer the indicator stays disconnected; otherwise the BLE
                // connect result arrives later as ChenJianThermometerStateEvent.
                if (TextUtils.isEmpty(thermometerId)) {
                    toggleThermometer(false);
                } else {
                    BleService.getInstance().connect(thermometerId);
                }

                final String accountId = AppConfig.getInstance().getAccountId();
                final String token = AppConfig.getInstance().getToken();
                final String deviceId = AppConfig.getInstance().getDeviceId();
                // The loading indicator spans a chain of calls: first the form dictionary, then
                // (only if machineId is set) the unfinished-task check. Whichever call ends the
                // chain hides it, including on failure.
                showLoading();
                ServiceFactory.getService()
                        .chenjian_facedev_form_dict(accountId, token, deviceId)
                        .enqueue(new ApiCallback<ChenJianFacedevFormDictResp>() {
                            @Override
                            public void onSuccess(ChenJianFacedevFormDictResp resp) {
                                initDictUi(resp.getData());

                                // No device is chosen, so the unfinished-task check is skipped and
                                // the chain ends here.
                                if (TextUtils.isEmpty(machineId)) {
                                    hideLoading();
                                } else {
                                    ServiceFactory.getService()
                                            .chenjian_facedev_exist_going_task(accountId, token, deviceId, machineId)
                                            .enqueue(new ApiCallback<ChenJianFacedevExistGoingTaskResp>() {
                                                @Override
                                                public void onSuccess(ChenJianFacedevExistGoingTaskResp resp) {
                                                    hideLoading();
                                                    final ChenJianFacedevExistGoingTaskResp.Data data = resp.getData();
                                                    // Non-null data means the server still has an
                                                    // unfinished task. "是" resumes it through
                                                    // startTaskByExist; "否" only dismisses, leaving the
                                                    // screen idle.
                                                    if (null != data) {
                                                        SelectDialog.show(ChenJianV2Activity.this, "温馨提示",
                                                                "有未完成任务\n是否继续？", "是",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                        dialogInterface.dismiss();
                                                                        startTaskByExist(data);
                                                                    }
                                                                }, "否",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                        dialogInterface.dismiss();
                                                                    }
                                                                });
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ChenJianFacedevExistGoingTaskResp> call, Throwable t) {
                                                    hideLoading();
                                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFailure(Call<ChenJianFacedevFormDictResp> call, Throwable t) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });

                // This online check runs alongside the dictionary chain and does not touch the
                // loading indicator.
                if (!TextUtils.isEmpty(machineId)) {
                    ServiceFactory.getService()
                            .chenjian_facedev_online_machine(accountId, token, deviceId, machineId)
                            .enqueue(new ApiCallback<ChenJianFacedevOnlineResp>() {
                                @Override
                                public void onSuccess(ChenJianFacedevOnlineResp resp) {
                                    // The response's boolean payload is both the stored flag and
                                    // the indicator state.
                                    bDeviceConnect = resp.isData();
                                    toggleDeviceState(resp.isData());
                                }
                                @Override
                                public void onFailure(Call<ChenJianFacedevOnlineResp> call, Throwable t) {
                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                }
                            });
                }
            }
        });
    }

    /**
     * Rebuilds every symptom row from scratch in server order; onBtnConfirm later serializes the
     * rows in that same child order. removeAllViews keeps rows from a repeated load from piling
     * up.
     */
    private void initDictUi(ChenJianFacedevFormDictResp.Data data) {
        List<ChenJianFacedevFormDictResp.Symptom> symptoms = data.getSymptoms();
        divLabels.removeAllViews();
        for (ChenJianFacedevFormDictResp.Symptom symptom : symptoms) {
            LabelValueView labelValueView = new LabelValueView(ChenJianV2Activity.this);
            labelValueView.setData(symptom);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            divLabels.addView(labelValueView, layoutParams);
            // The row keyed "tempature" is remembered so readings and the normal/abnormal count
            // can reach it directly.
            if (TextUtils.equals("tempature", symptom.getKey())) {
                labelValueViewTemperature = labelValueView;
            }
        }
        List<String> suggests = data.getSuggests();
        bflSuggestions.addItems(suggests, R.layout.pannel_label_half_circle);
    }

    /**
     * Shuts down in order: the socket is closed with status 1000 (the WebSocket normal-closure
     * code), Bluetooth is disconnected, then the sounds are unloaded before the pool is released.
     * Nulling soundPool makes the null checks in displayPersonInfo skip playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wsSocketClient) {
            wsSocketClient.close(1000);
            wsSocketClient = null;
        }
        BleService.getInstance().disconnect();

        if (null != soundPool) {
            soundPool.unload(soundTemperatureId);
            soundPool.unload(soundThanksId);
            soundPool.unload(soundHighId);
            soundPool.unload(soundLowId);
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Changing the check type is allowed only while no task runs. The popup is right-aligned under
     * the button: measure(0,0) gives its unconstrained width. For example, with the button at
     * x=600 and 200 wide, a popup 300 wide and a 1dp margin of 3px, x = 600+200-300-3 = 497. The
     * window is then dimmed to 0.7 alpha.
     */
    @OnClick(R.id.btn_opt_check_type)
    public void onBtnOptCheckType() {
        if (!TextUtils.isEmpty(taskId)) {
            ToastUtils.showShortToast("检测已开始，无法修改");
            return;
        }

        ChenJianTypeWnd wnd = new ChenJianTypeWnd(ChenJianV2Activity.this, checkType,
                new ChenJianTypeWnd.OnChenJianTypeSelected() {
            @Override
            public void onChenJianTypeSelected(String type, String label) {
                checkType = type;
                btnOptCheckType.setText(label);
            }
        });

        View contentView = wnd.getContentView();
        contentView.measure(0, 0);
        int nWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        btnOptCheckType.getLocationOnScreen(location);

        int margin = ConvertUtils.dp2px(1);
        int x = location[0] + btnOptCheckType.getWidth() - nWidth - margin;
        int y = location[1] + btnOptCheckType.getHeight() + margin;
        wnd.showAtLocation(toolbar, Gravity.NO_GRAVITY, x, y);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

    /**
     * The same button starts a task when idle and stops it while one runs.
     */
    @OnClick(R.id.btn_check_state)
    public void onBtnCheckState() {
        if (TextUtils.isEmpty(taskId)) {
            startTask();
        } else {
            stopTask();
        }
    }

    /**
     * The checks run in a fixed order and only the first failing reason is shown. The thermometer
     * link is not required to start.
     */
    private void startTask() {
        String msg = "";
        if (TextUtils.isEmpty(machineId)) {
            msg = "认证设备未选择";
        } else if (!bCloudConnect) {
            msg = "服务器连接异常";
        } else if (!bDeviceConnect) {
            msg = "认证设备连接异常";
        }

        if (!TextUtils.isEmpty(msg)) {
            MessageDialog.show(ChenJianV2Activity.this, "温馨提示", msg);
            return;
        }

        startTaskFinally();
    }

    /**
     * Resumes a server-side task: the counters come from the server's totals instead of zero. The
     * queue is emptied and the form reset, as for a fresh start.
     */
    private void startTaskByExist(ChenJianFacedevExistGoingTaskResp.Data data) {
        taskId = data.getId();

        nCntChecked = data.getTotalCnt();
        cntChecked.setText("已检: " + nCntChecked);

        nCntNormal = data.getNormalCnt();
        cntNormal.setText("正常: " + nCntNormal);

        nCntException = data.getAbnormalCnt();
        cntException.setText("异常: " + nCntException);

        currentPerson = null;
        waitPersons.clear();
        cntWait.setText("待检: " + waitPersons.size());  // "待检: __"

        thermometerValue = -1f;
        displayPersonInfo();

        resetDictViews();

        btnCheckState.setText("停止");
        btnCheckState.setCompoundDrawables(drawableStop, null, null, null);
    }

    /**
     * The server returns the new task id as its data. Everything local resets only on success, so
     * a failed start leaves the screen idle.
     */
    private void startTaskFinally() {
        showLoading();
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .chenjian_facedev_start(accountId, token, deviceId, machineId, checkType)
                .enqueue(new ApiCallback<ChenJianFacedevStartResp>() {
                    @Override
                    public void onSuccess(ChenJianFacedevStartResp resp) {
                        taskId = resp.getData();
                        nCntChecked = nCntNormal = nCntException = 0;
                        cntChecked.setText("已检: " + nCntChecked);
                        cntNormal.setText("正常: " + nCntNormal);
                        cntException.setText("异常: " + nCntException);

                        currentPerson = null;
                        waitPersons.clear();
                        cntWait.setText("待检: " + waitPersons.size());  // "待检: __"

                        thermometerValue = -1f;
                        displayPersonInfo();

                        resetDictViews();

                        btnCheckState.setText("停止");
                        btnCheckState.setCompoundDrawables(drawableStop, null, null, null);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<ChenJianFacedevStartResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Sends the final counts with the task id. Local state clears only on success; on failure
     * taskId stays set, so the task still counts as running and the user can press stop again.
     */
    private void stopTask() {
        showLoading();
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .chenjian_facedev_stop(accountId, token, deviceId, taskId,
                        nCntChecked, nCntNormal, nCntException)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        nCntChecked = nCntNormal = nCntException = 0;
                        cntChecked.setText("已检: " + nCntChecked);
                        cntNormal.setText("正常: " + nCntNormal);
                        cntException.setText("异常: " + nCntException);

                        currentPerson = null;
                        waitPersons.clear();
                        cntWait.setText("待检: " + waitPersons.size());

                        displayPersonInfo();
                        resetDictViews();

                        taskId = "";
                        thermometerValue = -1f;
                        btnCheckState.setText("开始");
                        btnCheckState.setCompoundDrawables(drawableStart, null, null, null);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Chooses the tip sound for a reading; see VALUE_HIGH for the ranges.
     */
    private int justSoundId(float value) {
        if (value > VALUE_HIGH) {
            return soundHighId;
        } else if (value < VALUE_LOW) {
            return soundLowId;
        } else {
            return soundThanksId;
        }
    }

    /**
     * Switching the thermometer is blocked while a task runs.
     */
    @OnClick(R.id.state_thermometer)
    public void onBtnThermometer() {
        if (!TextUtils.isEmpty(taskId)) {
            ToastUtils.showShortToast("检查任务已开始！");
            return;
        }
        Routers.open(Utils.getContext(), "mfdev://chenjian/v2/thermometer");
    }

    /**
     * Switching the verification device is blocked while a task runs.
     */
    @OnClick(R.id.state_device)
    public void onBtnDevice() {
        if (!TextUtils.isEmpty(taskId)) {
            ToastUtils.showShortToast("检查任务已开始！");
            return;
        }
        Routers.open(Utils.getContext(), "mfdev://chenjian/v2/device/list");
    }

    /**
     * The list is posted as a sticky event before the page opens, so the page can still receive it
     * after it subscribes.
     */
    @OnClick(R.id.cnt_wait)
    public void onBtnCntWait() {
        if (waitPersons.isEmpty()) {
            ToastUtils.showShortToast("没有待检人员");
            return;
        }
        EventBus.getDefault().postSticky(new ChenJianWaitPersonListEvent(waitPersons));
        Routers.open(Utils.getContext(), "mfdev://chenjian/v2/wait/list");
    }

    /* Events - BEGIN */
    // WsSocket Connected state
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WsConnectEvent event) {
        // When a disconnect is flagged for reconnect, a brand-new client is created and connected,
        // and the field now points at it.
        bCloudConnect = event.isConnected();
        toggleCloudState(event.isConnected());
        if (!event.isConnected() && event.isReconnect()) {
            wsSocketClient = WsSocketClient.newInstance();
            wsSocketClient.connect();
        }
    }

    // 温度计更改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChenJianThermometerChangeEvent event) {
        // The indicator shows disconnected until the BLE layer reports the new state through
        // ChenJianThermometerStateEvent.
        thermometerId = event.getAddress();
        toggleThermometer(false);
        BleService.getInstance().reconnect(thermometerId);
    }

    // 体温枪连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChenJianThermometerStateEvent event) {
        bThermometerConnect = event.isConnected();
        toggleThermometer(event.isConnected());
    }

    // 认证设备状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChenJianDeviceChangeEvent event) {
        // The chosen device arrives with its online flag, so startTask's device check updates
        // without a new request.
        machineId = event.getDeviceId();
        bDeviceConnect = event.isOnline();
        toggleDeviceState(event.isOnline());
    }

    // 体温枪测量值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BluetoothFeedEvent event) {
        // Readings outside a task are dropped with a prompt to press start.
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShortToast("请点击开始按钮");
            return;
        }

        // The value is shown even with nobody on screen, but the hot mark and the sound need a
        // current person. For example, 37.2 shows "37.2℃", marks the temperature row hot and plays
        // the high tip.
        thermometerValue = event.getValue();
        tvValue.setText(String.format(Locale.CHINESE, "%.1f℃", event.getValue()));
        if (thermometerValue >= VALUE_HIGH && null != labelValueViewTemperature && null != currentPerson) {
            labelValueViewTemperature.setHot();
        }

        if (null != currentPerson) {
            soundPool.play(justSoundId(thermometerValue), 1f, 1f, 1, 0, 1f);
        }
    }

    // 刷脸信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WsPushEvent event) {
        // Face pushes are ignored while no task runs.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        // The first person goes straight to the screen; later arrivals queue until confirm calls
        // resetCounter.
        if (null != currentPerson) {
            waitPersons.add(event.getPerson());
        } else {
            currentPerson = event.getPerson();
            displayPersonInfo();
        }

        // "待检: __"
        cntWait.setText("待检: " + waitPersons.size());
    }
    /* Events - END */

    @OnClick(R.id.btn_confirm)
    public void onBtnConfirm() {
        // Saving needs both a running task and a person on screen.
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShortToast("检测任务未开始");
            return;
        }

        if (null == currentPerson) {
            ToastUtils.showShortToast("当前没有待检测人员");
            return;
        }

        // One JSON element per symptom row, in layout order.
        JsonArray symptoms = new JsonArray();
        int count = divLabels.getChildCount();
        for (int i = 0; i < count; ++i) {
            LabelValueView labelValueView = (LabelValueView)divLabels.getChildAt(i);
            symptoms.add(labelValueView.getJson());
        }
        String remark = etRemark.getText().toString();
        List<String> suggestions = bflSuggestions.getChecked();
        // Checked suggestions are joined with commas: ["a","b"] becomes "a,b" and no selection
        // becomes "".
        StringBuilder sb = new StringBuilder();
        for (String item : suggestions) {
            sb.append(item).append(",");
        }
        // Removes the trailing comma left by the loop; skipped when nothing was checked.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        showLoading();
        ServiceFactory.getService()
                .chenjian_facedev_form_save(accountId, token, deviceId,
                        currentPerson.getId(), taskId, thermometerValue,
                        symptoms.toString(), sb.toString(), remark)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        // Only the temperature row decides the classification: a value above 0
                        // counts as abnormal, otherwise as normal. A missing temperature row
                        // always counts as normal, and the other symptom rows never change the
                        // tally.
                        if (null != labelValueViewTemperature && labelValueViewTemperature.getValueInt() > 0) {
                            nCntException++;
                        } else {
                            nCntNormal++;
                        }
                        nCntChecked++;
                        cntChecked.setText("已检: " + nCntChecked);
                        cntNormal.setText("正常: " + nCntNormal);
                        cntException.setText("异常: " + nCntException);

                        // The remark is cleared here because resetDictViews resets only the rows
                        // and suggestions.
                        etRemark.setText("");
                        resetCounter();
                        ToastUtils.showShortToast("已保存");
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Moves to the next queued person, or to none if the queue is empty. displayPersonInfo may
     * replace the -1 set here with that person's pushed temperature.
     */
    private void resetCounter() {
        thermometerValue = -1f;
        if (waitPersons.isEmpty()) {
            currentPerson = null;
        } else {
            currentPerson = waitPersons.remove(0);
        }
        displayPersonInfo();
        cntWait.setText("待检: " + waitPersons.size());
        resetDictViews();
    }

    /**
     * Resets every symptom row and unchecks every suggestion, leaving the rows themselves in
     * place.
     */
    private void resetDictViews() {
        int count = divLabels.getChildCount();
        for (int i = 0; i < count; ++i) {
            LabelValueView labelValueView = (LabelValueView)divLabels.getChildAt(i);
            labelValueView.reset();
        }

        bflSuggestions.checkAll(false);
    }

    /**
     * With no person, shows the placeholders. With a person, loads the photo (falling back to
     * ic_baby) and uses their pushed temperature if it is above 0. For example, 36.8 is shown,
     * stored and plays thanks; a temperature of 0 or below resets to -1 and plays the measure
     * prompt.
     */
    private void displayPersonInfo() {
        if (null == currentPerson) {
            ivBaby.setImageResource(R.mipmap.ic_baby);
            tvName.setText("姓名: ______");
            tvClass.setText("班级: ______");
            tvValue.setText("___℃");
        } else {
            Glide.with(getApplicationContext())
                    .load(currentPerson.getPhoto())
                    .placeholder(R.mipmap.ic_baby)
                    .error(R.mipmap.ic_baby)
                    .fitCenter()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivBaby);
            tvName.setText("姓名: " + currentPerson.getName());
            tvClass.setText("班级: " + currentPerson.getClassName());
            if (currentPerson.getTemp() > 0) {
                thermometerValue = currentPerson.getTemp();
                tvValue.setText(String.format(Locale.CHINESE, "%.1f℃", thermometerValue));
                if (null != soundPool) {
                    soundPool.play(justSoundId(thermometerValue), 1f, 1f, 1, 0, 1f);
                }
            } else {
                thermometerValue = -1f;
                tvValue.setText("___℃");
                if (null != soundPool) {
                    soundPool.play(soundTemperatureId, 1f, 1f, 1, 0, 1f);
                }
            }
        }
    }

    // 切换云状态
    private void toggleCloudState(boolean isConnected) {
        // The icon, label colour and status text all follow the same flag; the thermometer and
        // device toggles below work the same way.
        ivCloud.setImageResource(isConnected ? R.mipmap.ic_chenjian_v2_cloud_yes :
                R.mipmap.ic_chenjian_v2_cloud_not);

        labelCloud.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_label_connect_yes :
                        R.color.chenjian_label_connect_not));

        tvCloud.setText(isConnected ? "已连接" : "未连接");
        tvCloud.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_state_connect_yes :
                        R.color.chenjian_state_connect_not));
    }

    // 切换体温枪状态
    private void toggleThermometer(boolean isConnected) {
        ivThermometer.setImageResource(isConnected ? R.mipmap.ic_chenjian_v2_thermometer_yes :
                R.mipmap.ic_chenjian_v2_thermometer_not);

        labelThermometer.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_label_connect_yes :
                        R.color.chenjian_label_connect_not));

        tvThermometer.setText(isConnected ? "已连接" : "未连接");
        tvThermometer.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_state_connect_yes :
                        R.color.chenjian_state_connect_not));
    }

    // 切换设备状态
    private void toggleDeviceState(boolean isConnected) {
        ivDevice.setImageResource(isConnected ? R.mipmap.ic_chenjian_v2_device_yes :
                R.mipmap.ic_chenjian_v2_device_not);

        labelDevice.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_label_connect_yes :
                        R.color.chenjian_label_connect_not));

        tvDevice.setText(isConnected ? "已连接" : "未连接");
        tvDevice.setTextColor(ContextCompat.getColor(Utils.getContext(),
                isConnected ? R.color.chenjian_state_connect_yes :
                        R.color.chenjian_state_connect_not));
    }

    /**
     * Layout the base activity inflates for this screen.
     */
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_chenjian_v2;
    }
}
