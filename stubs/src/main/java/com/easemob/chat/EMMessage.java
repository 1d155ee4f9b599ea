// Stand-in for the Easemob IM SDK 2.x: a chat message (none arrive from the stand-in server).
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    private final Type type;
    private final MessageBody body;
    private final long msgTime;
    private final Map<String, Object> attributes = new HashMap<>();

    public EMMessage(Type type, MessageBody body, long msgTime) {
        this.type = type;
        this.body = body;
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
