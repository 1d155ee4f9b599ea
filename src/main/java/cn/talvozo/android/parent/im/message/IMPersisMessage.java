/*
 * Plain record for one stored chat message, holding its session, protocol fingerprint, raw data
 * content and small int codes for chat type, direction and read state. The full constructor sets
 * every field including id, while build sets all but id.
 */
package cn.talvozo.android.parent.im.message;

public class IMPersisMessage {

    /**
     * Stays null when the object is created through build or the no-arg constructor; only the full
     * constructor or setId fills it.
     */
    private Long id;

    private String sessionId;

    private String fingerPrintOfProtocal;

    private String userid;

    private String dataContent;

    /**
     * Holds CHAT_SINGLE, CHAT_CLASS or CHAT_SCHOOL, the same codes IMMessage's isPersonChat,
     * isClassChat and isSchoolChat compare against.
     */
    private int chatType;

    // 0 发送 | 1 接收
    private int direct;

    // 0 未读 | 1 已读
    private int read;

    private long timestamp;

    /**
     * READ_*, DIRECT_* and CHAT_* give the expected values of read, direct and chatType; nothing
     * here checks a value against them, so e.g. read 2 is stored as is.
     */
    public static final int READ_NO = 0;
    public static final int READ_YES = 1;
    public static final int DIRECT_SEND = 0;
    public static final int DIRECT_RECV = 1;
    public static final int CHAT_SINGLE = 0;
    public static final int CHAT_CLASS = 1;
    public static final int CHAT_SCHOOL = 2;

    public IMPersisMessage(Long id,
                           String sessionId, String fingerPrintOfProtocal,
                           String userid, String dataContent, int chatType,
                           int direct, int read, long timestamp) {
        this.id = id;
        this.sessionId = sessionId;
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
        this.userid = userid;
        this.dataContent = dataContent;
        this.chatType = chatType;
        this.direct = direct;
        this.read = read;
        this.timestamp = timestamp;
    }

    public IMPersisMessage() {
    }

    /**
     * Static factory that sets every field except id, which stays null; e.g. a received, unread
     * single-chat message would pass chatType CHAT_SINGLE, direct DIRECT_RECV and read READ_NO.
     */
    public static IMPersisMessage build(String sessionId,
                                        String fingerPrintOfProtocal,
                                        String userid, String dataContent, int chatType, int direct, int read, long timestamp) {
        IMPersisMessage imPersisMessage = new IMPersisMessage();
        imPersisMessage.sessionId = sessionId;
        imPersisMessage.fingerPrintOfProtocal = fingerPrintOfProtocal;
        imPersisMessage.userid = userid;
        imPersisMessage.dataContent = dataContent;
        imPersisMessage.chatType = chatType;
        imPersisMessage.direct = direct;
        imPersisMessage.read = read;
        imPersisMessage.timestamp = timestamp;
        return imPersisMessage;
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

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    public void setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
