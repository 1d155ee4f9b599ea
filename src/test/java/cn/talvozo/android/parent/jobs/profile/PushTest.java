/*
 * Checks the app's start-up and push paths: the background update check and launch-ad download,
 * token uploads from the HMS and Getui services, Getui pass-through notices, the IM connection and
 * its kicked-out handling, and the WebSocket channel for morning checks. Robolectric queues the
 * app's service starts, and runTaskService runs the TaskService ones by hand, so a test decides
 * when that background work happens. Seen registers on the default EventBus and records the app's
 * events in the order they arrive; the Getui and WebSocket tests count and inspect them.
 */
package cn.talvozo.android.parent.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.igexin.sdk.message.GTTransmitMessage;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.PushNoticeEvent;
import cn.talvozo.android.parent.event.WsPushEvent;
import cn.talvozo.android.parent.getui.MyIntentService;
import cn.talvozo.android.parent.huawei.HuaWeiHmsMessageService;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.service.TaskService;
import cn.talvozo.android.parent.socket.WsSocketClient;
import cn.talvozo.android.parent.socket.event.WsConnectEvent;
import cn.talvozo.android.parent.ui.LoginActivity;

import io.realm.Realm;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

/** Update check and launch ad, HMS token, Getui, IM connection and the morning-check push channel. */
public class PushTest extends ProfileJobsBase {

    /** Collects what the app posts on its event bus. */
    public static class Seen {
        /**
         * A copy-on-write list, because events may be posted from socket or service threads while
         * the test thread reads the list.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PushNoticeEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(WsPushEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(WsConnectEvent e) {
            events.add(e);
        }
    }

    /** Runs the TaskService starts the app made so far, as Android would. */
    private static int runTaskService() {
        // Takes every queued service start off the queue but runs only those for TaskService and
        // drops the rest; each one runs synchronously through handleIntent, and the return value
        // counts them.
        int n = 0;
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (i.getComponent() != null && TaskService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(TaskService.class, i).create().handleIntent();
                n++;
            }
        }
        pump(200);
        return n;
    }

    @Test
    public void updateCheckAndLaunchAdAtStart() throws Exception {
        byte[] picture = Files.readAllBytes(photo(0).toPath());
        // Stored before login so that the launch-ad download finds the picture.
        serverPut("ad_launch.jpg", picture);
        Activity main = login(MASTER, "123456");
        // Logging in as MASTER queues two TaskService starts; running them shows the update dialog
        // and stores the launch ad.
        assertEquals(2, runTaskService());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("新增亲子阅读专栏", message.getText().toString());
        // The update dialog also offers a negative button.
        assertNotNull(latestDialog().findViewById(android.R.id.button2));
        assertTrue(AppConfig.getInstance().haveOpenAd());
        File stored = new File(AppConfig.getInstance().getLaunchAd().getPath());
        // Equal length shows that the ad file was stored whole.
        assertEquals(picture.length, stored.length());
    }

    @Test
    public void parentAsksForUpdateAndIsUpToDate() {
        Activity main = login("13800000020", "123456");
        // Drains the start-up runs first, so the count below covers only the manual check.
        runTaskService();
        tab(main, R.id.menu_me);
        // The dialog count is kept to prove that the manual check shows no dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(main, R.id.btn_update);
        assertEquals("正在后台检查更新", latestToast());
        // The update button toasts at once and queues exactly one TaskService start.
        assertEquals(1, runTaskService());
        // the server's version is this app's own: no update is offered
        assertEquals("目前是最新版本", latestToast());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertFalse(AppConfig.getInstance().haveOpenAd());
    }

