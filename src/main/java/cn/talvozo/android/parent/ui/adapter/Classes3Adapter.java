/*
 * Backs a list of classes where each row shows a class name and is marked selected when that
 * class's id is in a list of chosen ids. The constructor may seed that list with one id. toggle
 * flips one row and toggleAll selects or clears every row; both recompute the select-all flag and
 * redraw the list. getSelected returns the chosen ids as one comma-joined string.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Clazz;

import java.util.ArrayList;
import java.util.List;

public class Classes3Adapter extends BaseAdapter {
    private Context context;
    private List<Clazz> clazzs;

    /**
     * Ids of the selected classes, in the order they were chosen; getSelected joins them in that
     * order.
     */
    private List<String> selected = new ArrayList<>();
    /**
     * True only after toggleAll selected everything, or after a toggle made the selected count
     * equal the number of classes.
     */
    private boolean selecAll;

    public Classes3Adapter(Context context, List<Clazz> clazzs, String preSelect) {
        this.context = context;
        this.clazzs = clazzs;
        // A null or empty preSelect leaves nothing selected.
        if (!TextUtils.isEmpty(preSelect)) {
            selected.add(preSelect);
        }
        selecAll = false;
    }


    @Override
    public int getCount() {
        return clazzs == null ? 0 : clazzs.size();
    }

    @Override
    public Clazz getItem(int position) {
        return clazzs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_class_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Clazz item = getItem(position);
        if (null != item) {
            holder.name.setText(item.getName());
            // Selection is shown through the view's selected state, which is set on every bind so
            // a recycled row does not keep the previous row's state.
            holder.name.setSelected(selected.contains(item.getId()));
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


    public String getSelected() {
        StringBuilder sb = new StringBuilder();
        for (String s : selected) {
            sb.append(s);
            sb.append(",");
        }
        // Drops the trailing comma, so ids "a" and "b" give "a,b"; an empty list gives "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public boolean isSelecAll() {
        return selecAll;
    }

    public void toggleAll() {
        if (selecAll) {
            selected.clear();
            selecAll = false;
        } else {
            selected.clear();
            // The list is cleared first so an id that was already selected is not added twice.
            for (Clazz c : clazzs) {
                selected.add(c.getId());
            }
            selecAll = true;
        }
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        Clazz clazz = clazzs.get(position);
        if (selected.contains(clazz.getId())) {
            selected.remove(clazz.getId());
            // Compares counts rather than contents: with 3 classes, adding the third selected id
            // makes the size 3 and sets the flag.
            selecAll = selected.size() == clazzs.size();
        } else {
            selected.add(clazz.getId());
            selecAll = selected.size() == clazzs.size();
        }
        notifyDataSetChanged();
    }
}
