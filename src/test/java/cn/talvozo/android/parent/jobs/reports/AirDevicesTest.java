/*
 * Drives the air-quality screens end to end through helpers inherited from ReportsTestBase. A user
 * logs in, a screen is opened by route or intent, and views are clicked or typed into. Each
 * started activity is then followed into the next screen. Assertions read both the views and the
 * fake server's data, so the tests check that saves reach the server as well as the screen. The
 * device list is reached through deviceList. The add wizard runs from the QR scanner through four
 * steps, with location and connectivity switched through Robolectric shadows to steer its
 * configuration step.
 */
package cn.talvozo.android.parent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordazo.qrcodeview.QRCodeView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.ScanQrActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep1Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep2Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep3Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep4Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceEditActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceListActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceMonitorActivity;
import cn.talvozo.android.parent.ui.air.AirIndexActivity;

/** Air dashboard, monitor, device list, edit and the add wizard. */
public class AirDevicesTest extends ReportsTestBase {

    /**
     * The settings menu that leads to the device list is asserted absent for a teacher, so this
     * logs in as master. It then follows whatever activity that menu item starts and returns it.
     */
    private AirDeviceListActivity deviceList() {
        login(MASTER, "123456");
        AirIndexActivity index = openRoute("mfdev://air/index");
        menu(index, R.id.menu_set);
        return follow(nextStarted(null, 2000));
    }