    @Test
    public void hmsTokenIsUploaded() throws Exception {
        login(PARENT, "123456");
        HuaWeiHmsMessageService hms = Robolectric.buildService(HuaWeiHmsMessageService.class).create().get();
        hms.onNewToken("hms-token-0001");
        // The token upload is asynchronous, and the server lookup can throw before any upload is
        // recorded, so an exception counts as not yet done.
        await("the token upload", 5000, () -> {
            try {
                return "hms-token-0001".equals(serverGet("updateclientid/last").get("clientId").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void getuiClientIdAndPassThroughNotice() throws Exception {
        login(PARENT, "123456");
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        MyIntentService getui = Robolectric.buildService(MyIntentService.class).create().get();
        getui.onReceiveClientId(app(), "gt-cid-0001");
        // Unlike the HMS path, this upload is checked at once, without a wait.
        assertEquals("gt-cid-0001", serverGet("updateclientid/last").get("clientId").getAsString());

        GTTransmitMessage msg = new GTTransmitMessage();
        // A type 1 notice for student st1, which the app stores in Realm and posts on the bus.
        msg.setPayload(("{\"objid\":\"n9\",\"type\":1,\"title\":\"明日放假通知\",\"typename\":\"通知\","
                + "\"info\":\"明天学校停课一天\",\"created\":\"2024-05-01 10:00:00\",\"studentId\":\"st1\"}").getBytes(StandardCharsets.UTF_8));
        getui.onReceiveMessageData(app(), msg);
        // an activity notice of type 5 is shown but not kept
        msg.setPayload("{\"objid\":\"n10\",\"type\":5,\"title\":\"活动提醒\",\"typename\":\"活动\",\"info\":\"周六亲子活动\"}"
                .getBytes(StandardCharsets.UTF_8));
        getui.onReceiveMessageData(app(), msg);
        pump(100);

        // Only the type 1 notice is kept; both notices were posted, giving two events, and the
        // type 5 one appears as notification 4660.
        List<PushNotice> kept = new ArrayList<>(Realm.getDefaultInstance().where(PushNotice.class).findAll());
        assertEquals(1, kept.size());
        assertEquals("明日放假通知", kept.get(0).getTitle());
        assertEquals(2, seen.events.size());
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4660);
        assertEquals("活动提醒", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void imLogsInAndKickedAccountIsLoggedOut() {
        Activity main = login(PARENT, "123456");
        // Logging in connects the IM client, and its user id is the account's id, a3.
        await("the IM login", 5000, () -> ClientCoreSDK.getInstance().isConnectedToServer());
        assertEquals("a3", ClientCoreSDK.getInstance().getCurrentLoginUserId());
        // the IM server reports that the account signed in on another device
        IMClientManager.getInstance(app()).getTransDataListener().onErrorResponse(302, "kicked");
        pump(100);
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("该账号已在其他设备登录", message.getText().toString());
        dialogButton(android.R.id.button1);
        Intent next = nextStarted(main, 5000);
        // Confirming the dialog logs the account out and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void morningCheckChannelDeliversPushes() throws Exception {
        login(TEACHER, "123456");
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port. On each connection the server records the request
        // path, sends a cmd 1 message and a cmd 3 push for one student, then closes.
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                asked.add(handshake.getResourceDescriptor());
                conn.send("{\"cmd\":1}");
                conn.send("{\"cmd\":3,\"data\":{\"id\":\"st1\",\"name\":\"张小明\",\"className\":\"大一班\",\"photo\":\"\",\"temp\":36.6}}");
                conn.close();
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        ws.start();
        // getPort stays 0 until the server is bound, so it is polled.
        await("the push server", 5000, () -> ws.getPort() > 0);
        // Points the app's socket client at this server through the ws.push.url property; the
        // property is cleared in finally.
        System.setProperty("ws.push.url", "ws://127.0.0.1:" + ws.getPort() + "/websocket/client");
        try {
            WsSocketClient client = WsSocketClient.newInstance();
            // the server closes right after its pushes, so the connect result itself may already be "closed"
            client.connectBlocking(5, java.util.concurrent.TimeUnit.SECONDS);
            // Expects three events: connected, the push, then closed.
            await("the push and the close", 5000, () -> seen.events.size() >= 3);
        } finally {
            System.clearProperty("ws.push.url");
            ws.stop(1000);
        }
        // The client sends the device id and the token as query parameters of the handshake path.
        assertEquals("/websocket/client?deviceId=" + AppConfig.getInstance().getDeviceId() + "&token="
                + AppConfig.getInstance().getToken(), asked.get(0));
        assertTrue(((WsConnectEvent) seen.events.get(0)).isConnected());
        assertEquals("张小明", ((WsPushEvent) seen.events.get(1)).getPerson().getName());
        assertFalse(((WsConnectEvent) seen.events.get(2)).isConnected());
        // Exactly three events, so the cmd 1 message posts no event of its own.
        assertEquals(3, seen.events.size());
    }
}
