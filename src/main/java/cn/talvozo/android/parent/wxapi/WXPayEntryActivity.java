package cn.talvozo.android.parent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talvozo.android.parent.ui.activity.ParentsEduPayActivity;
import cn.talvozo.android.parent.ui.activity.VideoPayActivity;

import com.blankj.utilcode.utils.ActivityUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the result of a pay request. The WeChat API reads the response from the
 * intent, and its ErrCode goes back under EXTRA_PAY_WECHAT_CODE to the pay screen that sent the
 * request, the one shown below this screen, which reports it in its onNewIntent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finished first, so that the top activity below is the pay screen.
        finish();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        Activity payScreen = ActivityUtils.getTopActivity();
        if (payScreen instanceof ParentsEduPayActivity || payScreen instanceof VideoPayActivity) {
            // Both pay screens read the same key; the pay screen is brought back, not created anew.
            Intent intent = new Intent(this, payScreen.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(ParentsEduPayActivity.EXTRA_PAY_WECHAT_CODE, resp.errCode);
            startActivity(intent);
        }
    }
}
