package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.VersionInfo;

/**
 * The latest version of the app.
 */
public class VersionInfoResp extends BaseResp {
    private VersionInfo version;

    public VersionInfo getVersion() {
        return version;
    }
}
