/*
 * Supplies a ListView with attendance rows of two kinds, card sign-ins (type 0) and leave requests
 * (any other type), each inflated from its own layout. getView inflates the layout for the row's
 * type once, keeps the bound ViewHolder in the view's tag for reuse, and then fills it from the
 * Attendance item. One SimpleDateFormat is shared by all rows, and its pattern is set again before
 * each use because leave rows switch it to a date-only pattern. The student name is read once, at
 * construction, from the current student in AppConfig.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Attendance;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows; getItem does not check for null.
     */
    private List<Attendance> datas;
    private SimpleDateFormat sdf;
    /**
     * Shown on every row; it falls back to a fixed placeholder when there is no current student or
     * the name is empty.
     */
    private String studentName;

    public AttendanceAdapter(List<Attendance> datas) {
        this.datas = datas;
        sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");

        StudentInfo studentCurrent = AppConfig.getInstance().getStudentCurrent();
        if (studentCurrent != null) {
            studentName = studentCurrent.getName();
        }

        if (TextUtils.isEmpty(studentName)) {
            studentName = "匿名";
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Attendance getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The item's own type is the view type: 0 selects the sign-in layout and any other value
     * selects the leave layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder in its tag, and ListView passes
        // back only views of the same view type, so its layout matches this row.
        if (convertView == null) {
            int layoutId;
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                layoutId = R.layout.simple_attendance_log_item_1;
            } else {
                layoutId = R.layout.simple_attendance_log_item_2;
            }

            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Attendance item = getItem(position);
        int type = item.getType();
        if (type == 0) {
            // 普通打卡
            String photo = item.getSign().getPhoto();
            if (TextUtils.isEmpty(photo)) {
                photo = item.getSign().getPhoto2();
            }
            if (TextUtils.isEmpty(photo)) {
                photo = "avatar";
            }

            GlideImageLoader.loadAvater(parent.getContext(), photo, viewHolder.avatar, 3);
            viewHolder.name.setText(studentName);
            viewHolder.card.setText("卡号: " + item.getSign().getCardId());
            // 时间格式化
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
            viewHolder.time.setText("打卡时间: " + sdf.format(new Date(item.getSign().getLogTime())));
        } else {
            // 请假
            String photo = item.getLeave().getPics();
            if (TextUtils.isEmpty(photo)) {
                photo = "avatar";
            }
            // pics may hold several comma-separated entries, and only the first is loaded; for
            // example "a.jpg,b.jpg" gives "a.jpg".
            String[] photos = photo.split(","); // 可能包含多张图哟
            if (photos.length > 0) {
                photo = photos[0];
            }

            GlideImageLoader.loadAvater(parent.getContext(), photo, viewHolder.avatar, 3);
            viewHolder.name.setText(studentName);
            viewHolder.status.setText(item.getLeave().getState() == 0 ? R.string.check_ing : R.string.check_passed);
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
            // State 0 (pending) labels the line as the application time and formats the creation
            // time; any other state labels it as the review time and formats the check time.
            viewHolder.pass.setText((item.getLeave().getState() == 0 ? "申请时间: " : "批阅时间: ") + sdf.format(item.getLeave().getState() == 0 ? new Date(item.getLeave().getCreated()) : new Date(item.getLeave().getCheckTime())));
            // The leave span is shown as two dates only, so the time of day is dropped from the
            // start and end values.
            sdf.applyPattern("yyyy-MM-dd");
            viewHolder.time.setText("请假时间: " + sdf.format(new Date(item.getLeave().getStartDate())) + " - " + sdf.format(new Date(item.getLeave().getEndDate())));
        }

        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_time)
        TextView time;
        @Nullable
        @BindView(R.id.tv_card)
        TextView card;
        @Nullable
        @BindView(R.id.tv_status)
        TextView status;
        @Nullable
        @BindView(R.id.tv_pass_time)
        TextView pass;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
