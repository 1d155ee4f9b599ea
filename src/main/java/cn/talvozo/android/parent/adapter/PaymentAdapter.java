/*
 * Lists Payment options as CheckedTextView rows with single selection tracked by list index.
 * exchangeData formats each price by period and marks a row checked when its index equals the
 * stored selection. setSelected changes the selection, and getSelected returns the chosen item.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.module.subscribe.bean.Payment;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

public class PaymentAdapter extends CommonAdapter<Payment> {

    /**
     * Index into data; -1 means nothing is chosen.
     */
    private int selected = -1;

    public PaymentAdapter(Context context, int layoutId, List<Payment> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, Payment payment) {
        CheckedTextView ctv = (CheckedTextView) holder.getView(R.id.ctv_payment);

        // A period of 1 gives "price元/月" and 12 gives "price元/年". Any other period uses
        // FORMATTER2, so price 30 with period 3 gives "30元/3月".
        if (payment.period == 1) {
            ctv.setText(String.format(FORMATTER, String.valueOf(payment.price), "月"));
        } else if (payment.period == 12) {
            ctv.setText(String.format(FORMATTER, String.valueOf(payment.price), "年"));
        } else {
            ctv.setText(String.format(FORMATTER2, String.valueOf(payment.price), payment.period, "月"));
        }

        // The checked state is recomputed from the position on every bind, so each refresh redraws
        // all rows against the current selection.
        ctv.setChecked(this.selected == holder.getPosition());
    }

    public void setSelected(int position) {
        this.selected = position;
        // notifyDataSetChanged rebinds every row, which clears the old check mark and sets the new
        // one.
        notifyDataSetChanged();
    }

    public Payment getSelected() {
        // Returns null while nothing is selected.
        return selected == -1 ? null : data.get(selected);
    }

    private static final String FORMATTER = "%1$s元/%2$s";

    private static final String FORMATTER2 = "%1$s元/%2$d%3$s";

}
