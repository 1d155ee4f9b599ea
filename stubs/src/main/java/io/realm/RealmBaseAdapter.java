/*
 * Replacement for Realm's android-adapters (io.realm.RealmBaseAdapter, 2.x): a list adapter over
 * query results or a stored list field, redrawn (on the thread that made it) after each committed
 * write transaction.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {

    protected OrderedRealmCollection<T> adapterData;

    private final Runnable changeListener;

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        final Runnable notify = new Runnable() {
            @Override
            public void run() {
                if (adapterData != null && RealmStore.isManagedCollection(adapterData)) {
                    notifyDataSetChanged();
                }
            }
        };
        // held by this adapter; the store keeps it only weakly
        changeListener = new Runnable() {
            @Override
            public void run() {
                handler.post(notify);
            }
        };
        RealmStore.addChangeListener(changeListener);
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        notifyDataSetChanged();
    }
}
