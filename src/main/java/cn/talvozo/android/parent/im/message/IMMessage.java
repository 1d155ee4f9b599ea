/*
 * Generic chat message model that carries a typed body plus sender and chat-type metadata, and
 * adapts itself to the chat UI library's IMessage interface. The fields id, type, body, ext,
 * timestamp and inner are Gson-exposed, while uiType, from and status are marked to be skipped by
 * Gson in both directions and are filled only at runtime. The raw type code set by each subclass
 * constructor says what the body holds, while getType returns the separate uiType for the UI.
 * Accessors such as getText, getMediaFilePath and getDuration choose their value by checking the
 * body's runtime class.
 */
package cn.talvozo.android.parent.im.message;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class IMMessage<T extends MessageBody> implements Serializable, IMessage {
    private static final long serialVersionUID = -8023206121400823743L;

    @Expose
    private String id;
    @Expose
    private int type;
    @Expose
    private T body;
    /**
     * View type handed to the UI through getType; it is never read from or written to JSON, so it
     * must be set after parsing.
     */
    @Expose(deserialize = false, serialize = false)
    private int uiType;
    @Expose
    private Ext ext;// 扩展字段
    @Expose
    private long timestamp;
    /**
     * Built lazily from ext by getFromUser and then cached.
     */
    @Expose(deserialize = false, serialize = false)
    private IMUser from;
    @Expose(deserialize = false, serialize = false)
    private IMessage.MessageStatus status;
    @Expose
    private Integer inner;

    /**
     * Raw type codes stored in type; each subclass passes one to the protected constructor, e.g.
     * IMTxtMessage sets 1 and IMAudioMessage sets 5.
     */
    public static final int MSG_TYPE_TXT = 1;
    public static final int MSG_TYPE_IMG = 2;
    public static final int MSG_TYPE_VIDEO = 3;
    public static final int MSG_TYPE_LOCATION = 4;
    public static final int MSG_TYPE_AUDIO = 5;

    public boolean isTxt() {
        return this.type == MSG_TYPE_TXT;
    }

    public boolean isImg() {
        return this.type == MSG_TYPE_IMG;
    }

    public boolean isAudio() {
        return this.type == MSG_TYPE_AUDIO;
    }

    public boolean isVideo() {
        return this.type == MSG_TYPE_VIDEO;
    }

    /**
     * The no-arg constructor leaves type at 0, which matches none of the MSG_TYPE codes until
     * setRawType or parsing fills it.
     */
    public IMMessage() {
    }

    protected IMMessage(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the content type code, not the UI view type that getType returns.
     */
    public int getRawType() {
        return type;
    }

    public void setRawType(int type) {
        this.type = type;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * 是否是单聊消息
     */
    public boolean isPersonChat() {
        // With a null ext every chat-type check returns false; the codes come from
        // IMPersisMessage, e.g. chat_type 1 makes isClassChat true.
        return ext != null && ext.chat_type == IMPersisMessage.CHAT_SINGLE;
    }

    /**
     * 是否是班级群聊
     */
    public boolean isClassChat() {
        return ext != null && ext.chat_type == IMPersisMessage.CHAT_CLASS;
    }

    /**
     * 是否是校园群聊
     */
    public boolean isSchoolChat() {
        return ext != null && ext.chat_type == IMPersisMessage.CHAT_SCHOOL;
    }

    public Integer getInner() {
        return inner;
    }

    public void setInner(Integer inner) {
        this.inner = inner;
    }

    @Override
    public String getMsgId() {
        return this.id;
    }

    @Override
    public IUser getFromUser() {
        // The user is built once from ext's sender fields and then reused, so ext must be set
        // before the first call and later changes to ext are not picked up.
        if (from == null) {
            from = new IMUser(ext.from_userid, ext.from_nick, ext.from_avatar);
        }
        return from;
    }

    @Override
    public String getTimeString() {
        // Returns null when the timestamp is within one minute of now in either direction: a
        // message 30 s old gets no time label, while one 90 s old gets "yyyy-MM-dd HH:mm" in the
        // default locale.
        if (Math.abs(this.timestamp - System.currentTimeMillis()) <= MIN_SPAN) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(this.timestamp));
    }

    /**
     * One minute in milliseconds, the window inside which getTimeString gives no label.
     */
    private static final long MIN_SPAN = 60 * 1000L;

    @Override
    public int getType() {
        return this.uiType;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return status;
    }

    @Override
    public String getText() {
        // Only text bodies yield text; any other body, including null, gives an empty string
        // rather than null.
        if (body instanceof TxtBody) {
            TxtBody txtBody = (TxtBody) body;
            return txtBody.getMsg();
        }
        return "";
    }

    @Override
    public String getMediaFilePath() {
        // Image and audio bodies give their url, a video body gives its thumbnail instead, and any
        // other body gives null.
        if (body instanceof ImageBody) {
            ImageBody photoBody = (ImageBody) body;
            return photoBody.getUrl();
        }
        if (body instanceof AudioBody) {
            AudioBody voiceBody = (AudioBody) body;
            return voiceBody.getUrl();
        }
        if (body instanceof VideoBody) {
            VideoBody videoBody = (VideoBody) body;
            return videoBody.getThumb();
        }
        return null;
    }

    @Override
    public long getDuration() {
        // The length comes from an audio or video body; any other body gives 0.
        if (body instanceof AudioBody) {
            AudioBody voiceBody = (AudioBody) body;
            return voiceBody.getLength();
        }
        if (body instanceof VideoBody) {
            VideoBody videoBody = (VideoBody) body;
            return videoBody.getLength();
        }
        return 0;
    }

    @Override
    public HashMap<String, String> getExtras() {
        // Neither extras nor progress are supplied to the UI; both methods always return null.
        return null;
    }

    @Override
    public String getProgress() {
        return null;
    }

    /**
     * Sender and recipient details plus chat_type, all Gson-exposed; chat_type holds one of the
     * IMPersisMessage CHAT_ codes.
     */
    public static class Ext implements Serializable {
        private static final long serialVersionUID = -3398949662768506604L;
        @Expose
        private String from_avatar;
        @Expose
        private String from_nick;
        @Expose
        private String from_userid;
        @Expose
        private String to_avatar;
        @Expose
        private String to_nick;
        @Expose
        private String to_userid;
        @Expose
        private int chat_type;

        public String getFrom_avatar() {
            return from_avatar;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public String getFrom_nick() {
            return from_nick;
        }

        public void setFrom_nick(String from_nick) {
            this.from_nick = from_nick;
        }

        public String getFrom_userid() {
            return from_userid;
        }

        public void setFrom_userid(String from_userid) {
            this.from_userid = from_userid;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }

        public String getTo_nick() {
            return to_nick;
        }

        public void setTo_nick(String to_nick) {
            this.to_nick = to_nick;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }

        public int getChat_type() {
            return chat_type;
        }

        public void setChat_type(int chat_type) {
            this.chat_type = chat_type;
        }
    }

    /**
     * Read-only user view for the UI, built from ext by getFromUser.
     */
    public static class IMUser implements Serializable, IUser {
        private static final long serialVersionUID = 4803463346251432544L;
        private String id;
        private String name;
        private String avatar;

        public IMUser(String id, String name, String avatar) {
            this.id = id;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String getAvatarFilePath() {
            return avatar;
        }
    }
}
