/*
 * Lists students for a homework item; each row shows an avatar, a name, a date string and a flag
 * icon that is visible only when the record reports a teacher reply. The list passed to the
 * constructor is held by reference, so the caller must call notifyDataSetChanged after changing
 * it. Rows reuse a ViewHolder kept in the view tag.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeworkPersonCmplAdapter extends BaseAdapter {
    private List<HomeworkDetailResp.StuInfoCmpl> datas;

    /**
     * datas must not be null: getCount and getView dereference it without a check.
     */
    public HomeworkPersonCmplAdapter(List<HomeworkDetailResp.StuInfoCmpl> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HomeworkDetailResp.StuInfoCmpl getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.simple_homework_person_list_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeworkDetailResp.StuInfoCmpl item = datas.get(position);
        // The placeholder covers the avatar while it loads, and the error image covers a failed or
        // missing photo. dontTransform stops Glide from applying its default transformation, and
        // SOURCE caches the original download on disk rather than resized copies.
        Glide.with(Utils.getContext())
                .load(item.getPhoto())
                .placeholder(R.mipmap.ic_empty_person)
                .error(R.mipmap.ic_empty_person)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.avatar);
        holder.tvName.setText(item.getName());
        holder.tvDate.setText(item.getCreateStr());
        // Both states are set on every bind because a recycled row may still show the previous
        // student's flag. GONE, unlike INVISIBLE, also frees the icon's space.
        holder.ivFlag.setVisibility(item.isTeacherReply() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_avatar)               CircleImageView avatar;
        @BindView(R.id.tv_name)                 AppCompatTextView tvName;
        @BindView(R.id.tv_date)                 AppCompatTextView tvDate;
        @BindView(R.id.iv_flag)                 AppCompatImageView ivFlag;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
