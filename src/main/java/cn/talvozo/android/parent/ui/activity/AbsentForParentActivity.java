/*
 * Shows a parent a month calendar of one student's attendance and opens the details for whichever
 * day is tapped. Each month change calls initData, which fetches that month's sign-in logs and
 * leave records on a background thread. It groups them into two SparseArrays keyed by a yyyyMMdd
 * integer and publishes them on the UI thread. The calendar decorators read those maps through
 * shouldDecorate to choose marks. The same maps decide whether tapping a day opens a popup, a
 * detail screen, or a toast. A load sequence number drops results from loads that a newer month
 * change has replaced, and the student's card numbers are fetched once, separately, at creation.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.api.resp.CardDetailResp;
import cn.talvozo.android.parent.api.resp.CardLogListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Attendance;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.wnd.AttendanceOptionWnd;
import cn.talvozo.android.parent.widget.decorate.IDecorateDelegate;
import cn.talvozo.android.parent.widget.decorate.LeavedDecorate;
import cn.talvozo.android.parent.widget.decorate.SignedDecorate;
import cn.talvozo.android.parent.widget.decorate.TodayDecorate;

import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 家长侧
 */
public class AbsentForParentActivity extends ToolbarBaseActivity implements IDecorateDelegate{
    /**
     * Used from initCalendar during onCreate, so it must be assigned by then.
     */
    MaterialCalendarView calendarPickerView;
    ViewGroup layoutCardInfo;
    TextView tvCardInfo;

    // 按日期索引(yyyyMMdd)的签到记录
    private SparseArray<List<StudentLog>> mapSigned = new SparseArray<>();
    // 按日期索引(yyyyMMdd)的请假记录
    private SparseArray<List<StudentLeave>> mapLeaved = new SparseArray<>();

    /**
     * The dialog of the most recent load, kept so onDestroy can dismiss it if it is still showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Incremented by every load; a finished load publishes its maps only if its own number still
     * equals this. So a slow reply for an earlier month cannot overwrite a later month.
     */
    private int mLoadSeq;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_absent_for_parent;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle(R.string.school_absent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners and decorators are registered before any data arrives, so decorators see
        // the empty maps until a load completes.
        initCalendar();
        initCardInfo();
    }

    /**
     * Asynchronously fetches the student's bound cards and writes a one-line summary into
     * tvCardInfo.
     */
    private void initCardInfo(){
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().card_detail(accountId, token, deviceId, studentId)
                .enqueue(new ApiCallback<CardDetailResp>() {
                    @Override
                    public void onSuccess(CardDetailResp body) {
                        StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
                        List<String> cards = body.getCards();
                        // A null or empty card list falls to the "no card bound" text.
                        if (cards != null && !cards.isEmpty()){
                            StringBuilder sb = new StringBuilder(studentInfo.getName() + "绑定的卡号: ");
                            for (String card : cards) {
                                sb.append(card);
                                sb.append(", ");
                            }
                            // This removes the last comma but keeps the trailing space: cards A
                            // and B build "…A, B, " and end as "…A, B ".
                            sb.deleteCharAt(sb.length() - 2);
                            tvCardInfo.setText(sb.toString());
                        }else {
                            tvCardInfo.setText(studentInfo.getName() + "： 还没有绑定卡片");
                        }
                    }

                    // On failure tvCardInfo keeps its previous text.
                    @Override
                    public void onFailure(Call<CardDetailResp> call, Throwable t) {

                    }
                });
    }

