/*
 * Shows a class's attendance to a teacher for one chosen date and one of two time segments.
 * Choosing a segment or a date calls card_log_list, whose response fills five count views and
 * three cached lists. performFilter then fills the single ListView according to the tapped count;
 * the two leave counts fetch card_leave_list on demand instead. Row taps open a manual check
 * screen or route to leavecheck or signedpreview URLs. EventBus handlers patch the cached lists in
 * place, and a select mode lets the teacher sign several unsigned students at once through
 * card_sign.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.CardLeaveListResp;
import cn.talvozo.android.parent.api.resp.CardLogListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.event.LeaveCheckEvent;
import cn.talvozo.android.parent.event.StuOperateEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.StuLeavedAdapter;
import cn.talvozo.android.parent.ui.adapter.StuUnsignedAdapter;
import cn.talvozo.android.parent.ui.adapter.StudentLogAdatper;
import cn.talvozo.android.parent.widget.CountSegmentView;
import cn.talvozo.android.parent.widget.TimeSegmentDock;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * @see TimeSegmentDock
 */
public class AbsentForTeacherActivity extends ToolbarBaseActivity implements TimeSegmentDock.TimeSegmentSelectListener {
    public static final String TAG = "AbsentForTeacher";
    /**
     * Request code for SetupTimeSegmentActivity; onActivityResult reloads the segments only for
     * this code and only on RESULT_OK.
     */
    private static final int REQ_SETUP_TIMESEGMENTS = 623;
    /**
     * Both extra keys must be present in the starting intent, or initToolbar throws
     * IllegalArgumentException.
     */
    private static final String EXTRA_CLASSID = "clsid";
    private static final String EXTRA_CLASSNAME = "clsname";
    @BindView(R.id.cnt_totoal)
    CountSegmentView cntTotoal;
    @BindView(R.id.cnt_signed)
    CountSegmentView cntSigned;
    @BindView(R.id.cnt_leave)
    CountSegmentView cntLeave;
    @BindView(R.id.cnt_bingjia)
    CountSegmentView cntBingJia;
    @BindView(R.id.cnt_unsigned)
    CountSegmentView cntUnsigned;
    @BindView(R.id.div_seg_1)
    View divSeg1;
    @BindView(R.id.tv_segment_1)
    TextView tvSeg1;
    @BindView(R.id.div_seg_2)
    View divSeg2;
    @BindView(R.id.tv_segment_2)
    TextView tvSeg2;
    @BindView(R.id.lv_logs)
    ListView lvLogs;
    @BindView(R.id.calendar)
    CalendarPickerView calendarPickerView;
    @BindView(R.id.tv_signed_type_label)
    TextView tvSignedType;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;
    @BindView(R.id.div_check_menu)
    RelativeLayout divCheckMenu;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.div_calendar)
    View divCalendar;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.iv_indicator)
    ImageView ivIndicator;
    /**
     * True while the unsigned list is in multi-select mode. doCheckAll flips it and resetCheck
     * clears it on every filter change.
     */
    private boolean mSelectMode = false;
    /**
     * Set to now in onCreate before updateDateView and initCalendar read it, then replaced
     * whenever a calendar date is picked. Every query formats it as yyyy-MM-dd.
     */
    private Date selectedDate;
    /**
     * Read from the extras in initToolbar and sent with every teacher-service query as the class
     * filter.
     */
    private String clsId;
    /**
     * Signed logs from the last card_log_list response, null until the first success.
     * onStuOperatEvent appends students moved out of the unsigned list.
     */
    private List<StudentLog> datas;
    /**
     * Unsigned logs from the last card_log_list response. StuOperateEvent handling removes one
     * entry or clears the whole list.
     */
    private List<StudentLog> unsignDatas;
    /**
     * Replaced both by card_log_list and by each card_leave_list response, so it holds whichever
     * leave list arrived last. onEvent searches it.
     */
    private List<StudentLeave> leaveDatas;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        Bundle extras = getIntent().getExtras();
        // Both keys are checked together, so a caller that sets only the class id still fails here
        // instead of querying with a null name or id.
        if (null == extras || !extras.containsKey(EXTRA_CLASSID) || !extras.containsKey(EXTRA_CLASSNAME)) {
            throw new IllegalArgumentException("AbsentActivity must be started by build method.");
        } else {
            toolbar.setTitle(extras.getString(EXTRA_CLASSNAME));
            // The menu's single handled item opens the segment setup screen for a result; any
            // other item returns false so it is passed on.
            toolbar.inflateMenu(R.menu.menu_setup_time_segment);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_setup_time_segment) {
                        startActivityForResult(new Intent(AbsentForTeacherActivity.this, SetupTimeSegmentActivity.class), REQ_SETUP_TIMESEGMENTS);
                        return true;
                    }
                    return false;
                }
            });
            this.clsId = extras.getString(EXTRA_CLASSID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedDate must be assigned before the next two calls, which both read it to draw the
        // label and preselect the calendar.
        selectedDate = new Date();
        this.updateDateView();
        initCalendar();
        initAnimations();
        // The two segment rows act as a two-way toggle. setSelected must run before
        // getSelectedSegment, which decides the segment purely from the selected state.
        divSeg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                divSeg2.setSelected(false);
                initAbsentData(getSelectedSegment());
            }
        });
        divSeg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                divSeg1.setSelected(false);
                initAbsentData(getSelectedSegment());
            }
        });

        // Row taps branch on the adapter that performFilter last installed, so one listener serves
        // the signed, unsigned and leave lists.
        lvLogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no adapter installed, as after an empty filter, the tap is ignored.
                final ListAdapter mAdapter = UiHelper.getSafeAdatper(lvLogs);
                if (mAdapter == null) {
                    return;
                }
                if (mAdapter instanceof StuUnsignedAdapter) {

                    StuUnsignedAdapter adapter = (StuUnsignedAdapter) mAdapter;
                    // When the adapter reports it cannot check, unsigned rows are not clickable at
                    // all.
                    if (!adapter.canCheck()) {
                        return;
                    }
                    StudentLog log = adapter.getItem(position);
                    Intent intent = ManualCheckActivity.buildIntent(AbsentForTeacherActivity.this, log.getStudentId(), log.getStudentName(), log.getPhoto());
                    startActivity(intent);
                } else if (mAdapter instanceof StuLeavedAdapter) {

                    StudentLeave leave = ((StuLeavedAdapter) mAdapter).getItem(position);
                    // Leave text fields are URI-encoded into the route URL, with "&&" between pairs.
                    // The picture list is passed through toBase64. The keys must match what
                    // the leavecheck route reads.
                    String url = String.format(
                            Locale.getDefault(),
                            "mfdev://leavecheck?name=%s&&title=%s&&info=%s&&start=%d&&end=%d&&state=%d&&check=%d&&id=%s&&sid=%s&&pics=%s",
                            Uri.encode(leave.getStudentName()),
                            Uri.encode(leave.getTitle()),
                            Uri.encode(leave.getInfo()),
                            leave.getStartDate(),
                            leave.getEndDate(),
                            leave.getState(),
                            leave.getCheckTime(),
                            Uri.encode(String.valueOf(leave.getId())),
                            Uri.encode(String.valueOf(leave.getStudentId())),
                            AbstractApp.toBase64(leave.getPics())
                    );
                    // The route string is opened with the application context rather than the
                    // activity.
                    Routers.open(getApplicationContext(), url);

                } else if (mAdapter instanceof StudentLogAdatper) {
                    // Both photo fields go through toBase64 and the name is URI-encoded. The
                    // numeric time and direction are written with %d unencoded.
                    StudentLog log = ((StudentLogAdatper) mAdapter).getItem(position);
                    String p1 = AbstractApp.toBase64(log.getPhoto());
                    String p2 = AbstractApp.toBase64(log.getPhoto2());
                    String url = String.format(
                            Locale.getDefault(),
                            "mfdev://signedpreview?log_time=%d&&name=%s&&direct=%d&&photo1=%s&&photo2=%s",
                            log.getLogTime(),
                            Uri.encode(log.getStudentName()),
                            log.getDirection(),
                            p1,
                            p2
                    );
                    Routers.open(getApplicationContext(), url);
                }
            }
        });
        // Run last, after every listener exists: it selects segment one and starts the first
        // card_log_list request.
        initTimeSegments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LeaveCheckEvent event) {
        String studentId = event.getStudentId();
        for (StudentLeave leave : leaveDatas) {
            if (!TextUtils.equals(leave.getStudentId(), studentId)) {
                continue;
            }
            leave.setState(1);
            final ListAdapter mAdapter = UiHelper.getSafeAdatper(lvLogs);
            if (mAdapter == null) {
                return;
            }
            if (mAdapter instanceof StuLeavedAdapter) {
                ((StuLeavedAdapter) mAdapter).notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Shared by toggleCalendar and onBackPressed: the rotations flip the indicator arrow, and the
     * scales open and close the calendar panel.
     */
    private RotateAnimation rotateDown, rotateUp;

    private ScaleAnimation scaleIn, scaleOut;

    private void initAnimations() {
        // Rotates 180 degrees about the image's own centre; fillAfter keeps the arrow in its
        // flipped pose once the animation ends.
        rotateDown = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);

        rotateUp = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(300);
        rotateUp.setFillAfter(true);

        // Scales only the height, from 0 to 1, pivoting at the panel's top edge so it grows
        // downward. fillAfter is false because visibility, set separately, decides the final
        // state.
        scaleIn = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        scaleIn.setDuration(300);
        scaleIn.setFillAfter(false);

        // Mirror of scaleIn: the height shrinks from 1 to 0 toward the top edge.
        scaleOut = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        scaleOut.setDuration(300);
        scaleOut.setFillAfter(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the setup request is handled; other request codes fall through with no effect.
        switch (requestCode) {
            case REQ_SETUP_TIMESEGMENTS:
                if (resultCode == RESULT_OK) {
                    initTimeSegments();
                }
                break;
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onStuOperatEvent(StuOperateEvent event) {
        final int type = event.getType();
        if (type == 0) {
            String str = event.getId();
            String split[] = str.split(",");
            if (split.length <= 1) {
                // The first matching student moves from the unsigned to the signed list and gets
                // the current time as its log time. The method returns right after the removal, so
                // the loop never continues over a modified list.
                for (StudentLog studentLog : unsignDatas) {
                    if (TextUtils.equals(studentLog.getStudentId(), event.getId())) {
                        this.unsignDatas.remove(studentLog);
                        if (datas == null) {
                            datas = new ArrayList<StudentLog>();
                        }
                        datas.add(studentLog);

                        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");

                        studentLog.setLogTime(System.currentTimeMillis());
                        // The unsigned count is clamped at zero, and the signed count is raised by
                        // one to match the move.
                        cntUnsigned.setCount(cntUnsigned.getCount() - 1);
                        if (cntUnsigned.getCount() < 0) {
                            cntUnsigned.setCount(0);
                        }
                        cntSigned.setCount(cntSigned.getCount() + 1);
                        // Redraws the unsigned filter, which also selects its count view, so the
                        // teacher stays on the unsigned list after a manual check.
                        this.performFilter(R.id.cnt_unsigned);
                        return;
                    }
                }
            } else {
                // For a multi-id event every unsigned entry is dropped and its count zeroed. The
                // signed count and signed list are not changed on this path.
                this.unsignDatas.clear();
                cntUnsigned.setCount(0);
                this.performFilter(R.id.cnt_unsigned);
            }
        }
    }

    /**
     * Dates can be picked from five years back to ten years ahead of today. Taps outside that
     * range only show a toast.
     */
    private void initCalendar() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 10);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -5);
        calendarPickerView.init(lastYear.getTime(), nextYear.getTime(), Locale.getDefault())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectedDate)
                .withHighlightedDate(selectedDate);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // A new date updates the label, reloads the currently selected segment for that
                // date and closes the calendar panel.
                selectedDate = date;
                TimeUtils.getWeek(selectedDate);
                updateDateView();

                initAbsentData(getSelectedSegment());
                toggleCalendar();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                ToastUtils.showShortToast("日期选择超出范围");
            }
        });
    }

    /**
     * Builds the date label as year, month and day, with only the numbers bold. Calendar months
     * are zero-based, so index 0 is shown as 1.
     */
    private void updateDateView() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int start;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        start = builder.length();
        builder.append(calendar.get(Calendar.YEAR) + "");
        // Each span covers only the digits appended since start. EXCLUSIVE_EXCLUSIVE keeps the
        // unit character appended next out of the bold style.
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("年");

        start = builder.length();
        builder.append((calendar.get(Calendar.MONTH) + 1) + "");
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("月");

        start = builder.length();
        builder.append((calendar.get(Calendar.DAY_OF_MONTH)) + "");
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("日");

        tvDate.setText(builder);
    }

    /**
     * At least two segments are needed, since get(1) is read unconditionally. A config with
     * fewer (the setup screen can delete them) gets 06:00-15:00 and 15:00-20:00 added to the
     * list AppConfig returned.
     */
    private void initTimeSegments() {
        // The list returned by AppConfig is the one the defaults are added to, so the added
        // segments live in that same object.
        List<TimeSegment> segments = AppConfig.getInstance().getTimeSegments();
        if (segments.size() < 2) {
            segments.add(new TimeSegment("06:00", "15:00"));
            segments.add(new TimeSegment("15:00", "20:00"));
        }
        TimeSegment seg1 = segments.get(0);
        divSeg1.setTag(seg1);
        tvSeg1.setText(seg1.getStart() + "～" + seg1.getEnd());

        TimeSegment seg2 = segments.get(1);
        divSeg2.setTag(seg2);
        tvSeg2.setText(seg2.getStart() + "～" + seg2.getEnd());

        // Segment one is selected on every call, so returning from the setup screen always resets
        // the view to the first segment.
        divSeg1.setSelected(true);
        initAbsentData(getSelectedSegment());
    }


    private void initTimeSegmentsFromNet() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        Call<BaseResp> respCall = ServiceFactory.getService().card_interval_list(accountId, token, deviceId);
        respCall.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {

            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the range by joining the date and the segment times. Example: segment 06:00-15:00
     * gives "<date> 06:00" to "<date> 15:00". Locale.US keeps ASCII digits in the date part.
     */
    private void initAbsentData(TimeSegment segment) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
        String beginDate = date + " " + segment.getStart();
        String endDate = date + " " + segment.getEnd();

        // Each call starts a fresh request. Responses are applied in the order they arrive, with
        // no check against the segment or date currently shown.
        Call<CardLogListResp> respCall = ServiceFactory.getTeacherService().card_log_list(accountId, token, deviceId, clsId, beginDate, endDate, "");

        respCall.enqueue(new ApiCallback<CardLogListResp>() {
            @Override
            public void onSuccess(CardLogListResp resp) {
                // All five counts come straight from the server response; no count is computed on
                // the device.
                cntTotoal.setCount(resp.getStudentCnt());
                cntSigned.setCount(resp.getSignCnt());
                cntLeave.setCount(resp.getAbsentThingCnt());
                cntBingJia.setCount(resp.getAbsentDiseaseCnt());
                cntUnsigned.setCount(resp.getUnsignCnt());

                datas = resp.getDatas();
                unsignDatas = resp.getUnsignDatas();
                leaveDatas = resp.getLeaveDatas();

                // After each load the signed list is shown, whichever filter was active before.
                performFilter(R.id.cnt_signed);
            }

            @Override
            public void onFailure(Call<CardLogListResp> call, Throwable e) {
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }

    /**
     * One handler serves several views. The date row and the dim overlay both toggle the calendar,
     * and each count view selects its filter.
     */
    @OnClick({
            R.id.v_dim,
            R.id.div_date,
            R.id.tv_check_all,
            R.id.cnt_signed,
            R.id.cnt_leave,
            R.id.cnt_bingjia,
            R.id.cnt_unsigned,
    })
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.div_date:
            case R.id.v_dim:
                toggleCalendar();
                break;
            case R.id.tv_check_all:
                doCheckAll();
                break;
            case R.id.cnt_signed:
            case R.id.cnt_leave:
            case R.id.cnt_bingjia:
            case R.id.cnt_unsigned:
                performFilter(id);
                break;
        }
    }

    /**
     * Refuses to send when nothing is cached as unsigned. The sign time is the device's current
     * time, not the selected date.
     */
    private void doRealCheckAll(final String ids) {
        if (unsignDatas == null || unsignDatas.isEmpty()) {
            ToastUtils.showShortToast("没有未签到的学生");
            return;
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

        Call<BaseResp> call = ServiceFactory.getTeacherService().card_sign(
                accountId,
                token,
                deviceId,
                nowTime,
                ids
        );

        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                // The posted type 0 event is handled by onStuOperatEvent; a list of two or more
                // ids clears the unsigned cache there. The activity then finishes.
                EventBus.getDefault().post(new StuOperateEvent(ids, true, 0));
                ToastUtils.showShortToast("操作成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }

    /**
     * Returns the check controls to their idle state. Only the activity's flag and views change
     * here; the adapter's own select mode is left as it is.
     */
    private void resetCheck() {
        tvCheckAll.setText(R.string.check_all);
        divCheckMenu.setVisibility(View.GONE);
        mSelectMode = false;
    }

    /**
     * Toggles select mode and the action menu together. The cast assumes the unsigned adapter is
     * showing, since only the unsigned filter with data and a shot segment shows this toggle.
     */
    private void doCheckAll() {
        if (mSelectMode) {
            tvCheckAll.setText(R.string.check_all);
            divCheckMenu.setVisibility(View.GONE);
            mSelectMode = false;
        } else {
            tvCheckAll.setText(R.string.cancel_select);
            divCheckMenu.setVisibility(View.VISIBLE);
            mSelectMode = true;
        }
        ((StuUnsignedAdapter) UiHelper.getSafeAdatper(lvLogs)).setSelectMode(mSelectMode);
    }

    /**
     * Each branch marks exactly one of the four filter counts selected; cntTotoal is always
     * deselected. The leave callbacks read that selected state to drop responses for a filter the
     * user has already left.
     */
    private void performFilter(int id) {
        switch (id) {
            case R.id.cnt_signed:
                cntTotoal.setSelected(false);
                cntSigned.setSelected(true);
                cntLeave.setSelected(false);
                cntBingJia.setSelected(false);
                cntUnsigned.setSelected(false);
                tvSignedType.setText(R.string.signed_count_label);
                resetCheck();
                tvCheckAll.setVisibility(View.GONE);

                // An empty or null signed list shows the hint and removes the adapter, so row taps
                // hit the null-adapter guard.
                if (datas == null || datas.isEmpty()) {
                    tvNodataTip.setText(R.string.hint_no_student_signed_now);
                    if (tvNodataTip.getVisibility() != View.VISIBLE) {
                        tvNodataTip.setVisibility(View.VISIBLE);
                    }
                    lvLogs.setAdapter(null);
                } else {
                    lvLogs.setAdapter(new StudentLogAdatper(getApplicationContext(), datas));
                    if (tvNodataTip.getVisibility() == View.VISIBLE) {
                        tvNodataTip.setVisibility(View.GONE);
                    }
                }

                break;

            // The leave branches only relabel and start a request. The previous adapter stays on
            // screen until the response arrives.
            case R.id.cnt_leave:
                cntTotoal.setSelected(false);
                cntSigned.setSelected(false);
                cntLeave.setSelected(true);
                cntBingJia.setSelected(false);
                cntUnsigned.setSelected(false);
                // Both leave branches also hide the check-all toggle, since multi-select works
                // only on the unsigned list.
                tvSignedType.setText("事假学生");
                resetCheck();
                tvCheckAll.setVisibility(View.GONE);
                initLeaveData();
                break;

            case R.id.cnt_bingjia:
                cntTotoal.setSelected(false);
                cntSigned.setSelected(false);
                cntLeave.setSelected(false);
                cntBingJia.setSelected(true);
                cntUnsigned.setSelected(false);
                tvSignedType.setText("病假学生");
                resetCheck();
                tvCheckAll.setVisibility(View.GONE);
                initBingJiaData();
                break;

            case R.id.cnt_unsigned:
                cntTotoal.setSelected(false);
                cntSigned.setSelected(false);
                cntLeave.setSelected(false);
                cntBingJia.setSelected(false);
                cntUnsigned.setSelected(true);
                tvSignedType.setText(R.string.unsigned_count_label);

                resetCheck();
                if (unsignDatas == null || unsignDatas.isEmpty()) {
                    tvNodataTip.setText(R.string.hint_no_student_unsigned_now);
                    if (tvNodataTip.getVisibility() != View.VISIBLE) {
                        tvNodataTip.setVisibility(View.VISIBLE);
                    }
                    lvLogs.setAdapter(null);
                    tvCheckAll.setVisibility(View.GONE);
                } else {
                    TimeSegment segment = getSelectedSegment();
                    // Check-all is offered only when the selected segment reports isShoot and at
                    // least one student is unsigned.
                    if (segment.isShoot()) {
                        tvCheckAll.setVisibility(View.VISIBLE);
                    } else {
                        tvCheckAll.setVisibility(View.GONE);
                    }
                    // The adapter also receives the date and segment being viewed along with the
                    // unsigned list.
                    lvLogs.setAdapter(new StuUnsignedAdapter(getApplicationContext(), unsignDatas, selectedDate, segment));
                    if (tvNodataTip.getVisibility() == View.VISIBLE) {
                        tvNodataTip.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    private void initBingJiaData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);

        // Asks for leave type "1" for the whole selected date; the time segment plays no part.
        // initLeaveData sends "2" instead.
        Call<CardLeaveListResp> call = ServiceFactory.getTeacherService().card_leave_list(accountId, token, deviceId, this.clsId, "1", date);

        call.enqueue(new ApiCallback<CardLeaveListResp>() {
            @Override
            public void onSuccess(CardLeaveListResp resp) {
                // Drops the response if the user has moved to another filter, so a late reply
                // cannot replace that filter's list.
                if (!cntBingJia.isSelected()) {
                    return;
                }
                // leaveDatas is replaced before the empty check, so even an empty reply clears the
                // list that onEvent searches.
                leaveDatas = resp.getDatas();
                if (resp.getDatas().isEmpty()) {
                    tvNodataTip.setText(R.string.hint_no_student_leave_now);
                    if (tvNodataTip.getVisibility() != View.VISIBLE) {
                        tvNodataTip.setVisibility(View.VISIBLE);
                    }
                    lvLogs.setAdapter(null);
                } else {
                    lvLogs.setAdapter(new StuLeavedAdapter(getApplicationContext(), leaveDatas));
                    if (tvNodataTip.getVisibility() == View.VISIBLE) {
                        tvNodataTip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardLeaveListResp> call, Throwable e) {
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }

    private void initLeaveData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);

        // Same flow as initBingJiaData but with type "2", gated on cntLeave being selected when
        // the reply arrives.
        Call<CardLeaveListResp> call = ServiceFactory.getTeacherService().card_leave_list(accountId, token, deviceId, this.clsId, "2", date);
        call.enqueue(new ApiCallback<CardLeaveListResp>() {
            @Override
            public void onSuccess(CardLeaveListResp resp) {
                if (!cntLeave.isSelected()) {
                    return;
                }
                leaveDatas = resp.getDatas();
                if (resp.getDatas().isEmpty()) {
                    tvNodataTip.setText(R.string.hint_no_student_leave_now);
                    if (tvNodataTip.getVisibility() != View.VISIBLE) {
                        tvNodataTip.setVisibility(View.VISIBLE);
                    }
                    lvLogs.setAdapter(null);
                } else {
                    lvLogs.setAdapter(new StuLeavedAdapter(getApplicationContext(), leaveDatas));
                    if (tvNodataTip.getVisibility() == View.VISIBLE) {
                        tvNodataTip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardLeaveListResp> call, Throwable t) {
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open calendar panel, with the same animations as toggleCalendar.
        // Only when the panel is hidden does it leave the screen.
        if (divCalendar.getVisibility() == View.VISIBLE) {
            divCalendar.setVisibility(View.GONE);
            divCalendar.startAnimation(scaleOut);
            ivIndicator.startAnimation(rotateUp);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Visibility is set before each animation starts, so the view's final state never depends on
     * the animation's fill settings.
     */
    private void toggleCalendar() {
        if (divCalendar.getVisibility() == View.VISIBLE) {
            divCalendar.setVisibility(View.GONE);
            divCalendar.startAnimation(scaleOut);
            ivIndicator.startAnimation(rotateUp);
        } else {
            divCalendar.setVisibility(View.VISIBLE);
            divCalendar.startAnimation(scaleIn);
            ivIndicator.startAnimation(rotateDown);
        }
    }

    @Override
    public void onTimeSegmentSelected(TimeSegment segment) {
        initAbsentData(segment);
    }

    @Override
    protected int contentViewLayoutRes() {
        // The layout must contain every view bound by the BindView and OnClick ids above.
        return R.layout.activity_absent_for_teacher;
    }

    @OnClick(R.id.btn_select_all)
    public void btnSelectAll() {
        StuUnsignedAdapter adapter = (StuUnsignedAdapter) UiHelper.getSafeAdatper(lvLogs);
        adapter.selectAll();
    }

    @OnClick(R.id.btn_checkall)
    public void btnCheckAll() {
        StuUnsignedAdapter adapter = (StuUnsignedAdapter) UiHelper.getSafeAdatper(lvLogs);
        String tmp = adapter.getSelectIds();
        if (TextUtils.isEmpty(tmp)) {
            ToastUtils.showShortToast("请选择手工签到人员");
            return;
        }
        doRealCheckAll(tmp);
    }

    /**
     * The segment objects come from the view tags set in initTimeSegments, so this must not run
     * before that method. When segment one's row is not selected, segment two is returned.
     */
    private TimeSegment getSelectedSegment() {
        if (divSeg1.isSelected()) {
            return (TimeSegment) divSeg1.getTag();
        } else {
            return (TimeSegment) divSeg2.getTag();
        }
    }
}
