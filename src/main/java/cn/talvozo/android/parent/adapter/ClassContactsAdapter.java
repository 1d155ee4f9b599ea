/*
 * Binds BaseAccount entries into class contact rows showing avatar, display name and a call
 * button, with a section header above the first row of each section. A row's section is the
 * character code of the first character of getT(). exchangeData uses getSectionForPosition and
 * getPositionForSection together to decide whether a row is the first of its section. Tapping the
 * call button passes that account's phone to BaseUtil.callSysDialActivity through
 * DialButtonClickListener.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

/**
 * 班级通讯录
 */
public class ClassContactsAdapter extends CommonAdapter<BaseAccount> implements SectionIndexer, Filterable {

    public ClassContactsAdapter(Context context, int layoutId, List<BaseAccount> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, BaseAccount baseAccount) {
        int position = holder.getPosition();
        int section = getSectionForPosition(position);
        // The header shows only on the first row of a section. For example, with getT values "A…",
        // "A…", "B…", positions 0 and 2 show a header and position 1 hides it. The header text is
        // "家长" for parents and "老师" for teachers; other accounts get no text set here.
        if (position == getPositionForSection(section)) {
            holder.setVisibility(R.id.letter_section, View.VISIBLE);
            if (baseAccount.isParent()) {
                holder.setText(R.id.letter_section, "家长");
            } else if (baseAccount.isTeacher()) {
                holder.setText(R.id.letter_section, "老师");
            }
        } else {
            holder.setVisibility(R.id.letter_section, View.GONE);
        }
        holder.setImageUrl(R.id.people_icon, baseAccount.getAvatar(), R.mipmap.ico_default_account_avatar);
        holder.setText(R.id.people_name, baseAccount.getDisplayName());

        // The call button is hidden only when both the logged-in account and this row's account
        // are parents. In every other pairing it is shown.
        if (AppController.getController().account.isParent() && baseAccount.isParent()) {
            holder.setVisibility(R.id.btn_call, View.GONE);
        } else {
            holder.setVisibility(R.id.btn_call, View.VISIBLE);
        }
        // The listener is replaced on every bind, even when the button is hidden, so a recycled
        // row always dials the phone of the account it now shows.
        holder.setOnClickListener(R.id.btn_call, new DialButtonClickListener(context, baseAccount.getPhone()));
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
        // This is a linear scan from the top of the list. It returns the first index whose first
        // character equals sectionIndex, or -1 when no row matches. It runs once for each bound
        // row.
        int count = getCount();
        for (int i=0; i<count; i++) {
            if (getItem(i).getT().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section index is the char value itself. For example, a getT starting with 'B' gives
        // section 66.
        return getItem(position).getT().charAt(0);
    }

    /**
     * Holds the context and the phone number captured at bind time, and hands them to the system
     * dial helper on click.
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
