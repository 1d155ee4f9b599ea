/*
 * Shows each StudentLog as a row with the capture photo, the student's name and the log time as
 * hours and minutes. The constructor supplies the context and the list. The list is read by
 * reference, and a null list gives no rows. getView reuses or inflates a row, loads the photo
 * through GlideImageLoader with the person picture as default, and formats getLogTime with a
 * formatter shared by all binds.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Card logs of students: the capture photo, the student's name and the time of the log.
 */
public class StudentLogAdatper extends BaseAdapter {

    private final Context context;
    private final List<StudentLog> datas;
    /**
     * Created once and reused by every getView call. The date part is dropped, so a log at 14:05
     * shows "14:05" whatever its day.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public StudentLogAdatper(Context context, List<StudentLog> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public StudentLog getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the constructor's context, not the parent's context.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_log, parent, false);
        }
        StudentLog log = getItem(position);
        ImageView ivPhoto = convertView.findViewById(R.id.student_log_photo);
        // The person picture is passed as the default for this row's photo.
        GlideImageLoader.load(context, log.getPhoto(), ivPhoto, R.mipmap.ic_empty_person, DiskCacheStrategy.SOURCE);
        ((TextView) convertView.findViewById(R.id.student_log_name)).setText(log.getStudentName());
        ((TextView) convertView.findViewById(R.id.student_log_time)).setText(format.format(new Date(log.getLogTime())));
        return convertView;
    }
}
