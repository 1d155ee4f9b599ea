/*
 * Runs the morning-check session against a loopback WebSocket server. The server's address reaches
 * the app through the ws.push.url system property, set before login, so the session's push channel
 * connects to it. Tests push person messages as JSON, choose a face device and a thermometer,
 * start and stop the task, and check counters, the waiting list and the records held by the HTTP
 * test server. stopPush shuts the server and clears the property after each test. The last test
 * reaches the class health register from the grid and checks that a saved symptom survives a
 * reopen.
 */
package cn.talvozo.android.parent.jobs.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.StandInThermometer;

import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.activity.ChenJianV2Activity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2DeviceListActivity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2ThermometerV2Activity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2WaitPersonListActivity;
import cn.talvozo.android.parent.ui.activity.HealthMgrActivity;
import cn.talvozo.android.parent.utils.BluetoothUtil;

/** The face-device check session with its push channel, device, waiting list, thermometer and class register. */
public class MorningCheckTest extends DoorTestBase {

    /** Loopback push server: remembers each client's query and sends what the test pushes. */
    static class PushServer extends WebSocketServer {
        /**
         * Each open connection maps to its handshake resource descriptor, that is, the path plus
         * the query. The map is concurrent because the server thread writes it while the test
         * thread reads it.
         */
        final Map<WebSocket, String> clients = new ConcurrentHashMap<>();

        PushServer() {
            // Port 0 lets the system choose a free port, which getPort reports once the server is
            // bound. Address reuse lets the next test bind again quickly.
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            clients.put(conn, handshake.getResourceDescriptor());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            clients.remove(conn);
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

        /**
         * Sends the text to every connected client. With no clients connected, the message is
         * simply dropped.
         */
        void push(String json) {
            for (WebSocket c : clients.keySet()) {
                c.send(json);
            }
        }
    }

    private PushServer push;

    @After
    public void stopPush() throws Exception {
        if (push != null) {
            push.stop(1000);
            // the app's client hears the close on its own thread; let that land before the app is reset
            Thread.sleep(500);
        }
        System.clearProperty("ws.push.url");
    }

    private ChenJianV2Activity openSession() {
        // The order matters. The server is started and its bound port awaited, the property is
        // set, and only then does login open the session. The session counts as ready once its
        // cloud status shows connected.
        push = new PushServer();
        push.start();
        await("the push server", 5000, () -> push.getPort() > 0);
        System.setProperty("ws.push.url", "ws://127.0.0.1:" + push.getPort() + "/websocket/client");
        Activity main = login(TEACHER, "123456");
        openGrid(main, "晨检");
        ChenJianV2Activity check = follow(nextStarted(main, 3000));
        await("the push channel", 8000, () -> "已连接".equals(text(check, R.id.tv_cloud)));
        return check;
    }

    /**
     * Builds a cmd 3 message with temp inserted unquoted, as a JSON number. A temp of 0 shows as
     * the blank ___℃ once that person is current.
     */
    private static String person(String id, String name, String temp) {
        return "{\"cmd\":3,\"data\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"className\":\"大一班\",\"photo\":\"\",\"temp\":" + temp + "}}";
    }

    /** Chooses the first face device and starts the check task. */
    private static void startWithFirstDevice(ChenJianV2Activity check) {
        // Picks the first device, saves it, then starts the task. Completion is detected by the
        // state button's label changing.
        click(check, R.id.state_device);
        ChenJianV2DeviceListActivity devices = follow(nextStarted(check, 3000));
        row(rows(devices, 2), 0).performClick();
        menu(devices, R.id.menu_save);
        pump(100);
        click(check, R.id.btn_check_state);
        await("the task started", 5000, () -> "停止".equals(text(check, R.id.btn_check_state)));
    }

    @Test
    public void sessionWithDeviceQueueTemperatureSymptomsAndWaitingList() {
        ChenJianV2Activity check = openSession();
        // The app's handshake query carries the device id and token taken from AppConfig.
        assertEquals("/websocket/client?deviceId=" + AppConfig.getInstance().getDeviceId() + "&token=" + AppConfig.getInstance().getToken(),
                push.clients.values().iterator().next());
        ViewGroup labels = check.findViewById(R.id.div_labels);
        await("the symptoms form", 5000, () -> labels.getChildCount() == 3);
        assertEquals("未连接", text(check, R.id.tv_device));

        // no device chosen yet
        click(check, R.id.btn_check_state);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("认证设备未选择"));
        tip.dismiss();

