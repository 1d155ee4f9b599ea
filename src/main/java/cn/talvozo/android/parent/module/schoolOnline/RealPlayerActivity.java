/*
 * Shows a live school-camera stream through EZOpenSDK, with a fixed-ratio portrait view, a
 * full-screen landscape view, sound and picture-quality controls, and an HTML info panel. Playback
 * starts on a worker thread; the EZPlayer then reports progress, success and failure as messages
 * to a Handler that runs handleMessage on the UI thread. Lifecycle callbacks and those messages
 * move a shared integer status that decides when the stream may start or stop. A trial countdown
 * can send the user to the subscription screen. A Timer thread checks the camera's time windows
 * each second and stops playback with a dialog when no window applies.
 */
package cn.talvozo.android.parent.module.schoolOnline;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.TimeLimit;
import cn.talvozo.android.parent.extra.MyUrlSpan;
import cn.talvozo.android.parent.module.schoolOnline.bean.CameraInfo;
import cn.talvozo.android.parent.module.subscribe.SubScribeActivity;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;
import cn.talvozo.android.parent.utils.ScreenUtils;
import cn.talvozo.android.parent.utils.ToastUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZVideoLevel;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live view of a school camera via EZOpenSDK.
 */
public class RealPlayerActivity extends BaseActivity implements Callback, Handler.Callback,
        OnClickListener, AlertDialogTimeLimit.OnTimeLimitClickListener {

    /**
     * Intent extras read by initData: a parcelable CameraInfo that onCreate needs, since it reads
     * its info field directly, and an int pay state that defaults to 0.
     */
    public static final String KEY_CAMERA_INFO = "cameraInfo";
    public static final String KEY_PAY_STATE = "payState";

    /**
     * A pay state of 1 skips the trial countdown after playback succeeds.
     */
    private int payState;
    private CameraInfo cameraInfo;
    /**
     * True while in landscape; only onConfigurationChanged sets it, and setupRealPlayer and the
     * full-screen button read it.
     */
    private boolean isFullS = false;
    /**
     * Created on the first playback success and kept afterwards; tvCountDown shows the seconds
     * left.
     */
    private CountDownTimer countDownTimer;private TextView tvCountDown;

    private RelativeLayout realplayPlayRl;

    private SurfaceView mRealPlaySv;
    /**
     * 控件
     */
    private LinearLayout divLoading;
    private TextView tvLoadingProgress;
    private TextView tvStateSwitchQulity;
    private LinearLayout realplayControlRl;
    private ImageButton btnSound;
    private Button btnQuality;
    private ImageButton btnFullScreen;
    private TextView tvTitle;

    /**
     * HANDLER
     */
    private Handler handler;

    private LinearLayout divTop;
    private ScrollView divBottom;
    private LocalInfo mLocalInfo;

    /**
     * Kept so that a player created later in startRealPlay can be attached; it is null between
     * surfaceDestroyed and the next surfaceCreated.
     */
    private SurfaceHolder sfvRealPlayerHolder;
    /**
     * Playback status: 0 not started (the default), 1 start requested, 2 stopped, 3 playing, 4
     * stopped by onStop; onResume starts from 0, 4 or 5, and startRealPlay ignores 1 and 3.
     */
    private int mStatus;

    /**
     * The open quality popup, reset to null whenever it is closed.
     */
    private PopupWindow mQualityPopupWindow = null;
    private EZOpenSDK mEzOpenSdk = EZOpenSDK.getInstance();

    private EZPlayer mEzPlayer;
    /**
     * Level applied to each new player and updated by setQualityMode; it falls back to fluent when
     * a change throws.
     */
    private EZVideoLevel mCurrentQulityMode = EZVideoLevel.VIDEO_LEVEL_BALANCED;
    /**
     * handleMessage dispatches on these codes; the player posts to the same handler, and
     * setQualityMode sends the two video-mode codes itself.
     */
    private static final int MSG_GET_CAMERA_INFO_SUCCESS = 100;
    private static final int MSG_PLAY_UI_UPDATE_LOADING_PROGRESS = 125; //更新播放加载中进度条
    private static final int MSG_PLAY_UI_UPDATE_LOADING_PROGRESS_1 = 126; //更新播放加载中进度条
    private static final int MSG_PLAY_UI_UPDATE_LOADING_PROGRESS_2 = 127; //更新播放加载中进度条
    private static final int MSG_PLAY_UI_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_UI_PLAY_FAIL = 103;
    private static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    private static final int MSG_SET_VEDIOMODE_FAIL = 106;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realplayer);

        // Keeps the screen on while the stream is watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLocalInfo = LocalInfo.getInstance();

        divTop = $(R.id.div_top);
        divBottom = $(R.id.div_bottom);
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built on the UI thread with this activity as callback, so messages the player posts from
        // other threads run handleMessage on the UI thread.
        handler = new Handler(this);
        tvTitle = $(R.id.title);
        realplayPlayRl = $(R.id.realplay_play_rl);
        mRealPlaySv = $(R.id.realplay_sv);
        divLoading = $(R.id.div_loading);
        tvLoadingProgress = $(R.id.tv_loading_progress);
        tvStateSwitchQulity = $(R.id.tv_state_switch_qulity);
        realplayControlRl = $(R.id.realplay_control_rl);
        btnSound = $(R.id.realplay_sound_btn);
        btnQuality = $(R.id.btn_quality);
        btnFullScreen = $(R.id.fullscreen_button);
        tvCountDown = $(R.id.tv_count_down);

        realplayPlayRl.setOnClickListener(this);
        btnSound.setOnClickListener(this);
        btnQuality.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);

        TextView tvInfo = $(R.id.tv_info);

        // 获取Holder对象
        mRealPlaySv.getHolder().addCallback(this);
        // Must run before cameraInfo is read below, because it loads cameraInfo from the intent.
        initData();

        // fromHtml turns the info markup into spans, and LinkMovementMethod makes the link spans
        // respond to taps.
        tvInfo.setText(Html.fromHtml(cameraInfo.info));
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        /**替换标签中的超链接**/
        CharSequence csInfo = tvInfo.getText();
        // Each URLSpan is swapped for a MyUrlSpan over the same start and end; clearSpans drops
        // every copied span, so afterwards only the link ranges carry spans.
        if (csInfo instanceof Spannable) {
            int end = csInfo.length();
            Spannable sp = (Spannable) tvInfo.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(csInfo);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyUrlSpan myURLSpan = new MyUrlSpan(this, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvInfo.setText(style);
        }

        // Sizes the video area before the surface exists; surfaceCreated sizes it again.
        setupRealPlayer();
        // Starts the once-a-second check of the camera's allowed time windows.
        startTimeLimitTicker();
    }

    /**
     * Portrait uses the full width with a 16:9 height and shows the text panels; landscape fills
     * the screen and hides them.
     */
    private void setupRealPlayer() {
        int screenWidth = ScreenUtils.getScreenWidth(controller);
        int screenHeight = ScreenUtils.getScreenHeight(controller);
        if (!this.isFullS) {
            // 竖屏显示文字
            this.divTop.setVisibility(View.VISIBLE);
            this.divBottom.setVisibility(View.VISIBLE);
            // Integer arithmetic happens before Math.round, so a width of 1080 gives 9720 / 16 =
            // 607, with the .5 already dropped.
            int playerHeight = Math.round(screenWidth * 9 / 16);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) realplayPlayRl
                    .getLayoutParams();
            params.width = screenWidth;
            params.height = playerHeight;
            realplayPlayRl.setLayoutParams(params);
            realplayPlayRl.requestLayout();
        } else {
            // 横屏隐藏文字
            this.divTop.setVisibility(View.GONE);
            this.divBottom.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) realplayPlayRl
                    .getLayoutParams();
            // Landscape: the video takes the whole screen.
            params.width = screenWidth;
            params.height = screenHeight;
            realplayPlayRl.setLayoutParams(params);
            realplayPlayRl.requestLayout();
        }
    }

    private void initData() {
        // The pay state is 0 and cameraInfo is null when the extras are absent; in that case the
        // title is left unchanged.
        payState = getIntent().getIntExtra(KEY_PAY_STATE, 0);
        cameraInfo = getIntent().getParcelableExtra(KEY_CAMERA_INFO);
        if (cameraInfo != null) {
            tvTitle.setText(cameraInfo.name);
        }
    }

    // SurfaceView
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 获得SurfaceHolder，将用SurfaceHolder控制SurfaceView
        if (mEzPlayer != null) {
            // A player may already exist when the surface is recreated, and rebinding lets it draw
            // on the new surface.
            mEzPlayer.setSurfaceHold(holder);
        }
        this.sfvRealPlayerHolder = holder;
        // 设置是否全屏显示
        setupRealPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEzPlayer != null) {
            // Detaches the player so it stops drawing into the surface being destroyed.
            mEzPlayer.setSurfaceHold(null);
        }
        this.sfvRealPlayerHolder = null;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // If the camera's state is not 1, the stream is stopped unless it already is (2).
        // Otherwise, and also when cameraInfo is missing, playback starts from status 0, 4 or 5.
        if (null != cameraInfo && cameraInfo.state != 1) {
            if (mStatus != 2) {
                stopRealPlay();
            }
        } else {
            if (mStatus == 0 || mStatus == 4 || mStatus == 5) {
                startRealPlay();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Status 4 instead of 2 lets the next onResume restart the stream; a stream that was
        // already stopped stays at 2 and is not restarted.
        if (null != cameraInfo && mStatus != 2) {
            stopRealPlay();
            mStatus = 4;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps onFinish from opening the subscription screen after the
        // activity is gone; the ticker's Timer thread is stopped as well.
        stopCountDown();
        stopTimeLimitTicker();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Android calls this only when the activity handles orientation changes itself; portrait
        // clears the full-screen and no-limits flags, landscape sets them, and both then resize
        // the video area.
        super.onConfigurationChanged(newConfig);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.isFullS = false;
            setupRealPlayer();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.isFullS = true;
            setupRealPlayer();
        }
    }

    /**
     * handler回调处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Late messages from the player are ignored once the activity is finishing.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            // Each loading stage maps to a base percent; updateLoadingProgress shows that base
            // plus 0 to 19, so 60 shows as 60% to 79%.
            case MSG_PLAY_UI_UPDATE_LOADING_PROGRESS://更新播放加载中进度条
                updateLoadingProgress(40);
                break;
            case MSG_PLAY_UI_UPDATE_LOADING_PROGRESS_1://更新播放加载中进度条
                updateLoadingProgress(60);
                break;
            case MSG_PLAY_UI_UPDATE_LOADING_PROGRESS_2://更新播放加载中进度条
                updateLoadingProgress(80);
                break;
            case MSG_GET_CAMERA_INFO_SUCCESS:
                updateLoadingProgress(20);
                handleGetCameraInfoSuccess();
                break;
            case MSG_PLAY_UI_PLAY_SUCCESS:
                handlePlaySuccess(msg);
                break;
            case MSG_SET_VEDIOMODE_SUCCESS:
                handleSetVedioModeSuccess();
                break;
            case MSG_SET_VEDIOMODE_FAIL:
                handleSetVedioModeFailed();
                break;
            case MSG_PLAY_UI_PLAY_FAIL:
                handlePlayFail(msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
        // Returning false lets the plain Handler's own handleMessage run afterwards, and that does
        // nothing by default.
        return false;
    }

    /**
     * 开始播放
     */
    private void startRealPlay() {
        // Does not start twice while starting or playing; with no network the status stays
        // unchanged and no loading view is shown.
        if (mStatus == 1 || mStatus == 3) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            return;
        }
        // Status is set before the worker thread starts, so a second call made meanwhile returns
        // at the guard above.
        mStatus = 1;
        divLoading.setVisibility(View.VISIBLE);
        if (cameraInfo != null) {

            // Player creation and startRealPlay run on a new thread; their results come back as
            // handler messages, and updateLoadingProgress posts through the handler, so its text
            // change runs on the UI thread.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    mEzPlayer = mEzOpenSdk.createPlayer(RealPlayerActivity.this, cameraInfo.id);

                    if (mEzPlayer != null) {
                        try {
                            // A failure to set the level is ignored, and the player starts anyway.
                            mEzPlayer.setVideoLevel(mCurrentQulityMode);
                        } catch (BaseException e) {

                        }
                        mEzPlayer.setHandler(handler);
                        // The holder is null if the surface does not exist yet; surfaceCreated
                        // attaches it later.
                        mEzPlayer.setSurfaceHold(sfvRealPlayerHolder);
                        mEzPlayer.startRealPlay();
                        updateLoadingProgress(0);

                    }
                }
            };
            Thread thr = new Thread(run);
            thr.start();

        }
    }


    /**
     * 停止播放
     */
    private void stopRealPlay() {
        // Status becomes 2 even when there is no player; the player is released and the field
        // cleared, so later calls skip it.
        mStatus = 2;
        divLoading.setVisibility(View.GONE);
        if (mEzPlayer != null) {
            mEzPlayer.stopRealPlay();
            mEzOpenSdk.releasePlayer(mEzPlayer);
            mEzPlayer = null;
        }
    }


    /**
     * Shows basePrecent plus Random.nextInt(20), that is 0 to 19, 500 ms later on the handler's
     * thread; the Random is seeded from the current time.
     */
    private void updateLoadingProgress(final int basePrecent) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (tvLoadingProgress != null) {
                    Random r = new Random(System.currentTimeMillis());
                    tvLoadingProgress.setText((basePrecent + r.nextInt(20)) + "%");
                }
            }
        }, 500);

    }

    /**
     * Flips the stored sound setting and the icon, then applies the setting to the current player,
     * if any.
     */
    private void onSoundBtnClick() {
        if (mLocalInfo.isSoundOpen()) {
            mLocalInfo.setSoundOpen(false);
            btnSound.setImageResource(R.drawable.remote_list_soundoff_btn_selector);

        } else {
            mLocalInfo.setSoundOpen(true);
            btnSound.setImageResource(R.drawable.remote_list_soundon_btn_selector);

        }
        setRealPlaySound();
    }

    /**
     * 设置通道声音打开关闭
     */
    private void setRealPlaySound() {
        if (null != mEzPlayer) {
            if (mLocalInfo.isSoundOpen()) {
                mEzPlayer.openSound();
            } else {
                mEzPlayer.closeSound();
            }
        }
    }

    /**
     * The quality button is enabled only for camera state 1, and its label comes from comparing
     * level numbers; nothing changes while cameraInfo or the player is null.
     */
    private void setVideoLevel() {
        if (null != cameraInfo && null != mEzPlayer) {
            if (cameraInfo.state == 1) {
                btnQuality.setEnabled(true);
            } else {
                btnQuality.setEnabled(false);
            }

            if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                btnQuality.setText(R.string.quality_flunet);
            } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                btnQuality.setText(R.string.quality_balanced);
            } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                btnQuality.setText(R.string.quality_hd);
            }
        }
    }

    /**
     * Refreshes the quality button, then stops an existing player unless its status is starting
     * (1) or stopped (2).
     */
    private void handleGetCameraInfoSuccess() {
        setVideoLevel();
        if (this.mEzPlayer != null && mStatus != 1 && mStatus != 2) {
            stopRealPlay();
        }
    }

    private void handlePlaySuccess(Message msg) {
        // Records the watch time, marks status 3, and turns sound on regardless of the earlier
        // toggle.
        config.setLatestVideoWatchTime(System.currentTimeMillis());

        mStatus = 3;
        this.divLoading.setVisibility(View.GONE);
        mLocalInfo.setSoundOpen(true);
        setRealPlaySound();

        // The trial countdown runs when the school's video pay type is nonzero and the pay state
        // is not 1.
        if (DataHolder.getDataHolder().getSchoolParam().video_paytype != 0 && payState != 1) {
            startCountDown();
        }
    }

    /**
     * A stream that is playing is restarted; stopRealPlay sets status 2, so startRealPlay's guard
     * lets it through.
     */
    private void handleSetVedioModeSuccess() {
        closeQualityPopupWindow();
        setVideoLevel();
        tvStateSwitchQulity.setVisibility(View.GONE);
        if (mStatus == 3) {
            stopRealPlay();
            startRealPlay();
        }
    }

    /**
     * setQualityMode has already set the fluent level, so the refreshed label shows that mode.
     */
    private void handleSetVedioModeFailed() {
        closeQualityPopupWindow();
        setVideoLevel();
        tvStateSwitchQulity.setVisibility(View.GONE);
        ToastUtils.showShort(getApplicationContext(), "切换失败");
    }

    private void startCountDown() {

        int trylong = DataHolder.getDataHolder().getSchoolParam().video_trylong;

        // A try length of zero or less falls back to 10 seconds.
        if (trylong <= 0) trylong = 10;

        if (tvCountDown.getVisibility() != View.VISIBLE) {
            tvCountDown.setVisibility(View.VISIBLE);
        }

        tvCountDown.setText(String.valueOf(trylong));

        if (countDownTimer == null) {
            // trylong seconds in total with a tick each second; the timer is built only once, so
            // later play successes only reset the label to trylong while the first timer keeps
            // running.
            countDownTimer = new CountDownTimer(trylong * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Integer division truncates the seconds, so 9,999 ms shows as 9.
                    tvCountDown.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {

                    // When the trial ends, the subscription screen opens and this one closes.
                    startActivity(new Intent(RealPlayerActivity.this, SubScribeActivity.class));
                    finish();
                }
            }.start();
        }
    }

    private void stopCountDown(){
        // Cancelling leaves the field set, so a later startCountDown does not build a new timer.
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    private void handlePlayFail(int arg1, int arg2) {
        // arg1 carries the code shown in the toast; playback is then stopped with status 2.
        ToastUtils.showShort(controller, "视频连接失败 [" + arg1 + "].");
        stopRealPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video shows or hides the control bar.
            case R.id.realplay_play_rl:
                if (realplayControlRl.getVisibility() == View.VISIBLE) {
                    realplayControlRl.setVisibility(View.GONE);
                } else {
                    realplayControlRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.realplay_sound_btn:
                onSoundBtnClick();
                break;
            case R.id.btn_quality:
                openQualityPopupWindow(btnQuality);
                break;
            case R.id.fullscreen_button:
                // Only requests an orientation; isFullS and the layout change later, in
                // onConfigurationChanged.
                if (!isFullS) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }

    }

    /**
     * 关闭popupWindow
     **/
    private void dismissPopWindow(PopupWindow popupWindow) {
        // Does nothing once the activity is finishing; an exception from dismiss is printed and
        // not rethrown.
        if (popupWindow == null || isFinishing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭画质调节的popWindow
     */
    private void closeQualityPopupWindow() {
        // The field is cleared after dismissing, so the next open starts fresh.
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }

    private void setQualityMode(EZVideoLevel modeType) {
        // With no network the mode is kept and a toast is shown; with no player nothing happens.
        if (!ConnectionDetector.isNetworkAvailable(controller)) {
            ToastUtils.showShort(controller, "没有可用网络");
            return;
        }
        if (mEzPlayer != null) {

            try {
                mEzPlayer.setVideoLevel(modeType);
                // The success message is sent as soon as setVideoLevel returns, and
                // handleSetVedioModeSuccess then restarts a stream that is playing.
                mCurrentQulityMode = modeType;
                tvStateSwitchQulity.setText(R.string.setting_video_level);
                if (tvStateSwitchQulity.getVisibility() != View.VISIBLE) {
                    tvStateSwitchQulity.setVisibility(View.VISIBLE);
                }
                Message msg = Message.obtain();
                msg.what = MSG_SET_VEDIOMODE_SUCCESS;
                handler.sendMessage(msg);
            } catch (BaseException e) {
                mCurrentQulityMode = EZVideoLevel.VIDEO_LEVEL_FLUNET;
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = MSG_SET_VEDIOMODE_FAIL;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Shared by the three quality buttons in the popup; each maps to one EZVideoLevel.
     */
    private OnClickListener mOnPopWndClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_hd_btn:
                    setQualityMode(EZVideoLevel.VIDEO_LEVEL_HD);
                    break;
                case R.id.quality_balanced_btn:
                    setQualityMode(EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;
                case R.id.quality_flunet_btn:
                    setQualityMode(EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化动态调节实时vedio流量的popupWindow
     */
    private void openQualityPopupWindow(View anchor) {
        // Works only while a player exists, and closes any earlier popup first.
        if (mEzPlayer != null) {
            closeQualityPopupWindow();

            // 载入布局
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup layoutView = (ViewGroup) inflater.inflate(R.layout.realplay_quality_items, null, true);

            Button qualityHdBtn = (Button) layoutView.findViewById(R.id.quality_hd_btn);
            qualityHdBtn.setOnClickListener(mOnPopWndClickListener);
            Button qualityBalancedBtn = (Button) layoutView.findViewById(R.id.quality_balanced_btn);
            qualityBalancedBtn.setOnClickListener(mOnPopWndClickListener);
            Button qualityFlunetBtn = (Button) layoutView.findViewById(R.id.quality_flunet_btn);
            qualityFlunetBtn.setOnClickListener(mOnPopWndClickListener);

            // 宽、高自定义，宽、高允许使用LayoutParams.WRAP_CONTENT，MATCH_PARENT
            layoutView.measure(0, 0);
            int width = layoutView.getMeasuredWidth();
            int height = layoutView.getMeasuredHeight();
            // A focusable popup of the measured size on a transparent background.
            mQualityPopupWindow = new PopupWindow(layoutView, width, height, true);
            mQualityPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mQualityPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The field is cleared first, so the close call finds null and does not
                    // dismiss again from inside the dismissal.
                    mQualityPopupWindow = null;
                    closeQualityPopupWindow();

                }
            });
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Centers the popup over the anchor: with the anchor at x 100, width 200 and a popup
            // 120 wide, x = 100 + 100 - 60 = 140.
            int x = location[0] + anchor.getWidth() / 2 - width / 2;

            // Places the popup 20 px above the anchor: with the anchor top at 800 and a popup 300
            // high, y = 800 - 300 - 20 = 480.
            int y = location[1] - height - 20;

            // If showing throws, the error is printed and the popup is discarded.
            try {
                mQualityPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            } catch (Exception e) {
                e.printStackTrace();
                closeQualityPopupWindow();
            }
        }

    }

    /**
     * Timer thread and task for the time-window check; stopTimeLimitTicker clears both.
     */
    private Timer limitTimer;
    private TimerTask limitTimerTask;

    /**
     * Reuses an existing timer and task; the check first runs after one second and then once a
     * second, on the Timer's thread.
     */
    private void startTimeLimitTicker() {
        if (limitTimer == null) {
            limitTimer = new Timer("timelimitTicker");
        }
        if (limitTimerTask == null) {
            limitTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // With no windows the tick returns at once, and the ticker keeps running.
                    if (cameraInfo == null || cameraInfo.limit == null || cameraInfo.limit.isEmpty()) {
                        return;
                    }

                    // Playback may continue while at least one window's isShoot is true; the
                    // ticker acts only when none is.
                    boolean shoot = false;
                    for (TimeLimit timeLimit : cameraInfo.limit) {
                        if (timeLimit.isShoot()) {
                            shoot = true;
                            break;
                        }
                    }

                    if (!shoot) {
                        // Runs on the timer thread; cancelling from inside run lets this run
                        // finish and stops later runs.
                        stopTimeLimitTicker();
                        // views may only be touched on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopRealPlay();
                                // The dialog text lists each window as start-end, one per line.
                                StringBuilder sb = new StringBuilder(getString(R.string.tip_video_open));
                                sb.append("\n");
                                for (TimeLimit timeLimit : cameraInfo.limit) {
                                    sb.append(timeLimit.getStart()).append("-").append(timeLimit.getEnd()).append("\n");
                                }

                                AlertDialogTimeLimit limit = AlertDialogTimeLimit.newInstance(getString(R.string.alert_video_not_open), sb.toString());
                                // A click on the dialog reaches onTimeLimitClick, which closes the
                                // player screen.
                                limit.setTimeLimitClickListener(RealPlayerActivity.this);
                                limit.show(getSupportFragmentManager(), AlertDialogTimeLimit.TAG);
                            }
                        });
                    }
                }
            };
        }

        limitTimer.schedule(limitTimerTask, 1000, 1000);
    }

    private void stopTimeLimitTicker() {

        // Cancels the task, then the timer, and purges cancelled tasks; clearing the fields lets
        // startTimeLimitTicker build new ones.
        if (limitTimerTask != null) {
            limitTimerTask.cancel();
            limitTimerTask = null;
        }

        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer.purge();
            limitTimer = null;
        }
    }

    @Override
    public void onTimeLimitClick() {
        finish();
    }

}
