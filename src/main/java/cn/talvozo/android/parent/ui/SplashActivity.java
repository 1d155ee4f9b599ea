/*
 * Shows a full-screen launch screen with the app version and asks for agreement to the service and
 * privacy terms until it has been given. Once agreed, it starts the web core and push service. On
 * a background thread it then registers the device, refreshes a saved login, and caches school,
 * video-token and student data in AppConfig. When that work ends, the UI thread picks the guide,
 * main or login route. It opens that route at once, or first shows a stored launch ad with a
 * countdown that a tap on the ad or the skip button ends early.
 */
package cn.talvozo.android.parent.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.LaunchAd;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.EzAccessTokenResp;
import cn.talvozo.android.parent.api.resp.InitResp;
import cn.talvozo.android.parent.api.resp.LoginResp;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.StudentsInfoResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.TimerService;
import cn.talvozo.android.parent.bean.LaunchAdExt;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.ui.span.MyClickSpan;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.smtt.sdk.QbSdk;
import com.videogo.openapi.EZOpenSDK;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.div_open_ad)
    ViewGroup divOpenAd;
    @BindView(R.id.iv_open_ad)
    ImageView ivOpenAd;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    /**
     * Countdown for the ad screen; stays null until startCount runs, which is why both click
     * handlers check it before cancelling.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Route that the countdown or the skip button opens; null until an ad is shown.
     */
    private String mJumpUrl;

    private static final String URL_SERVICE = "http://www.appvendor.example/about/service_protocol.html";
    private static final String URL_PRIVATE = "http://www.appvendor.example/about/privacy_clause.html";

    /**
     * Minimum time in milliseconds the launch screen stays up when no ad follows; callTasks sleeps
     * for whatever part of it the network work did not use.
     */
    static final int MIN_DELAY = 2500;

    /**
     * Filled by SplashActivity_ViewBinding from a string resource; onCreate formats it with the
     * version name as its single argument.
     */
    String fmtVersion;

    @Override
    protected void prepareContentView() {
        super.prepareContentView();

        // Hides the status bar so the launch screen fills the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = AppUtils.getAppVersionName(getApplicationContext());
        // appVersion and fmtVersion must already be bound once super.onCreate returns, or this
        // line throws.
        appVersion.setText(String.format(fmtVersion, version));
        // Defers the privacy check to a later pass of the UI message queue, after onCreate has
        // returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Without stored agreement nothing else starts; init and callTasks then run only
                // from the dialog's agree button.
                if(!AppConfig.getInstance().isAgreePrivacy()) {
                    showPrivacyDlg();
                }else {
                    init();
                    callTasks();
                }
            }
        });
    }

    private void showPrivacyDlg() {
        // Message built from lead text, two tappable, blue titles and body text; each title's span
        // runs from start, the length before the append, to the new length.
        SpannableStringBuilder ssb = new SpannableStringBuilder("请你务必阅读、并充分理解");

        // The lead text has 12 characters, so start is 12 and the first title's spans cover 12 to
        // 18, the six characters of the bracketed title.
        int start = ssb.length();
        ssb.append("《服务协议》");
        ssb.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is Base64-encoded before it goes into the url parameter of the in-app
                // browser route, which keeps the link's own reserved characters out of the route's
                // query string.
                String b64 = AbstractApp.toBase64(URL_SERVICE);
                String targetUrl = String.format(Locale.getDefault(), "mfdev://browser?url=%s", b64);
                Routers.open(getApplicationContext(), targetUrl);
            }
        }), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span covers the same range as the click span, so only the title text looks
        // like a link.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF128DE5")), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("和");

        start = ssb.length();
        ssb.append("《隐私政策》");
        ssb.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String b64 = AbstractApp.toBase64(URL_PRIVATE);
                String targetUrl = String.format(Locale.getDefault(), "mfdev://browser?url=%s", b64);
                Routers.open(getApplicationContext(), targetUrl);
            }
        }), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF128DE5")), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。为了向你提供消息通知服务，本应用可能会自启动相关的消息推送服务。你可以在设备\"隐私设置\"中查看、变更、删除你的个人信息并管理你的授权。");

        View view = View.inflate(this, R.layout.dlg_tip, null);
        AppCompatTextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(ssb);
        // LinkMovementMethod is what makes the click spans respond to taps at all.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // On finger-up this runs the movement method itself; if it handled a link tap, the event
        // becomes a cancel so the TextView's own handling does not fire the same link a second
        // time; returning false still lets the view process the event.
        tvMsg.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v instanceof TextView) {
                    TextView tv = (TextView) v;
                    MovementMethod m = tv.getMovementMethod();
                    if (m != null && tv.getText() instanceof Spannable) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (m.onTouchEvent(tv, (Spannable) tv.getText(), event)) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Not cancelable, so the dialog can only be left through one of its two buttons.
        new AlertDialog.Builder(this).setTitle("用户协议及隐私政策概要")
                .setView(view)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is saved before startup begins, so later launches skip the
                        // dialog and go straight to init and callTasks.
                        AppConfig.getInstance().setAgreePrivacy(true);
                        init();
                        callTasks();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining stops TimerService, finishes the activity and ends the whole
                        // process.
                        TimerService.getInstance().stop();
                        SplashActivity.this.finish();
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Starts the X5 web core setup with empty callbacks, allowing its download over mobile data,
     * then starts the push service.
     */
    private void init() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.setDownloadWithoutWifi(true);
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);

        String packageName = getApplicationContext().getPackageName();
        String processName = AbstractApp.getProcessName(android.os.Process.myPid());
        // The push service starts only in the app's main process: when the process name equals the
        // package name, or when no name could be found.
        if (processName == null || processName.equals(packageName)) {
            ((AbstractApp)Utils.getContext()).initPushService();
        }
    }

    /**
     * 获取设备ID、自动登录
     */
    private void callTasks() {
        // Runs the device, login and data calls one after another on a background thread. Each
        // call needs both HTTP success and the body's own success flag; a failed step only skips
        // what depends on it. The continuation runs on the UI thread whether this task returned or
        // threw.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Start time for the minimum-delay check at the end of the task.
                long start = System.currentTimeMillis();

                //取deviceId
                @Nullable String deviceId = AppConfig.getInstance().getDeviceId();
                // The device registers with the server only when no ID is stored; if registration
                // fails, deviceId stays empty and is passed on as is to the later calls.
                if (TextUtils.isEmpty(deviceId)) {
                    String psuedoId = AbstractApp.getUniquePsuedoID();
                    String osType = "0";
                    String osVersion = Build.VERSION.RELEASE;
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int screenHeight = ScreenUtils.getScreenHeight();
                    String deviceInfo = Build.BRAND + "," + Build.PRODUCT + "," + Build.MODEL + "," + Build.DEVICE;
                    // Location and extra data are always sent as zero and empty values.
                    double latitude = 0;
                    double longitude = 0;
                    String extra = "";
                    Response<InitResp> resp = ServiceFactory.getCommonService()
                            .init(psuedoId, osType, osVersion, screenWidth, screenHeight, deviceInfo, latitude, longitude, extra)
                            .execute();
                    if (resp.isSuccessful()) {
                        InitResp initResp = resp.body();
                        if (initResp.isSuccessful()){
                            AppConfig.getInstance().setDeviceId(initResp.getDeviceId());
                            deviceId = initResp.getDeviceId();
                        }
                    }
                }

                //自动登录
                if (AppConfig.getInstance().isLogin()) {
                    String phone = AppConfig.getInstance().getPhone();
                    String oldToken = AppConfig.getInstance().getToken();
                    String appVersionName = AppUtils.getAppVersionName(AbstractApp.getContext());
                    Response<LoginResp> resp = ServiceFactory.getCommonService()
                            .login_auto(phone, oldToken, deviceId, appVersionName)
                            .execute();
                    if (resp.isSuccessful()) {
                        LoginResp loginResp = resp.body();

                        if (loginResp.isSuccessful()) {
                            String token = loginResp.getToken();

                            //更新AppConfig
                            String accountId = loginResp.getAccount().getId();
                            // The new token and account replace the stored ones before the
                            // following calls, which all send this new token.
                            AppConfig.getInstance().setToken(token);
                            AppConfig.getInstance().setAccountId(accountId);
                            AppConfig.getInstance().setAccount(loginResp.getAccount());

                            //取学校配置
                            Response<SchoolParamResp> resp1 = ServiceFactory.getCommonService()
                                    .school_param(accountId, token, deviceId)
                                    .execute();
                            if (resp1.isSuccessful()){
                                SchoolParamResp paramResp = resp1.body();
                                if (paramResp.isSuccessful()){
                                    SchoolSettings settings = paramResp.getSetting();
                                    AppConfig.getInstance().setSchoolSettings(settings);

                                    //取EZ-token
                                    if (settings.isVideo_run()){
                                        Response<EzAccessTokenResp> resp2 = ServiceFactory.getVideoService()
                                                .access_token(accountId, token, deviceId)
                                                .execute();
                                        if (resp2.isSuccessful()){
                                            EzAccessTokenResp resp3 = resp2.body();
                                            if (resp3.isSuccessful()){
                                                String accessToken = resp3.getToken();
                                                AppConfig.getInstance().setEzToken(accessToken);
                                                EZOpenSDK.getInstance().setAccessToken(accessToken);
                                            }
                                        }
                                    }
                                }
                            }

                            //取家长端学生列表
                            if (loginResp.getAccount().isParent()) {
                                Response<StudentsInfoResp> resp2 = ServiceFactory.getService()
                                        .students_list(accountId, token, deviceId)
                                        .execute();
                                if (resp2.isSuccessful()) {
                                    StudentsInfoResp infoResp = resp2.body();

                                    if (infoResp.isSuccessful()) {
                                        @Nullable List<StudentInfo> students = infoResp.getStudents();
                                        // Students are sorted by their natural order and the first
                                        // one becomes the current student; a null or empty list
                                        // leaves the stored list unchanged.
                                        if (students != null && !students.isEmpty()){
                                            //排序
                                            Collections.sort(students);
                                            //保存
                                            AppConfig.getInstance().setStudentlist(students);
                                            AppConfig.getInstance().setStudentCurrent(students.get(0));
                                        }
                                    }
                                }
                            }

                        } else if (loginResp.isTokenInvalidate()) {
                            AppConfig.getInstance().clearAll();
                            IMMessageUtil.clearAll();
                            ToastUtils.showShortToast("登录过期或已在其他设备登录\n请重新登录");
                        }
                    }
                }

                //已经准备OK了，非广告的话就等一会收
                if (!AppConfig.getInstance().haveOpenAd()) {
                    long used = System.currentTimeMillis() - start;
                    long left = MIN_DELAY - used;
                    if (left > 0) Thread.sleep(Math.abs(left));
                }

                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                //跳转到引导页或登录页或首页
                String url;
                // First launch takes priority over login state and always leads to the guide.
                if (AppConfig.getInstance().isFirstLaunch()) {
                    url = "mfdev://guide";
                } else {
                    if (AppConfig.getInstance().isLogin()) {
                        url = "mfdev://main";
                    } else {
                        url = "mfdev://login";
                    }
                }

                // The ad is shown only when the flag is set and a stored ad exists; otherwise the
                // route opens at once.
                if (AppConfig.getInstance().haveOpenAd()) {
                    LaunchAdExt adExt = AppConfig.getInstance().getLaunchAd();
                    if (adExt != null) {
                        divOpenAd.setVisibility(View.VISIBLE);
                        // Memory and disk caching are off, so the image is loaded from its path
                        // each time it is shown.
                        Glide.with(SplashActivity.this)
                                .load(adExt.getPath())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .centerCrop()
                                .into(ivOpenAd);
                        // The ad link is kept as a view tag so that divOpenAd can read it on a
                        // tap.
                        ivOpenAd.setTag(R.id.tag_url, adExt.getAd().getLink());
                        startCount(adExt.getAd(), url);
                        // Returns without finishing; the countdown or a tap leaves the screen
                        // later.
                        return null;
                    }
                }

                Routers.open(getApplicationContext(), url);
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void startCount(LaunchAd ad, String url) {
        mJumpUrl = url;
        // The duration is in seconds and becomes milliseconds here, with one tick per second;
        // integer division floors the label, so 2999 ms left shows 2.
        mCountDownTimer = new CountDownTimer(ad.getDuration() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvJump.setText("倒计时 " + millisUntilFinished / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                // Opens the route passed to startCount, the same value kept in mJumpUrl.
                Routers.open(getApplicationContext(), url);
                finish();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Empty on purpose to ignore Back, so the launch screen can't be left while startup work or
     * the countdown runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_splash;
    }

    @OnClick(R.id.div_open_ad)
    public void divOpenAd() {
        String url = (String) ivOpenAd.getTag(R.id.tag_url);
        // Without a link, a tap does nothing and the countdown keeps running.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mCountDownTimer != null) {
            // Cancelling first keeps onFinish from opening the next screen as well.
            mCountDownTimer.cancel();
        }

        // 处理url
        String b64 = AbstractApp.toBase64(url);
        // Opens the ad link in the in-app browser route with main=true added, instead of the route
        // picked in callTasks.
        String targetUrl = String.format(Locale.getDefault(), "mfdev://browser?url=%s&&main=true", b64);
        Routers.open(getApplicationContext(), targetUrl);
        finish();
    }

    /**
     * Skip opens the route computed before the countdown, or the main route if none was set.
     */
    @OnClick(R.id.btn_jump)
    public void btnJump() {
        // Cancelling first keeps onFinish from opening the route a second time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Routers.open(getApplicationContext(), mJumpUrl != null ? mJumpUrl : "mfdev://main");
        finish();
    }
}
