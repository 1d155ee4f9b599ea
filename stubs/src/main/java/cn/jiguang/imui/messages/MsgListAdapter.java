/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): the message list adapter. It keeps the messages with
 * the newest at position 0 (the list is laid out from the bottom), binds text, image, voice and video
 * items with avatar, name and status, plays local voice clips, and fires the click listeners.
 */
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

/**
 * Only adding and updating messages are offered here; Aurora's adapter also deletes, clears and
 * updates-or-adds messages.
 */
public class MsgListAdapter<M extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    /**
     * Empty in this stub, so no custom holders or layouts can be registered, unlike Aurora's
     * HoldersConfig, which sets the view holder and layout used for each message type.
     */
    public static class HoldersConfig {
    }

    public interface OnMsgClickListener<M extends IMessage> {
        void onMessageClick(M message);
    }

    public interface OnMsgLongClickListener<M extends IMessage> {
        void onMessageLongClick(View view, M message);
    }

    public interface OnAvatarClickListener<M extends IMessage> {
        void onAvatarClick(M message);
    }

    public interface OnMsgStatusViewClickListener<M extends IMessage> {
        void onStatusViewClick(M message);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }

    private final String mSenderId;
    private final ImageLoader mImageLoader;
    private final List<M> mItems = new ArrayList<>();
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private OnMsgClickListener<M> mMsgClickListener;
    private OnMsgLongClickListener<M> mMsgLongClickListener;
    private OnAvatarClickListener<M> mAvatarClickListener;
    private OnMsgStatusViewClickListener<M> mStatusClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    boolean showSenderName;
    boolean showReceiverName = true;

    /**
     * The holders argument is ignored here; every message is bound to the built-in ViewHolder
     * below.
     */
    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        mSenderId = senderId;
        mImageLoader = imageLoader;
    }

    /** Called by MessageList when the adapter is set on it. */
    void attach(RecyclerView list) {
        mContext = list.getContext();
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        list.setLayoutManager(mLayoutManager);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mLoadMoreListener != null && mLayoutManager.findLastVisibleItemPosition() == mItems.size() - 1) {
                    mLoadMoreListener.onLoadMore(mItems.size() / 20, mItems.size());
                }
            }
        });
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** 0 plays through the speaker, 2 (in-call) through the earpiece. */
    public void setAudioPlayByEarPhone(int mode) {
        if (mContext == null) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMode(mode == 0 ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(mode == 0);
        }
    }

    public List<M> getMessageList() {
        return mItems;
    }

    /** Adds the newest message at the start (the bottom of the list). */
    public void addToStart(M message, boolean scroll) {
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scroll && mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    /** Adds older messages after the ones there; the list comes oldest first. */
    public void addToEndChronologically(List<M> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int start = mItems.size();
        for (int i = messages.size() - 1; i >= 0; i--) {
            mItems.add(messages.get(i));
        }
        notifyItemRangeInserted(start, messages.size());
    }

    /** Replaces the message with the same id and redraws it; unknown messages are ignored. */
    public void updateMessage(M message) {
        for (int i = 0; i < mItems.size(); i++) {
            String id = mItems.get(i).getMsgId();
            if (id != null && id.equals(message.getMsgId())) {
                mItems.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setOnMsgClickListener(OnMsgClickListener<M> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<M> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<M> listener) {
        mAvatarClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<M> listener) {
        mStatusClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that is not a MessageType ordinal throws ArrayIndexOutOfBoundsException
        // here, where Aurora serves custom types through holders registered in HoldersConfig.
        return new ViewHolder(parent.getContext(), IMessage.MessageType.values()[viewType].isSend());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final M message = mItems.get(position);
        IMessage.MessageType type = IMessage.MessageType.values()[message.getType()];
        holder.time.setText(message.getTimeString());
        holder.name.setVisibility((type.isSend() ? showSenderName : showReceiverName) ? View.VISIBLE : View.GONE);
        holder.name.setText(message.getFromUser() == null ? "" : message.getFromUser().getDisplayName());
        if (mImageLoader != null && message.getFromUser() != null) {
            mImageLoader.loadAvatarImage(holder.avatar, message.getFromUser().getAvatarFilePath());
        }
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        switch (type) {
            case SEND_TEXT:
            case RECEIVE_TEXT:
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(message.getText());
                break;
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                holder.image.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadImage(holder.image, message.getMediaFilePath());
                }
                break;
            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                holder.image.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadVideo(holder.image, message.getMediaFilePath());
                }
                break;
            default:
                holder.text.setVisibility(View.VISIBLE);
                // Voice messages show only their duration as text here, without Aurora's voice
                // bubble and its playing animation.
                holder.text.setText(message.getDuration() + "\"");
                break;
        }
        IMessage.MessageStatus status = message.getMessageStatus();
        // Status is a bare text mark here, "!" on failure and "…" while in progress, where Aurora
        // shows a progress bar while sending and a resend button on failure.
        holder.status.setText(status == IMessage.MessageStatus.SEND_FAILED || status == IMessage.MessageStatus.RECEIVE_FAILED
                ? "!" : status == IMessage.MessageStatus.SEND_GOING || status == IMessage.MessageStatus.RECEIVE_GOING ? "…" : "");
        holder.status.setOnClickListener(v -> {
            if (mStatusClickListener != null) {
                mStatusClickListener.onStatusViewClick(message);
            }
        });
        holder.avatar.setOnClickListener(v -> {
            if (mAvatarClickListener != null) {
                mAvatarClickListener.onAvatarClick(message);
            }
        });
        View.OnClickListener click = v -> {
            if ((type == IMessage.MessageType.SEND_VOICE || type == IMessage.MessageType.RECEIVE_VOICE)
                    && message.getMediaFilePath() != null && !message.getMediaFilePath().startsWith("http")) {
                ViewHolderController.getInstance().play(mMediaPlayer, message.getMediaFilePath());
            }
            if (mMsgClickListener != null) {
                mMsgClickListener.onMessageClick(message);
            }
        };
        View.OnLongClickListener longClick = v -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(v, message);
            }
            return true;
        };
        holder.text.setOnClickListener(click);
        holder.image.setOnClickListener(click);
        holder.text.setOnLongClickListener(longClick);
        holder.image.setOnLongClickListener(longClick);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView name;
        final ImageView avatar;
        final TextView text;
        final ImageView image;
        final TextView status;

        ViewHolder(Context context, boolean send) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            time = new TextView(context);
            time.setGravity(Gravity.CENTER);
            time.setTextColor(Color.GRAY);
            root.addView(time);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(send ? Gravity.END : Gravity.START);
            avatar = new ImageView(context);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            text = new TextView(context);
            text.setBackgroundColor(send ? 0xFFB2EBF2 : Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(pad * 16, pad * 16));
            status = new TextView(context);
            status.setTextColor(Color.RED);
            status.setPadding(pad, 0, pad, 0);
            bubble.addView(name);
            bubble.addView(text);
            bubble.addView(image);
            if (send) {
                row.addView(status);
                row.addView(bubble);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(bubble);
                row.addView(status);
            }
            root.addView(row);
        }
    }
}
