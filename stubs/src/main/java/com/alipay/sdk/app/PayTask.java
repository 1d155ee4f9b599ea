// Stand-in for the Alipay payment SDK: no payment can be made here, so every order ends unpaid,
// answered as cancelled by the user (resultStatus 6001) in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for the order (blocking, off the main thread); never pays here. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
