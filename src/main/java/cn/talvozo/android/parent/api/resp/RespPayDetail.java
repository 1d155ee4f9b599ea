package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.module.schoolOnline.bean.PayDetail;

/**
 * Video subscription of the v1 video/paydetail call; state is the pay state (ApiDefines.PayState).
 */
public class RespPayDetail extends RespBase {
    public int state;
    public PayDetail paydetail;
}
