package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Attendance;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.AttendanceAdapter;

import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.Locale;

public class AttendanceInfoByDayForParentActivity extends ToolbarBaseActivity {

	ListView lvLogs;

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_DATA = "data";

	/**
	 * Packs the title and the list into the intent extras; the list travels as a Parcelable array
	 * list.
	 */
	public static void start(Activity activity, String title, ArrayList<Attendance> data) {
		Intent intent = new Intent(activity,
				AttendanceInfoByDayForParentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(EXTRA_DATA, data);
		bundle.putString(EXTRA_TITLE, title);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		// The title is read from the extra during the base class's toolbar setup.
		toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvLogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the adapter via UiHelper.getSafeAdatper and takes the entry at the
				// tapped position.
				Attendance data = ((AttendanceAdapter) UiHelper.getSafeAdatper(lvLogs)).getItem(position);
				if(data.getType() == Attendance.TYPE_SIGN) {
					StudentLog sl = data.getSign();
					// Query values are joined with "&&". The text is Uri-encoded and the photos
					// are passed through AbstractApp.toBase64. The name comes from the current
					// student in AppConfig, not from the log.
					String url = String.format(
							Locale.getDefault(),
							"mfdev://signedpreview?log_time=%d&&name=%s&&direct=%d&&photo1=%s&&photo2=%s",
							sl.getLogTime(), Uri.encode(AppConfig.getInstance().getStudentCurrent().getName()),
							sl.getDirection(), AbstractApp.toBase64(sl.getPhoto()), AbstractApp.toBase64(sl.getPhoto2()));
					Routers.open(getApplicationContext(), url);
				} else {

					// Any type other than TYPE_SIGN is treated as a leave record.
					StudentLeave sl = data.getLeave();
					String url = String.format(Locale.getDefault(), "mfdev://leavecheck?name=%s&&title=%s&&info=%s&&start=%d&&end=%d&&state=%d&&check=%d&&id=%s&&sid=%s&&pics=%s",
							Uri.encode(sl.getStudentName()), Uri.encode(sl.getTitle()), Uri.encode(sl.getInfo()), sl.getStartDate(),
							sl.getEndDate(), sl.getState(), sl.getCheckTime(), sl.getId(), sl.getStudentId(),
							AbstractApp.toBase64(sl.getPics()));
					Routers.open(getApplicationContext(), url);
				}
			}
		});

		// The list comes from the extras written by start, and the adapter is attached after the
		// click listener is set.
		ArrayList<Attendance> list = getIntent().getParcelableArrayListExtra(
				EXTRA_DATA);
		AttendanceAdapter ad = new AttendanceAdapter(list);
		lvLogs.setAdapter(ad);
	}

	@Override
	protected int contentViewLayoutRes() {
		return R.layout.activity_attendance_info_by_day_for_parent;
	}
}
