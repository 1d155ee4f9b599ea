// Stand-in for the Easemob IM SDK 2.x chat manager: the IM server is reachable but holds nothing
// for this app. Login succeeds, there are no conversations, no event ever arrives, and file
// downloads fail since the server has no files.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Error code of a download whose file is not on the server. */
    public static final int ERROR_FILE_NOT_FOUND = 404;

    private static EMChatManager instance;

    private final List<EMEventListener> listeners = new ArrayList<>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<>();
    private String currentUser;
    private String currentUserNick;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Logs in on a worker thread and reports success there, as the SDK does. */
    public void login(final String userName, String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EMChatManager.this) {
                    currentUser = userName;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "EMChatManager-login").start();
    }

    public void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(conversations);
    }

    public void downloadFile(final String remoteUrl, String localFilePath, Map<String, String> headers,
            final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERROR_FILE_NOT_FOUND, "file not found: " + remoteUrl);
                }
            }
        }, "EMChatManager-download").start();
    }
}
