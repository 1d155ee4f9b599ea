/*
 * Builds a chat screen body in code: a vertical layout whose upper part takes all spare height and
 * holds the message list inside a pull-to-refresh layout, with the chat input view below it at its
 * natural height. Nothing exists until initModule() runs, so the getters return null before then,
 * and the setters that forward to the list or the input view need it to have run. A touch listener
 * set on this view is kept and also given to the message list, whether it is set before or after
 * initModule().
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ptr.PullToRefreshLayout;

/**
 * Chat screen body: the message list (newest at the bottom, inside a pull-to-refresh layout for
 * older history) above the chat input view. initModule() builds the parts.
 */
public class ChatView extends LinearLayout {

    private PullToRefreshLayout ptrLayout;
    private MessageList messageList;
    private ChatInputView chatInputView;
    /**
     * Kept so that a listener set before initModule() can still be given to the message list once
     * the list exists.
     */
    private OnTouchListener touchListener;

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule() {
        // The input view is created last, so a non-null one means the parts are already built; a
        // second call returns instead of adding a second set of children.
        if (chatInputView != null) {
            return;
        }
        setOrientation(VERTICAL);
        Context context = getContext();
        ptrLayout = new PullToRefreshLayout(context);
        messageList = new MessageList(context);
        // With reverseLayout true, items are laid out from the bottom up, so position 0 sits at
        // the bottom edge of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        messageList.setLayoutManager(layoutManager);
        ptrLayout.addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list area whatever height the input view leaves over.
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        chatInputView = new ChatInputView(context);
        addView(chatInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies a listener that came in through setOnTouchListener before the list existed.
        if (touchListener != null) {
            messageList.setOnTouchListener(touchListener);
        }
    }

    public PullToRefreshLayout getPtrLayout() {
        return ptrLayout;
    }

    public MessageList getMessageListView() {
        return messageList;
    }

    public ChatInputView getChatInputView() {
        return chatInputView;
    }

    /**
     * Like the setters below, this forwards to the input view and so needs initModule() to have
     * run.
     */
    public View getSelectAlbumBtn() {
        return chatInputView.getSelectAlbumBtn();
    }

    public <M extends IMessage> void setAdapter(MsgListAdapter<M> adapter) {
        messageList.setAdapter(adapter);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        chatInputView.setMenuClickListener(listener);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        chatInputView.setRecordVoiceListener(listener);
    }

    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        chatInputView.setOnCameraCallbackListener(listener);
    }

    public void setCameraCaptureFile(String dir, String name) {
        chatInputView.setCameraCaptureFile(dir, name);
    }

    public void setRecordVoiceFile(String dir, String name) {
        chatInputView.setRecordVoiceFile(dir, name);
    }

    /**
     * The listener also gets the touches on the message list, which handles them itself.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Stored for initModule() in case the list isn't built yet; if it is, the listener is
        // passed on at once.
        touchListener = l;
        if (messageList != null) {
            messageList.setOnTouchListener(l);
        }
    }
}
