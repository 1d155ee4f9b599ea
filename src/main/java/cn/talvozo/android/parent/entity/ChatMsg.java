/*
 * Conversation entry that is filled once through the constructor and then only read through the
 * BaseMsg overrides. The type field decides where the icon comes from: type 1 (single chat) uses
 * the stored iconUrl, while every other value is treated as a group, reports a local icon and
 * returns the group drawable.
 */
package cn.talvozo.android.parent.entity;

import cn.talvozo.android.parent.R;

/**
 * 会话消息
 */
public class ChatMsg extends BaseMsg {

    private String accountId;
    private String iconUrl;
    private String name;
    private String content;
    private long time;
    private int count;
    private int type;  // 1: single  其他: group

    public ChatMsg(String accountId, String iconUrl, String name, String content, long time, int count, int type) {
        this.accountId = accountId;
        this.iconUrl = iconUrl;
        this.name = name;
        this.content = content;
        this.time = time;
        this.count = count;

        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean iconFromLocal() {
        return type != 1;
    }

    @Override
    public int getIconResId() {
        if (type != 1)
            return R.mipmap.ico_notify_chat_group;

        // Single chats defer to BaseMsg's default id, and iconFromLocal is false for them, so
        // iconUrl is the icon to show.
        return super.getIconResId();
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    public int getType() {
        return type;
    }
}
