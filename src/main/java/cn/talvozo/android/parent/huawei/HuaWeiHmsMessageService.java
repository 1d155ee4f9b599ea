/*
 * Receives push tokens from Huawei HMS and reports each new one to the app's backend together with
 * the account id, app token and device id stored in AppConfig. The request is queued
 * asynchronously. Failures only go to Bugly crash reporting, and a successful reply is ignored.
 */
package cn.talvozo.android.parent.huawei;

import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;

import com.huawei.hms.push.HmsMessageService;
import com.tencent.bugly.crashreport.CrashReport;

import retrofit2.Call;

public class HuaWeiHmsMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        String accountId = AppConfig.getInstance().getAccountId();
        String apptoken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getCommonService().updateclientid(accountId, apptoken, deviceId, token).
                enqueue(new ApiCallback<BaseResp>() {

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable e) {
                        // No retry follows, so the token is not sent again here until onNewToken
                        // runs again.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(BaseResp response) {
                        // do nothing
                    }

                });
    }
}
