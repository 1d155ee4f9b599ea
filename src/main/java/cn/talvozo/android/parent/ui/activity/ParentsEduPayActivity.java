/*
 * Shows one school fee record and lets the parent pay it through WeChat. onCreate gets the record
 * from a sticky EduPayEvent, or from the JSON that onSaveInstanceState stored when the screen is
 * recreated. It then fills the text from the paylog fields and shows the pay button only while
 * payState is 0. Pressing the button calls requestPayData, which asks the server for WeChat pay
 * parameters and passes them to the WeChat API registered in onCreate. A WeChat result code
 * arriving as an Intent extra is turned into a toast by findWechatIntent, both at creation and in
 * onNewIntent.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.SchoolDataflow;
import cn.talvozo.android.parent.api.resp.WxPayParamResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.EduPayEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ParentsEduPayActivity extends ToolbarBaseActivity {
    /**
     * Extra key for an int WeChat BaseResp error code; findWechatIntent reads it on creation and
     * again on every new intent.
     */
    public static final String EXTRA_PAY_WECHAT_CODE = "pay_wechat_code";
    private static final String STATE_DATA = "data";

    /**
     * Created and registered in onCreate; requestPayData uses it to check that WeChat is installed
     * and to send the PayReq.
     */
    private IWXAPI  wxApi;
    /**
     * The record on screen, kept so onSaveInstanceState can write it out as JSON.
     */
    private SchoolDataflow data;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The history item opens the payment history screen by router URI; any other item returns
        // false so it is not marked as handled.
        toolbar.inflateMenu(R.menu.menu_history);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id==R.id.menu_history) {
                    Routers.open(Utils.getContext(), "mfdev://parents/edu/pay/history");
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_parents_edu_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("缴费管理");
        findWechatIntent();

        // Created before the record is read, so the API exists even though the record checks below
        // may throw.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The event is consumed, so the caller must post it sticky before every start; a recreated
        // screen takes the record it saved. A later onCreate with neither finds null and throws.
        EduPayEvent sticky = EventBus.getDefault().removeStickyEvent(EduPayEvent.class);
        // The saved Bundle is read only when no sticky event was waiting, so a newly posted event
        // takes priority over saved state.
        if (sticky == null && savedInstanceState != null) {
            sticky = new EduPayEvent(new Gson().fromJson(savedInstanceState.getString(STATE_DATA), SchoolDataflow.class));
        }
        if (sticky == null) {
            throw new IllegalArgumentException();
        }
        data = sticky.getData();
        if (data == null) {
            throw new IllegalArgumentException();
        }
        // paylog is a raw JsonObject; each get(...).getAsX call below needs its key present with a
        // non-null value, otherwise it throws.
        JsonObject paylog = data.getPaylog();
        int payState = paylog.get("payState").getAsInt();
        // Final so the click listener can capture it; it is the id sent to the server in
        // requestPayData.
        final String payId = paylog.get("id").getAsString();

        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        // getCreated is formatted as epoch milliseconds into a year/month/day date.
        tv_date.setText(TimeUtils.millis2String(data.getCreated(), "yyyy/MM/dd"));

        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        StringBuilder sb = new StringBuilder();
        sb.append("交费名称：").append(paylog.get("name").getAsString()).append("\n");
        sb.append("截止时间：").append(paylog.get("endDate").getAsString()).append("\n");
        sb.append("交费人员：").append(paylog.get("studentName").getAsString()).append("/").append(paylog.get("className").getAsString()).append("\n");
        sb.append("交费金额：").append(paylog.get("money").getAsString()).append("元").append("\n");
        sb.append("交费说明：").append(paylog.get("remark").getAsString()).append("\n");
        // Any payState other than 0 reads as paid, the same test that hides the pay button below.
        sb.append("交费状态：").append(payState==0?"未交费":"已交费");
        tv_content.setText(sb.toString());

        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        // GONE rather than INVISIBLE, so a paid record leaves no empty gap where the button would
        // be.
        btn_pay.setVisibility(payState==0?View.VISIBLE:View.GONE);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayData(payId);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as a JSON string so onCreate can rebuild the record with Gson when no sticky
        // event is available.
        outState.putString(STATE_DATA, new Gson().toJson(data));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so findWechatIntent reads the new intent's extra instead of the
        // one that started the activity.
        setIntent(intent);
        findWechatIntent();
    }

    private void findWechatIntent() {
        // Without hasExtra, the default 0 would match ERR_OK and show a success toast on an
        // ordinary launch.
        if (getIntent().hasExtra(EXTRA_PAY_WECHAT_CODE)) {
            int errCode = getIntent().getIntExtra(EXTRA_PAY_WECHAT_CODE, 0);
            // A code outside the listed cases shows nothing.
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showShortToast("支付成功");
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showShortToast("已取消支付");
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showShortToast("认证失败");
                    break;

                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    ToastUtils.showShortToast("支付请求发送失败");
                    break;

                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ToastUtils.showShortToast("不支持支付");
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showShortToast("支付失败");
                    break;
            }
        }
    }

    private void requestPayData(String paylogId) {
        // Credentials are read fresh from AppConfig on each press, so every tap sends its own
        // order request.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // enqueue runs the request asynchronously; onSuccess or onFailure is called once it
        // finishes.
        Call<WxPayParamResp> call = ServiceFactory.getCommonService().schoolpay_payorderwx(accountId, token, deviceId, paylogId);
        call.enqueue(new ApiCallback<WxPayParamResp>() {

            @Override
            public void onSuccess(WxPayParamResp result) {
                // A missing body or params block stops the flow before WeChat is touched.
                if (result==null || result.getParams()==null) {
                    ToastUtils.showShortToast("数据请求错误");
                    return;
                }

                // Checked after the server replies; without the WeChat app no pay request is sent.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast("没有安装微信");
                    return;
                }

                // Each PayReq field is copied one to one from the server params. The outcome is
                // not read from sendReq here; findWechatIntent handles it when it is delivered as
                // EXTRA_PAY_WECHAT_CODE.
                PayReq req = new PayReq();
                req.appId = result.getParams().getAppid();
                req.partnerId = result.getParams().getPartnerid();
                req.prepayId = result.getParams().getPrepayid();
                req.packageValue = result.getParams().getPackageX();
                req.nonceStr = result.getParams().getNoncestr();
                req.timeStamp = result.getParams().getTimestamp();
                req.sign = result.getParams().getSign();
                wxApi.sendReq(req);
            }

            @Override
            public void onFailure(Call<WxPayParamResp> call, Throwable e) {
                // Network and server errors go to the shared handler, which gets the application
                // context.
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }
}
