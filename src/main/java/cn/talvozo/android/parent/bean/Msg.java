/*
 * Adapts two kinds of entries for one message list: a push notice, or a chat session together with
 * its unread count. The type set by the constructor picks which source each display getter (title,
 * content, time, read state) reads from. Chat getters parse the session's last stored message to
 * reach its extension data or body. equals and hashCode identify a notice by objid and a session
 * by session id, so rebuilt wrappers for the same item compare equal. delete removes a session
 * through IMMessageUtil, or deletes the notice from the default Realm inside a transaction.
 */
package cn.talvozo.android.parent.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.message.IMAudioMessage;
import cn.talvozo.android.parent.im.message.IMImgMessage;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.im.message.IMPersisMessage;
import cn.talvozo.android.parent.im.message.IMSession;
import cn.talvozo.android.parent.im.message.IMTxtMessage;
import cn.talvozo.android.parent.im.message.IMVideoMessage;
import cn.talvozo.android.parent.im.message.TxtBody;

import com.blankj.utilcode.utils.TimeUtils;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * 消息对象包装
 */

public class Msg {

    /**
     * Defaults to T_PUSH; both constructors also set it explicitly.
     */
    private int type = T_PUSH;
    private PushNotice notice;//推送通知消息
    private IMSession session;//即时通讯聊天会话
    /**
     * Unread message count for a chat; it stays 0 for notices.
     */
    private int count = 0;

    public Msg(PushNotice notice) {
        this.notice = notice;
        type = T_PUSH;
        count = 0;
    }

    public Msg(IMSession session, int count) {
        this.session = session;
        this.count = count;
        type = T_CHAT;
    }

    public PushNotice getNotice() {
        return notice;
    }

    public IMSession getSession() {
        return session;
    }

    public static final int T_PUSH = 1;
    public static final int T_CHAT = 2;

    public boolean isNotice() {
        return type == T_PUSH;
    }

    public boolean isChat() {
        return type == T_CHAT;
    }

    /**
     * 图标
     */
    public int getIcon() {
        // Reads notice without checking type, so this only applies to notice wrappers; chat
        // wrappers hold a null notice. Unknown notice types return 0, meaning no icon resource.
        switch (notice.getType()) {
            case PushNotice.PUSH_CLASS:
                return R.mipmap.ic_class_msg;
            case PushNotice.PUSH_SCHOOL:
                return R.mipmap.ic_school_msg;
            case PushNotice.PUSH_NEWS:
                return R.mipmap.ic_news_msg_2;
            case PushNotice.PUSH_SIGNIN:
                return R.mipmap.ic_checkin_msg_2;
            case PushNotice.PUSH_SCHOOL_NEW:
                return R.mipmap.ic_school_msg;
            case PushNotice.PUSH_SYS:
                return R.mipmap.ic_sys_2;
            default:
                return 0;
        }
    }

    private static Uri resourceIdToUri(Context context, int resourceId) {
        String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + resourceId;
        return Uri.parse(uri);
    }

    /**
     * 头像
     */
    public String getAvatar() {
        // Notices return an empty string. A group session returns the class icon's resource URI. A
        // one-to-one session picks a field of the last message's extension by its direction: 0
        // gives to_avatar and any other value gives from_avatar.
        if (session != null) {
            if (session.getGroup()) {//群组消息，使用默认的头像
                return resourceIdToUri(AbstractApp.getContext(), R.mipmap.ic_class_msg).toString();
            }
            IMPersisMessage persisMessage = session.getLastMessage();
            IMMessage.Ext ext = IMMessageUtil.parse(persisMessage.getDataContent()).getExt();
            if (persisMessage.getDirect() == 0) {//接收消息
                return ext.getTo_avatar();
            } else {
                return ext.getFrom_avatar();
            }
        }
        return "";
    }

    /**
     * 标题
     */
    public String getTitle() {
        // Group chats always use to_nick. One-to-one chats follow the same direction rule as
        // getAvatar: 0 gives to_nick and anything else gives from_nick.
        if (type == T_PUSH) {
            return notice.getTitle();
        } else if (type == T_CHAT && session != null) {
            IMPersisMessage persisMessage = session.getLastMessage();
            IMMessage.Ext ext = IMMessageUtil.parse(persisMessage.getDataContent()).getExt();
            if (session.getGroup()) {//群组消息
                return ext.getTo_nick();
            } else {
                if (persisMessage.getDirect() == 0) {//接收消息
                    return ext.getTo_nick();
                } else {
                    return ext.getFrom_nick();
                }
            }
        }
        return "";
    }

    /**
     * isRead
     */
    public boolean isRead() {
        if (type == T_PUSH) {
            return notice.isReaded();
        } else if (type == T_CHAT && session != null) {
            // A chat counts as read when its unread count is zero or below. A wrapper matching
            // neither branch is reported as read.
            return count <= 0;
        }
        return true;
    }

    /**
     * 对话的未读消息数
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置对话的未读消息数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 内容
     */
    public String getContent() {
        if (type == T_PUSH) {
            return notice.getInfo();
        } else if (type == T_CHAT && session != null) {
            // Text messages show their body text; image, audio and video messages show fixed
            // bracketed labels. Any other parsed type shows an unsupported-type label.
            IMMessage message = IMMessageUtil.parse(session.getLastMessage().getDataContent());
            if (message instanceof IMTxtMessage) {
                return ((TxtBody) message.getBody()).getMsg();
            } else if (message instanceof IMImgMessage) {
                return "[图片]";
            } else if (message instanceof IMAudioMessage) {
                return "[音频]";
            } else if (message instanceof IMVideoMessage) {
                return "[视频]";
            }
            return "不支持的消息类型";
        }
        return "";
    }

    /**
     * 时间
     */
    public String getTime() {
        if (type == T_PUSH) {
            return notice.getCreated();
        } else if (type == T_CHAT && session != null) {
            // Chat time is the last message's timestamp formatted relative to now by TimeUtils.
            // Notice time is the stored created string as it is.
            return TimeUtils.getFriendlyTimeSpanByNow(session.getLastMessage().getTimestamp());
        }
        return "";
    }

    @Override
    public int hashCode() {
        // Kept in step with equals so that equal wrappers share a hash: notices hash by objid,
        // sessions by session id, and anything else uses the identity hash.
        if (type == T_PUSH) {
            return notice.getObjid().hashCode();
        } else if (type == T_CHAT && session != null) {
            return session.getSessionId().hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Msg)) {
            return false;
        }
        Msg r = (Msg) obj;
        // A T_PUSH wrapper can only equal another T_PUSH one, and a chat can only equal a chat
        // with a non-null session and the same session id.
        if (type == T_PUSH) {
            return r.type == T_PUSH && this.notice.getObjid().equals(r.notice.getObjid());
        } else if (type == T_CHAT && session != null) {
            return r.type == T_CHAT && r.session != null && this.session.getSessionId().equals(r.session.getSessionId());
        }
        return super.equals(obj);
    }

    /**
     * 删除
     */
    public boolean delete() {
        // Chats report true even when session is null and nothing was removed.
        if (isChat()) {
            if (session != null) {
                IMMessageUtil.deleteSession(session);
            }
            return true;
        } else if (isNotice()) {
            Realm realm = Realm.getDefaultInstance();
            // Realm only allows deletion inside a write transaction, which executeTransaction
            // opens and commits. The instance from getDefaultInstance is closed afterwards to
            // release it. The notice must be an object managed by this Realm for deleteFromRealm
            // to accept it.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmObject.deleteFromRealm(notice);
                }
            });
            realm.close();
            return true;
        }
        return false;
    }
}
