/*
 * Exercises the door-access management screens against the test server: the hub, devices and their
 * commands, time strategies, positions, and pupil and staff cards. Most tests enter through hub(),
 * walk list and detail screens by following each started intent, and check results both on screen
 * and through serverGet. Binding steps and reloads reopen screens with openRoute deep links,
 * including through reopenDevice, to show what a fresh load returns. names turns Gson card objects
 * or strategy tags into comparable strings, and findEdit digs the text field out of a dialog.
 */
package cn.talvozo.android.parent.jobs.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.MgrMenjinActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDeviceDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinFailPersonListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStudentCardDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinTeacherCardDetailActivity;

/** The door-access hub, devices, time strategies, positions and the cards of pupils and staff. */
public class DoorAccessTest extends DoorTestBase {

    /**
     * Logs in as the master role and opens the door-access grid item. It asserts the exact hub
     * class, so a wrong screen fails here rather than at a later cast or missing view.
     */
    private Activity hub() {
        Activity main = login(MASTER, "123456");
        openGrid(main, "门禁");
        Activity hub = follow(nextStarted(main, 3000));
        assertEquals(MgrMenjinActivity.class, hub.getClass());
        return hub;
    }

    /**
     * Fetches the device list from the server on every call and returns the entry whose id
     * matches. Because the lookup is fresh, polling it inside await sees commands recorded after
     * the call started. An unknown id throws an AssertionError.
     */
    private static JsonObject device(String id) {
        for (com.google.gson.JsonElement d : serverGet("teacher/menjin/device/list").getAsJsonArray("data")) {
            if (id.equals(d.getAsJsonObject().get("id").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no device " + id);
    }

    @Test
    public void hubShowsAllSectionsToMasterAndOnlyStudentCardsToTeacher() {
        Activity hub = hub();
        // The master sees all five sections: devices, strategies, positions, teacher cards and
        // student cards.
        for (int id : new int[]{R.id.div_menjin_device, R.id.div_menjin_strategy, R.id.div_menjin_position,
                R.id.div_menjin_teacher, R.id.div_menjin_student}) {
            assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
        }
        // a teacher (the school lets teachers manage cards) keeps the student row alone
        login(TEACHER, "123456");
        // The teacher's hub is reached by deep link after the new login rather than through the
        // grid.
        Activity teacherHub = openRoute("mfdev://mgr/menjin");
        assertEquals(View.GONE, teacherHub.findViewById(R.id.div_menjin_device).getVisibility());
        assertEquals(View.GONE, teacherHub.findViewById(R.id.div_menjin_teacher).getVisibility());
        assertEquals(View.VISIBLE, teacherHub.findViewById(R.id.div_menjin_student).getVisibility());
    }

    @Test
    public void devicesListRebootResetCleanFacesAndFailedFaces() {
        Activity hub = hub();
        click(hub, R.id.div_menjin_device);
        Activity list = follow(nextStarted(hub, 3000));
        RecyclerView rv = rows(list, 2);
        assertEquals("设备编号: MJ-0001", rowText(rv, 0, R.id.tv_device_no));
        assertEquals("状态: 在线", rowText(rv, 0, R.id.tv_device_state));
        assertEquals("状态: 离线", rowText(rv, 1, R.id.tv_device_state));

        // Device rows follow the server list order, so row 1 is md2 and row 0 is md1. The reboot
        // shows up as md2's lastCommand.
        row(rv, 1).findViewById(R.id.btn_device_reboot).performClick();
        awaitToast("操作成功");
        assertEquals("reboot", device("md2").get("lastCommand").getAsString());

        row(rv, 0).findViewById(R.id.btn_device_fail_person).performClick();
        Activity fails = follow(nextStarted(list, 3000));
        assertEquals(MgrMenjinFailPersonListActivity.class, fails.getClass());
        assertEquals("周宇", rowText(rows(fails, 1), 0, R.id.tv_name));

        // Tapping the row itself, rather than a button in it, opens the device detail.
        row(rv, 0).performClick();
        Activity detail = follow(nextStarted(list, 3000));
        assertEquals(MgrMenjinDeviceDetailActivity.class, detail.getClass());
        assertEquals("正门", text(detail, R.id.tv_device_position));
        assertEquals("人脸门禁", text(detail, R.id.tv_device_type));
        // The clear-faces and clear-cache commands are checked by polling md1's lastCommand
        // instead of a toast. The clear-cache button is recorded on the server as reset.
        click(detail, R.id.btn_device_clear_face);
        await("clean faces", 5000, () -> "clean/face".equals(device("md1").get("lastCommand").getAsString()));
        click(detail, R.id.btn_device_clear_cache);
        await("reset", 5000, () -> "reset".equals(device("md1").get("lastCommand").getAsString()));
    }

    @Test
    public void deviceDetailComesBackWhenTheScreenIsRecreated() {
        Activity hub = hub();
        click(hub, R.id.div_menjin_device);
        Activity list = follow(nextStarted(hub, 3000));
        row(rows(list, 2), 0).performClick();
        org.robolectric.android.controller.ActivityController<MgrMenjinDeviceDetailActivity> detail =
                org.robolectric.Robolectric.buildActivity(MgrMenjinDeviceDetailActivity.class, nextStarted(list, 3000)).setup();
        // as on a rotation
        detail.recreate();
        assertEquals("正门", text(detail.get(), R.id.tv_device_position));
        assertEquals("人脸门禁", text(detail.get(), R.id.tv_device_type));
    }

    @Test
    public void strategyCreatedShowsInListAndIsBoundToDevice() {
        Activity hub = hub();
        click(hub, R.id.div_menjin_strategy);
        Activity list = follow(nextStarted(hub, 3000));
        RecyclerView rv = rows(list, 2);
        assertEquals("工作日上下学", rowText(rv, 0, R.id.tv_name));

        menu(list, R.id.menu_add_notice);
        Activity detail = follow(nextStarted(list, 3000));
        ViewGroup classes = detail.findViewById(R.id.bfl_clazz);
        // Saving is only tried after all three class tags have loaded.
        await("the classes", 8000, () -> classes.getChildCount() == 3);
        // Validation runs in a fixed order: name, then class, then time segments. Each failed save
        // shows its own toast and leaves the screen open.
        click(detail, R.id.btn_save);
        assertEquals("请输入策略名称", latestToast());
        type(detail, R.id.et_name, "周末兴趣班");
        // Checking all groups satisfies the group rule, so the next refusal is about the class
        // alone.
        click(detail, R.id.btn_checkall_groups);
        click(detail, R.id.btn_save);
        assertEquals("请选择班级", latestToast());
        // Only the second class tag is selected; the reopened strategy must show exactly that one
        // class.
        classes.getChildAt(1).performClick();
        click(detail, R.id.btn_save);
        assertEquals("请添加时间段", latestToast());
        click(detail, R.id.btn_add);
        ViewGroup segments = detail.findViewById(R.id.div_time_segments);
        ((android.widget.TextView) segments.getChildAt(0).findViewById(R.id.et_start)).setText("08:30");
        ((android.widget.TextView) segments.getChildAt(0).findViewById(R.id.et_end)).setText("11:00");
        click(detail, R.id.btn_save);
        awaitToast("处理完成");
        assertTrue(detail.isFinishing());
        // On return the list grows to three rows, and the server stores the new strategy as its
        // third entry.
        await("the new strategy in the list", 5000, () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("周末兴趣班", serverGet("teacher/menjin/timetactics/list").getAsJsonArray("data").get(2)
                .getAsJsonObject().get("name").getAsString());

        // reopened, the new strategy shows what was saved
        row(rows(list, 3), 2).performClick();
        Activity saved = follow(nextStarted(list, 3000));
        cn.talvozo.android.parent.widget.BatmanFlowLayout savedClasses = saved.findViewById(R.id.bfl_clazz);
        await("the saved strategy", 8000, () -> savedClasses.getChildCount() == 3);
        assertEquals("周末兴趣班", text(saved, R.id.et_name));
        // names reads the checked tags' names in order. Only the tapped class is kept, and the
        // group list holds the single checked name.
        assertEquals("[中二班]", names(savedClasses.getChecked()));
        assertEquals("[全体教职工]", names(((cn.talvozo.android.parent.widget.BatmanFlowLayout) saved.findViewById(R.id.bfl_groups)).getChecked()));
        ViewGroup savedSegments = saved.findViewById(R.id.div_time_segments);
        assertEquals(1, savedSegments.getChildCount());
        // The first two texts of the saved segment row are its start and end times.
        assertEquals("[08:30, 11:00]", texts(savedSegments.getChildAt(0)).subList(0, 2).toString());

        // bind the second strategy to the first device as well
        Activity devices = openRoute("mfdev://mgr/menjin/list");
        row(rows(devices, 2), 0).performClick();
        Activity device = follow(nextStarted(devices, 3000));
        click(device, R.id.btn_device_strategy);
        Activity bind = follow(nextStarted(device, 3000));
        RecyclerView strategies = rows(bind, 3);
        // The second of the three strategies is tt2. Selecting it and binding adds it to device
        // md1.
        row(strategies, 1).performClick();
        menu(bind, R.id.menu_bind);
        awaitToast("操作成功");
        // The still-open device detail updates to both strategy names joined by a comma, and a
        // freshly loaded detail must agree. On the server, md1's times array gains tt2 as its
        // second entry.
        await("the device shows both", 3000, () -> "工作日上下学,教职工全天".equals(text(device, R.id.tv_device_strategy)));
        assertEquals("工作日上下学,教职工全天", text(reopenDevice(0), R.id.tv_device_strategy));
        JsonArray times = device("md1").getAsJsonArray("times");
        assertEquals(2, times.size());
        assertEquals("tt2", times.get(1).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void positionsAddDeleteAndBind() {
        Activity hub = hub();
        click(hub, R.id.div_menjin_position);
        Activity list = follow(nextStarted(hub, 3000));
        RecyclerView rv = rows(list, 2);

        menu(list, R.id.menu_add_notice);
        // The add item opens an input dialog, taken as the latest dialog. findEdit locates its
        // text field, and button1 is the positive button.
        Dialog input = ShadowDialog.getLatestDialog();
        EditText et = findEdit(input.getWindow().getDecorView());
        et.setText("后门");
        input.findViewById(android.R.id.button1).performClick();
        awaitToast("操作成功");
        await("the new position", 5000, () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("后门", serverGet("teacher/menjin/position/list").getAsJsonArray("data").get(2)
                .getAsJsonObject().get("name").getAsString());

        // Waiting for the third row makes sure the new row and row 1 are bound before the delete
        // button is tapped.
        rows(list, 3);
        row(rv, 1).findViewById(R.id.btn_delete).performClick();
        await("the position removed", 5000, () -> rv.getAdapter().getItemCount() == 2);
        // Deleting the second row brings both the screen and the server back to two positions.
        assertEquals(2, serverGet("teacher/menjin/position/list").getAsJsonArray("data").size());

        Activity devices = openRoute("mfdev://mgr/menjin/list");
        row(rows(devices, 2), 1).performClick();
        Activity device = follow(nextStarted(devices, 3000));
        click(device, R.id.btn_device_position);
        Activity bind = follow(nextStarted(device, 3000));
        RecyclerView places = rows(bind, 2);
        // The first place, pl1, is bound to the second device, md2. Both the open detail and a
        // reload show it.
        row(places, 0).performClick();
        menu(bind, R.id.menu_bind);
        awaitToast("操作成功");
        await("the device shows its new place", 3000, () -> "正门".equals(text(device, R.id.tv_device_position)));
        assertEquals("正门", text(reopenDevice(1), R.id.tv_device_position));
        assertEquals("pl1", device("md2").get("placeId").getAsString());
    }

    @Test
    public void studentCardAndParentPhotoSaved() throws Exception {
        // Media permissions are granted before any photo picking starts.
        grantMedia();
        Activity hub = hub();
        click(hub, R.id.div_menjin_student);
        Activity classes = follow(nextStarted(hub, 3000));
        android.widget.ListView lv = classes.findViewById(R.id.lv_classes);
        // The class list loads asynchronously, so the test waits for a non-empty adapter before
        // reading the first Clazz.
        await("the classes", 5000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("大一班", ((cn.talvozo.android.parent.api.entity.Clazz) lv.getAdapter().getItem(0)).getName());
        // A null view with position 0 triggers the list's item-click listener as a tap on the
        // first class would.
        lv.performItemClick(null, 0, 0);
        Activity list = follow(nextStarted(classes, 3000));
        RecyclerView rv = rows(list, 2);
        assertEquals("张小明", rowText(rv, 0, R.id.tv_name));
        assertTrue(texts(row(rv, 0)).contains("小明妈妈"));

        row(rv, 0).findViewById(R.id.btn_edit).performClick();
        MgrMenjinStudentCardDetailActivity detail = follow(nextStarted(list, 3000));
        await("the pupil", 5000, () -> "姓名: 张小明".equals(text(detail, R.id.tv_name)));
        assertEquals("班级: 大一班", text(detail, R.id.tv_group));
        // Adding with an empty card number is refused with a toast. The two numbers that follow
        // are each added with a separate tap.
        click(detail, R.id.btn_add);
        assertEquals("请输入门禁卡号", latestToast());
        type(detail, R.id.et_content, "0019999");
        click(detail, R.id.btn_add);
        type(detail, R.id.et_content, "0018888");
        click(detail, R.id.btn_add);

        ViewGroup people = detail.findViewById(R.id.flex_person_imgs);
        // The card screen lists two people. The second one's add-picture button starts the picker.
        assertEquals(2, people.getChildCount());
        people.getChildAt(1).findViewById(R.id.btn_add_pic).performClick();
        pickImage(detail);
        // The image view of that person becoming visible marks the end of the upload.
        await("the parent photo uploaded", 5000,
                () -> people.getChildAt(1).findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_save);
        awaitToast("操作成功");

        // reopened, each new card is a card of its own and the parent's photo is the one uploaded
        row(rows(list, 2), 0).findViewById(R.id.btn_edit).performClick();
        MgrMenjinStudentCardDetailActivity again = follow(nextStarted(list, 3000));
        await("the pupil", 5000, () -> "姓名: 张小明".equals(text(again, R.id.tv_name)));
        // After the reload, the screen must show exactly three card rows, so the two numbers were
        // kept as separate cards.
        await("the cards", 5000, () -> ((ViewGroup) again.findViewById(R.id.div_exist_cards)).getChildCount() == 3);
        ViewGroup shown = again.findViewById(R.id.flex_person_imgs);
        await("the people", 5000, () -> shown.getChildCount() == 2);
        // The photo is read from the PersonImageView's data object, which holds the server path of
        // the upload.
        String photo = ((cn.talvozo.android.parent.widget.PersonImageView) shown.getChildAt(1)).getData().getPhoto();
        assertTrue(photo, photo.contains("/files/"));
    }

    @Test
    public void teacherCardAndFacePhotoSaved() throws Exception {
        grantMedia();
        Activity hub = hub();
        click(hub, R.id.div_menjin_teacher);
        Activity list = follow(nextStarted(hub, 3000));
        RecyclerView rv = rows(list, 3);
        assertEquals("王芳", rowText(rv, 1, R.id.tv_name));
        row(rv, 1).findViewById(R.id.btn_edit).performClick();
        MgrMenjinTeacherCardDetailActivity detail = follow(nextStarted(list, 3000));
        await("the teacher", 5000, () -> "姓名: 王芳".equals(text(detail, R.id.tv_name)));
        assertEquals("部门: 教职工", text(detail, R.id.tv_group));
        // btnDelete is read through the private field. It stays hidden while there is no face
        // photo and appears once the upload finishes, which the later wait relies on.
        assertEquals(View.GONE, ((View) field(detail, "btnDelete")).getVisibility());

        type(detail, R.id.et_content, "E2-0002");
        click(detail, R.id.btn_add);
        type(detail, R.id.et_content, "E2-0003");
        click(detail, R.id.btn_add);
        click(detail, R.id.btn_add_pic);
        pickImage(detail);
        await("the photo uploaded", 5000, () -> ((View) field(detail, "btnDelete")).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_save);
        awaitToast("操作成功");
        JsonObject saved = serverGet("teacher/menjin/employer/detail?employerId=e2").getAsJsonObject("data");
        assertTrue(saved.get("photo").getAsString().contains("/files/"));
        // The stored cards are compared by id: the existing card comes first, then the two new
        // ones with the last added before the first.
        assertEquals("[Ee2001, E2-0003, E2-0002]", names(saved.getAsJsonArray("cards")));
        // reopened, the two new cards are two cards
        row(rows(list, 3), 1).findViewById(R.id.btn_edit).performClick();
        MgrMenjinTeacherCardDetailActivity again = follow(nextStarted(list, 3000));
        await("the cards", 5000, () -> ((ViewGroup) again.findViewById(R.id.div_exist_cards)).getChildCount() == 3);
    }

    /** Opens the device at the position from a freshly loaded device list. */
    private static Activity reopenDevice(int position) {
        // A freshly loaded device list needs both rows bound before the row at the given position
        // is tapped.
        Activity devices = openRoute("mfdev://mgr/menjin/list");
        row(rows(devices, 2), position).performClick();
        return follow(nextStarted(devices, 3000));
    }

    /** The ids or names of checked strategy tags or of stored cards, in order. */
    private static String names(Iterable<?> items) {
        // A JsonObject item adds its id; any other item is cast to IdNameSelected and adds its
        // name, so any other type throws ClassCastException. The result is List.toString, for
        // example two items give "[a, b]".
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object o : items) {
            out.add(o instanceof JsonObject ? ((JsonObject) o).get("id").getAsString()
                    : ((cn.talvozo.android.parent.api.resp.MenjinStrategyDetailResp.IdNameSelected) o).getName());
        }
        return out.toString();
    }

    /**
     * Searches depth-first in child order and returns the first EditText found. If none exists it
     * returns null, and the caller's setText then fails.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
