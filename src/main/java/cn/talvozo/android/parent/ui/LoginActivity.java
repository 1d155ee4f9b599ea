/*
 * Runs the login screen. On creation it builds two texts whose agreement titles open the service
 * or privacy page through the router, puts one on the agreement checkbox, and shows the other in a
 * dialog that must be accepted or the process ends. A login tap validates the fields and requires
 * the checkbox, then runs a Bolts chain of a background login stage, a background follow-up stage
 * and a UI-thread stage. The login stage stores the session in the AppConfig singleton, and the
 * follow-up stage reads it back to load students, school settings and a video token before the
 * screen routes to the main page.
 */
package cn.talvozo.android.parent.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.EzAccessTokenResp;
import cn.talvozo.android.parent.api.resp.LoginResp;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.StudentsInfoResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.DoubleClickExitSupport;
import cn.talvozo.android.parent.app.TimerService;
import cn.talvozo.android.parent.ui.span.MyClickSpan;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.videogo.openapi.EZOpenSDK;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private static final String URL_SERVICE = "http://www.company.example/about/service_protocol.html";
    private static final String URL_PRIVATE = "http://www.company.example/about/privacy_clause.html";
    /**
     * Key of an optional intent extra; its value must be a String holding a decimal integer,
     * because onCreate reads it with getStringExtra and Integer.parseInt.
     */
    private static final String EXTRA_FLAG = "flag";

    /**
     * Stays 0 unless the extra is present; 0 sends back presses through DoubleClickExitSupport,
     * and any other value finishes and routes to the main page with exit set.
     */
    private int mFlag = 0;

    /**
     * Package-visible so that AccountSelectListener can fill these fields directly.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb_agree)
    AppCompatCheckBox cbAgree;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(EXTRA_FLAG)) {
            mFlag = Integer.parseInt(getIntent().getStringExtra(EXTRA_FLAG));
        }

        DoubleClickExitSupport.enable(this); // 添加双击退出

        SpannableStringBuilder spannable = new SpannableStringBuilder("我已阅读并同意");
        // start marks where the title begins so the span covers only the title: the 7-character
        // prefix gives start 7, the 6-character title ends at 13, so the span is [7,13); after the
        // joining character the second title spans [14,20).
        int start = spannable.length();
        spannable.append("《服务协议》");
        spannable.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address goes through AbstractApp.toBase64 before it becomes the url
                // parameter of the browser route that Routers opens; the other three span
                // listeners repeat this with the same or the privacy address.
                String url = AbstractApp.toBase64(URL_SERVICE);
                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
                Routers.open(getApplicationContext(), uri);
            }
        }), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append("和");
        start = spannable.length();
        spannable.append("《隐私政策》");
        spannable.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = AbstractApp.toBase64(URL_PRIVATE);
                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
                Routers.open(getApplicationContext(), uri);
            }
        }), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbAgree.setText(spannable);
        // The link movement method lets taps on the text reach the spans, and the touch listener
        // below relies on it being set.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // On ACTION_UP the event is first offered to the movement method; returning false then
        // lets the checkbox handle the event as usual, so a tap on plain text still toggles it.
        cbAgree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    TextView widget = (TextView) v;
                    MovementMethod movementMethod = widget.getMovementMethod();
                    if ((movementMethod != null) && (widget.getText() instanceof Spannable)) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            boolean res = movementMethod.onTouchEvent(widget, (Spannable) widget.getText(), event);
                            if (res) {
                                // a link handled the tap, so the view itself must not react to it
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }
                    }
                }

                return false;
            }
        });

        // Second, longer text for the summary dialog; unlike the checkbox text, each title here
        // also gets a colour span over the same range as its click span.
        spannable = new SpannableStringBuilder("请你务必阅读、并充分理解");
        start = spannable.length();
        spannable.append("《服务协议》");
        spannable.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = AbstractApp.toBase64(URL_SERVICE);
                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
                Routers.open(getApplicationContext(), uri);
            }
        }), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF128DE5")), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append("和");
        start = spannable.length();
        spannable.append("《隐私政策》");
        spannable.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = AbstractApp.toBase64(URL_PRIVATE);
                String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
                Routers.open(getApplicationContext(), uri);
            }
        }), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF128DE5")), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append("各条款，包括但不限于：");
        spannable.append("为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。");
        spannable.append("为了向你提供消息通知服务，本应用可能会自启动相关的消息推送服务。");
        spannable.append("你可以在设备\"隐私设置\"中查看、变更、删除你的个人信息并管理你的授权。");

        // The dialog body comes from the dlg_tip layout, and its tv_msg view gets the text plus
        // the same link and touch handling as the checkbox.
        View view = View.inflate(this, R.layout.dlg_tip, null);
        AppCompatTextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(spannable);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    TextView widget = (TextView) v;
                    MovementMethod movementMethod = widget.getMovementMethod();
                    if ((movementMethod != null) && (widget.getText() instanceof Spannable)) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            boolean res = movementMethod.onTouchEvent(widget, (Spannable) widget.getText(), event);
                            if (res) {
                                // a link handled the tap, so the view itself must not react to it
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }
                    }
                }

                return false;
            }
        });

        // Shown on every creation of the activity; setCancelable(false) stops back presses and
        // outside taps from closing it, so one of the two buttons must be pressed. Agreeing only
        // dismisses the dialog and does not tick cbAgree, which login still checks separately.
        new AlertDialog.Builder(this)
                .setTitle("用户协议及隐私政策概要")
                .setView(view)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Refusal stops the TimerService singleton, finishes the activity and then
                        // ends the whole process with System.exit.
                        TimerService.getInstance().stop();
                        LoginActivity.this.finish();
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 连击退出
     */
    @Override
    public void onBackPressed() {
        if (mFlag == 0) {
            DoubleClickExitSupport.onBackPressed();
        } else {
            finish();
            Routers.open(getApplicationContext(), "mfdev://main?exit=true");
        }
    }

    /**
     * 登陆
     */
    @OnClick(R.id.btn_login)
    public void btnLogin() {

        // Both inputs are trimmed, so whitespace-only entries count as empty in validate; the
        // device id and version name are read here and captured as finals for the background
        // calls.
        final String phone = etPhone.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final String version = AppUtils.getAppVersionName(AbstractApp.getContext());
        if (!validate(phone, pwd)) {
            return;
        }

        // Checked after validate, so an empty field is reported before a missing agreement.
        if (!cbAgree.isChecked()) {
            ToastUtils.showShortToast("请阅读并同意《服务协议》和《隐私政策》");
            return;
        }
        // The loading indicator is hidden only in the last, UI-thread stage, which runs whether or
        // not the earlier stages fail.
        showLoading();
        Task.call(new Callable<BaseResp>() {
            @Override
            public BaseResp call() throws Exception {

                // execute blocks, which is why this stage runs on the background executor. A
                // non-successful HTTP status yields null, while an HTTP success whose body reports
                // failure is still returned so its error message can be shown.
                Response<LoginResp> response = ServiceFactory.getCommonService().login(phone, pwd, deviceId, version).execute();
                if (response.isSuccessful()) {
                    LoginResp resp = response.body();
                    if (resp.isSuccessful()) {
                        // The session is written to AppConfig before returning because the next
                        // stage reads the account id, token and account back from it rather than
                        // from this response.
                        AppConfig.getInstance().setPhone(phone);
                        AppConfig.getInstance().setToken(resp.getToken());
                        AppConfig.getInstance().setAccountId(resp.getAccount().getId());
                        AppConfig.getInstance().setAccount(resp.getAccount());
                        AppConfig.getInstance().setLogin(true);
                    }
                    return resp;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseResp, BaseResp>() {
            @Override
            public BaseResp then(Task<BaseResp> task) throws Exception {
                // continueWith runs even when the login stage threw; a faulted task's result is
                // null, so this stage then skips its work and passes null on.
                if (task.getResult() != null && task.getResult().isSuccessful()) {
                    try {
                    String accountId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    Account account = AppConfig.getInstance().getAccount();
                    // Only parent accounts load a student list; the school parameters below are
                    // requested for every successful login.
                    if (account != null && account.isParent()) {
                        // 家长登陆，获取学生列表
                        Response<StudentsInfoResp> response = ServiceFactory.getService().students_list(accountId, token, deviceId).execute();
                        if (response.isSuccessful()) {
                            StudentsInfoResp resp = response.body();
                            if (resp.isSuccessful()) {
                                List<StudentInfo> studentlist = resp.getStudents();
                                if (studentlist != null && !studentlist.isEmpty()) {
                                    // Sorting uses StudentInfo's own ordering, and the first
                                    // student after sorting becomes the current one; an empty or
                                    // missing list leaves both settings unchanged.
                                    Collections.sort(studentlist);
                                    AppConfig.getInstance().setStudentlist(studentlist);
                                    AppConfig.getInstance().setStudentCurrent(studentlist.get(0));
                                }
                            }
                        }
                    }

                    // 学校参数
                    Response<SchoolParamResp> response = ServiceFactory.getCommonService().school_param(accountId, token, deviceId).execute();
                    if (response.isSuccessful()) {
                        SchoolParamResp resp = response.body();
                        if (resp.isSuccessful()) {
                            SchoolSettings settings = resp.getSetting();
                            AppConfig.getInstance().setSchoolSettings(settings);

                            // 视频
                            if (settings.isVideo_run()) {
                                // 获取视频token
                                Response<EzAccessTokenResp> response1 = ServiceFactory.getVideoService().access_token(accountId, token, deviceId).execute();
                                if (response1.isSuccessful()) {
                                    EzAccessTokenResp resp1 = response1.body();
                                    if (resp1.isSuccessful()) {
                                        String ezToken = resp1.getToken();
                                        AppConfig.getInstance().setEzToken(ezToken);
                                        EZOpenSDK.getInstance().setAccessToken(ezToken);
                                    }
                                }
                            }
                        }
                    }
                    } catch (Exception e) {
                        // a failed follow-up call leaves the login result as it is
                    }
                }
                // Returns the login stage's result unchanged, so the outcome of the student,
                // school or video calls never changes what the final stage shows.
                return task.getResult();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseResp, Void>() {
            @Override
            public Void then(Task<BaseResp> task) throws Exception {
                // Runs on the UI thread executor. On success it routes to the main page and
                // finishes; a null result shows a generic login error, otherwise the server's
                // error message is shown.
                hideLoading();
                if (task.getResult() != null && task.getResult().isSuccessful()) {
                    Routers.open(LoginActivity.this.getApplicationContext(), "mfdev://main");
                    finish(); // 成功后退出登陆界面
                } else {
                    ToastUtils.showShortToast(task.getResult() == null ? "登录异常" : task.getResult().getErrorMessage());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @OnLongClick(R.id.btn_login)
    public boolean btnLoginLongClick() {
        // Returning false leaves the long press unconsumed, so Android still delivers the click on
        // release and a long press also runs btnLogin.
        return false;
    }

    /**
     * Checks only emptiness, phone first: with both fields empty only the phone message appears.
     * Format and length are not checked here.
     */
    private boolean validate(String phone, String pwd) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(R.string.emp_phone);
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(R.string.emp_pwd);
            return false;
        }
        return true;
    }

    @OnClick({
            R.id.tv_find_pwd,
    })
    public void btnFindPwd() {
        // The password-recovery route also requires the agreement checkbox, with its own toast
        // wording.
        if (!cbAgree.isChecked()) {
            ToastUtils.showShortToast("请同意并接受《用户隐私政策》和《用户服务协议》");
            return;
        }
        Routers.open(getApplicationContext(), "mfdev://findpwd");
    }
}
