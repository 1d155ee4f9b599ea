/*
 * Carries a VersionInfo plus a showFinishTip flag; both can be changed after construction through
 * their setters.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.VersionInfo;

public class VersionEvent {

    private VersionInfo versionInfo;
    private boolean showFinishTip;

    /**
     * The one-argument form sets showFinishTip to false.
     */
    public VersionEvent(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        this.showFinishTip = false;
    }

    /**
     * Use this form to set showFinishTip explicitly; the versionInfo reference is stored as
     * passed.
     */
    public VersionEvent(VersionInfo versionInfo, boolean showFinishTip) {
        this.versionInfo = versionInfo;
        this.showFinishTip = showFinishTip;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public boolean isShowFinishTip() {
        return showFinishTip;
    }

    public void setShowFinishTip(boolean showFinishTip) {
        this.showFinishTip = showFinishTip;
    }
}
