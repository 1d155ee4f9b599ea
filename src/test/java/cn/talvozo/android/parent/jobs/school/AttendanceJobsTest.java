/*
 * Robolectric tests that drive the attendance screens as parent, teacher and master, then check
 * both what the screens show and what the test server recorded. Each test enters through fromGrid
 * with a role constant and the grid label, turns each intent a screen starts into the next
 * activity with follow(nextStarted(...)), and waits on screen text or private fields before
 * acting. The private helpers open the parent's calendar or a teacher's class, tap calendar days
 * through a private MaterialCalendarView method, and answer the time-picker dialog. The assertions
 * depend on fixture data: pupil names, card numbers, and sign-ins and leaves placed a set number
 * of days before today.
 */
package cn.talvozo.android.parent.jobs.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.AbsentForMasterActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForParentActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForTeacherActivity;
import cn.talvozo.android.parent.ui.activity.AbsentManagePicsV2Activity;
import cn.talvozo.android.parent.ui.activity.AddAbsentCardActivity;
import cn.talvozo.android.parent.ui.activity.AttendanceInfoByDayForParentActivity;
import cn.talvozo.android.parent.ui.activity.LeaveCheckActivity;
import cn.talvozo.android.parent.ui.activity.ManualCheckActivity;
import cn.talvozo.android.parent.ui.activity.SetupTimeSegmentActivity;
import cn.talvozo.android.parent.ui.activity.SignedPreviewActivity;
import cn.talvozo.android.parent.ui.activity.WriteLeaveRequestActivity;
import cn.talvozo.android.parent.widget.TimeSegmentBanner;
import cn.talvozo.android.parent.widget.wheel.WheelView;

/** Attendance calendar and day lists, leave requested and approved, manual sign-in, cards, photos. */
public class AttendanceJobsTest extends SchoolTestBase {

    /**
     * Reads the screen's private field named "toolbar" and hands the menu tap to
     * NoticeJobsTest.menu, so every screen passed here must keep its toolbar in a field of exactly
     * that name.
     */
    private static void menu(Activity a, int id) {
        NoticeJobsTest.menu((Toolbar) field(a, "toolbar"), id);
    }

    /** The parent's attendance screen, reached through the grid (the class picker hands a parent on). */
    private static AbsentForParentActivity parentCalendar() {
        Activity classes = fromGrid(PARENT, "考勤");
        // For a parent, the first intent the class picker starts is followed directly;
        // teacherClass has to tap a row first.
        AbsentForParentActivity a = follow(nextStarted(classes, 5000));
        // Callers act only after the text 0011234 is on screen, so the calendar's data has arrived
        // before they tap anything.
        awaitText(a, "0011234");
        return a;
    }

    /** The teacher's class day view, through the grid and the class list. */
    /** The parent's pickup photo screen, opened from the calendar once it shows the parents. */
    private static AbsentManagePicsV2Activity pickupPhotos(AbsentForParentActivity a) {
        // The argument must be a calendar from parentCalendar; the wait on 小明妈妈 keeps callers from
        // touching the photo slots before the parent list has loaded.
        click(a, R.id.btn_absent_pic);
        AbsentManagePicsV2Activity pics = follow(nextStarted(a, 3000));
        awaitText(pics, "小明妈妈");
        return pics;
    }

