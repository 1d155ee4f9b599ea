/*
 * Receives the IM SDK's login and link-close callbacks and hands each to the app object registered
 * for it. A login result reaches the launch observer at most once. Link-close codes reach the
 * listener on every call until it is replaced.
 */
package cn.talvozo.android.parent.im.event;

import cn.talvozo.android.parent.im.listener.ImLinkCloseListener;

import java.util.Observer;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

public class ChatBaseEventImpl
        implements ChatBaseEvent {
    private static final String TAG = ChatBaseEventImpl.class.getSimpleName();

    private Observer loginOkForLaunchObserver = null;// 仅在启动第一次登陆时有用
    // IM连接监听
    private ImLinkCloseListener imLinkCloseListener;

    @Override
    public void onLoginMessage(int dwErrorCode) {
        if (loginOkForLaunchObserver != null) {
            loginOkForLaunchObserver.update(null, dwErrorCode);
            // Dropping the observer here means later login results, such as those after a
            // reconnect, no longer reach it.
            loginOkForLaunchObserver = null;
        }
    }

    @Override
    public void onLinkCloseMessage(int dwErrorCode) {
        if (imLinkCloseListener != null) {
            imLinkCloseListener.onLinkCloseMessage(dwErrorCode);
        }
    }

    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }

    public ChatBaseEventImpl setImLinkCloseListener(ImLinkCloseListener imLinkCloseListener) {
        this.imLinkCloseListener = imLinkCloseListener;
        return this;
    }
}
