/*
 * Backs a class picker whose first row is "select all" and whose row n shows clazzs[n-1]. The
 * chosen classes are kept as a list of class ids, and selecAll records whether every class is
 * chosen. toggle and toggleAll update both and redraw the list, and getSelected joins the ids with
 * commas for the caller.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Clazz;

import java.util.ArrayList;
import java.util.List;

/**
 * 该BaseAdapter用于同时存在"全选"和子项的地方.
 */
public class Classes2Adapter extends BaseAdapter{

    private Context context;

    private List<Clazz> clazzs;

    /**
     * Holds class ids, not positions; the constructor seeds it with at most one id.
     */
    private List<String> selected = new ArrayList<>(); // 选择的班级

    /**
     * Starts false even when the one preset id covers a one-class list; it is recomputed only by
     * toggle and toggleAll.
     */
    private boolean selecAll; // 全选

    public Classes2Adapter(Context context, List<Clazz> clazzs, String selected){
        this.context = context;
        this.clazzs = clazzs;
        if (!TextUtils.isEmpty(selected))
            this.selected.add(selected);
        selecAll = false;
    }

    @Override
    public int getCount() {
        // One extra row is added for "select all"; a null list gives zero rows, so even that row
        // is absent.
        return clazzs == null ? 0 :  clazzs.size() + 1;
    }

    @Override
    public Clazz getItem(int position) {
        // Row 0 has no class and returns null, so rows are shifted back by one to index clazzs.
        return position == 0 ? null : clazzs.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_class_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            // The select-all row's highlight follows selecAll alone, not the contents of selected.
            holder.name.setText(R.string.select_all);
            // 动态刷新"全选"
            holder.name.setSelected(selecAll);
        } else {
            Clazz clazz = getItem(position);
            if (clazz != null) {
                holder.name.setText(clazz.getName());
                // 动态刷新班级
                holder.name.setSelected(selected.contains(clazz.getId()));
            }
        }

        return convertView;
    }

    /**
     * Joins the ids with commas and drops the trailing one, so ["a","b"] gives "a,b" and an empty
     * selection gives "".
     */
    public String getSelected() {
        StringBuilder sb = new StringBuilder();
        for(String id : selected){
            sb.append(id).append(",");
        }
        if (sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }

        return sb.toString();
    }

    public boolean isSelecAll() {
        return selecAll;
    }

    /** 全选或反选 */
    public void toggleAll() {
        // Behaves the same as toggle(0): it clears everything, or selects every class id, and then
        // flips the flag.
        if (selecAll){ // 已经全选 --> 清楚所有选择
            selected.clear();
            selecAll = false;
        }else{ // 已经全反选的 --> 用户点了"全选"
            selected.clear();
            // clazzs must not be null here, and selected is cleared first so that no id is added
            // twice.
            for(Clazz clazz : clazzs){
                selected.add(clazz.getId());
            }
            selecAll = true;
        }
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        if (position == 0) { // 点击的是"全选"
            if (selecAll) { // 已经选中了"全选" --> 清空选中
                selected.clear();
                selecAll = false;
            } else { // 没有选中"全选" --> 选择所有的
                selected.clear();
                for (Clazz clazz : clazzs) {
                    selected.add(clazz.getId());
                }
                selecAll = true;
            }
        } else {
            // Flips one class's membership, then sets selecAll by comparing the selection size
            // with the class count. With 3 classes and 2 selected, adding the third makes the size
            // 3, so selecAll becomes true.
            Clazz clazz = clazzs.get(position - 1);
            if (selected.contains(clazz.getId())) {
                // The id is a String, so remove(Object) runs and removes the first equal id rather
                // than an element at an index.
                selected.remove(clazz.getId());
                if (selected.size() == clazzs.size())
                    selecAll = true;
                else
                    selecAll = false;
            } else {
                selected.add(clazz.getId());
                if (selected.size() == clazzs.size())
                    selecAll = true;
                else
                    selecAll = false;
            }
        }

        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
