package cn.talvozo.android.parent.api.resp;

/**
 * The state of a video order; no field of it is read by the app.
 */
public class PayStateResp extends BaseResp {
}
