/*
 * Shows a full-width bottom popup offering two record lists: signed-in logs and leave records,
 * both supplied by the caller at construction and kept in fields. Picking either button dismisses
 * the popup, wraps every entry of the chosen list in an Attendance and opens
 * AttendanceInfoByDayForParentActivity with a fixed title and that list. Cancel, or a touch
 * outside, only dismisses it.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.bean.Attendance;
import cn.talvozo.android.parent.ui.activity.AttendanceInfoByDayForParentActivity;

import java.util.ArrayList;
import java.util.List;

public class AttendanceOptionWnd extends PopupWindow {

    /**
     * Held as passed in, not copied, so changes the caller makes to either list before a button is
     * tapped appear in the converted list.
     */
    private List<StudentLog> mSigns;
    private List<StudentLeave> mLeaves;

    public AttendanceOptionWnd(final Activity activity, List<StudentLog> signedTemp, List<StudentLeave> leavesTemp) {
        super(activity);
        this.mSigns = signedTemp;
        this.mLeaves = leavesTemp;

        View contentView = View.inflate(activity, R.layout.wnd_attandance_select_option, null);

        contentView.findViewById(R.id.btn_preview_signed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the activity starts; an empty list still opens the screen, just
                // with no entries.
                AttendanceOptionWnd.this.dismiss();

                ArrayList<Attendance> attendances = new ArrayList<>();
                for (StudentLog studentLog : mSigns) {
                    attendances.add(new Attendance(studentLog));
                }
                AttendanceInfoByDayForParentActivity.start(activity, "签到记录", attendances);
            }
        });
        contentView.findViewById(R.id.btn_preview_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceOptionWnd.this.dismiss();

                ArrayList<Attendance> attendances = new ArrayList<>();
                for (StudentLeave leave : mLeaves) {
                    attendances.add(new Attendance(leave));
                }
                AttendanceInfoByDayForParentActivity.start(activity, "请假记录", attendances);
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable to react to outside touches and the back key on
        // older platform versions; the no-argument ColorDrawable keeps it transparent.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.SlideUpDown);

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives only because outside touches are enabled above; it is
                // consumed after dismissing, and every other event returns false so the buttons
                // still get their clicks.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