    private static AbsentForTeacherActivity teacherClass(String name) {
        Activity classes = fromGrid(TEACHER, "考勤");
        ListView lv = classes.findViewById(R.id.lv_classes);
        // The wait needs at least two laid-out rows, not just an adapter, because the loop below
        // reads rows by index through getChildAt.
        await("classes", 8000, () -> {
            frames(classes, 20);
            return lv.getAdapter() != null && lv.getChildCount() >= 2;
        });
        // Every row whose texts contain the name is clicked, and the loop does not stop at the
        // first match; the intent taken afterwards is the one nextStarted returns.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(name)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
            }
        }
        AbsentForTeacherActivity a = follow(nextStarted(classes, 3000));
        // A non-null "datas" field shows that the day counts have loaded; the extra frames then
        // let the list lay out before callers read lv_logs.
        await("day counts", 8000, () -> field(a, "datas") != null);
        frames(a, 50);
        return a;
    }

    private static void tapDay(MaterialCalendarView cal, Calendar day) throws Exception {
        // The private onDateClicked is called with true as its boolean argument so the calendar
        // behaves as on a user tap without a laid-out day cell; CalendarDay.from accepts days
        // outside the shown month, such as four or six days back.
        Method m = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        m.setAccessible(true);
        m.invoke(cal, CalendarDay.from(day), true);
        // The pump gives the click's handling time to run, so a screen or toast is already there
        // when the caller looks for it.
        pump(100);
    }

    /** Picks a time in the shown picker: keeps the proposed one, or moves the year wheel on. */
    private static void pickTime(boolean nextYear) throws Exception {
        // Works on the latest dialog, so the matching time button must have been clicked just
        // before this call.
        Dialog d = ShadowDialog.getLatestDialog();
        if (nextYear) {
            // The year wheel is taken to be the first NumberPicker in a depth-first walk of the
            // dialog.
            NumberPicker year = firstPicker(d.getWindow().getDecorView());
            int old = year.getValue();
            // NumberPicker.setValue does not notify the change listener, so the listener is read
            // from the private mOnValueChangeListener field and called by hand; a shown value y
            // becomes y + 1 and the listener receives old y, new y + 1.
            year.setValue(old + 1);
            // as the wheel does when the user turns it
            java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            ((NumberPicker.OnValueChangeListener) f.get(year)).onValueChange(year, old, old + 1);
        }
        // The confirm button is found by its label 确定, so the confirmed time is whatever the
        // pickers hold at this point.
        View submit = find(d.getWindow().getDecorView(), "确定");
        submit.performClick();
        pump(100);
    }

    /**
     * A pre-order depth-first search that returns the first NumberPicker found, or null when the
     * tree holds none; in that case pickTime's getValue call would throw.
     */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void parentSeesSignedAndLeaveDaysAndASnapshot() throws Exception {
        AbsentForParentActivity a = parentCalendar();
        // mapSigned is the calendar's private map of signed days; its first entry shows that the
        // month's records have arrived.
        SparseArray<?> signed = field(a, "mapSigned");
        await("month records", 8000, () -> signed.size() > 0);
        MaterialCalendarView cal = a.findViewById(R.id.calendar);

        // Fixture records sit at fixed offsets from today, so each day is computed: one day back
        // has sign-ins, four days back a leave, and six days back nothing.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        tapDay(cal, yesterday);
        AttendanceInfoByDayForParentActivity day = follow(nextStarted(a, 3000));
        assertEquals("签到记录", ((Toolbar) field(day, "toolbar")).getTitle().toString());
        ListView logs = day.findViewById(R.id.lv_logs);
        frames(day, 50);
        // Yesterday has two sign-in rows; the first row opens the snapshot checked below.
        assertEquals(2, logs.getAdapter().getCount());
        logs.performItemClick(logs.getChildAt(0), 0, 0);
        SignedPreviewActivity preview = follow(nextStarted(day, 3000));
        // %1$ reuses the single Calendar argument for the year, the zero-padded month and the
        // zero-padded day, then appends the fixed 08:01:00 expected for the first sign-in.
        String time = String.format("%1$tY-%1$tm-%1$td 08:01:00", yesterday);
        assertEquals(time, text(preview, R.id.tv_time));
        assertTrue(text(preview, R.id.tv_detail).contains("张小明"));

        // On a leave day the same day screen opens, but it is titled 请假记录 and its rows open the
        // leave check screen.
        Calendar leaveDay = Calendar.getInstance();
        leaveDay.add(Calendar.DAY_OF_MONTH, -4);
        tapDay(cal, leaveDay);
        AttendanceInfoByDayForParentActivity leaves = follow(nextStarted(a, 3000));
        assertEquals("请假记录", ((Toolbar) field(leaves, "toolbar")).getTitle().toString());
        ListView lv = leaves.findViewById(R.id.lv_logs);
        frames(leaves, 50);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        LeaveCheckActivity check = follow(nextStarted(leaves, 3000));
        assertEquals("事假", text(check, R.id.tv_title));
        // a parent reads the leave but cannot approve it
        android.view.MenuItem state = ((Toolbar) field(check, "toolbar")).getMenu().findItem(R.id.menu_finish);
        // For a parent, menu_finish is disabled and only shows the leave's state, the check_passed
        // text.
        assertTrue(!state.isEnabled());
        assertEquals(check.getString(R.string.check_passed), state.getTitle().toString());

        Calendar empty = Calendar.getInstance();
        empty.add(Calendar.DAY_OF_MONTH, -6);
        // On a day with no record no screen opens; latestToast reads the message straight away
        // because tapDay has already pumped.
        tapDay(cal, empty);
        assertEquals("该日期没有签到记录", latestToast());
    }

    @Test
    public void parentRequestsLeaveAndTeacherApprovesIt() throws Exception {
        AbsentForParentActivity a = parentCalendar();
        click(a, R.id.btn_request_leave);
        WriteLeaveRequestActivity write = follow(nextStarted(a, 3000));
        // With nothing filled in, the validation reports the missing start time first.
        menu(write, R.id.menu_finish);
        assertEquals("开始时间没填写", latestToast());
        // the end chosen before the start
        click(write, R.id.btn_select_start_time);
        pickTime(true);
        click(write, R.id.btn_select_end_time);
        pickTime(false);
        menu(write, R.id.menu_finish);
        assertEquals("时间不合法", latestToast());
        // The valid order is the reverse: the start keeps the proposed time and the end moves a
        // year later.
        click(write, R.id.btn_select_start_time);
        pickTime(false);
        click(write, R.id.btn_select_end_time);
        pickTime(true);
        // The title is read after the leave type is chosen, and later assertions expect exactly
        // that text in the server record and on the teacher's check screen.
        click(write, R.id.tv_type_sj);
        String title = ((EditText) write.findViewById(R.id.et_title)).getText().toString();
        menu(write, R.id.menu_finish);
        // Times and type alone still fail, on the missing reason.
        assertEquals("请假事由没填写", latestToast());
        // a reason with an ampersand reaches the teacher's check screen whole
        ((EditText) write.findViewById(R.id.et_content)).setText("去外婆家&奶奶家。");
        menu(write, R.id.menu_finish);
        awaitToast("发送成功");
        // The test expects the new leave at index 0 of the server's leave_datas, under the fixture
        // pupil st1.
        JsonObject leave = serverGet("parent/card/log/list").getAsJsonArray("leave_datas").get(0).getAsJsonObject();
        assertEquals(title, leave.get("title").getAsString());
        assertEquals("st1", leave.get("studentId").getAsString());
        // The id is kept so the teacher's approved record can be matched to this leave.
        String leaveId = leave.get("id").getAsString();

        AbsentForTeacherActivity t = teacherClass("大一班");
        // cnt_leave switches the teacher's list to leave requests, which load asynchronously;
        // hence the wait below.
        click(t, R.id.cnt_leave);
        ListView lv = t.findViewById(R.id.lv_logs);
        await("leave list", 8000, () -> {
            frames(t, 20);
            return lv.getChildCount() > 0;
        });
        // the teacher's row names the pupil the parent asked leave for
        assertTrue(texts(lv.getChildAt(0)).toString(), texts(lv.getChildAt(0)).contains("张小明"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        LeaveCheckActivity check = follow(nextStarted(t, 3000));
        assertEquals(title, text(check, R.id.tv_title));
        assertEquals("去外婆家&奶奶家。", text(check, R.id.tv_content));
        menu(check, R.id.menu_finish);
        awaitToast("已批阅");
        JsonObject approved = serverGet("teacher/card/leave/list").getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals(leaveId, approved.get("id").getAsString());
        // State 1 in the teacher list is what approval leaves on the record.
        assertEquals(1, approved.get("state").getAsInt());
    }

    @Test
    public void parentAttachesTwoPhotosToALeave() throws Exception {
        grantMedia();
        AbsentForParentActivity a = parentCalendar();
        click(a, R.id.btn_request_leave);
        WriteLeaveRequestActivity write = follow(nextStarted(a, 3000));
        click(write, R.id.iv_add);
        pickImage(write);
        click(write, R.id.iv_add);
        pickImage(write);
        ViewGroup grid = write.findViewById(R.id.gv_pics);
        // Two pictures give three cells, so the grid keeps one cell beyond the pictures.
        assertEquals(3, grid.getChildCount());
        // the second picture opens the gallery at that picture
        grid.getChildAt(1).performClick();
        // The gallery receives the tapped position as the string extra "index", so the second cell
        // sends "1".
        assertEquals("1", nextStarted(write, 3000).getStringExtra("index"));
        click(write, R.id.btn_select_start_time);
        pickTime(false);
        click(write, R.id.btn_select_end_time);
        pickTime(true);
        click(write, R.id.tv_type_sj);
        ((EditText) write.findViewById(R.id.et_content)).setText("去外婆家。");
        menu(write, R.id.menu_finish);
        awaitToast("发送成功");
        JsonObject leave = serverGet("parent/card/log/list").getAsJsonArray("leave_datas").get(0).getAsJsonObject();
        // The server keeps the picture paths as one comma-joined string; splitting it gives one
        // entry per picture.
        assertEquals(2, leave.get("pics").getAsString().split(",").length);
    }

    @Test
    public void teacherSignsInAnAbsentStudentByHand() {
        // manual sign-in is open only during a time segment: the school's day is set as one segment
        java.util.List<cn.talvozo.android.parent.bean.TimeSegment> day = new java.util.ArrayList<>();
        // The segments go into AppConfig before the class screen opens, so the screen reads them
        // when it starts.
        day.add(new cn.talvozo.android.parent.bean.TimeSegment("00:00", "23:59"));
        day.add(new cn.talvozo.android.parent.bean.TimeSegment("23:59", "23:59"));
        cn.talvozo.android.parent.app.AppConfig.getInstance().setTimeSegments(day);
        AbsentForTeacherActivity t = teacherClass("大一班");
        ListView lv = t.findViewById(R.id.lv_logs);
        // The default list shows the signed pupil; cnt_unsigned switches to the unsigned ones,
        // where 刘洋 appears.
        assertTrue(texts(lv).toString(), texts(lv).contains("张小明"));
        click(t, R.id.cnt_unsigned);
        frames(t, 50);
        assertTrue(texts(lv).toString(), texts(lv).contains("刘洋"));
        // The first unsigned row is taken to be 刘洋, whose name the manual screen's hint must
        // carry.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ManualCheckActivity manual = follow(nextStarted(t, 3000));
        assertTrue(text(manual, R.id.tv_hint).contains("刘洋"));
        click(manual, R.id.btn_manual_check);
        awaitToast("操作成功");
        frames(t, 50);
        // After success the teacher's list drops the pupil without the screen being reopened.
        assertTrue(texts(lv).toString(), !texts(lv).contains("刘洋"));
        JsonObject log = serverGet("teacher/card/log/list?classId=c1");
        // On the server, st3 moves from unsignDatas into datas, at index 1 after the signed
        // pupil's record.
        assertEquals(0, log.getAsJsonArray("unsignDatas").size());
        assertEquals("st3", log.getAsJsonArray("datas").get(1).getAsJsonObject().get("studentId").getAsString());
    }

    @Test
    public void masterSeesSchoolOverviewAndOpensAClass() {
        AbsentForMasterActivity m = fromGrid(MASTER, "考勤");
        // The 80% figure appears only once the school overview has loaded.
        awaitText(m, "80%");
        RecyclerView rv = m.findViewById(R.id.rv);
        assertTrue(texts(rv).contains("大一班"));
        // Position 0 of the overview is 大一班; opening it starts the teacher's class screen with the
        // class name as its title.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AbsentForTeacherActivity t = follow(nextStarted(m, 3000));
        assertEquals("大一班", ((Toolbar) field(t, "toolbar")).getTitle().toString());
    }

    @Test
    public void parentBindsACardAndUploadsTheChildsPhoto() throws Exception {
        grantMedia();
        AbsentForParentActivity a = parentCalendar();
        click(a, R.id.btn_add_card);
        AddAbsentCardActivity add = follow(nextStarted(a, 3000));
        click(add, R.id.btn_bind);
        // Binding an empty card number is refused locally with a toast.
        assertEquals("卡号不能为空", latestToast());
        type(add, R.id.et_card, "0019999");
        click(add, R.id.btn_bind);
        awaitToast("卡号已添加");
        // The server's card list for st1 must now include the new number.
        assertTrue(serverGet("parent/card/detail?studentId=st1").getAsJsonArray("cards").toString().contains("0019999"));

        AbsentManagePicsV2Activity pics = pickupPhotos(a);
        click(pics, R.id.c_student);
        pickImage(pics);
        // Success is judged on the server: studentPhoto holds an uploaded path under /files/.
        await("the uploaded photo", 8000, () -> serverGet("parent/card/detail?studentId=st1").get("studentPhoto").getAsString().contains("/files/"));
        // Once a student photo exists, the screen offers its delete button.
        assertEquals(View.VISIBLE, pics.findViewById(R.id.btn_delete_student).getVisibility());
    }

    @Test
    public void parentsOwnPickupPhotoIsKeptAndShownAgain() throws Exception {
        grantMedia();
        AbsentForParentActivity a = parentCalendar();
        AbsentManagePicsV2Activity pics = pickupPhotos(a);
        // Before any upload, the first parent slot has no state label.
        assertEquals(View.GONE, pics.findViewById(R.id.tv_parent_1_state).getVisibility());
        click(pics, R.id.c_parent_1);
        pickImage(pics);
        await("the upload", 8000, () -> pics.findViewById(R.id.tv_parent_1_state).getVisibility() == View.VISIBLE);
        // The screen is finished and reopened from the same calendar, so the second view can only
        // get the photo from the server.
        pics.finish();

        // opened again, the parent's slot shows the photo the server keeps, waiting for its check
        AbsentManagePicsV2Activity again = pickupPhotos(a);
        // parentPhoto1 is filled from the server's answer, which arrives asynchronously.
        await("the kept photo", 8000, () -> field(again, "parentPhoto1") != null);
        cn.talvozo.android.parent.api.entity.ParentPhoto kept = field(again, "parentPhoto1");
        assertTrue(kept.getPhoto(), kept.getPhoto().contains("/files/"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_parent_1_state).getVisibility());
    }

    @Test
    public void teacherDeletesAndAddsTimeSegments() {
        AbsentForTeacherActivity t = teacherClass("大一班");
        // the morning segment is deleted
        menu(t, R.id.menu_setup_time_segment);
        // The intent is kept because Robolectric does not route a finished activity's result to
        // its caller; receiveResult below hands over the setup screen's result code and intent by
        // hand.
        Intent ask = nextStarted(t, 3000);
        SetupTimeSegmentActivity setup = follow(ask);
        ViewGroup banners = setup.findViewById(R.id.div_time_segments);
        // The loop runs backwards because a delete removes a banner from the container, which
        // would shift the indices still to be visited in a forward loop.
        for (int i = banners.getChildCount() - 1; i >= 0; i--) {
            TimeSegmentBanner b = (TimeSegmentBanner) banners.getChildAt(i);
            if (b.getTimeSegment().getStart().equals("06:00")) {
                b.findViewById(R.id.btn_delete).performClick();
            }
        }
        menu(setup, R.id.menu_finish);
        shadowOf(t).receiveResult(ask, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        // With the 06:00 segment gone, the afternoon segment moves into the first slot.
        assertEquals("15:00～20:00", text(t, R.id.tv_segment_1));
        // an early segment is added
        menu(t, R.id.menu_setup_time_segment);
        Intent again = nextStarted(t, 3000);
        SetupTimeSegmentActivity add = follow(again);
        click(add, R.id.btn_add_time_segment);
        // The segment picker opens as a popup window, so it is looked up through the application's
        // shadow rather than the activity.
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        int[] wheels = {R.id.w_hour, R.id.w_minute, R.id.w_hour_2, R.id.w_minute_2};
        // Wheel positions map to the same numbers: hour 5, minute 0 to hour 6, minute 0 gives
        // 05:00～06:00.
        int[] values = {5, 0, 6, 0};
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(values[i]);
        }
        picker.findViewById(R.id.btn_ok).performClick();
        menu(add, R.id.menu_finish);
        shadowOf(t).receiveResult(again, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The earlier segment is shown first, which pushes the afternoon segment to the second
        // slot.
        assertEquals("05:00～06:00", text(t, R.id.tv_segment_1));
        assertEquals("15:00～20:00", text(t, R.id.tv_segment_2));
    }
}
