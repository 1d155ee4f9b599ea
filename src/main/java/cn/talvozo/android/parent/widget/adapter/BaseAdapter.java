package cn.talvozo.android.parent.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter whose rows are described by the subclass: the layout of each position, how
 * it is bound and, when clickable() is true, what a tap on it does.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract int getLayoutID(int position);

    public abstract void onBindView(BaseViewHolder holder, int position);

    public abstract void onItemClick(View view, int position);

    public abstract boolean clickable();

    /**
     * The view type is the row's layout id, so onCreateViewHolder can inflate it.
     */
    @Override
    public int getItemViewType(int position) {
        return getLayoutID(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        onBindView(holder, position);
        if (clickable()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClick(v, pos);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }
}