    /**
     * Loads the sign-in logs and leaves for the whole month that contains now. It builds both
     * day maps on a background thread, then swaps them in on the UI thread and redraws the marks.
     */
    private void initData(Calendar now){
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String devicdeId = AppConfig.getInstance().getDeviceId();
        final String studentId = AbstractApp.getStudentId();

        // Calendar.MONTH is zero-based, so this gives 1–12 to match the date strings and keys.
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        // Defaults to 30 for the four 30-day months. February uses the Gregorian leap rule:
        // divisible by 400 gives 29, divisible by 100 but not 400 gives 28, and otherwise
        // divisible by 4 gives 29.
        int maxDays = 30;
        switch(month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDays = 31;
                break;
            case 2:
                if ((year%4==0 && year%100!=0) || (year%400==0)){
                    maxDays =  29;
                }else{
                    maxDays = 28;
                }
                break;
        }

        // Locale.US keeps the digits ASCII. For February of a leap year the range runs from
        // "-02-01 00:00:00" to "-02-29 23:59:59", covering the whole month.
        String startDateStr = String.format(Locale.US, "%04d-%02d-%02d", year, month, 1);
        String endDateStr = String.format(Locale.US, "%04d-%02d-%02d", year, month, maxDays);

        final String startDate = startDateStr + " 00:00:00";
        final String endDate = endDateStr + " 23:59:59";

        // Every load creates its own non-cancelable dialog, and mProgressDialog tracks only the
        // newest one.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        mProgressDialog = progressDialog;
        final int loadSeq = ++mLoadSeq;
        // Fresh maps are filled off the UI thread and swapped in only in the continuation, so
        // decorators never read half-built maps.
        final SparseArray<List<StudentLog>> signed = new SparseArray<>();
        final SparseArray<List<StudentLeave>> leaved = new SparseArray<>();
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Task.callInBackground(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // A synchronous call is acceptable because this runs in the background; an
                // exception here marks the task faulted, and the continuation handles it.
                Response<CardLogListResp> response = ServiceFactory.getService().card_log_list(accountId, token, devicdeId, "", startDate, endDate, studentId)
                        .execute();
                // An unsuccessful response leaves both maps empty and returns false.
                if (response.isSuccessful()){
                    CardLogListResp body = response.body();
                    Calendar calendar = Calendar.getInstance();

                    // 签到解析
                    signed.clear();
                    List<StudentLog> datas = body.getDatas();
                    if (datas != null) {
                        for (StudentLog studentLog : datas) {
                            calendar.setTimeInMillis(studentLog.getLogTime());

                            // Packs the date as year*10000 + month*100 + day. For example, the 5th
                            // of month 3 becomes year*10000 + 305, which is the same key that
                            // getIndex and the calendar callbacks compute.
                            int index = (calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1)) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                            List<StudentLog> list = signed.get(index);
                            if (list == null) {
                                list = new ArrayList<>();
                                list.add(studentLog);

                                signed.put(index, list);
                            } else {
                                list.add(studentLog);
                            }
                        }
                    }

                    // 请假解析
                    leaved.clear();
                    List<StudentLeave> leaveDatas = body.getLeaveDatas();
                    if (leaveDatas != null) {
                        for (StudentLeave studentLeave : leaveDatas) {
                            // A leave spanning several days is filed under every day it covers, so
                            // one StudentLeave can sit in several lists.
                            Set<Integer> indexes = parseLeaveDays(studentLeave);
                            if (indexes != null && indexes.size() > 0) {
                                for (int index : indexes) {
                                    List<StudentLeave> list = leaved.get(index);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        list.add(studentLeave);

                                        leaved.put(index, list);
                                    } else {
                                        list.add(studentLeave);
                                    }
                                }
                            }
                        }
                    }
                }

