package cn.talvozo.android.parent.im.message;

import cn.talvozo.android.parent.gen.dao.DaoSession;
import cn.talvozo.android.parent.gen.dao.IMPersisMessageDao;

import org.greenrobot.greendao.DaoException;

/**
 * Recent-chat entry: one row per session id (unique), pointing at the latest stored message of the
 * session. Storing a session again for the same id replaces the row.
 */
public class IMSession {

    private Long id;

    private String sessionId;

    private Long lastMessageId;

    // 是否为群组会话
    private boolean group;

    private IMPersisMessage lastMessage;

    private Long lastMessage__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public IMSession(Long id, String sessionId, Long lastMessageId, boolean group) {
        this.id = id;
        this.sessionId = sessionId;
        this.lastMessageId = lastMessageId;
        this.group = group;
    }

    public IMSession() {
    }

    /**
     * Builds a new row without an id. The message must already be stored, so that it has its id.
     */
    public static IMSession build(String sessionId, IMPersisMessage lastMessage, boolean group) {
        IMSession session = new IMSession();
        session.sessionId = sessionId;
        session.group = group;
        session.setLastMessage(lastMessage);
        return session;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public boolean getGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** To-one relationship, resolved on first access. */
    public IMPersisMessage getLastMessage() {
        Long __key = this.lastMessageId;
        if (lastMessage__resolvedKey == null || !lastMessage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMPersisMessageDao targetDao = daoSession.getIMPersisMessageDao();
            IMPersisMessage lastMessageNew = targetDao.load(__key);
            synchronized (this) {
                lastMessage = lastMessageNew;
                lastMessage__resolvedKey = __key;
            }
        }
        return lastMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLastMessage(IMPersisMessage lastMessage) {
        synchronized (this) {
            this.lastMessage = lastMessage;
            lastMessageId = lastMessage == null ? null : lastMessage.getId();
            lastMessage__resolvedKey = lastMessageId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
