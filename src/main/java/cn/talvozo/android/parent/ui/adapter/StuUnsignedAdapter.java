/*
 * Feeds a list of student logs whose rows show an avatar, a name, an optional checkbox and a
 * manual-check label, and tracks which rows are checked. The constructor builds the start and end
 * of a time segment on the log date, and canCheck compares them with the current time to decide
 * whether the label shows. Checkbox changes go through each row's listener into both the
 * StudentLog sign-in flag and the mSelected map keyed by position. getSelectIds turns that map
 * into a comma-separated id list. setSelectMode and selectAll empty or fill the map and make the
 * rows redraw.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentLog;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StuUnsignedAdapter extends BaseAdapter {

    private Context context;
    private List<StudentLog> logs;
    private boolean mSelectMode = false;
    /**
     * Positions of checked rows; only true values are kept, because unchecking deletes the key.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();
    /**
     * Both bounds stay null if either time fails to parse, which keeps canCheck false.
     */
    private Calendar segStart;
    private Calendar segEnd;

    public StuUnsignedAdapter(Context context, List<StudentLog> logs, Date logDate, TimeSegment timeSegment) {
        this.context = context;
        this.logs = logs;

        // The cast assumes the default formatter is a SimpleDateFormat, which applyPattern needs.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd");
        String ld = sdf.format(logDate);
        // getStart and getEnd must begin with HH:mm for the parse below to succeed; for example, a
        // start of 08:00 gives the day string followed by " 08:00".
        String segStartStr = ld + " " + timeSegment.getStart();
        String segEndStr = ld + " " + timeSegment.getEnd();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        try {
            Date start = sdf.parse(segStartStr);
            Date end = sdf.parse(segEndStr);

            this.segStart = Calendar.getInstance();
            this.segStart.setTime(start);
            this.segEnd = Calendar.getInstance();
            this.segEnd.setTime(end);
        } catch (ParseException e) {
            // On failure the adapter still lists rows but never shows the manual-check label.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public StudentLog getItem(int position) {
        // Returns null when no list was given; setPosition relies on this to skip binding.
        return logs == null ? null : logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views get a holder; a recycled view reuses the holder in its tag and is rebound
        // to the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_unsigned_log_item_1, parent, false);
            ViewHolder vh = new ViewHolder(convertView, context);
            convertView.setTag(vh);
            vh.setPosition(position);
        } else {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.setPosition(position);
        }
        return convertView;
    }

    public boolean canCheck() {
        Calendar now = Calendar.getInstance();
        // True only while now lies inside the segment with both ends included; for example, a
        // 08:00-09:00 segment is checkable at 08:00 and at 09:00 but not at 09:01.
        return segStart != null && segEnd != null
                && segStart.compareTo(now) <= 0 && segEnd.compareTo(now) >= 0;
    }




    public void setSelectMode(boolean selectMode) {
        this.mSelectMode = selectMode;
        // Each selected log's sign-in flag is cleared before the map is emptied, so any mode
        // change drops all picks.
        for (int i = 0, size = mSelected.size(); i < size; i++) {
            logs.get(mSelected.keyAt(i)).setSignIn(false);
        }
        this.mSelected.clear();
        // Invalidating makes the list rebuild its rows, so checkboxes appear or hide to match the
        // new mode.
        notifyDataSetInvalidated();
    }

    public String getSelectIds() {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0, size = mSelected.size(); i < size; i++) {
            int key = mSelected.keyAt(i);
            // Only keys mapped to true count; for example, rows 0 and 2 checked with student ids 7
            // and 9 give "7,9" once the trailing comma is removed.
            if (mSelected.get(key, false)) {
                idsBuilder.append(logs.get(key).getStudentId());
                idsBuilder.append(",");
            }
        }

        // With no selection nothing is removed and an empty string is returned.
        if (idsBuilder.length() > 0) {
            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        }
        return idsBuilder.toString();
    }

    public void selectAll() {
        mSelected.clear();
        // Marks every position and signs in every log; getItem returns null when there is no list,
        // but then getCount is zero and the loop does not run.
        for (int i = 0, size = getCount(); i < size; i++) {
            mSelected.put(i, true);
            getItem(i).setSignIn(true);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Holds one row's views; its listener writes back into the outer adapter's list and selection
     * map.
     */
    public class ViewHolder {

        @BindView(R.id.cb_check)
        CheckBox check;
        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.label_manu_check)
        TextView manuCheck;
        private final Context context;
        /**
         * One listener per holder; rebinding only moves its position rather than replacing it.
         */
        private final MCheckListener mCheckListener;

        public ViewHolder(View itemView, Context context) {
            this.context = context;
            ButterKnife.bind(this, itemView);
            mCheckListener = new MCheckListener();
            check.setOnCheckedChangeListener(mCheckListener);
        }

        class MCheckListener implements CompoundButton.OnCheckedChangeListener {

            /**
             * The row this holder currently shows, as set by setPosition.
             */
            private int position;

            void updatePosition(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also fires when setPosition calls setChecked, and then it just re-records
                // the item's own flag at the current position.
                logs.get(position).setSignIn(isChecked);
                if (isChecked) {
                    mSelected.put(position, true);
                } else {
                    mSelected.delete(position);
                }
            }
        }

        public void setPosition(int position) {
            StudentLog item = getItem(position);
            // Skips binding when the adapter has no list.
            if (item == null) return;

            // Must come before setChecked, because that call can fire the listener, which would
            // otherwise write this item's state into the previously shown row.
            mCheckListener.updatePosition(position);

            check.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
            check.setChecked(item.isSignIn());
            check.setTag(R.id.tag_data, position);

            GlideImageLoader.loadRound(context, item.getPhoto(), avatar, R.mipmap.ic_default);
            name.setText(item.getStudentName());
            // canCheck reads the clock, so the label's visibility is fixed when the row is bound
            // and changes only on a rebind.
            manuCheck.setVisibility(canCheck() ? View.VISIBLE : View.GONE);
        }
    }
}
