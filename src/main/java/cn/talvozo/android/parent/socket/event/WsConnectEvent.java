package cn.talvozo.android.parent.socket.event;

/**
 * Posted by the web socket client when it connects or closes; reconnect asks listeners to open a
 * new connection.
 */
public class WsConnectEvent {
    private boolean connected;
    private boolean reconnect;

    public WsConnectEvent(boolean connected) {
        this(connected, false);
    }

    public WsConnectEvent(boolean connected, boolean reconnect) {
        this.connected = connected;
        this.reconnect = reconnect;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReconnect() {
        return reconnect;
    }
}
