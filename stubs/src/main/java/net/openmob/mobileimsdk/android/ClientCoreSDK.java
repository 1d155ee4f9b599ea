/*
 * Replacement for the MobileIMSDK IM client: the client core. It keeps the registered listeners and
 * the login state: the user id and the session the IM server (see core/LocalDataReceiver) gave at
 * login, which the receiver polls while it is this client's current session.
 */
package net.openmob.mobileimsdk.android;

import android.content.Context;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK {

    private static volatile ClientCoreSDK instance;

    private boolean initialed = false;
    private volatile String currentLoginUserId;
    private volatile boolean connectedToServer = false;
    private volatile String sessionKey;

    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    private ClientCoreSDK() {
    }

    public void init(Context context) {
        initialed = true;
    }

    /**
     * Drops the login state, which ends the session (the receiver tells the server); the listeners
     * stay registered until replaced.
     */
    public void release() {
        currentLoginUserId = null;
        sessionKey = null;
        connectedToServer = false;
        initialed = false;
    }

    public boolean isInitialed() {
        return initialed;
    }

    public String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }

    public boolean isConnectedToServer() {
        return connectedToServer;
    }

    public void setConnectedToServer(boolean connectedToServer) {
        this.connectedToServer = connectedToServer;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /** Whether the session is this client's current one and this client is the SDK's instance. */
    public boolean isCurrentSession(String key) {
        return instance == this && key != null && key.equals(sessionKey);
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}
