/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): the RecyclerView of chat messages.
 */
package cn.jiguang.imui.messages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.jiguang.imui.commons.models.IMessage;

public class MessageList extends RecyclerView {
    private boolean showSenderName;
    private boolean showReceiverName = true;

    public MessageList(Context context) {
        super(context);
    }

    /**
     * The attributes reach only RecyclerView here, so style attributes set in XML have no effect,
     * unlike Aurora's MessageList, which reads its bubble and avatar style from them.
     */
    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowSenderDisplayName(boolean show) {
        showSenderName = show;
        if (getAdapter() instanceof MsgListAdapter) {
            ((MsgListAdapter<?>) getAdapter()).showSenderName = show;
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setShowReceiverDisplayName(boolean show) {
        showReceiverName = show;
        if (getAdapter() instanceof MsgListAdapter) {
            ((MsgListAdapter<?>) getAdapter()).showReceiverName = show;
            getAdapter().notifyDataSetChanged();
        }
    }

    public <M extends IMessage> void setAdapter(MsgListAdapter<M> adapter) {
        adapter.showSenderName = showSenderName;
        adapter.showReceiverName = showReceiverName;
        adapter.attach(this);
        super.setAdapter(adapter);
    }
}
