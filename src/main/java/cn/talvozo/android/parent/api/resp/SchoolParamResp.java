/*
 * Wraps a BaseResp with one SchoolSettings object under setting, which stays null until something
 * fills it.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.SchoolSettings;

public class SchoolParamResp extends BaseResp {
    private SchoolSettings setting;

    public SchoolSettings getSetting() {
        return setting;
    }

    public void setSetting(SchoolSettings setting) {
        this.setting = setting;
    }
}
