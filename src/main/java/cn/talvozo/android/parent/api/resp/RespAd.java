package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.Adv;

import java.util.List;

/**
 * Scrolling ads of the v1 ad call.
 */
public class RespAd extends RespBase {
    public List<Adv> ad;
}
