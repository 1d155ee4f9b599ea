/*
 * Binds BaseMsg entries into message rows with icon, title, summary, time, and an unread-count
 * badge.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.entity.BaseMsg;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

public class MsgAdapter extends CommonAdapter<BaseMsg> {

    public MsgAdapter(Context context, int layoutId, List<BaseMsg> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, BaseMsg baseMsg) {
        // A local icon uses the resource directly; otherwise the URL is loaded, with the same
        // resource as the fallback image.
        if (baseMsg.iconFromLocal()) {
            holder.setImageResource(R.id.icon, baseMsg.getIconResId());
        } else {
            holder.setImageUrl(R.id.icon, baseMsg.getIconUrl(), baseMsg.getIconResId());
        }

        holder.setText(R.id.title, baseMsg.getName())
                .setText(R.id.summary, baseMsg.getContent())
                .setText(R.id.time, baseMsg.getTimeString());

        int unreaded = baseMsg.getCount();
        // The badge shows only for a positive count. For example, 3 shows "3", while 0 or a
        // negative value hides the badge.
        if (unreaded > 0) {
            holder.setVisibility(R.id.unreaded, View.VISIBLE);
            holder.setText(R.id.unreaded, unreaded + "");
        } else {
            holder.setVisibility(R.id.unreaded, View.GONE);
        }
    }

}
