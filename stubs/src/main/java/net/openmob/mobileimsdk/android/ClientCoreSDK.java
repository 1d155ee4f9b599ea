/*
 * Stand-in for the MobileIMSDK IM server connection: the client core. It keeps the registered
 * listeners and the login state of a server that accepts every login; no socket is opened, and
 * nothing ever arrives from other users.
 */
package net.openmob.mobileimsdk.android;

import android.content.Context;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK {

    private static ClientCoreSDK instance;

    private boolean initialed = false;
    private volatile String currentLoginUserId;
    private volatile boolean connectedToServer = false;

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
     * Drops the login state; the listeners stay registered until replaced.
     */
    public void release() {
        currentLoginUserId = null;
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

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}
