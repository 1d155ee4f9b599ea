/*
 * Adds the product list under items; this Payment is the api.entity type, not the subscribe bean
 * that RespPayment uses.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Payment;

import java.util.List;

/**
 * The video subscription products.
 */
public class PaymentResp extends BaseResp {
    private List<Payment> items;

    public List<Payment> getItems() {
        return items;
    }
}