                return response.isSuccessful();

            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) throws Exception {
                // Each load's own dialog is dismissed even when the result is stale.
                progressDialog.dismiss();
                // Stale results are dropped silently: no toast, and the maps are not swapped.
                if (loadSeq == mLoadSeq) {
                    // A faulted task or an unsuccessful response shows a toast and leaves the
                    // earlier maps in place.
                    if (!task.isFaulted() && Boolean.TRUE.equals(task.getResult())) {
                        mapSigned = signed;
                        mapLeaved = leaved;
                    } else {
                        ToastUtils.showShortToast("加载失败");
                    }
                }
                // Redraws in every case so decorators query shouldDecorate again.
                calendarPickerView.invalidateDecorators();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns the yyyyMMdd key of every day from the leave's start day to its end day, both
     * inclusive.
     */
    private Set<Integer> parseLeaveDays(StudentLeave studentLeave){
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(studentLeave.getStartDate());
        // 将时分秒设置为零, 避免出现计算的一天多余一天的情况
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(studentLeave.getEndDate());
        // 将时分秒设置为零, 避免出现计算的一天多余一天的情况
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);

        Set<Integer> indexes = new HashSet<>();
        // Whole days between the two dates: a start on the 3rd and an end on the 5th give 2, and
        // the loop below then adds 3 keys (3rd, 4th, 5th). If the end is before the start, the
        // value is negative and the set stays empty.
        int intervalDay = (int) (endCalendar.getTime().getTime() / 1000 - startCalendar.getTime().getTime() / 1000) / 3600 / 24;
        while (intervalDay >= 0){
            indexes.add(getIndex(startCalendar));
            // Calendar.add rolls over month and year, so a leave that crosses a month end gets
            // correct keys.
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            intervalDay--;
        }

        return indexes;
    }

    /**
     * Same yyyyMMdd packing as the inline formulas, taken from a Calendar's local fields.
     */
    private int getIndex(Calendar calendar){
        return (calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1)) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sets up the calendar widget: navigation limits of ten years either side of now, the
     * listeners that reload and open details, and the three mark decorators.
     */
    private void initCalendar() {
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 10);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.YEAR, -10);

        calendarPickerView.setWeekDayLabels(R.array.week_days);
        // Swiping between months is turned off.
        calendarPickerView.setPagingEnabled(false);
        calendarPickerView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Every month change reloads that whole month from the server.
                initData(date.getCalendar());
            }
        });
        calendarPickerView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // getMonth() is treated as zero-based, like Calendar.MONTH, hence the +1, so the
                // key matches those built in initData.
                int index = (date.getYear() * 100 + (date.getMonth() + 1)) * 100 + date.getDay();
                List<StudentLeave> list = mapLeaved.get(index);
                List<StudentLog> signedList = mapSigned.get(index);

                // A day with both leave and sign-in records opens a bottom popup with the window
                // dimmed. A day with only one kind opens the matching detail screen.
                if (list != null && !list.isEmpty() && signedList != null && !signedList.isEmpty()){ // 请假 签到
                    AttendanceOptionWnd attendanceOptionWnd = new AttendanceOptionWnd(AbsentForParentActivity.this, signedList, list);
                    attendanceOptionWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full opacity when the popup closes.
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });

                    // Dims the window to 0.6 before showing the popup.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.6f;
                    getWindow().setAttributes(lp);
                    attendanceOptionWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }else if (list != null && !list.isEmpty()) { // 请假
                    handleLeave(list);
                } else if (signedList != null && !signedList.isEmpty()){ // 签到
                    handleSignedPreview(signedList);
                } else { // 没数据 没有请假 没有签到
                    ToastUtils.showShortToast("该日期没有签到记录");
                }
            }
        });

        // Opens on the current month.
        calendarPickerView.setCurrentDate(Calendar.getInstance());
        calendarPickerView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarPickerView.setAllowClickDaysOutsideCurrentMonth(false);
        calendarPickerView.state()
                .edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(minCalendar)
                .setMaximumDate(maxCalendar)
                .commit();

        // Clears any earlier decorators; each new one gets this activity as its delegate.
        calendarPickerView.removeDecorators();
        calendarPickerView.addDecorator(new SignedDecorate(this));
        calendarPickerView.addDecorator(new LeavedDecorate(this));
        calendarPickerView.addDecorator(new TodayDecorate(this));
    }

    /**
     * Wraps each leave in an Attendance and opens the day-detail screen titled "请假记录".
     */
    private void handleLeave(List<StudentLeave> studentLeaveList){
        ArrayList<Attendance> list = new ArrayList<>();
        for (StudentLeave studentLeave : studentLeaveList) {
            Attendance attendance = new Attendance(studentLeave);
            list.add(attendance);
        }

        AttendanceInfoByDayForParentActivity.start(this, "请假记录", list);
    }

    /**
     * Same as handleLeave but for sign-in logs, with the title "签到记录".
     */
    private void handleSignedPreview(List<StudentLog> studentSignedList){
        ArrayList<Attendance> list = new ArrayList<>();
        for (StudentLog studentLog : studentSignedList) {
            Attendance attendance = new Attendance(studentLog);
            list.add(attendance);
        }

        AttendanceInfoByDayForParentActivity.start(this, "签到记录", list);
    }

    /**
     * Routes each button id to a router URI; any other id does nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_absent_pic:{
                Routers.open(getApplicationContext(), "mfdev://absent/managepics/v2");
                break;
            }
            case R.id.btn_add_card:{
                Routers.open(getApplicationContext(), "mfdev://absent/add/card");
                break;
            }
            case R.id.btn_request_leave:{
                Routers.open(getApplicationContext(), "mfdev://writeleaverequest");
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here because a dialog still showing when its activity is
        // destroyed leaks its window.
        calendarPickerView.removeDecorators();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean shouldDecorate(CalendarDay date, int what) {
        int index = (date.getYear() * 100 + (date.getMonth() + 1)) * 100 + date.getDay();
        if (what == 1){
            return mapSigned.indexOfKey(index) < 0 && mapLeaved.indexOfKey(index) >= 0;
        }else if (what == 2){
            return mapSigned.indexOfKey(index) >= 0;
        }else if (what == 3){
            if (mapSigned.indexOfKey(index) >= 0 || mapLeaved.indexOfKey(index) >= 0){
                return false;
            }else {
                // Reads the clock on every call, so the today mark follows the current date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                return date.getYear() == year && (date.getMonth() + 1) == month && date.getDay() == day;
            }
        }

        return false;
    }
}