        // Choose the face device; the busy one is refused
        click(check, R.id.state_device);
        ChenJianV2DeviceListActivity devices = follow(nextStarted(check, 3000));
        RecyclerView rv = rows(devices, 2);
        assertEquals("CJ-0002", rowText(rv, 1, R.id.tv_name));
        assertEquals("使用中", rowText(rv, 1, R.id.tv_state));
        // Saving with no choice is refused, and the busy second device is refused too. The first
        // device is accepted, stored in AppConfig and shown as connected.
        menu(devices, R.id.menu_save);
        assertEquals("请选择晨检设备", latestToast());
        row(rv, 1).performClick();
        menu(devices, R.id.menu_save);
        assertEquals("该晨检设备已使用", latestToast());
        row(rows(devices, 2), 0).performClick();
        menu(devices, R.id.menu_save);
        assertTrue(devices.isFinishing());
        assertEquals("mc1", AppConfig.getInstance().getChenJianDeviceId());
        pump(100);
        assertEquals("已连接", text(check, R.id.tv_device));

        // start the task; pushes before it are ignored
        push.push(person("st5", "周宇", "36.6"));
        pump(300);
        assertEquals("姓名: ______", text(check, R.id.tv_name));
        click(check, R.id.btn_check_state);
        await("the task started", 5000, () -> "停止".equals(text(check, R.id.btn_check_state)));
        // The id of the running task is kept to match against the saved record.
        String taskId = serverGet("teacher/chenjian/facedev/exist/going/task").getAsJsonObject("data").get("id").getAsString();
        // While a task runs, the device choice cannot change; only a toast appears.
        click(check, R.id.state_device);
        assertEquals("检查任务已开始！", latestToast());

        // The cmd 2 message is ignored. The first person becomes current and the second waits, so
        // the wait count reaches 1.
        push.push(person("st1", "张小明", "37.5"));
        push.push("{\"cmd\":2,\"data\":{\"id\":\"x\",\"name\":\"忽略\"}}");
        push.push(person("st3", "刘洋", "0"));
        await("the queue", 5000, () -> "待检: 1".equals(text(check, R.id.cnt_wait)));
        assertEquals("姓名: 张小明", text(check, R.id.tv_name));
        assertEquals("班级: 大一班", text(check, R.id.tv_class));
        assertEquals("37.5℃", text(check, R.id.tv_value));

        // The waiting list
        click(check, R.id.cnt_wait);
        ChenJianV2WaitPersonListActivity waiting = follow(nextStarted(check, 3000));
        assertEquals("刘洋", rowText(rows(waiting, 1), 0, R.id.tv_name));

        // the form: fever, a suggestion, a remark
        ViewGroup temperature = ((ViewGroup) labels.getChildAt(0)).findViewById(R.id.bfl);
        // Selecting the second tag of the first symptom row is stored as symptom value 1.
        temperature.getChildAt(1).performClick();
        ((ViewGroup) check.findViewById(R.id.bfl_suggestions)).getChildAt(0).performClick();
        type(check, R.id.et_remark, "体温偏高");
        // Confirming saves the current person and moves the queue forward: checked and abnormal
        // both become 1, and the waiting person becomes current with a blank value.
        click(check, R.id.btn_confirm);
        awaitToast("已保存");
        assertEquals("已检: 1", text(check, R.id.cnt_checked));
        assertEquals("异常: 1", text(check, R.id.cnt_exception));
        assertEquals("姓名: 刘洋", text(check, R.id.tv_name));
        assertEquals("___℃", text(check, R.id.tv_value));
        assertEquals("待检: 0", text(check, R.id.cnt_wait));
        JsonObject record = serverGet("teacher/chenjian/facedev/records").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("st1", record.get("studentId").getAsString());
        assertEquals(taskId, record.get("taskId").getAsString());
        // The server keeps the temperature as a string, so it is parsed and compared within 0.01.
        assertEquals(37.5f, Float.parseFloat(record.get("tempature").getAsString()), 0.01f);
        assertEquals(1, record.getAsJsonArray("symptoms").get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals("多喝水", record.get("suggests").getAsString());
        assertEquals("体温偏高", record.get("remark").getAsString());

        click(check, R.id.cnt_wait);
        assertEquals("没有待检人员", latestToast());

        // Stopping leaves no running task on the server. lastTask then reports the one abnormal
        // record, and the name field is cleared.
        click(check, R.id.btn_check_state);
        await("the task stopped", 5000, () -> "开始".equals(text(check, R.id.btn_check_state)));
        JsonObject after = serverGet("teacher/chenjian/facedev/exist/going/task");
        assertTrue(after.get("data").isJsonNull());
        assertEquals(1, after.getAsJsonObject("lastTask").get("abnormalCnt").getAsInt());
        assertEquals("姓名: ______", text(check, R.id.tv_name));
    }

