package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.module.subscribe.bean.Payment;

import java.util.List;

/**
 * Subscription products of the v1 video/payment call.
 */
public class RespPayment extends RespBase {
    public List<Payment> items;
}
