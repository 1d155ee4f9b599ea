package cn.talvozo.android.parent.entity;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.utils.BaseUtil;

/**
 * A row of the message tab: a notification (NotifyMsg) or a chat (ChatMsg).
 */
public abstract class BaseMsg {

    /**
     * Whether the icon is a local resource (getIconResId) rather than a picture at getIconUrl.
     */
    public boolean iconFromLocal() {
        return true;
    }

    /**
     * The local icon, also the placeholder while getIconUrl loads.
     */
    public int getIconResId() {
        return R.mipmap.ico_default_account_avatar;
    }

    public String getIconUrl() {
        return null;
    }

    public abstract String getName();

    public abstract String getContent();

    public abstract long getTime();

    public abstract int getCount();

    public String getTimeString() {
        return BaseUtil.getTimeLabel(getTime());
    }
}
