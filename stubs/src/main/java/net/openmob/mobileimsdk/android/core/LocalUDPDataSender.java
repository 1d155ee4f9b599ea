/*
 * Stand-in for the MobileIMSDK IM server connection: the sender. It behaves like a reachable
 * server that accepts every login and every send from a logged-in client with the success code
 * (0), answers the login through ChatBaseEvent.onLoginMessage(0) on the main thread, and has
 * nothing of its own to deliver. A send before login, or after logout or release, is refused.
 */
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

public class LocalUDPDataSender {

    /** The success code the callers compare against. */
    private static final int CODE_OK = 0;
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
     * Logs in as userId. The stand-in server accepts any token; its answer reaches the registered
     * ChatBaseEvent on the main thread.
     */
    int sendLogin(String userId, String token) {
        final ClientCoreSDK core = ClientCoreSDK.getInstance();
        if (!core.isInitialed()) {
            return CODE_NOT_INITIALED;
        }
        if (userId == null || userId.length() == 0) {
            return CODE_BAD_LOGIN;
        }
        core.setCurrentLoginUserId(userId);
        core.setConnectedToServer(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChatBaseEvent event = core.getChatBaseEvent();
                if (event != null) {
                    event.onLoginMessage(CODE_OK);
                }
            }
        });
        return CODE_OK;
    }

    public int sendLoginout() {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.setConnectedToServer(false);
        core.setCurrentLoginUserId(null);
        return CODE_OK;
    }

    /**
     * Sends data to one user; accepted when logged in.
     */
    public int sendCommonData(String dataContent, String toUserId) {
        return checkLoggedIn();
    }

    /**
     * Sends data to a group; accepted when logged in.
     */
    public int sendCommonGroupData(String dataContent, String groupId) {
        return checkLoggedIn();
    }

    private int checkLoggedIn() {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        if (!core.isInitialed()) {
            return CODE_NOT_INITIALED;
        }
        if (!core.isConnectedToServer() || core.getCurrentLoginUserId() == null) {
            return CODE_NOT_LOGIN;
        }
        return CODE_OK;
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
