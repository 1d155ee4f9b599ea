package cn.talvozo.android.parent.api.entity;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiDefines;

/**
 * A notice of the school or of a class, with its read count.
 */
public class Notice {
    private String id;
    private int type;
    private String name;
    private String info;
    private String pics;
    private String sender;
    private long created;
    private int sign_cnt;
    private int total_cnt;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPics() {
        return pics;
    }

    public String getSender() {
        return sender;
    }

    public long getCreated() {
        return created;
    }

    public int getSign_cnt() {
        return sign_cnt;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    /**
     * The icon of the notice's type, as for pushed notices (bean/Msg); a class notice has the
     * class icon, any other the school icon.
     */
    public int getIcon() {
        switch (type) {
            case ApiDefines.CustomNotify.clazz:
                return R.mipmap.ic_class_msg;
            case ApiDefines.CustomNotify.news:
                return R.mipmap.ic_news_msg_2;
            case ApiDefines.CustomNotify.checkIn:
                return R.mipmap.ic_checkin_msg_2;
            case ApiDefines.CustomNotify.sys:
                return R.mipmap.ic_sys_2;
            default:
                return R.mipmap.ic_school_msg;
        }
    }
}
