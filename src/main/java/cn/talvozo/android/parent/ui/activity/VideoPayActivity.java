/*
 * Lets a user pay for a video purchase through Alipay or WeChat Pay once an agreement is accepted.
 * On creation it reads the order id and quantity from the intent. It then asks the server which
 * payment channels the school allows and shows only those rows. Tapping a row records the choice
 * in pw, and the subscribe button requests a signed order from the server for that channel. Alipay
 * runs on a worker thread whose result reaches handleMessage on the main thread, while a WeChat
 * outcome arrives as an integer extra on the launching or a new intent and is read by
 * findWechatIntent.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.resp.AliPayParamResp;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.WxPayParamResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.PayResult;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.PaymentWayView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

import retrofit2.Call;

public class VideoPayActivity extends ToolbarBaseActivity implements Handler.Callback {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_pay;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("支付渠道选择");
    }

    /**
     * Selected channel. It starts at PAY_WAY_PAY, which the subscribe switch routes to Alipay just
     * like PAY_WAY_ALI, so a user who never taps a row pays through Alipay. This matches the
     * Alipay row being marked selected in onCreate.
     */
    private int pw = PAY_WAY_PAY;

    private static final int PAY_WAY_PAY = -1;
    private static final int PAY_WAY_ALI = 0;
    private static final int PAY_WAY_WECHAT = 1;

    private static final String EXTRA_PAYID = "payid";
    private static final String EXTRA_QUANTITY = "quantity";

    /**
     * Public key of an int extra carrying a WeChat payment result code; findWechatIntent maps 0 to
     * success and -1 to -5 to failure messages.
     */
    public static final String EXTRA_PAY_WECHAT_CODE = "pay_wechat_code";

    private String mPayId;
    private int mQuantity;

    /**
     * Message.what used by AlipayThread to hand its result to handleMessage; any other what value
     * is left unhandled there.
     */
    private static final int PAY_ALIPAY_FLAG = 1;

    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.btn_subscribe_now)
    Button btnSubscribe;
    @BindView(R.id.pw_pay)
    PaymentWayView pwPay;
    @BindView(R.id.pw_wechat)
    PaymentWayView pwWechat;

    /**
     * Created and registered once in onCreate; reqPayorderWx relies on it being set before any
     * click.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked first so that a launch already carrying a WeChat result code is reported; on
        // code 0 finish is requested, but the rest of onCreate still runs.
        findWechatIntent();

        mPayId = getIntent().getStringExtra(EXTRA_PAYID);
        String qtty = getIntent().getStringExtra(EXTRA_QUANTITY);
        // A missing or non-numeric quantity extra falls back to one item, since parseInt throws
        // NumberFormatException for null too: "3" gives 3, while "abc" or an absent extra gives 1.
        try {
            mQuantity = Integer.parseInt(qtty);
        } catch (NumberFormatException e) {
            mQuantity = 1;
        }

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Created on the main thread, so messages sent from AlipayThread are delivered to
        // handleMessage there; it must exist before any payment starts.
        handler = new Handler(this);

        // Both rows start hidden until the school settings reply decides which to show; the Alipay
        // row is pre-selected to match the default value of pw.
        pwPay.setSelected(true);
        pwPay.setVisibility(View.GONE);
        pwWechat.setVisibility(View.GONE);

        // Subscribing is possible only while the agreement box is checked; unchecking disables the
        // button again.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                btnSubscribe.setEnabled(isChecked);
            }
        });

        // Posting to the decor view queues the settings request on the main thread, so the loading
        // indicator and request start after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                final String parentId = AppConfig.getInstance().getAccountId();
                final String accesstoken = AppConfig.getInstance().getToken();
                final String deviceid = AppConfig.getInstance().getDeviceId();

                showLoading();

                ServiceFactory.getCommonService().school_param(parentId, accesstoken, deviceid)
                        .enqueue(new ApiCallback<SchoolParamResp>() {
                            @Override
                            public void onSuccess(SchoolParamResp result) {
                                hideLoading();

                                SchoolSettings settings = result.getSetting();
                                // With no school settings the user may pick either channel.
                                if (settings == null) {
                                    // 显示所有支付方式
                                    pwPay.setVisibility(View.VISIBLE);
                                    pwWechat.setVisibility(View.VISIBLE);

                                    return;
                                }

                                // Value 0 shows both rows, 1 shows only WeChat, 2 shows only
                                // Alipay, and any other value leaves both hidden.
                                int video_paymethod = settings.getVideo_paymethod();

                                pwPay.setVisibility(video_paymethod == 0
                                        || video_paymethod == 2 ? View.VISIBLE : View.GONE);
                                pwWechat.setVisibility(video_paymethod == 0
                                        || video_paymethod == 1 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onFailure(Call<SchoolParamResp> call, Throwable e) {
                                hideLoading();

                                // On failure both rows stay hidden, since onCreate set them GONE.
                                DefaultExceptionHandler.handle(Utils.getContext(), e);
                            }
                        });
            }
        });
    }

    /**
     * Reads the WeChat result code from the current intent if present. Code 0 toasts success,
     * opens the video route and closes this screen, and -1 to -5 each toast a specific failure.
     * Any other code is ignored silently. The default of 0 is never used because the extra's
     * presence is checked first.
     */
    private void findWechatIntent() {
        if (getIntent().hasExtra(EXTRA_PAY_WECHAT_CODE)) {
            int result = getIntent().getIntExtra(EXTRA_PAY_WECHAT_CODE, 0);
            switch (result) {
                case 0:
                    // 成功
                    ToastUtils.showShortToast("支付成功");
                    Routers.open(getApplicationContext(), "mfdev://video");
                    finish();
                    break;
                case -1:
                    ToastUtils.showShortToast("支付失败");
                    break;
                case -2:
                    ToastUtils.showShortToast("已取消支付");
                    break;
                case -3:
                    ToastUtils.showShortToast("支付请求发送失败");
                    break;
                case -4:
                    ToastUtils.showShortToast("认证失败");
                    break;
                case -5:
                    ToastUtils.showShortToast("不支持支付");
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because findWechatIntent reads getIntent(); without it the old
        // launch intent would be checked again and the new result code lost.
        setIntent(intent);
        findWechatIntent();
    }

    @OnClick({R.id.pw_pay, R.id.pw_wechat, R.id.btn_subscribe_now, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pw_pay:
                pw = PAY_WAY_ALI;
                pwPay.setSelected(true);
                pwWechat.setSelected(false);
                break;
            case R.id.pw_wechat:
                pw = PAY_WAY_WECHAT;
                pwPay.setSelected(false);
                pwWechat.setSelected(true);
                break;
            case R.id.btn_subscribe_now:
                // 立即订阅
                switch (pw) {
                    case PAY_WAY_PAY:
                    case PAY_WAY_ALI:
                        reqPayorder();
                        break;
                    case PAY_WAY_WECHAT:
                        reqPayorderWx();
                        break;
                    default:
                        ToastUtils.showShortToast("请选择支付通道");
                        break;
                }

                break;
            case R.id.tv_agree:
                // The agreement page address is Base64-encoded by AbstractApp.toBase64 before
                // being placed in the browser route's url query parameter.
                String url = AbstractApp.toBase64("http://www.vendor.example/about/pay_protocol.html");

                url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
                Routers.open(getApplicationContext(), url);

                break;
        }
    }

    /**
     * Asks the server for WeChat prepay parameters for mPayId and mQuantity, then hands them to
     * the WeChat app through wxApi. Nothing is sent if the reply or its params are null or WeChat
     * is not installed. The payment outcome is not handled in this method.
     */
    private void reqPayorderWx() {
        final String parentId = AppConfig.getInstance().getAccountId();
        final String accesstoken = AppConfig.getInstance().getToken();
        final String deviceid = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getVideoService().payorderwx(parentId, accesstoken,
                deviceid, mPayId, mQuantity).enqueue(new ApiCallback<WxPayParamResp>() {
            @Override
            public void onSuccess(WxPayParamResp result) {
                if (result == null || result.getParams() == null) {
                    ToastUtils.showShortToast("数据请求错误");

                    return;
                }

                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast("没有安装微信");

                    return;
                }

                // Every PayReq field is copied unchanged from the server reply, signature
                // included, so the request carries exactly what the server signed.
                PayReq request = new PayReq();
                request.appId = result.getParams().getAppid();
                request.partnerId = result.getParams().getPartnerid();
                request.prepayId = result.getParams().getPrepayid();
                request.packageValue = result.getParams().getPackageX();
                request.nonceStr = result.getParams().getNoncestr();
                request.timeStamp = result.getParams().getTimestamp();
                request.sign = result.getParams().getSign();
                wxApi.sendReq(request);
            }

            @Override
            public void onFailure(Call<WxPayParamResp> call, Throwable e) {
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }

    /**
     * Requests an Alipay order string for the same payment id and quantity, then starts an
     * AlipayThread with it; the outcome comes back later through handleMessage.
     */
    private void reqPayorder() {
        final String parentId = AppConfig.getInstance().getAccountId();
        final String accesstoken = AppConfig.getInstance().getToken();
        final String deviceid = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getVideoService().payorder(parentId, accesstoken,
                deviceid, mPayId, mQuantity)
                .enqueue(new ApiCallback<AliPayParamResp>() {
                    @Override
                    public void onSuccess(AliPayParamResp result) {
                        new AlipayThread(result.getParamurl()).start();
                    }

                    @Override
                    public void onFailure(Call<AliPayParamResp> call, Throwable e) {
                        DefaultExceptionHandler.handle(getApplicationContext(), e);
                    }
                });
    }

    /**
     * Runs PayTask.pay off the main thread, since that call blocks until the Alipay flow finishes.
     * It then posts the raw result string to handler with what set to PAY_ALIPAY_FLAG.
     */
    class AlipayThread extends Thread {
        private String paramUrl;

        public AlipayThread(String paramUrl) {
            this.paramUrl = paramUrl;
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(VideoPayActivity.this);

            // The second argument asks the Alipay SDK to show its own loading indicator while it
            // works.
            String result = alipay.pay(paramUrl, true);

            handler.obtainMessage(PAY_ALIPAY_FLAG, result)
                    .sendToTarget();
        }
    }

    private Handler handler;

    /**
     * Runs on the main thread. Status 9000 opens the video route and finishes the activity, 8000
     * reports that confirmation is pending and keeps the screen open, and any other status, null
     * included, counts as failure. Returning true marks the message as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PAY_ALIPAY_FLAG:
                PayResult result = new PayResult((String) msg.obj);

                String resultStatus = result.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShortToast("支付成功");

                    Routers.open(getApplicationContext(), "mfdev://video");
                    finish();
                } else {
                    // 8000 表示支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShortToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showShortToast("支付失败");
                    }
                }

                return true;
            default:
                return false;
        }
    }

}
