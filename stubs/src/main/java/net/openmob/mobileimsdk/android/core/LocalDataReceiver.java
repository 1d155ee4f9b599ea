/*
 * Replacement for the MobileIMSDK IM client: the link to the IM server and the receiving side. The
 * IM server can't be had here; the school server stand-in plays its part under the paths im/relay/
 * (login, send, recv, logout) at the address the system property api.base.url names, the one the
 * app's ServiceFactory uses. After a login the receiver asks the server every 200 ms for what was
 * sent to this client's session and hands each message to ChatTransDataEvent on the main thread.
 * When the session ends on this side (logout, release, another login) it tells the server, which
 * then keeps what is sent to the user as offline messages; when the server has ended it, the link
 * is closed (ChatBaseEvent.onLinkCloseMessage).
 */
package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

final class LocalDataReceiver implements Runnable {

    private static final long POLL_MILLIS = 200;
    /** The link-close code for a session the server has ended. */
    private static final int CODE_LINK_CLOSED = -1;

    private final ClientCoreSDK core;
    private final String sessionKey;

    LocalDataReceiver(ClientCoreSDK core, String sessionKey) {
        this.core = core;
        this.sessionKey = sessionKey;
    }

    /** Starts receiving for the session in a background thread. */
    static void start(ClientCoreSDK core, String sessionKey) {
        Thread thread = new Thread(new LocalDataReceiver(core, sessionKey), "im-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    /** Posts the form to the IM server's path and returns its answer. */
    static JsonObject call(String path, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        String base = System.getProperty("api.base.url", "https://api.edu-cloud.example/v2/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        while (core.isCurrentSession(sessionKey)) {
            try {
                JsonObject answer = call("im/relay/recv", "session", sessionKey);
                if (answer.get("error").getAsInt() != 0) {
                    closed();
                    return;
                }
                for (JsonElement message : answer.getAsJsonArray("msgs")) {
                    deliver(message.getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                // the server is out of reach for now: ask again
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            call("im/relay/logout", "session", sessionKey);
        } catch (IOException e) {
            // the server ends the session itself once it is no longer asked
        }
    }

    private void deliver(JsonObject message) {
        final String fingerPrint = message.get("id").getAsString();
        final String fromUserId = message.get("fromUser").getAsString();
        final String content = message.get("content").getAsString();
        final boolean group = message.get("group").getAsBoolean();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChatTransDataEvent event = core.getChatTransDataEvent();
                if (event != null && core.isCurrentSession(sessionKey)) {
                    event.onTransBuffer(fingerPrint, fromUserId, content, group ? 2 : 1, group);
                }
            }
        });
    }

    /** The server has ended the session: the login is gone and the link closes. */
    private void closed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!core.isCurrentSession(sessionKey)) {
                    return;
                }
                core.setSessionKey(null);
                core.setConnectedToServer(false);
                core.setCurrentLoginUserId(null);
                ChatBaseEvent event = core.getChatBaseEvent();
                if (event != null) {
                    event.onLinkCloseMessage(CODE_LINK_CLOSED);
                }
            }
        });
    }
}
