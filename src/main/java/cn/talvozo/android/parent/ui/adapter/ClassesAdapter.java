/*
 * Lists classes by name, one row per Clazz, reusing rows through the holder kept in each row's
 * tag. A null list counts as empty: getCount returns 0 and getItem returns null.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Clazz;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<Clazz> clazzs;

    public ClassesAdapter(Context context, List<Clazz> clazzs) {
        this.context = context;
        this.clazzs = clazzs;
    }

    @Override
    public int getCount() {
        return clazzs==null?0:clazzs.size();
    }

    @Override
    public Clazz getItem(int position) {
        return clazzs==null?null:clazzs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows inflate with the context given to the constructor.
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_peoples_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Clazz clazz = getItem(position);
        // With a null item the row keeps whatever text a recycled view already had.
        if (clazz != null) {
            holder.tvName.setText(clazz.getName());
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
