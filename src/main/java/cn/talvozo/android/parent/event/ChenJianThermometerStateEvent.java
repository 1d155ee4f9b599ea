/*
 * Carries a single connected flag, set once in the constructor and read through isConnected.
 */
package cn.talvozo.android.parent.event;

/**
 * 深圳晨健体温计
 */
public class ChenJianThermometerStateEvent {
    private boolean connected;

    public ChenJianThermometerStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
