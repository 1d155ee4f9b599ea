/*
 * Feeds a list of per-class completion records to an AdapterView, showing each class name beside a
 * done/total count. Each row is inflated once, and its ViewHolder is stored in the view tag so
 * recycled rows skip the id lookups. replaceAll is the only way to load data: it swaps the whole
 * list and asks the view to redraw.
 */
package cn.talvozo.android.parent.ui.adapter;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeworkClsAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until replaceAll is first called.
     */
    private List<HomeworkDetailResp.ClsCmpl> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HomeworkDetailResp.ClsCmpl getItem(int position) {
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
            convertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.simple_class_item_5, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated, so the cast
            // matches.
            holder = (ViewHolder) convertView.getTag();
        }

        HomeworkDetailResp.ClsCmpl item = datas.get(position);

        holder.tvName.setText(item.getClassName());
        // Renders completed over total, e.g. 12 done of 30 gives "12/30". Passing a fixed locale
        // keeps the output independent of the device's locale setting.
        holder.tvCount.setText(String.format(Locale.CHINESE, "%d/%d", item.getCmplCnt(), item.getTotalCnt()));

        return convertView;
    }

    /**
     * Clears before copying, so the adapter keeps its own list and later changes to the caller's
     * list don't show. A null argument makes addAll throw after the old rows have already been
     * cleared.
     */
    public void replaceAll(List<HomeworkDetailResp.ClsCmpl> classCmpls) {
        datas.clear();
        datas.addAll(classCmpls);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)                 AppCompatTextView tvName;
        @BindView(R.id.tv_count)                AppCompatTextView tvCount;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
