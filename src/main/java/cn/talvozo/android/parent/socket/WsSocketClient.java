/*
 * Connects to the push server over a WebSocket and turns its callbacks into EventBus events: an
 * opened handshake posts WsConnectEvent(true), a close that is remote or not normal posts
 * WsConnectEvent(false), and an error posts the two-argument WsConnectEvent. Text frames are
 * parsed as JSON into WsPushData, and only those whose cmd is 3 are posted as a WsPushEvent
 * carrying their data. Instances come only from newInstance, which puts the current device id and
 * token into the query string. Calling connect is left to the caller.
 */
package cn.talvozo.android.parent.socket;

import cn.talvozo.android.parent.api.entity.WsPushData;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.WsPushEvent;
import cn.talvozo.android.parent.socket.event.WsConnectEvent;

import com.blankj.utilcode.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WsSocketClient extends WebSocketClient{

    /**
     * One parser is shared by every instance. The date pattern applies to any Date fields that are
     * read from incoming frames.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setPrettyPrinting()
            .create();

    public static WsSocketClient newInstance() {
        // The token and device id are read when this is called, so a client built before they
        // change still carries the old values. With the property unset, device id d1 and token t1,
        // the address becomes the default base followed by ?deviceId=d1&token=t1.
        String token = AppConfig.getInstance().getToken();
        // The push server's address; the system property ws.push.url points it elsewhere.
        String connectUrl = String.format(
                "%s?deviceId=%s&token=%s",
                System.getProperty("ws.push.url", "wss://ws.push.example/websocket/client"),
                AppConfig.getInstance().getDeviceId(),
                token);
        WsSocketClient client = new WsSocketClient(URI.create(connectUrl));
        // Turns off Nagle's algorithm on the socket, so small frames go out without waiting to be
        // batched.
        client.setTcpNoDelay(true);
        return client;
    }

    /**
     * Private, so every client goes through newInstance and gets its query parameters.
     */
    private WsSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        EventBus.getDefault().post(new WsConnectEvent(true));
    }

    @Override
    public void onMessage(String message) {
        try {
            // A malformed frame throws here. The catch below only prints it, and nothing is posted
            // for that frame.
            WsPushData pushData = gson.fromJson(message, WsPushData.class);
            // only push messages (cmd 3) are forwarded
            if (pushData.getCmd() == 3) {
                EventBus.getDefault().post(new WsPushEvent(pushData.getData()));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Only a close that starts on this side with the normal code 1000 stays silent. If the
        // server closes, even with 1000, or a local close uses any other code, listeners are told
        // the link is down.
        if(remote || code != CloseFrame.NORMAL) {
            EventBus.getDefault().post(new WsConnectEvent(false));
        }
    }

    @Override
    public void onError(Exception ex) {
        LogUtils.e("wssocket", ex.toString());
        // The error path posts the two-argument form of the event, which keeps it apart from the
        // single-argument event posted on close.
        EventBus.getDefault().post(new WsConnectEvent(false, true));
    }

}
