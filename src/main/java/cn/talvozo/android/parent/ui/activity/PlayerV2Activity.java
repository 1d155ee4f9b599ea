/*
 * Plays a camera's live stream with EZOpenSDK into a zoomable TextureView, and limits how long and
 * when it may be watched. onCreate reads the intent extras, fills the info text, sets up the
 * player and its main-thread handler, and then starts either a trial countdown or a
 * once-per-second time-limit ticker. onResume calls startPlay. startPlay creates the player if
 * needed and sends a one-unit flow probe to the server before it calls startRealPlay. SDK status
 * messages come back through handleMessage. When play succeeds, a background HandlerThread uploads
 * the stream-flow increase at a set interval, and a 20-minute runnable is scheduled. mState tracks
 * the play state and mPlayRequest discards stale probe replies; onPause stops play and onDestroy
 * releases the timers, the thread and the player.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.VideoUpflowResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.MyException;
import cn.talvozo.android.parent.event.CameraInfoEvent;
import cn.talvozo.android.parent.event.VideoPlayerClickedEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.report.RpForVideoDetailActivity;
import cn.talvozo.android.parent.ui.wnd.VideoLevelWnd;
import cn.talvozo.android.parent.widget.ZoomableTextureView;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 摄像头观看界面
 */

public class PlayerV2Activity extends ToolbarBaseActivity implements Handler.Callback,
        TextureView.SurfaceTextureListener {
    /**
     * Keys for the intent extras that initArgs reads; every value is read as a string, including
     * the numeric state and the trial length.
     */
    private static final String EXTRA_SERIAL = "serial";
    private static final String EXTRA_NO = "no";
    private static final String EXTRA_INFO = "info";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_EZOPEN = "ezopen";
    private static final String EXTRA_TRAIL = "trail";
    private static final String EXTRA_TRAIL_LONG = "trail_long";
    private static final String EXTRA_TIMERANGE = "timerange";
    /**
     * Message id posted on mHandler to hide the controller bar five seconds after it is shown; it
     * only has to differ from the SDK status codes that handleMessage switches on.
     */
    private static final int MSG_HIDE_CMD = 0xf001;
    /**
     * Sent only to mStreamFlowHandler, whose callback uploads the flow and then queues the next
     * run through startTick.
     */
    private static final int MSG_STREAM_FLOW_HANDLER = 2748;    //上传视频流量handler标识
    /**
     * These views are not assigned anywhere in this class, yet onCreate uses tvInfo right after
     * super.onCreate, so they must already be bound by then.
     */
    Button btnSize;
    FrameLayout playerLayout;
    ProgressBar progress;
    TextView tvMessage;
    LinearLayoutCompat controllerLayout;
    Button btnMode;
    TextView tvInfo;
    TextView tvCountDown;
    ZoomableTextureView sfPlayer;

    /**
     * Parsed from the state extra and 0 when the extra is absent; any value other than 1 shows the
     * device-missing message on every resume.
     */
    private int mDeviceState;
    private String mInfo;
    private String mSerial;
    private String mNo;
    private boolean mGb;    //是否国标摄像头
    private String mEzOpenUrl;  //国标摄像头URL
    /**
     * startPlay sends a new request only in states 0 and 2, and stopPlay skips its capture and
     * stopRealPlay when the state is already 2.
     */
    private int mState = 0; // 0--ready 1--play 2--stop 3--success
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Portrait player height, 16:9 of the screen width, computed in initArgs.
     */
    private int mPlayerMinHeight;
    private EZConstants.EZVideoLevel mVideoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
    private EZPlayer mEzPlayer;
    /**
     * Main-thread handler created in initPlayer; it gets the SDK status messages through
     * setHandler, plus the hide-controller message and the 20-minute runnable.
     */
    private Handler mHandler;
    /**
     * Created anew each time play succeeds, and quit on the stop message or in onDestroy; the flow
     * uploads run on its looper so that the blocking network call stays off the UI thread.
     */
    private HandlerThread mStreamFlowHandleThread;
    private Handler mStreamFlowHandler;
    private boolean mTrail = false;
    /**
     * Trial length in seconds; it stays 10 when the trail_long extra is missing or is not a
     * number.
     */
    private long mTrailLong = 10;
    /**
     * Filled from the JSON timerange extra; when it is empty, the ticker never checks viewing
     * windows.
     */
    private final List<TimeRange> mTimeRanges = new ArrayList<>();
    /**
     * Single-thread pool that runs mLimitTask; stopTimeLimitTicker shuts it down and sets it to
     * null, so a later start builds a new pool.
     */
    private ScheduledExecutorService mPool;
    private TimerTask mLimitTask;
    private Camera mCurrentCamera;
    private CountDownTimer mCountDownTimer;
    /**
     * Last cumulative flow value the server accepted; each upload sends only the difference from
     * it.
     */
    private long mStreamFlow;
    private boolean isParent = false;
    /**
     * Keeps initTimeController from starting a second trial countdown while one is already
     * running.
     */
    private boolean mStartCountDown = false;
    private boolean mTaskScheduled = false;
    private boolean mWatchToMax = false;    //是否要强制停播
    private boolean mWatchOutOfRange = false;   //是否超过可观看时间段
    /**
     * Tag for the 20-minute runnable, so that removeCallbacksAndMessages with this token cancels
     * only that runnable and leaves the hide messages alone.
     */
    private final Object mWatchTooLongToken = new Object();
    /**
     * Counter for play requests; startPlay captures the incremented value, and stopPlay increments
     * it again so that a probe reply which arrives after a stop is ignored.
     */
    private int mPlayRequest;


    @Override
    protected void prepareContentView() {
        super.prepareContentView();
        // Keeps the display awake for as long as this window shows the stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The info text is still built by initInfos but stays hidden.
        tvInfo.setVisibility(View.GONE);

        // The order matters: initInfos needs mSerial and mTimeRanges, and initPlayer needs
        // mPlayerMinHeight, mSerial and mNo, all of which initArgs sets.
        initArgs();
        initInfos();
        initPlayer();
        // Posted to the decor view, so the countdown or ticker starts only after onCreate has
        // returned and the views are attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initTimeController();
            }
        });

        // The camera arrives as a sticky event and is removed so it is not delivered again; if it
        // is missing, mCurrentCamera stays null and startPlay shows the re-enter failure.
        CameraInfoEvent event = EventBus.getDefault().removeStickyEvent(CameraInfoEvent.class);
        if (event != null)
            mCurrentCamera = event.getCamera();

        Account acc = AppConfig.getInstance().getAccount();
        // isParent decides whether an exceeded-flow reply stops playback; other accounts keep
        // watching.
        isParent = acc != null && acc.isParent();
        // Only master accounts get the settings menu, which leads either to camera settings or to
        // the viewing report for this camera.
        if (acc != null && acc.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_set);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_set && mCurrentCamera != null) {
                        Routers.open(getApplicationContext(), "mfdev://camera/settings");
                        // Reposts the current camera as a sticky event so the screen just opened
                        // can read it.
                        EventBus.getDefault().postSticky(new CameraInfoEvent(mCurrentCamera));
                        return true;
                    } else if (item.getItemId() == R.id.menu_watching && mCurrentCamera != null) {
                        Intent it = new Intent(PlayerV2Activity.this, RpForVideoDetailActivity.class);
                        it.putExtra("cameraId", mCurrentCamera.getId());
                        startActivity(it);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs on the stream-flow thread and uses a blocking execute call. It sends the increase since
     * the last accepted total; for example, a previous total of 5000 and a current total of 12000
     * send 7000, and on success the baseline becomes 12000. A failed request leaves the baseline
     * as it was, so the next upload includes this increase again.
     */
    private void uploadStreamFlow(long streamFlow) {
        // A total of zero or less, for example after the SDK restarts its count, resets the
        // baseline and only reschedules, with no request.
        if (streamFlow <= 0) {
            mStreamFlow = 0;
            startTick();
            return;
        }

        // Returning here without startTick ends the polling for this play session.
        if (mCurrentCamera == null) return;
        long flowIncrement = streamFlow - mStreamFlow;  //本次流量增量
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        try {
            Response<VideoUpflowResp> response = ServiceFactory.getVideoService()
                    .uploadFlow(accountId, token, deviceId,
                            mSerial, mNo, mCurrentCamera.getId(), flowIncrement).execute();
            if (response.isSuccessful()) {
                VideoUpflowResp resp = response.body();
                if (resp.isSuccessful()) {
                    mStreamFlow = streamFlow;
                    // For a parent account an exceeded quota stops play on the UI thread, and the
                    // return skips startTick, so no more uploads are scheduled.
                    if (resp.isExceed() && isParent) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlay();
                            }
                        });
                        return;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after an IOException or a rejected response, so the polling goes on in
        // those cases.
        startTick();
    }

    private void displayExceedAlert() {
        stopPlay();
        finish();
    }

    /**
     * Shown by the 20-minute runnable after play has been stopped. Continue restarts through
     * startPlay, which sends a fresh probe; the other button closes the screen. The dialog cannot
     * be cancelled, so the user has to pick one.
     */
    private void displayWatchTooLongAlert() {
        AlertDialog dialog = new AlertDialog.Builder(PlayerV2Activity.this)
                .setTitle("成长魔方")
                .setMessage("你已进行了长时间的视频观看，为了您的视力健康，请休息一下")
                .setNegativeButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlay();
                    }
                })
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * The interval comes from the school settings in seconds and is multiplied by 1000L as a long;
     * for example, 60 gives 60000 ms. It needs mStreamFlowHandler to exist, which happens only
     * after setPlaySuccess. The send returns false once the flow thread's looper has quit.
     */
    public void startTick() {
        int span = AppConfig.getInstance().getSchoolSettings().getVideoFlowSpan();
        if (!mStreamFlowHandler.sendEmptyMessageDelayed(MSG_STREAM_FLOW_HANDLER, span * 1000L))
            Log.e("llj", "startTick fail");
    }


    /**
     * Trial viewing gets a visible countdown of mTrailLong seconds; normal viewing gets the
     * 20-minute and time-window ticker instead.
     */
    private void initTimeController() {
        if (mTrail) {
            if (!mStartCountDown) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText("" + mTrailLong);

                // Records when the trial started in AppConfig before the countdown begins.
                AppConfig.getInstance().setLatestVideoWatchTime(System.currentTimeMillis());
                startCountDown();
                mStartCountDown = true;
            }
        } else {
            startTimeLimitTicker();
        }
    }

    /**
     * Reads every extra into fields and sets the toolbar title. The info and ezopen extras are
     * Base64-decoded through AbstractApp.fromBase64, and an empty serial becomes an empty string.
     */
    private void initArgs() {
        mSerial = getIntent().getStringExtra(EXTRA_SERIAL);
        if (TextUtils.isEmpty(mSerial))
            mSerial = "";
        mNo = getIntent().getStringExtra(EXTRA_NO);
        mInfo = getIntent().getStringExtra(EXTRA_INFO);
        mInfo = AbstractApp.fromBase64(mInfo);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String state = getIntent().getStringExtra(EXTRA_STATE);
        mDeviceState = TextUtils.isEmpty(state) ? 0 : Integer.parseInt(state);
        String ezopen = getIntent().getStringExtra(EXTRA_EZOPEN);   //直播地址
        mEzOpenUrl = AbstractApp.fromBase64(ezopen);

        // Reuses the local state variable for the gb flag: a missing value counts as 0, and only 1
        // makes startPlay create a URL-based player.
        state = getIntent().getStringExtra("gb");   //是否国标摄像头
        state = (TextUtils.isEmpty(state)) ? "0" : state;
        mGb = (Integer.parseInt(state)) == 1;

        if (getIntent().getExtras().containsKey("trail")) {
            // The trial flag is true for any casing of "true" and false for anything else.
            state = getIntent().getStringExtra(EXTRA_TRAIL);
            mTrail = TextUtils.equals(state.toLowerCase(), "true");

            String trailLong = getIntent().getStringExtra(EXTRA_TRAIL_LONG);
            try {
                mTrailLong = Long.parseLong(trailLong);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The extra holds a JSON array that Gson turns into a list of TimeRange, which is appended
        // to mTimeRanges.
        if (getIntent().getExtras().containsKey(EXTRA_TIMERANGE)) {
            String timeRange = getIntent().getStringExtra(EXTRA_TIMERANGE);
            Type type = new TypeToken<List<TimeRange>>() {
            }.getType();
            List<TimeRange> tempList = new Gson().fromJson(timeRange, type);
            mTimeRanges.addAll(tempList);
        }

        toolbar.setTitle(name);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Integer division rounds down: a width of 1080 gives 9720 / 16 = 607.
        mPlayerMinHeight = screenWidth * 9 / 16;
    }

    /**
     * Builds the serial line and then one line per window in the form start至end; with no windows
     * only the header line remains.
     */
    private void initInfos() {
        StringBuilder sb = new StringBuilder("设备序列号：");
        sb.append(mSerial);
        sb.append("\n\n");
        sb.append("可观看时间：");
        for (TimeRange tr : mTimeRanges) {
            sb.append("\n");
            sb.append(tr.getStart());
            sb.append("至");
            sb.append(tr.getEnd());
        }
        tvInfo.setText(sb);
    }

    private void initPlayer() {
        // Bound to the main looper, with this activity as callback, so SDK messages reach
        // handleMessage on the UI thread.
        mHandler = new Handler(this);
        // -1 is MATCH_PARENT, so the player fills the width at a 16:9 height.
        setPlayerSize(-1, mPlayerMinHeight);

        sfPlayer.setSurfaceTextureListener(this);
        // Besides setting the level, this ends with stopPlay and startPlay on the UI thread once
        // the background SDK call finishes, which is a second path into playback besides onResume.
        setVideoLevel(mVideoLevel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message is shown, but startPlay below still runs unless a time limit has already
        // been hit.
        if (mDeviceState != 1)
            setPlayFailed(getString(R.string.video_device_not_exist));
        // These flags are set by the ticker when a limit is reached, so coming back from the
        // background does not restart the stream.
        if (!mWatchToMax && !mWatchOutOfRange)
            startPlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mOrientation is what onClick and onBackPressed check to choose the next orientation.
        mOrientation = newConfig.orientation;

        // Landscape hides the toolbar, goes full screen and lets the player fill both sides;
        // portrait undoes each of these.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnSize.setText(R.string.zoom_small);
            toolbar.setVisibility(View.GONE);
            PlayerV2Activity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setPlayerSize(-1, -1);
        } else {
            btnSize.setText(R.string.zoom_full);
            toolbar.setVisibility(View.VISIBLE);
            setPlayerSize(-1, mPlayerMinHeight);
            PlayerV2Activity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Both sizes are layout params values, where -1 means MATCH_PARENT.
     */
    private void setPlayerSize(int w, int h) {
        ViewGroup.LayoutParams lp = playerLayout.getLayoutParams();
        lp.width = w;
        lp.height = h;
        this.playerLayout.setLayoutParams(lp);
    }

    /**
     * Creates the player the first time it is called and attaches the main handler so status
     * messages arrive in handleMessage. Before it starts the stream, it sends a one-unit flow
     * upload as a probe, so the server can refuse playback for a parent whose quota is used up.
     */
    private void startPlay() {
        if (mEzPlayer == null) {
            // A gb camera with a non-empty ezopen URL plays from that URL; otherwise the player is
            // made from the serial and the channel number in mNo.
            if (mGb && !TextUtils.isEmpty(mEzOpenUrl)) {
                mEzPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(mEzOpenUrl);
            } else {
                mEzPlayer = EZOpenSDK.getInstance().createPlayer(mSerial, Integer.parseInt(mNo));
            }
            mEzPlayer.setHandler(mHandler);
        }
        // Only states 0 and 2 get here, so calling it again while loading or playing does nothing.
        if (mState != 1 && mState != 3) {
            if (!NetworkUtils.isConnected()) {
                setPlayFailed(getString(R.string.net_not_connect));
                return;
            }
            if (mCurrentCamera == null) {
                setPlayFailed("播放失败，请重新进入");
                return;
            }
            showLoading();
            //探测流量，如果后台不允许，则禁止播放
            String accountId = AppConfig.getInstance().getAccountId();
            String token = AppConfig.getInstance().getToken();
            String deviceId = AppConfig.getInstance().getDeviceId();
            // For example, a probe sent with request 3 and followed by stopPlay, which makes the
            // counter 4, is dropped when its reply comes.
            final int request = ++mPlayRequest;
            ServiceFactory.getVideoService()
                    .uploadFlow(accountId, token, deviceId,
                            mSerial, mNo, mCurrentCamera.getId(), 1)
                    .enqueue(new ApiCallback<VideoUpflowResp>() {
                        @Override
                        public void onSuccess(VideoUpflowResp response) {
                            hideLoading();
                            if (request != mPlayRequest)
                                return;
                            // Non-parent accounts play even when the quota is exceeded; a parent
                            // with an exceeded quota keeps the state as it was and sees no stream.
                            if (!response.isExceed() || !isParent) {
                                mState = 1;
                                mEzPlayer.startRealPlay();
                                setPlayLoading();
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoUpflowResp> call, Throwable t) {
                            hideLoading();
                            DefaultExceptionHandler.handle(Utils.getContext(), t);
                        }
                    });


        }
    }

    /**
     * The spinner stays until the SDK's play-success message calls setPlaySuccess.
     */
    private void setPlayLoading() {
        tvMessage.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner and the trial countdown text and shows the message in their place.
     */
    private void setPlayFailed(String info) {
        tvMessage.setText(info);
        tvMessage.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the startPlay in onResume, so the stream runs only while the screen is in
        // the foreground.
        stopPlay();
    }

    /** 停止播放 */
    private void stopPlay() {
        // Incremented before the state check, so a pending probe is made stale even when play is
        // already stopped.
        mPlayRequest++;
        if (mState != 2) {
            try {
                // Saves the last frame as the camera thumbnail before the stream stops.
                capturePicture();   //截取图片
            } catch (IOException e) {
                e.printStackTrace();
            }
            mState = 2;
            if (mEzPlayer != null)
                mEzPlayer.stopRealPlay(); // 停止播放
        }
    }

    @Override
    protected void onDestroy() {
        // Only one of the two timers is ever started, depending on mTrail, so only that one is
        // stopped.
        if (mTrail)
            stopCountDown();
        else
            stopTimeLimitTicker();

        if (mStreamFlowHandler != null) {
            // Clears pending upload ticks before the flow thread is quit.
            mStreamFlowHandler.removeCallbacksAndMessages(null);
            if (mStreamFlowHandleThread != null) {
                mStreamFlow = 0;
                mStreamFlowHandleThread.quit();
                mStreamFlowHandleThread = null;
            }
        }
        // A null token removes everything, including the hide message and the 20-minute runnable.
        mHandler.removeCallbacksAndMessages(null);

        if (mEzPlayer != null)
            mEzPlayer.release(); // 资源释放
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPlayerClickedEvent event) {
        // Toggles the controller bar; each time it is shown, the five-second hide timer restarts.
        controllerLayout.setVisibility(controllerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (controllerLayout.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(MSG_HIDE_CMD);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CMD, 5000);
        }
    }

    /**
     * The size button only asks for an orientation change, and onConfigurationChanged then resizes
     * the player and toggles full screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_size:
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.player_layout:
                controllerLayout.setVisibility(controllerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (controllerLayout.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(MSG_HIDE_CMD);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_CMD, 5000);
                }
                break;
            case R.id.btn_mode:
                VideoLevelWnd levelWnd = new VideoLevelWnd(AbstractApp.getContext(), mVideoLevel);
                levelWnd.setCallback(new VideoLevelWnd.OnVideoLevelCallback() {
                    @Override
                    public void onVideoLevelChange(EZConstants.EZVideoLevel level) {
                        setVideoLevel(level);
                    }
                });
                // Portrait shows the quality popup 4 dp below the button. Landscape centres it
                // above the button: with the button at x 500 and 100 wide and the popup 200 wide,
                // x is 500 + 50 - 100 = 450, and y is the button top minus the popup height minus
                // 4 dp.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    levelWnd.showAsDropDown(btnMode, 0, ConvertUtils.dp2px(4));
                } else {
                    int[] location = new int[2];
                    btnMode.getLocationOnScreen(location);
                    View view = levelWnd.getContentView();
                    // measure(0, 0) uses UNSPECIFIED specs, so the popup content reports its
                    // natural size before it is shown.
                    view.measure(0, 0);
                    int w = view.getMeasuredWidth();
                    int h = view.getMeasuredHeight();
                    int x = location[0] + btnMode.getWidth() / 2 - w / 2;
                    int y = location[1] - h - ConvertUtils.dp2px(4);
                    levelWnd.showAtLocation(btnMode, Gravity.NO_GRAVITY, x, y);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only returns to portrait.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so no UI is touched
        // then.
        if (isFinishing()) return true;
        switch (msg.what) {
            case 102:   //播放成功
                setPlaySuccess();
                break;
            case 103:   //播放失败
                // Setting state 2 first lets the startPlay retry below get past its state check;
                // the one arg1 value checked retries, and any other code shows the failure text
                // with that code.
                mState = 2;
                if (msg.arg1 == 400037 && mEzPlayer != null) {
                    startPlay();
                } else {
                    setPlayFailed(getString(R.string.video_play_failed_fmt, msg.arg1));
                }
                break;
            case 133:   //播放停止
                mState = 2;
                // Quitting the thread ends the flow polling and resets the baseline;
                // mStreamFlowHandler is kept, so later ticks from that handler fail to send.
                if (mStreamFlowHandleThread != null) {
                    mStreamFlow = 0;
                    mStreamFlowHandleThread.quit();
                    mStreamFlowHandleThread = null;
                }
                break;
            case MSG_HIDE_CMD:
                controllerLayout.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Marks the stream as playing, shows the controller with auto-hide, turns on sound when the
     * camera's voice setting is non-zero, and saves a thumbnail. It then starts flow polling on a
     * new thread and arms the 20-minute runnable.
     */
    private void setPlaySuccess() {
        mState = 3;
        tvCountDown.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CMD, 5000);
        if (mCurrentCamera != null && mCurrentCamera.getVoiceOpen() != 0) {
            mEzPlayer.openSound();
        }
        try {
            capturePicture();   //截取图片
        } catch (IOException e) {
            e.printStackTrace();
        }
        //流量初始化
        mStreamFlow = 0;
        // Each success makes a new thread, and mStreamFlowHandler is repointed to it.
        mStreamFlowHandleThread = new HandlerThread("streamFlow");
        mStreamFlowHandleThread.start();
        mStreamFlowHandler = new Handler(mStreamFlowHandleThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_STREAM_FLOW_HANDLER) {
                    // Removes any queued duplicate so only one upload cycle is pending at a time.
                    mStreamFlowHandler.removeMessages(MSG_STREAM_FLOW_HANDLER);
                    // The SDK reports a cumulative total, which uploadStreamFlow turns into an
                    // increase.
                    uploadStreamFlow(mEzPlayer.getStreamFlow());
                    return true;
                }
                return false;
            }
        });
        startTick();
        //20分钟后强制停播
        mHandler.removeCallbacksAndMessages(mWatchTooLongToken);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopPlay();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayWatchTooLongAlert();
                    }
                });
            }
        }, mWatchTooLongToken, SystemClock.uptimeMillis() + 20 * 60 * 1000);
    }

    /**
     * Writes the current frame to capture/<camera id>.jpeg in the cache directory, replacing the
     * previous picture, as JPEG at quality 80. It returns quietly if there is no camera, the
     * directory or file cannot be made, or the SDK returns no bitmap; the bitmap is recycled once
     * it has been written.
     */
    private void capturePicture() throws IOException {
        if (mCurrentCamera == null) return;
        File dir = new File(AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "capture");
        if (!dir.exists()) {
            if (!dir.mkdirs()) return;
        }
        String filename = mCurrentCamera.getId() + ".jpeg";
        File file = new File(dir, filename);
        if (!file.exists()) {
            if (!file.createNewFile()) return;
        }
        Bitmap bitmap = mEzPlayer.capturePicture();
        if (bitmap == null) return;

        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        if (!bitmap.isRecycled())
            bitmap.recycle();
        fos.close();
    }

    //非试看视频定时器
    private void startTimeLimitTicker() {
        if (mLimitTask == null) {
            mLimitTask = new TimerTask() {
                // The start time is taken when the task object is built, not when the stream
                // starts playing.
                long mWatchStartTime = System.currentTimeMillis();

                @Override
                public void run() {
                    try {
                        if ((System.currentTimeMillis() - mWatchStartTime) >= 20 * 60 * 1000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Several runs can queue UI work before the ticker stops; this
                                    // null check lets only the first one act.
                                    if (mLimitTask == null) return;
                                    stopPlay();
                                    stopTimeLimitTicker();
                                    mWatchToMax = true;

                                    new AlertDialog.Builder(PlayerV2Activity.this)
                                            .setTitle(R.string.tip_title)
                                            .setMessage(R.string.tip_msg_watch_too_long)
                                            .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            })
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                            });
                        } else if (mTimeRanges != null && !mTimeRanges.isEmpty()) {
                            boolean isShoot = false;
                            for (TimeRange tr : mTimeRanges) {
                                if (tr.isShoot()) {
                                    isShoot = true;
                                    break;
                                }
                            }
                            if (!isShoot) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLimitTask == null) return;
                                        stopPlay();
                                        stopTimeLimitTicker();
                                        mWatchOutOfRange = true;

                                        StringBuilder sb = new StringBuilder("视频观看时段\n");
                                        for (TimeRange tr : mTimeRanges) {
                                            sb.append(tr.toString());
                                            sb.append("\n");
                                        }
                                        // Drops the trailing newline; the list is not empty here,
                                        // so at least one newline was added.
                                        sb.deleteCharAt(sb.length() - 1);
                                        new AlertDialog.Builder(PlayerV2Activity.this)
                                                .setTitle(R.string.tip_title)
                                                .setMessage(sb.toString())
                                                .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    }
                                });
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // Reporting the exception instead of letting it escape keeps the periodic
                        // task alive, because a scheduled executor stops repeating a task that
                        // throws.
                        CrashReport.postCatchedException(new MyException("视频观看定时器异常", e));
                    }

                }
            };
        }
        // Keeps the task from being scheduled twice when the method is called again.
        if (!mTaskScheduled) {
            if (mPool == null) {
                mPool = Executors.newScheduledThreadPool(1);
            }
            mPool.scheduleAtFixedRate(mLimitTask, 1000, 1000, TimeUnit.MILLISECONDS);
            mTaskScheduled = true;
        }
    }

    private void stopTimeLimitTicker() {
        if (mLimitTask != null) {
            mLimitTask.cancel();
            // Setting the task to null also makes queued UI runnables return early.
            mLimitTask = null;
        }
        if (mPool != null) {
            if (!mPool.isShutdown()) {
                // Shutdown ends further periodic runs.
                mPool.shutdown();
            }
            mPool = null;
        }
        // Cleared so that a later call builds and schedules a new pool.
        mTaskScheduled = false;
    }

    /**
     * Counts down mTrailLong seconds in one-second ticks and shows the whole seconds left. When it
     * finishes, it stops play and offers a dialog that cannot be cancelled: one button opens the
     * subscription route and closes the screen, the other just closes it.
     */
    private void startCountDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(mTrailLong * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText("" + (int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Both the flag and the timer field are reset, so a later start call would
                    // create a new countdown.
                    mStartCountDown = false;
                    stopPlay();
                    mCountDownTimer = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(PlayerV2Activity.this)
                                    .setTitle(R.string.tip_title)
                                    .setMessage("试看时间到\n是否现在开通视频服务？")
                                    .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Routers.open(PlayerV2Activity.this, "mfdev://videosubscribe");
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                }
            };
            mCountDownTimer.start();
        }
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 设置视频清晰度
     */
    private void setVideoLevel(final EZConstants.EZVideoLevel videoLevel) {
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                EZOpenSDK.getInstance().setVideoLevel(mSerial, Integer.parseInt(mNo), videoLevel.getVideoLevel());
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) throws Exception {
                if (task.isCompleted()) {
                    mVideoLevel = videoLevel;
                    setVideoLevelText(videoLevel);
                    // stopPlay sets state 2, so the startPlay after it passes its state check and
                    // sends a new probe with the new level.
                    stopPlay();
                    startPlay();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Any level not listed gets the balanced label.
     */
    private void setVideoLevelText(EZConstants.EZVideoLevel videoLevel) {
        switch (videoLevel) {
            case VIDEO_LEVEL_BALANCED:
                btnMode.setText(R.string.video_level_balanced);
                break;
            case VIDEO_LEVEL_FLUNET:
                btnMode.setText(R.string.video_level_flunet);
                break;
            case VIDEO_LEVEL_HD:
                btnMode.setText(R.string.video_level_hd);
                break;
            default:
                btnMode.setText(R.string.video_level_balanced);
                break;
        }
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_player_v2;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is handed to the player only if startPlay has already created it.
        if (this.mEzPlayer != null) {
            this.mEzPlayer.setSurfaceEx(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detaches the player from the surface before the texture goes away.
        if (this.mEzPlayer != null) {
            this.mEzPlayer.setSurfaceEx(null);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
