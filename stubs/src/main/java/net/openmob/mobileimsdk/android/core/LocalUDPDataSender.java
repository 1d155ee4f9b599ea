/*
 * Replacement for the MobileIMSDK IM client: the sender. A login hands the user id and the app's
 * token to the IM server (played by the school server stand-in, see LocalDataReceiver), whose answer
 * reaches ChatBaseEvent.onLoginMessage on the main thread; once it is accepted the receiver runs.
 * Data for one user or a group goes to the server, which passes it on to the recipients; the send
 * returns the server's code (0 when accepted). A send before login, or after logout or release, is
 * refused.
 */
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

import com.google.gson.JsonObject;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

public class LocalUDPDataSender {

    /** The success code the callers compare against. */
    private static final int CODE_OK = 0;
    /** The data could not reach the server. */
    private static final int CODE_SEND_FAILED = 3;
    /** The client core was not initialised. */
    private static final int CODE_NOT_INITIALED = 203;
    /** No user is logged in on this client. */
    private static final int CODE_NOT_LOGIN = 204;
    /** A login without a user id. */
    private static final int CODE_BAD_LOGIN = 205;

    private static LocalUDPDataSender instance;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    private LocalUDPDataSender() {
    }

    /**
     * Logs in as userId with the app's token. The server's answer reaches the registered
     * ChatBaseEvent on the main thread; an unreachable server returns CODE_SEND_FAILED. A new login
     * ends this client's session before.
     */
    int sendLogin(String userId, String token) {
        final ClientCoreSDK core = ClientCoreSDK.getInstance();
        if (!core.isInitialed()) {
            return CODE_NOT_INITIALED;
        }
        if (userId == null || userId.length() == 0) {
            return CODE_BAD_LOGIN;
        }
        sendLoginout();
        final int code;
        try {
            JsonObject answer = LocalDataReceiver.call("im/relay/login", "userId", userId, "token", token);
            code = answer.get("error").getAsInt();
            if (code == CODE_OK) {
                String sessionKey = answer.get("session").getAsString();
                core.setCurrentLoginUserId(userId);
                core.setSessionKey(sessionKey);
                core.setConnectedToServer(true);
                LocalDataReceiver.start(core, sessionKey);
            }
        } catch (IOException | RuntimeException e) {
            return CODE_SEND_FAILED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChatBaseEvent event = core.getChatBaseEvent();
                if (event != null) {
                    event.onLoginMessage(code);
                }
            }
        });
        return CODE_OK;
    }

    /** Ends the session; the receiver tells the server. */
    public int sendLoginout() {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.setConnectedToServer(false);
        core.setCurrentLoginUserId(null);
        core.setSessionKey(null);
        return CODE_OK;
    }

    /**
     * Sends data to one user; returns the server's code.
     */
    public int sendCommonData(String dataContent, String toUserId) {
        return send(dataContent, toUserId, false);
    }

    /**
     * Sends data to a group (every member but the sender gets it); returns the server's code.
     */
    public int sendCommonGroupData(String dataContent, String groupId) {
        return send(dataContent, groupId, true);
    }

    private int send(String dataContent, String to, boolean group) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        if (!core.isInitialed()) {
            return CODE_NOT_INITIALED;
        }
        String sessionKey = core.getSessionKey();
        if (!core.isConnectedToServer() || core.getCurrentLoginUserId() == null || sessionKey == null) {
            return CODE_NOT_LOGIN;
        }
        try {
            return LocalDataReceiver.call("im/relay/send", "session", sessionKey, "to", to, "group", group ? "1" : "0",
                    "fp", UUID.randomUUID().toString(), "content", dataContent).get("error").getAsInt();
        } catch (IOException | RuntimeException e) {
            return CODE_SEND_FAILED;
        }
    }

    /**
     * Sends the login in the background and hands the code to fireAfterSendLogin on the main
     * thread.
     */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String loginUserId;
        protected String loginToken;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.context = context;
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendLogin(loginUserId, loginToken);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        /**
         * Called with the send result; the login answer itself comes through ChatBaseEvent.
         */
        protected void fireAfterSendLogin(int code) {
        }
    }

    /**
     * Sends data to one user in the background; the caller gets the code in onPostExecute.
     */
    public static abstract class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String dataContent;
        protected String toUserId;

        public SendCommonDataAsync(Context context, String dataContent, String toUserId) {
            this.context = context;
            this.dataContent = dataContent;
            this.toUserId = toUserId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendCommonData(dataContent, toUserId);
        }

        @Override
        protected abstract void onPostExecute(Integer code);
    }

    /**
     * Sends data to a group in the background; the caller gets the code in onPostExecute.
     */
    public static abstract class SendCommonGroupDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String dataContent;
        protected String groupId;

        public SendCommonGroupDataAsync(Context context, String dataContent, String groupId) {
            this.context = context;
            this.dataContent = dataContent;
            this.groupId = groupId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendCommonGroupData(dataContent, groupId);
        }

        @Override
        protected abstract void onPostExecute(Integer code);
    }
}
