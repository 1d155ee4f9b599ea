/*
 * Adapts a Notify record to the BaseMsg interface: the title becomes the name, the info becomes
 * the content, and the unread count becomes the badge count. The icon is always local and is
 * chosen from the notify type, and the time is parsed from the record's created string on each
 * call.
 */
package cn.talvozo.android.parent.entity;

import cn.talvozo.android.parent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知消息
 */
public class NotifyMsg extends BaseMsg {

    private Notify notify;

    public NotifyMsg(Notify notify) {
        this.notify = notify;
    }

    public Notify getNotify() {
        return notify;
    }

    @Override
    public boolean iconFromLocal() {
        return true;
    }

    @Override
    public int getIconResId() {

        int iconId;
        // Types 1, 2 and 99 use the named channel constants, 3 and 4 are matched as raw values,
        // and any other type falls back to BaseMsg's default icon.
        switch (notify.getType()) {
            case Constant.NOTIFY_CLASS:
                iconId = R.mipmap.ico_class;
                break;
            case Constant.NOTIFY_SCHOOL:
                iconId = R.mipmap.ico_school;
                break;
            case Constant.NOTIFY_SYS:
                iconId = R.mipmap.ico_notify_sys;
                break;
            case 3:
                iconId = R.mipmap.ico_notify_news;
                break;
            case 4:
                iconId = R.mipmap.ico_notify_checkin;
                break;
            default:
                iconId = super.getIconResId();
                break;
        }

        return iconId;
    }

    @Override
    public String getIconUrl() {
        return super.getIconUrl();
    }

    @Override
    public String getName() {
        return notify.getTitle();
    }

    @Override
    public String getContent() {
        return notify.getInfo();
    }

    @Override
    public long getTime() {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        // Defaults to the current time, so a created string that fails to parse makes the message
        // look brand new instead of throwing.
        long created = System.currentTimeMillis();
        try {
            Date date = sdf.parse(notify.getCreated());
            created = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return created;
    }

    @Override
    public int getCount() {
        return notify.getUnreaded();
    }
}
