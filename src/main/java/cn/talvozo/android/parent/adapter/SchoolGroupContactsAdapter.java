/*
 * Binds BaseAccount2 entries, each wrapping an account plus group data, into school group contact
 * rows. Each row shows the account's avatar and display name and a call button, and a group-name
 * header appears above the first row of each group. A row's section is its getGroupIndex value.
 * exchangeData compares a row's position with getPositionForSection of that index to decide
 * whether the header shows. The call button dials through DialButtonClickListener.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount2;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

/**
 * 校群组通讯录
 */
public class SchoolGroupContactsAdapter extends CommonAdapter<BaseAccount2> implements SectionIndexer, Filterable {

    public SchoolGroupContactsAdapter(Context context, int layoutId, List<BaseAccount2> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, BaseAccount2 baseAccount) {
        int position = holder.getPosition();
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its group and carries the group name. For
        // example, group indexes 0, 0, 1 put headers on positions 0 and 2.
        if (position == getPositionForSection(section)) {
            holder.setVisibility(R.id.letter_section, View.VISIBLE);
            holder.setText(R.id.letter_section, baseAccount.getGroupName());
        } else {
            holder.setVisibility(R.id.letter_section, View.GONE);
        }

        holder.setImageUrl(R.id.people_icon, baseAccount.getAccount().getAvatar(), R.mipmap.ico_default_account_avatar);
        holder.setText(R.id.people_name, baseAccount.getAccount().getDisplayName());

        // The call button is hidden only when both the logged-in account and this contact are
        // parents.
        if (AppController.getController().account.isParent() && baseAccount.getAccount().isParent()) {
            holder.setVisibility(R.id.btn_call, View.GONE);
        } else {
            holder.setVisibility(R.id.btn_call, View.VISIBLE);
        }
        // The listener is set on every bind so a recycled row always holds the phone of its
        // current account.
        holder.setOnClickListener(R.id.btn_call, new DialButtonClickListener(context, baseAccount.getAccount().getPhone()));
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first index whose group index equals sectionIndex, or
        // -1 when none matches. It runs once for each bound row, so cost grows with list size.
        int count = getCount();
        for (int i=0; i<count; i++) {
            if (getItem(i).getGroupIndex() == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getGroupIndex();
    }

    /**
     * Keeps the context and the phone captured at bind time, and passes them to
     * BaseUtil.callSysDialActivity when the button is tapped.
     */
    protected static class DialButtonClickListener implements View.OnClickListener {

        private Context context;
        private String phone;

        public DialButtonClickListener(Context context, String phone) {
            this.context = context;
            this.phone = phone;
        }

        @Override
        public void onClick(View v) {
            BaseUtil.callSysDialActivity(context, phone);
        }
    }

}
