/*
 * Binds SchoolCategory entries into rows showing an icon and the category name. System categories
 * always use the launcher icon. Other categories load category.thumb, with the launcher icon as
 * placeholder and fallback.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.module.school.bean.SchoolCategory;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

public class SchoolCategoryAdapter extends CommonAdapter<SchoolCategory> {

    public SchoolCategoryAdapter(Context context, int layoutId, List<SchoolCategory> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, SchoolCategory category) {
        if (category.sys) {
            holder.setImageResource(R.id.icon, R.mipmap.ic_launcher);
        } else {
            holder.setImageUrl(R.id.icon, category.thumb, R.mipmap.ic_launcher);
        }

        holder.setText(R.id.title, category.name);
    }

}
