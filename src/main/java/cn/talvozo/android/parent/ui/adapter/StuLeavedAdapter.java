/*
 * Lists student leave requests, each row showing a rounded picture, the student's name and whether
 * the request has been checked. The request list is passed in and held by reference, and a null
 * list gives a count of zero. Rows reuse views through a tagged holder. The picture comes from the
 * request's pics field, which may hold several comma-separated URLs, and only the first of them is
 * shown.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import java.util.List;

public class StuLeavedAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudentLeave> logs;

    public StuLeavedAdapter(Context context, List<StudentLeave> logs) {
        this.mContext = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public StudentLeave getItem(int position) {
        return logs == null ? null : logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.simple_leave_log_item_1, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudentLeave log = getItem(position);
        // Row views are filled only for non-null entries.
        if (log != null) {
            // Use the first of the comma-separated pictures
            String url = log.getPics();
            if (!TextUtils.isEmpty(url)) {
                // For example, p1.jpg,p2.jpg gives p1.jpg, and a string without commas comes back
                // whole.
                String[] items = url.split(",");
                // split drops trailing empty strings, so a value made only of commas, such as
                // ",,", gives a zero-length array and url stays unchanged.
                if (items.length > 0) {
                    url = items[0];
                }
            }
            // ic_default is passed as the placeholder for the rounded image.
            GlideImageLoader.loadRound(
                    mContext,
                    url,
                    viewHolder.avatar,
                    R.mipmap.ic_default
            );
            viewHolder.name.setText(log.getStudentName());
            // A state of 0 shows not checked yet; any other value shows check passed.
            viewHolder.status.setText(log.getState() == 0 ? R.string.not_check_yet : R.string.check_passed);
        }

        return convertView;
    }

    public static class ViewHolder {

        ImageView avatar;

        TextView name;

        TextView status;

        TextView applyTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
