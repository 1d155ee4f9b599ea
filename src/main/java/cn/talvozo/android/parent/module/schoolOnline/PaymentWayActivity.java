/*
 * Lets the user pick Alipay or WeChat Pay for the order named by the launching intent's payId,
 * asks the server for payment parameters and hands them to the chosen SDK. Tapping a
 * PaymentWayView tile sets pw, which the subscribe button reads to call reqPayorder or
 * reqPayorderWx. Alipay runs on AlipayThread and posts its raw result through handler to
 * handleMessage. A WeChat result code is read in onNewIntent from a new intent carrying
 * key_pay_wechat_code. On success either path opens SchoolOnlineActivity and finishes this screen.
 */
package cn.talvozo.android.parent.module.schoolOnline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespPayorder;
import cn.talvozo.android.parent.api.resp.RespPayorderWx;
import cn.talvozo.android.parent.bean.PayResult;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.PaymentWayView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付方式
 */
public class PaymentWayActivity extends BaseActivity
        implements View.OnClickListener, Handler.Callback {

    /**
     * Message what for an Alipay result; handleMessage ignores every other value.
     */
    private static final int PAY_ALIPAY_FLAG = 1;

    /**
     * Values for pw; the default PAY_WAY_PAY selects Alipay, which matches pwPay starting
     * selected.
     */
    private static final int PAY_WAY_PAY = 0;
    private static final int PAY_WAY_WECHAT = 1;

    private PaymentWayView pwPay, pwWechat;
    private Button btnSubscribeNow;

    /**
     * Created in onCreate on the main thread, so messages posted from AlipayThread are handled on
     * the main thread.
     */
    private Handler handler;

    private IWXAPI wxApi;
    /**
     * Chosen payment way, changed only by taps on the two tiles and read when subscribing.
     */
    private int pw = PAY_WAY_PAY;

    /**
     * Order id from the launching intent, sent as payId in both requests; it is null if the extra
     * is absent.
     */
    private String payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_way);
        // Built before any click can reach reqPayorderWx, which uses it for the install checks and
        // sendReq.
        wxApi = WXAPIFactory.createWXAPI(controller, null);
        // 将app id注册到微信
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        payId = getIntent().getStringExtra("key_pay_id");

        ImageButton btnBack = (ImageButton) $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pwPay = (PaymentWayView) $(R.id.pw_pay);
        pwWechat = (PaymentWayView) $(R.id.pw_wechat);

        pwPay.setOnClickListener(this);
        pwWechat.setOnClickListener(this);

        // The Alipay tile starts selected so the UI agrees with the initial pw.
        pwPay.setSelected(true);

        CheckBox cbAgree = (CheckBox) $(R.id.cb_agree);
        // Toggling the agreement enables or disables the subscribe button; btnSubscribeNow is
        // assigned further down in onCreate, before any check change can call this.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnSubscribeNow.setEnabled(isChecked);
            }
        });

        TextView tvAgree = (TextView) $(R.id.tv_agree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment agreement page in the in-app browser, passing its title and
                // url as extras.
                Intent intent = new Intent(PaymentWayActivity.this, BrowserActivity.class);
                intent.putExtra("key_title", "示例应用支付服务协议");
                intent.putExtra("key_url", "http://www.site.example/about/pay_protocol.html");
                startActivity(intent);
            }
        });

        btnSubscribeNow = (Button) $(R.id.btn_subscribe_now);
        btnSubscribeNow.setOnClickListener(this);

        handler = new Handler(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both tiles and the subscribe button, told apart by view id.
        switch (v.getId()) {
            case R.id.pw_pay:
                // Each tile tap updates pw and leaves exactly one tile selected.
                pw = PAY_WAY_PAY;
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
                    // Dispatches on the stored way; any other pw value does nothing, though only
                    // these two are ever assigned.
                    case PAY_WAY_PAY:
                        reqPayorder();
                        break;
                    case PAY_WAY_WECHAT:
                        reqPayorderWx();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays false for unknown messages so Handler reports them as not consumed.
        boolean result = false;
        switch (msg.what) {
            case PAY_ALIPAY_FLAG: {
                // msg.obj is the raw result string PayTask returned in AlipayThread.
                PayResult payResult = new PayResult((String) msg.obj);

                // resultStatus 9000则代表支付成功
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort(controller, "支付成功");
                    // Success moves to SchoolOnlineActivity and finishes this activity, so Back
                    // does not return here.
                    Intent intent = new Intent(this, SchoolOnlineActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"--代表还在等待支付结果确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort(controller, "支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtils.showShort(controller, "支付失败");
                    }
                }
                result = true;
                break;
            }
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at this newer intent rather than the launching one.
        setIntent(intent);
        // Only intents carrying the WeChat code are acted on; any other new intent is just stored.
        if (intent.hasExtra("key_pay_wechat_code")) {
            // 微信支付返回码
            int errCode = intent.getIntExtra("key_pay_wechat_code", 0);
            // The 0 default never applies because hasExtra already holds; 0 means success, and
            // codes other than 0 to -5 fall through with no message.
            switch (errCode) {
                case 0:
                    ToastUtils.showShort(controller, "支付成功");
                    Intent it = new Intent(this, SchoolOnlineActivity.class);
                    startActivity(it);
                    finish();
                    break;
                case -2:
                    ToastUtils.showShort(controller, "已取消支付");
                    break;
                case -1:
                    ToastUtils.showShort(controller, "支付失败");
                    break;
                case -3:
                    ToastUtils.showShort(controller, "支付请求发送失败");
                    break;
                case -4:
                    ToastUtils.showShort(controller, "认证失败");
                    break;
                case -5:
                    ToastUtils.showShort(controller, "不支持支付");
                    break;
            }
        }
    }

    /**
     * 支付宝app支付
     */
    class AlipayThread extends Thread {

        /**
         * Signed order string from the server, passed unchanged to PayTask.pay.
         */
        private String paramUrl;

        public AlipayThread(String paramUrl) {
            this.paramUrl = paramUrl;
        }

        @Override
        public void run() {
            // PayTask.pay is synchronous and waits for the Alipay flow to end, which is why it
            // runs on a worker thread.
            PayTask alipay = new PayTask(PaymentWayActivity.this);
            String result = alipay.pay(paramUrl, true);
            // Routing the result through handler lets the toasts and navigation in handleMessage
            // run on the main thread.
            handler.obtainMessage(PAY_ALIPAY_FLAG, result).sendToTarget();
        }
    }

    /**
     * 支付宝-获取支付参数
     */
    private void reqPayorder() {
        // Builds a GET carrying account id, token, device id and payId; it is queued through
        // controller and the handler is called when the response arrives.
        ApiRequest.Builder<RespPayorder> builder = new ApiRequest.Builder<RespPayorder>()
                .get()
                .url("https://api.service.example/v1/video/payorder")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .addParams("payId", payId)
                .clazz(RespPayorder.class)
                .handler(new ApiHandler<RespPayorder>() {

                    @Override
                    protected void onError(int code, String error) {
                        // Errors reach the user only as a toast of the error text; the code is not
                        // used.
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespPayorder resp) {
                        // Only a non-empty paramurl starts Alipay; a null response or an empty
                        // paramurl is dropped without any message.
                        if (resp != null && !TextUtils.isEmpty(resp.paramurl)) {
                            new AlipayThread(resp.paramurl).start();
                        }
                    }
                });
        controller.addRequest(builder.build());
    }

    /**
     * 微信支付-获取支付参数
     */
    private void reqPayorderWx() {
        // Same request shape as reqPayorder, aimed at the WeChat endpoint and parsed as
        // RespPayorderWx.
        ApiRequest.Builder<RespPayorderWx> builder = new ApiRequest.Builder<RespPayorderWx>()
                .get()
                .url("https://api.service.example/v1/video/payorderwx")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .addParams("payId", payId)
                .clazz(RespPayorderWx.class)
                .handler(new ApiHandler<RespPayorderWx>() {

                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespPayorderWx resp) {
                        // A null response or null params shows a generic data error toast instead
                        // of paying.
                        if (resp != null && (resp.params != null)) {
                            // WeChat must first be installed and then support the pay API; either
                            // failure shows a toast and stops before sendReq.
                            if (!wxApi.isWXAppInstalled()) {
                                ToastUtils.showShort(controller, "没有安装微信");
                                return;
                            } else if (!wxApi.isWXAppSupportAPI()) {
                                ToastUtils.showShort(controller, "当前版本不支持支付功能");
                                return;
                            } else {
                                // Copies each signed field from the server into PayReq unchanged,
                                // with packageX filling packageValue.
                                PayReq request = new PayReq();
                                request.appId = resp.params.appid;
                                request.partnerId = resp.params.partnerid;
                                request.prepayId = resp.params.prepayid;
                                request.packageValue = resp.params.packageX;
                                request.nonceStr = resp.params.noncestr;
                                request.timeStamp = resp.params.timestamp;
                                request.sign = resp.params.sign;
                                // sendReq hands the request to WeChat; this screen learns the
                                // outcome only when an intent with key_pay_wechat_code reaches
                                // onNewIntent.
                                wxApi.sendReq(request);
                            }
                        } else {
                            ToastUtils.showShort(controller, "数据请求错误");
                        }
                    }
                });
        controller.addRequest(builder.build());
    }
}
