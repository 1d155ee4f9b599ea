package cn.talvozo.android.parent.api.resp;

/**
 * Whether the morning check device is online.
 */
public class ChenJianFacedevOnlineResp extends BaseResp {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