    /** Shows a QR code with this text to the scanner's camera preview. */
    private static boolean showCode(QRCodeView scanner, String text) throws Exception {
        int size = 240;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The buffer is a YUV 4:2:0 preview frame: a size×size luma plane followed by half as many
        // chroma bytes. For 240 that is 57,600 luma bytes and 86,400 in all. Only the luma is
        // written and the chroma stays zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The bit matrix is indexed (x, y) while the buffer is row-major, so pixel (x, y)
                // lands at y*size+x. Dark modules become luma 0 and light ones 255.
                frame[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        // The result only says whether a code was decoded. The wizard test gets true even for text
        // that is no device code. The short pump lets the scanner act on the decode.
        boolean read = scanner.decodeFrame(frame, size, size);
        pump(100);
        return read;
    }

    @Test
    public void dashboardPerClassAndDeviceMonitor() {
        login(TEACHER, "123456");
        AirIndexActivity index = openRoute("mfdev://air/index");
        Toolbar toolbar = index.findViewById(R.id.toolbarBanner);
        assertNull("only the master gets the settings", toolbar.getMenu().findItem(R.id.menu_set));
        RecyclerView rv = index.findViewById(R.id.rv);
        // The class rows are bound asynchronously, so the test waits for both before reading the
        // column.
        await("the classes", 5000, () -> column(rv, R.id.tv_class).size() == 2);
        assertEquals(Arrays.asList("大一班", "中二班"), column(rv, R.id.tv_class));
        assertEquals("良", rowText(rv, 0, R.id.tv_info));

        // Tapping the first class starts the monitor for that class's device, with the serial
        // passed in the "serial" extra.
        clickRow(rv, 0);
        Intent i = nextStarted(index, 2000);
        assertEquals("AIR0001", i.getStringExtra("serial"));
        AirDeviceMonitorActivity monitor = follow(i);
        // The title carrying the online state serves as the sign that the readings have loaded.
        // The large readout starts on temperature.
        await("the readings", 5000, () -> "大一班(设备在线)".equals(text(monitor, R.id.tv_class)));
        assertEquals("温度", text(monitor, R.id.tv_l_name));
        assertEquals("24", text(monitor, R.id.tv_l_value));
        assertEquals("舒适", text(monitor, R.id.tv_l_desc));
        RecyclerView fields = monitor.findViewById(R.id.rv);
        // Tapping the third field row switches the large readout, unit included, to that field.
        clickRow(fields, 2);
        assertEquals("PM2.5", text(monitor, R.id.tv_l_name));
        assertEquals("38", text(monitor, R.id.tv_l_value));
        assertEquals("μg/m³", text(monitor, R.id.tv_l_unit));

    }

    @Test
    public void masterListsAndEditsADevice() throws Exception {
        AirDeviceListActivity list = deviceList();
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list's order is not relied on: the second device's row is looked up by its serial.
        await("the devices", 5000, () -> column(rv, R.id.tv_serial).containsAll(Arrays.asList("AIR0001", "AIR0002")));
        int row = column(rv, R.id.tv_serial).indexOf("AIR0002");
        assertEquals("离线", rowText(rv, row, R.id.tv_state));
        assertEquals("中二班", rowText(rv, row, R.id.tv_position));

        clickRow(rv, row);
        Intent i = nextStarted(list, 2000);
        AirDeviceEditActivity edit = follow(i);
        // The info text lists serial, name and capabilities on separate lines.
        assertEquals("序列号：AIR0002\n名称：空气检测仪\n检测能力：温度、湿度、PM2.5、甲醛、TVOC", text(edit, R.id.tv_device_info));
        // The form fills in asynchronously. A selected PM2.5 box together with three class choices
        // shows that both the binding and the class list have arrived.
        await("the binding", 5000, () -> edit.findViewById(R.id.cb_pm25).isSelected()
                && ((ViewGroup) edit.findViewById(R.id.div_class)).getChildCount() == 3);
        for (int id : new int[]{R.id.cb_temperature, R.id.cb_humidity, R.id.cb_pm25, R.id.cb_hcho, R.id.cb_tvoc}) {
            click(edit, id); // all off
        }
        // With every capability box cleared, the save is refused with a toast and the screen stays
        // open.
        menu(edit, R.id.menu_save);
        assertEquals("请选择绑定的区域", latestToast());
        click(edit, R.id.cb_temperature);
        click(edit, R.id.cb_pm25);
        // clickText picks the class choice by its label.
        clickText(edit.findViewById(R.id.div_class), "小三班");
        menu(edit, R.id.menu_save);
        awaitToast("已保存");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // back on the list, the device shows its new class
        shadowOf(list).receiveResult(i, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Robolectric does not route the edit screen's result back on its own, hence the
        // receiveResult call above. The list then reloads, and the row, found again by serial,
        // shows the new class.
        await("the new class", 5000, () -> "小三班".equals(rowText(rv, column(rv, R.id.tv_serial).indexOf("AIR0002"), R.id.tv_position)));

        // The server's binding records the chosen class, a type of 1, and per-capability flags
        // that match the two boxes left checked.
        JsonObject bind = serverGet("teacher/ysy/air/device/bind/detail?serial=AIR0002").getAsJsonObject("data");
        assertEquals("c3", bind.get("classId").getAsString());
        assertEquals(1, bind.get("type").getAsInt());
        assertTrue(bind.get("temperatureOn").getAsBoolean());
        assertTrue(bind.get("pm25On").getAsBoolean());
        assertFalse(bind.get("humidityOn").getAsBoolean());

        // opening it again shows what was saved
        AirDeviceEditActivity again = launch(AirDeviceEditActivity.class, i);
        await("the binding", 5000, () -> again.findViewById(R.id.cb_pm25).isSelected());
        assertFalse(again.findViewById(R.id.cb_humidity).isSelected());
    }

    @Test
    public void uncheckingTheClassAsksForAnArea() throws Exception {
        AirDeviceListActivity list = deviceList();
        RecyclerView rv = list.findViewById(R.id.rv);
        await("the devices", 5000, () -> column(rv, R.id.tv_serial).contains("AIR0001"));
        clickRow(rv, column(rv, R.id.tv_serial).indexOf("AIR0001"));
        AirDeviceEditActivity edit = follow(nextStarted(list, 2000));
        await("the binding", 5000, () -> ((ViewGroup) edit.findViewById(R.id.div_class)).getChildCount() == 3);
        // Clicking the class that is bound unchecks it, so no area remains. The save is refused,
        // and the server keeps the old class c1.
        clickText(edit.findViewById(R.id.div_class), "大一班"); // unchecks the bound class
        menu(edit, R.id.menu_save);
        assertEquals("请选择绑定的区域", latestToast());
        assertEquals("c1", serverGet("teacher/ysy/air/device/bind/detail?serial=AIR0001")
                .getAsJsonObject("data").get("classId").getAsString());
    }

    @Test
    public void wifiPasswordGoesOnAsTyped() {
        login(MASTER, "123456");
        // Step 3 is launched directly with only a serial, skipping the scan and the first two
        // steps.
        AirDeviceAddStep3Activity step3 = launch(AirDeviceAddStep3Activity.class,
                new Intent(app(), AirDeviceAddStep3Activity.class).putExtra("serial", "AIR0009"));
        type(step3, R.id.et_wifi_ssid, "school-wifi");
        // Leading, trailing and inner spaces are part of the password. The step hands it to step 4
        // untrimmed in the "pwd" extra.
        type(step3, R.id.et_wifi_pwd, " secret 88 ");
        click(step3, R.id.btn_next);
        assertEquals(" secret 88 ", nextStarted(step3, 2000).getStringExtra("pwd"));
    }

    @Test
    public void configurationStoppedByLocationOffCanBeRetried() {
        // Only coarse location is granted and the network provider is off. With that, step 4 stops
        // on launch and shows its retry button.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        login(MASTER, "123456");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AirDeviceAddStep4Activity step4 = launch(AirDeviceAddStep4Activity.class,
                new Intent(app(), AirDeviceAddStep4Activity.class).putExtra("serial", "AIR0010").putExtra("code", "QWERTY")
                        .putExtra("ssid", "school-wifi").putExtra("pwd", "secret88"));
        assertEquals(View.VISIBLE, step4.findViewById(R.id.btn_retry).getVisibility());

        // With the provider back on, retrying lets configuration reach the success toast.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(step4, R.id.btn_retry);
        awaitToast("设备配网成功！");
    }

    @Test
    public void addWizardFromTheScannedCodeToTheListedDevice() throws Exception {
        // Camera and both location permissions are granted up front, so no permission request
        // interrupts the scan or the configuration step.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AirDeviceListActivity list = deviceList();
        menu(list, R.id.menu_add_notice);
        Intent scan = nextStarted(list, 2000);
        // The scan screen receives its hint in the "tip" extra and shows it above the camera.
        assertEquals("请扫描设备机身或说明书上的二维码添加设备", scan.getStringExtra("tip"));
        ScanQrActivity scanner = follow(scan);
        assertEquals("请扫描设备机身或说明书上的二维码添加设备", text(scanner, R.id.tv_tip));
        QRCodeView camera = scanner.findViewById(R.id.qrcode_scanner);

        // A readable code that is not a device code is ignored: no activity starts.
        assertTrue(showCode(camera, "not a device"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // The fields are separated by carriage returns. The second becomes the serial, the third
        // is the code that reaches step 4, and the fourth is shown ahead of the serial in step 1.
        // The scanner finishes once it starts step 1.
        assertTrue(showCode(camera, "ys7\rAIR0009\rABCDEF\rCS-A1"));
        Intent step1Intent = shadowOf(scanner).getNextStartedActivity();
        assertTrue(scanner.isFinishing());
        AirDeviceAddStep1Activity step1 = follow(step1Intent);
        assertEquals("CS-A1(AIR0009)", text(step1, R.id.tv_info));

        // Next stays disabled until the option row is ticked; step 2 follows the same pattern.
        assertFalse(step1.findViewById(R.id.btn_next).isEnabled());
        click(step1, R.id.div_opt);
        click(step1, R.id.btn_next);
        AirDeviceAddStep2Activity step2 = follow(nextStarted(step1, 2000));
        click(step2, R.id.div_opt);
        click(step2, R.id.btn_next);
        AirDeviceAddStep3Activity step3 = follow(nextStarted(step2, 2000));
        // An empty Wi-Fi name is refused with a toast before step 4 can start.
        type(step3, R.id.et_wifi_ssid, "");
        click(step3, R.id.btn_next);
        assertEquals("请输入Wi-Fi名称", latestToast());
        type(step3, R.id.et_wifi_ssid, "school-wifi");
        type(step3, R.id.et_wifi_pwd, "secret88");
        click(step3, R.id.btn_next);
        // Step 4 receives the SSID typed in step 3 and the code carried over from the scan.
        Intent step4Intent = nextStarted(step3, 2000);
        assertEquals("school-wifi", step4Intent.getStringExtra("ssid"));
        assertEquals("ABCDEF", step4Intent.getStringExtra("code"));

        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // on the device's hotspot the phone counts as connected, but that network reaches no server
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AirDeviceAddStep4Activity step4 = follow(step4Intent);
        // the device takes the Wi-Fi it is sent; once the phone is back on a network the wizard registers it
        awaitToast("设备配网成功！");
        // The pause shows the wizard does not finish on the sticky broadcast alone. Only the fresh
        // connectivity broadcast makes it register the device and close.
        pump(1500);
        assertFalse(step4.isFinishing());
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitToast("设备添加成功！");
        assertTrue(step4.isFinishing());

        // opened again, the device list shows the added device
        AirIndexActivity index = openRoute("mfdev://air/index");
        menu(index, R.id.menu_set);
        AirDeviceListActivity again = follow(nextStarted(null, 2000));
        RecyclerView rv = again.findViewById(R.id.rv);
        await("the devices", 5000, () -> column(rv, R.id.tv_serial).contains("AIR0009"));
        // The newly added device is listed as online.
        assertEquals("在线", rowText(rv, column(rv, R.id.tv_serial).indexOf("AIR0009"), R.id.tv_state));
    }
}