    @Test
    public void waitingListComesBackWhenTheScreenIsRecreated() {
        ChenJianV2Activity check = openSession();
        startWithFirstDevice(check);
        push.push(person("st1", "张小明", "37.5"));
        push.push(person("st3", "刘洋", "0"));
        await("the queue", 5000, () -> "待检: 1".equals(text(check, R.id.cnt_wait)));
        click(check, R.id.cnt_wait);
        // The waiting list is built under a controller and recreated, and it must still list the
        // waiting person.
        org.robolectric.android.controller.ActivityController<ChenJianV2WaitPersonListActivity> waiting =
                org.robolectric.Robolectric.buildActivity(ChenJianV2WaitPersonListActivity.class, nextStarted(check, 3000)).setup();
        // as on a rotation
        waiting.recreate();
        assertEquals("刘洋", rowText(rows(waiting.get(), 1), 0, R.id.tv_name));

        // The task is stopped so that no running task remains on the server once the test ends.
        click(check, R.id.btn_check_state);
        await("the task stopped", 5000, () -> "开始".equals(text(check, R.id.btn_check_state)));
    }

    @Test
    public void confirmWithoutTaskIsRefused() {
        ChenJianV2Activity check = openSession();
        click(check, R.id.btn_confirm);
        assertEquals("检测任务未开始", latestToast());
        // the push server going away shows the channel as lost
        push.clients.keySet().iterator().next().close();
        await("the channel lost", 8000, () -> "未连接".equals(text(check, R.id.tv_cloud)));
    }

    /** Turns Bluetooth on or off; BluetoothUtil keeps the adapter of the test that first used it. */
    private static void bluetooth(boolean on) {
        // Both the default adapter's shadow and the adapter held in BluetoothUtil's static field
        // are set. A reflection failure becomes an AssertionError.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        try {
            java.lang.reflect.Field held = BluetoothUtil.class.getDeclaredField("bluetoothAdapter");
            held.setAccessible(true);
            shadowOf((BluetoothAdapter) held.get(null)).setEnabled(on);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thermometerPairingNeedsBluetooth() {
        ChenJianV2Activity check = openSession();
        assertEquals("未连接", text(check, R.id.tv_thermometer));

        // Bluetooth off: the app offers to turn it on; declining closes the screen
        bluetooth(false);
        click(check, R.id.state_thermometer);
        ChenJianV2ThermometerV2Activity pair = follow(nextStarted(check, 3000));
        pump(200);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("蓝牙功能未开启，是否现在开启？"));
        ask.findViewById(android.R.id.button2).performClick();
        pump(100);
        assertTrue(pair.isFinishing());
        assertEquals("蓝牙设备未启用，无法使用晨午检功能", latestToast());
        assertEquals("", AppConfig.getInstance().getChenJianThermometer());
    }

