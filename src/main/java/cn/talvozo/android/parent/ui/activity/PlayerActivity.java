/*
 * Live-camera player screen: it reads the camera serial, channel, HTML description, trial settings
 * and allowed time ranges from intent extras, then renders the stream from the EZOpenSDK player
 * onto a SurfaceView. Before real play starts, a flow of 1 is reported to the video service, and
 * the reply decides whether a parent account may watch. Once the SDK reports success, a background
 * HandlerThread uploads the stream-flow increase every minute. Viewing time is bounded either by a
 * trial CountDownTimer or by a once-a-second scheduled task that enforces a 20-minute cap and the
 * allowed ranges. mState, mPlayRequest and the SDK handler messages coordinate starts, stops and
 * retries across onResume, onPause and quality changes.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;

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
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.wnd.VideoLevelWnd;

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
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own SurfaceHolder callback, so the surface lifecycle keeps mHolder, mSW and mSH
 * current. It is also the Handler.Callback for mHandler, which receives both the SDK player
 * messages and MSG_HIDE_CMD.
 */
public class PlayerActivity extends ToolbarBaseActivity
            implements SurfaceHolder.Callback, Handler.Callback {
    /**
     * Intent extra keys. Every value is read as a string, including state, trail and trail_long,
     * which initArgs parses into an int, a boolean and a long.
     */
    private static final String EXTRA_SERIAL = "serial";
    private static final String EXTRA_NO = "no";
    private static final String EXTRA_INFO = "info";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_TRAIL = "trail";
    private static final String EXTRA_TRAIL_LONG = "trail_long";
    private static final String EXTRA_TIMERANGE = "timerange";

    /**
     * MSG_HIDE_CMD is handled by mHandler on the main thread and MSG_STREAM_FLOW_HANDLER by
     * mStreamFlowHandler on the streamFlow thread. Neither equals the SDK codes 102, 103 and 133
     * that handleMessage switches on.
     */
    private static final int MSG_HIDE_CMD                   = 0xF001;
    private static final int MSG_STREAM_FLOW_HANDLER        = 0x0ABC;

    private String mSerial;
    private String mNo;
    private String mInfo;
    private int mDeviceState;
    /**
     * Playback state as the code uses it: 0 before any attempt, 1 after startRealPlay is issued, 3
     * once the SDK reports success, and 2 after a stop or failure. startPlay ignores calls while
     * the state is 1 or 3.
     */
    private int mState = 0;
    /**
     * Generation counter. startPlay captures ++mPlayRequest and stopPlay increments it, so a
     * pre-check reply that arrives after a stop or a newer start is discarded.
     */
    private int mPlayRequest;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private SurfaceHolder mHolder;
    private Handler mHandler;
    private EZPlayer mEzPlayer;
    private EZConstants.EZVideoLevel mVideoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
    /**
     * Zoom step, kept between 0 and 3 and applied against the surface size mSW by mSH recorded in
     * surfaceChanged.
     */
    private int mZoom;
    private int mSW;
    private int mSH;
    /**
     * Player height for portrait, giving a 16:9 box across the screen width; for example, a width
     * of 1080 gives 1080 * 9 / 16 = 607 px.
     */
    private int mPlayerMinHeight;
    private boolean mTrail = false;
    /**
     * Trial length in seconds. It stays at 10 unless the trail_long extra parses as a long.
     */
    private long mTrailLong = 10;
    /**
     * Allowed viewing ranges decoded from the timerange JSON extra. When the list is empty, the
     * limit task skips the range check.
     */
    private List<TimeRange> mTimeRanges = new ArrayList<>();
    private boolean isParent = false;
    private ScheduledExecutorService mPool;
    private TimerTask mLimitTask;
    /**
     * mStartCountDown stops the trial from starting twice, and mTaskScheduled stops a second
     * scheduleAtFixedRate. The two watch flags keep onResume from restarting play after a limit
     * dialog has ended viewing.
     */
    private boolean mStartCountDown = false;
    private boolean mTaskScheduled = false;
    private boolean mWatchToMax = false;
    private boolean mWatchOutOfRange = false;

    @BindView(R.id.sf_player)
    SurfaceView sfPlayer;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.player_layout)
    FrameLayout playerLayout;
    @BindView(R.id.controller_layout)
    LinearLayoutCompat controllerLayout;
    @BindView(R.id.btn_mode)
    Button btnMode;
    @BindView(R.id.btn_size)
    Button btnSize;

    private CountDownTimer mCountDownTimer;

    private Camera mCurrentCamera;

    @Override
    protected void prepareContentView() {
        super.prepareContentView();
        // Keeps the display awake while this window is shown, so long viewing does not blank the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters: initInfos and initPlayer read mInfo, mPlayerMinHeight, mSerial and
        // mNo, which initArgs sets.
        super.onCreate(bundle);

        //initial args
        initArgs();
        //init ui
        initInfos();
        //init player
        initPlayer();

        // Posted so the trial counter or limit ticker starts later on the main thread, after
        // onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initTimeController();
            }
        });

        // The camera arrives as a sticky event and is removed here so it is not redelivered. If no
        // event is present, mCurrentCamera stays null, so startPlay shows an error and
        // capturePicture returns early.
        CameraInfoEvent event = EventBus.getDefault().removeStickyEvent(CameraInfoEvent.class);
        if (event != null) {
            mCurrentCamera = event.getCamera();
        }

        // Only parent accounts have playback stopped when the server reports that usage is
        // exceeded.
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && account.isParent()) {
            isParent = true;
        }

        // The settings menu is offered only to master accounts; without a current camera the click
        // is not consumed.
        if (account != null && account.isMaster()) {
            // inflate set menu
            toolbar.inflateMenu(R.menu.menu_set);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_set) {
                        if (mCurrentCamera != null) {
                            Routers.open(getApplicationContext(), "mfdev://camera/settings");
                            // The camera is re-posted as a sticky event, the same way this screen
                            // received it, so the settings route can read it.
                            EventBus.getDefault().postSticky(new CameraInfoEvent(mCurrentCamera));
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Last cumulative flow total the server acknowledged; each upload sends only the difference
     * from it.
     */
    private long mStreamFlow;
    private HandlerThread mStreamFlowHandleThread;
    private Handler mStreamFlowHandler;
    /**
     * Runs on the streamFlow thread, so the blocking execute() is allowed. It sends the reading
     * minus the last acknowledged total: for example, 5000 after 2000 sends 3000, and 5000 is
     * stored only when both the HTTP response and the body report success. A reading of 0 or less
     * resets the baseline. Every path re-arms the next tick, except a successful reply flagged
     * exceed for a parent account, which stops playback on the UI thread instead.
     */
    private void uploadStreamFlow(long streamFlow) {
        if (streamFlow <= 0) {
            mStreamFlow = 0;
            startTick();
            return;
        }
        long increase = streamFlow - mStreamFlow;
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        try {
            Response<VideoUpflowResp> response = ServiceFactory.getVideoService()
                    .uploadFlow(accountId, token, deviceId, mSerial, mNo, mCurrentCamera.getId(), increase).execute();
            if (response.isSuccessful()) {
                VideoUpflowResp body = response.body();
                if (body.isSuccessful()) {
                    mStreamFlow = streamFlow;

                    if (body.isExceed() && isParent) {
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
            // A network error is only logged; the tick below is still re-armed, so the upload is
            // retried a minute later.
            e.printStackTrace();
        }
        startTick();
    }

    private void displayExceedAlert() {
        stopPlay();
        finish();
    }

    public void startTick() {
        // Queues the next upload in one minute. sendEmptyMessageDelayed returns false once the
        // thread's looper has quit (after message 133 or onDestroy), and that case is only logged.
        boolean ok = mStreamFlowHandler.sendEmptyMessageDelayed(MSG_STREAM_FLOW_HANDLER, 1000 * 60);
        if (!ok) {
            Log.e("streamflow", "startTick fail");
        }
    }

    /**
     * In trial mode it shows the remaining seconds, records the watch start time in AppConfig and
     * starts the countdown once. Otherwise it runs the 20-minute and time-range ticker.
     */
    private void initTimeController() {
        if (mTrail) {
            if (!mStartCountDown) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(mTrailLong + "");

                AppConfig.getInstance().setLatestVideoWatchTime(System.currentTimeMillis());
                startCountDown();
                mStartCountDown = true;
            }
        } else {
            startTimeLimitTicker();
        }
    }

    private void initArgs() {
        mSerial = getIntent().getStringExtra(EXTRA_SERIAL);
        mNo = getIntent().getStringExtra(EXTRA_NO);
        mInfo = getIntent().getStringExtra(EXTRA_INFO);
        // The info extra is passed through AbstractApp.fromBase64 before initInfos renders it as
        // HTML.
        mInfo = AbstractApp.fromBase64(mInfo);

        String title = getIntent().getStringExtra(EXTRA_NAME);

        String devState = getIntent().getStringExtra(EXTRA_STATE);
        // An empty or missing state becomes 0. Any other text must be an integer or parseInt
        // throws. onResume treats only state 1 as an existing device.
        mDeviceState = TextUtils.isEmpty(devState) ? 0 : Integer.parseInt(devState);

        // getExtras() is dereferenced directly, so the activity must be started with extras. The
        // trail value is compared to true case-insensitively. A missing trail_long leaves
        // mTrailLong at 10, because parseLong(null) throws NumberFormatException, which is caught.
        if (getIntent().getExtras().containsKey(EXTRA_TRAIL)) {
            String v = getIntent().getStringExtra(EXTRA_TRAIL);
            mTrail = TextUtils.equals(v.toLowerCase(), "true");
            v = getIntent().getStringExtra(EXTRA_TRAIL_LONG);
            try {
                mTrailLong = Long.parseLong(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().getExtras().containsKey(EXTRA_TIMERANGE)) {
            String v = getIntent().getStringExtra(EXTRA_TIMERANGE);
            Gson gson = new Gson();
            // Gson decodes a JSON array into TimeRange objects; the anonymous TypeToken subclass
            // keeps the generic element type available at runtime.
            List<TimeRange> ranges = gson.fromJson(v, new TypeToken<List<TimeRange>>(){}.getType());
            mTimeRanges.addAll(ranges);
        }

        toolbar.setTitle(title);
        mPlayerMinHeight = ScreenUtils.getScreenWidth() * 9 / 16;
    }

    private void initInfos() {
        // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInfo.setText(Html.fromHtml(mInfo, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvInfo.setText(Html.fromHtml(mInfo));
        }
    }

    private void initPlayer() {
        // mHandler runs on the main thread and is also given to the EZPlayer in startPlay, so SDK
        // status messages reach handleMessage.
        mHandler = new Handler(this);
        setPlayerSize(WindowManager.LayoutParams.MATCH_PARENT, mPlayerMinHeight);
        mHolder = sfPlayer.getHolder();
        mHolder.addCallback(this);

        // Sends the default quality to the SDK in the background. The continuation then updates
        // btnMode's label and runs a stop/start cycle.
        setVideoLevel(mVideoLevel);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any state other than 1 shows the not-exist message. Playback is still attempted below
        // unless a time limit has already ended viewing.
        if (mDeviceState != 1) {
            setPlayFailed(getString(R.string.video_device_not_exist));
        }
        // After the 20-minute or out-of-range dialog, returning to this screen must not restart
        // the stream.
        if (!mWatchToMax && !mWatchOutOfRange) {
            startPlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mOrientation drives the size button, back handling and where the quality popup appears.
        // Landscape hides the toolbar and info and lets the player fill a full-screen window.
        mOrientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnSize.setText(R.string.zoom_small);
            toolbar.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setPlayerSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            btnSize.setText(R.string.zoom_full);
            toolbar.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            setPlayerSize(WindowManager.LayoutParams.MATCH_PARENT, mPlayerMinHeight);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setPlayerSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerLayout.setLayoutParams(layoutParams);
    }

    private void startPlay() {
        // The player is created lazily from the serial and the channel number, which must parse as
        // an integer. It always gets mHandler for status messages.
        if (mEzPlayer == null) {
            mEzPlayer = EZOpenSDK.getInstance().createPlayer(mSerial, Integer.parseInt(mNo));
            mEzPlayer.setHandler(mHandler);
        }
        if (mState == 1 || mState == 3) {
            return;
        }

        // Each early exit leaves mState unchanged, so a later startPlay can try again.
        if (!NetworkUtils.isConnected()) {
            setPlayFailed(getString(R.string.net_not_connect));
            return;
        }

        if (mCurrentCamera == null) {
            setPlayFailed(getString(R.string.video_device_not_exist));
            return;
        }

        // Binds the current holder before starting; mHolder is null while the surface is
        // destroyed.
        mEzPlayer.setSurfaceHold(mHolder);
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Pre-check: a flow of 1 is reported before starting, and the reply decides whether
        // playback may begin.
        final int request = ++mPlayRequest;
        ServiceFactory.getVideoService()
                .uploadFlow(accountId, token, deviceId, mSerial, mNo, mCurrentCamera.getId(), 1L)
                .enqueue(new ApiCallback<VideoUpflowResp>() {
                    @Override
                    public void onSuccess(VideoUpflowResp resp) {
                        hideLoading();
                        // Loading is hidden in every case, but a reply belonging to an earlier
                        // request is dropped.
                        if (request != mPlayRequest) {
                            return;
                        }
                        // When a parent account has exceeded its usage, the stream is not started
                        // and mState is left as it was.
                        if (resp.isExceed() && isParent) {
                            return;
                        }

                        mState = 1;
                        mEzPlayer.startRealPlay();
                        // The progress bar stays visible until the SDK posts message 102, which
                        // setPlaySuccess handles.
                        setPlayLoading();
                    }

                    @Override
                    public void onFailure(Call<VideoUpflowResp> call, Throwable t) {
                        hideLoading();
                        // On failure mState is unchanged, so the next onResume or quality change
                        // can retry.
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    private void setPlayLoading() {
        tvMessage.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The text is shown as given; callers pass a ready string, such as the formatted error code.
     */
    private void setPlayFailed(String format) {
        tvMessage.setText(format);
        tvMessage.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        tvCountDown.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Pausing saves a snapshot and frees the stream; onResume starts it again unless a limit
        // ended viewing.
        stopPlay();
    }

    /**
     * Increments mPlayRequest first, so any pending pre-check reply is ignored. Unless the state
     * is already 2, it saves a snapshot through capturePicture, marks the state stopped and calls
     * stopRealPlay. Capture errors are logged and do not prevent the stop.
     */
    private void stopPlay() {
        mPlayRequest++;
        if (mState != 2) {
            try {
                capturePicture();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mState = 2;
            if (mEzPlayer != null) {
                mEzPlayer.stopRealPlay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the timer matching the mode chosen in initTimeController was started, so only that
        // one is stopped.
        if (mTrail) {
            stopCountDown();
        } else {
            stopTimeLimitTicker();
        }

        // Pending MSG_HIDE_CMD and SDK messages are dropped, so none of them touch views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mStreamFlowHandleThread != null) {
            // Quitting the looper ends the minute-by-minute upload loop.
            mStreamFlowHandleThread.quit();
            mStreamFlowHandleThread = null;
        }
        if (mEzPlayer != null) {
            mEzPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_player;
    }

    @OnClick({
            R.id.player_layout, R.id.btn_mode, R.id.btn_size,
            R.id.btn_zoom_in, R.id.btn_zoom_out
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_layout:
                // Tapping the video toggles the controls. Each time they are shown, any pending
                // hide is replaced with a fresh 5-second one.
                controllerLayout.setVisibility(controllerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (controllerLayout.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(MSG_HIDE_CMD);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_CMD, 5 * 1000);
                }
                break;

            case R.id.btn_mode:
                // The popup reports the chosen level through setVideoLevel, which also restarts
                // playback.
                final VideoLevelWnd wnd = new VideoLevelWnd(AbstractApp.getContext(), mVideoLevel);
                wnd.setCallback(new VideoLevelWnd.OnVideoLevelCallback() {
                    @Override
                    public void onVideoLevelChange(EZConstants.EZVideoLevel level) {
                        setVideoLevel(level);
                    }
                });
                // In portrait the popup drops 4 dp below the button. In landscape it is centred 4
                // dp above it: for example, a button at x=100 that is 200 wide, with a popup 120
                // wide, gives x = 100 + 100 - 60 = 140.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    wnd.showAsDropDown(btnMode, 0, ConvertUtils.dp2px(4));
                } else {
                    int[] location = new int[2];
                    btnMode.getLocationOnScreen(location);
                    View v1 = wnd.getContentView();
                    // measure(0, 0) passes UNSPECIFIED specs, so the content view reports its
                    // natural size before it is shown.
                    v1.measure(0, 0);
                    int width = v1.getMeasuredWidth();
                    int height = v1.getMeasuredHeight();
                    int x = location[0] + btnMode.getWidth() / 2 - width / 2;
                    int y = location[1] - height - ConvertUtils.dp2px(4);
                    wnd.showAtLocation(btnMode, Gravity.NO_GRAVITY, x, y);
                }
                break;
            case R.id.btn_size:
                // Only requests the other orientation; the layout change itself happens in
                // onConfigurationChanged.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_zoom_in:
                // Each step shrinks the displayed region from the origin by 30% of the surface
                // size. With mSW at 1000, step 2 gives 1000 - 2*1000*30/100 = 400, because
                // multiplying before dividing avoids integer truncation. Presses past 3 only clamp
                // the value and send nothing.
                mZoom += 1;
                if (mZoom > 3) {
                    mZoom = 3;
                    return;
                }

                int zoomXIn = mSW - mZoom * mSW * 30 / 100;
                int zoomYIn = mSH - mZoom * mSH * 30 / 100;
                mEzPlayer.setDisplayRegion(0, 0, zoomXIn, zoomYIn);
                break;
            case R.id.btn_zoom_out:
                // Reverses one zoom step. At 0 the region is the full mSW by mSH frame, and
                // further presses only clamp the value.
                mZoom -= 1;
                if (mZoom < 0) {
                    mZoom = 0;
                    return;
                }

                int zoomXOut = mSW - mZoom * mSW * 30 / 100;
                int zoomYOut = mSH - mZoom * mSH * 30 / 100;
                mEzPlayer.setDisplayRegion(0, 0, zoomXOut, zoomYOut);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When the surface is recreated, the player is rebound and mHolder is refreshed for the
        // next startPlay.
        if (mEzPlayer != null) {
            mEzPlayer.setSurfaceHold(holder);
        }
        mHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The latest surface size is the base for the zoom regions computed in onClick.
        mSW = width;
        mSH = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player so it stops drawing into the released surface.
        if (mEzPlayer != null) {
            mEzPlayer.setSurfaceHold(null);
        }
        mHolder = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are consumed without effect.
        if (isFinishing()) {
            return true;
        }

        switch (msg.what) {
            // player: play success
            case 102:
                setPlaySuccess();
                break;
            // player: play failed, arg1 holds the error code
            case 103:
                // A failure marks the state stopped so that startPlay accepts a retry. For error
                // code 400037 the surface is rebound and play is requested again at once, instead
                // of showing the error.
                mState = 2;
                int errorCode = msg.arg1;
                if (errorCode == 400037) {
                    if (mEzPlayer != null) {
                        mEzPlayer.setSurfaceHold(mHolder);
                        startPlay();
                        return false;
                    }
                }
                setPlayFailed(getString(R.string.video_play_failed_fmt, errorCode));
                break;
            case MSG_HIDE_CMD:
                controllerLayout.setVisibility(View.GONE);
                break;
            case 133:
                // Marks the stream stopped and quits the upload thread. The acknowledged flow is
                // reset, so the next success starts counting from 0.
                mState = 2;
                if (mStreamFlowHandleThread != null) {
                    mStreamFlow = 0;
                    mStreamFlowHandleThread.quit();
                    mStreamFlowHandleThread = null;
                }
                break;
        }
        return false;
    }

    private void setPlaySuccess() {
        // On the SDK's success message it shows the controls for 5 seconds, opens sound if the
        // camera has voice enabled and saves a snapshot. It then starts a new streamFlow thread
        // whose handler uploads usage once a minute.
        mState = 3;

        tvCountDown.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CMD, 5 * 1000);
        if (mCurrentCamera != null && mCurrentCamera.getVoiceOpen() != 0) {
            mEzPlayer.openSound();
        }

        try {
            capturePicture();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mStreamFlow = 0;
        mStreamFlowHandleThread = new HandlerThread("streamFlow");
        mStreamFlowHandleThread.start();
        mStreamFlowHandler = new Handler(mStreamFlowHandleThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_STREAM_FLOW_HANDLER) {
                    // Clearing queued ticks first means only one upload cycle runs, even if
                    // startTick was called twice.
                    mStreamFlowHandler.removeMessages(MSG_STREAM_FLOW_HANDLER);
                    uploadStreamFlow(mEzPlayer.getStreamFlow());
                    return true;
                }
                return false;
            }
        });

        startTick();
    }

    /**
     * Writes the current frame as <camera id>.jpeg at quality 80 into a capture folder under the
     * app cache dir, replacing the previous snapshot. It returns quietly when there is no camera,
     * the folder or file can't be created, or the player gives no bitmap. The bitmap is recycled
     * once compressed.
     */
    private void capturePicture() throws IOException {
        if (mCurrentCamera == null) return;

        File dir = new File(AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "capture");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        String fileName = mCurrentCamera.getId() + ".jpeg";
        File file = new File(dir, fileName);
        if (!file.exists() && !file.createNewFile()) {
            return;
        }

        Bitmap bitmap = mEzPlayer.capturePicture();
        if (bitmap == null) return;
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        fos.close();
    }

    private void startTimeLimitTicker() {
        if (mLimitTask == null) {
            mLimitTask = new TimerTask() {
                // Set when the task object is created, so the 20-minute budget counts from the
                // first startTimeLimitTicker call; it is reset only after stopTimeLimitTicker
                // clears the task.
                long mWatchStartTime = System.currentTimeMillis();

                @Override
                public void run() {
                    try {
                        long now = System.currentTimeMillis();
                        long d = now - mWatchStartTime;
                        // 20 mins
                        if (d >= 1000 * 60 * 20) {
                            // The task runs on the pool thread, so the dialog work is posted to
                            // the UI thread. The null check there skips it if the ticker was
                            // stopped in the meantime.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLimitTask == null) return;
                                    stopTimeLimitTicker();
                                    stopPlay();
                                    mWatchToMax = true;
                                    new AlertDialog.Builder(PlayerActivity.this)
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
                            return;
                        }

                        // Without ranges, only the 20-minute cap applies.
                        if (mTimeRanges == null || mTimeRanges.isEmpty()) {
                            return;
                        }

                        // Viewing stays allowed while any range reports isShoot. Otherwise
                        // playback stops and the dialog lists a heading and then every range, one
                        // per line, with the last newline removed.
                        boolean enable = false;
                        for (TimeRange range : mTimeRanges) {
                            if (range.isShoot()) {
                                enable = true;
                                break;
                            }
                        }

                        if (!enable) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLimitTask == null) return;
                                    stopTimeLimitTicker();
                                    stopPlay();
                                    mWatchOutOfRange = true;
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("视频观看时段").append("\n");
                                    for (TimeRange range : mTimeRanges) {
                                        builder.append(range.toString()).append("\n");
                                    }
                                    builder.deleteCharAt(builder.length() - 1);
                                    new AlertDialog.Builder(PlayerActivity.this)
                                            .setTitle(R.string.tip_title)
                                            .setMessage(builder.toString())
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
                    } catch (Exception e) {
                        // Catching here matters, because an exception that escapes a
                        // scheduleAtFixedRate task stops all of its later runs.
                        CrashReport.postCatchedException(new MyException("视频观看定时器异常", e));
                    }
                }
            };
        }

        // Runs every second, after a one-second delay, on a single-thread pool; mTaskScheduled
        // prevents scheduling a second time.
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
            // TimerTask.cancel only sets a flag that this run() never checks; the pool shutdown
            // below is what stops further periodic runs. Clearing mLimitTask also makes
            // already-posted UI runnables return early.
            mLimitTask.cancel();
            mLimitTask = null;
        }

        if (mPool != null) {
            if (!mPool.isShutdown()) {
                mPool.shutdown();
            }
            mPool = null;
        }
        mTaskScheduled = false;
    }

    private void startCountDown() {
        if (mCountDownTimer == null) {
            // Counts mTrailLong seconds in one-second ticks and shows the remaining seconds
            // truncated to whole numbers. At the end it stops play and offers to subscribe or
            // cancel; either button finishes the activity.
            mCountDownTimer = new CountDownTimer(1000 * mTrailLong, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText(String.valueOf((int)(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    mStartCountDown = false;
                    stopPlay();
                    // Cleared so a later startCountDown could create a new timer.
                    mCountDownTimer = null;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(PlayerActivity.this)
                                    .setTitle(R.string.tip_title)
                                    .setMessage("试看时间到\n是否现在开通视频服务？")
                                    .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Routers.open(PlayerActivity.this, "mfdev://videosubscribe");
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
            }.start();
        }
    }

    private void stopCountDown() {
        // Cancelling prevents onFinish from running, so the trial dialog is not shown on a
        // destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void setVideoLevel(final EZConstants.EZVideoLevel level) {
        // The SDK quality call runs on Bolts' background executor. The continuation runs on the UI
        // thread, where it records the level, updates the label and stops, then restarts, playback
        // so the new level applies to the stream.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                EZOpenSDK.getInstance().setVideoLevel(mSerial, Integer.parseInt(mNo), level.getVideoLevel());
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Boolean, Void>() {
                    @Override
                    public Void then(Task<Boolean> task) throws Exception {
                        if (task.isCompleted()) {
                            mVideoLevel = level;

                            setVideoLevelText(level);

                            stopPlay();
                            startPlay();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void setVideoLevelText(EZConstants.EZVideoLevel level) {
        // Any level without its own label falls back to the balanced text.
        switch (level) {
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
        }
    }
}
