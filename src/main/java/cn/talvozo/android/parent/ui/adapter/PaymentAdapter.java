/*
 * Lists payment plans as checkable rows and tracks at most one chosen plan by position.
 * setSelected toggles the choice and redraws, getView checks the row at the stored position, and
 * getSelected returns that plan, or null when nothing is chosen.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Payment;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    /**
     * Price per unit, e.g. price 30 with unit 月 gives "30元/月".
     */
    private static final String FORMATTER = "%1$s元/%2$s";
    /**
     * Price per number of months, e.g. price 80 over 3 months gives "80元/3月".
     */
    private static final String FORMATTER2 = "%1$s元/%2$d%3$s";
    private List<Payment> datas;
    /**
     * -1 means no plan is selected.
     */
    private int selected = -1;

    public PaymentAdapter(List<Payment> datas) {
        this.datas = datas;
    }

    /**
     * Passing the position that is already selected clears the choice, so tapping the same plan
     * twice deselects it; any other value replaces the selection.
     */
    public void setSelected(int selected) {
        if (this.selected == selected) {
            this.selected = -1;
        } else {
            this.selected = selected;
        }
        notifyDataSetChanged();
    }

    public Payment getSelected() {
        if (selected == -1) {
            return null;
        }
        return datas.get(selected);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Payment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a CheckedTextView, since the row is cast to one directly
            // below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_payment_list_item_1, parent, false);
        }

        CheckedTextView ctv = (CheckedTextView) convertView;
        Payment item = getItem(position);
        // A period of 1 uses the month unit and 12 uses the year unit; any other value is written
        // as a number of months.
        if (item.getPeriod() == 1) {
            ctv.setText(String.format(FORMATTER, String.valueOf(item.getPrice()), "月"));
        } else if (item.getPeriod() == 12) {
            ctv.setText(String.format(FORMATTER, String.valueOf(item.getPrice()), "年"));
        } else {
            ctv.setText(String.format(FORMATTER2, String.valueOf(item.getPrice()), item.getPeriod(), "月"));
        }
        // Set on every bind so recycled rows drop a stale check mark.
        ctv.setChecked(selected == position);

        return convertView;
    }
}