    @Test
    public void thermometerPairsAndItsReadingShowsInTheSession() {
        ChenJianV2Activity check = openSession();
        assertEquals("未连接", text(check, R.id.tv_thermometer));
        bluetooth(true);

        // the scan finds the thermometer; nothing is saved until one is chosen
        click(check, R.id.state_thermometer);
        ChenJianV2ThermometerV2Activity pair = follow(nextStarted(check, 3000));
        // The scan must yield exactly one row, the thermometer.
        RecyclerView rv = rows(pair, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(StandInThermometer.NAME, rowText(rv, 0, R.id.tv_name));
        // Saving before a row is chosen is refused and keeps the screen open.
        menu(pair, R.id.menu_save);
        assertEquals("请选择体温计", latestToast());
        assertFalse(pair.isFinishing());
        row(rv, 0).performClick();
        // After a row is chosen, saving stores its address in AppConfig, and the session shows the
        // thermometer as connected.
        pump(300);
        menu(pair, R.id.menu_save);
        assertTrue(pair.isFinishing());
        assertEquals(StandInThermometer.ADDRESS, AppConfig.getInstance().getChenJianThermometer());
        await("the thermometer connected", 5000, () -> "已连接".equals(text(check, R.id.tv_thermometer)));

        // a reading before the task starts is refused
        StandInThermometer.measure(36.8f);
        pump(200);
        assertEquals("请点击开始按钮", latestToast());
        assertEquals("___℃", text(check, R.id.tv_value));

        // Once the task runs, the same reading appears as the value.
        startWithFirstDevice(check);
        StandInThermometer.measure(36.8f);
        await("the reading", 5000, () -> "36.8℃".equals(text(check, R.id.tv_value)));

        click(check, R.id.btn_check_state);
        await("the task stopped", 5000, () -> "开始".equals(text(check, R.id.btn_check_state)));
    }

    @Test
    public void thermometerReadingArrivesWhereDecimalsTakeAComma() {
        // Under the German locale, decimals are written with a comma. The test checks that a
        // reading still arrives and is handled. The previous default locale is restored in the
        // finally block.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            bluetooth(true);
            // The thermometer address is stored before the session opens, so the session connects
            // to it without pairing.
            AppConfig.getInstance().setChenJianThermometer(StandInThermometer.ADDRESS);
            ChenJianV2Activity check = openSession();
            await("the thermometer connected", 5000, () -> "已连接".equals(text(check, R.id.tv_thermometer)));
            StandInThermometer.measure(36.8f);
            pump(200);
            assertEquals("请点击开始按钮", latestToast());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The class register as the grid reaches it: the morning-check item, then the first class. */
    private static HealthMgrActivity healthRegister(Activity main) {
        // Opens the grid item, waits for the class list to fill, taps the first class, and then
        // waits until the register lists at least one pupil.
        openGrid(main, "晨午检");
        Activity classes = follow(nextStarted(main, 3000));
        ListView lv = classes.findViewById(R.id.lv_classes);
        await("the classes", 5000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        lv.performItemClick(null, 0, 0);
        HealthMgrActivity register = follow(nextStarted(classes, 3000));
        ViewGroup pupils = register.findViewById(R.id.health_mgr_students);
        await("the pupils", 5000, () -> pupils.getChildCount() > 0);
        return register;
    }

    @Test
    public void classHealthRegisterFromTheGridReopensWithWhatWasSaved() {
        Activity main = login(TEACHER, "123456");
        HealthMgrActivity register = healthRegister(main);
        ViewGroup pupils = register.findViewById(R.id.health_mgr_students);
        // The first text under the pupil list is the pupil's name followed by a status.
        assertEquals("张小明  正常", texts(pupils).get(0));
        // 张小明 has a fever (the first symptom row, after the name and the treatment)
        ViewGroup temperature = ((ViewGroup) pupils.getChildAt(0)).getChildAt(2).findViewById(R.id.bfl);
        temperature.getChildAt(1).performClick();
        assertEquals("张小明  异常", texts(pupils).get(0));
        // This taps the toolbar item whose id is the literal 2, not a resource id.
        menu(register, 2);
        awaitToast("已保存");
        // The register is finished so that the second visit builds it fresh from what the server
        // returns.
        register.finish();

        HealthMgrActivity again = healthRegister(main);
        assertEquals("张小明  异常", texts(again.findViewById(R.id.health_mgr_students)).get(0));
    }
}
