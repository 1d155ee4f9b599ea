/*
 * Builds the message tab's list by merging stored notifications with the last message of each chat
 * conversation into one list of BaseMsg, shown through a MsgAdapter that shares that same list.
 * The list is rebuilt whenever the tab becomes visible, on resume while visible, or when update()
 * is called. A tap on a notification marks it read and opens it in BrowserActivity. A tap on a
 * chat first checks the school's chat opening times and then opens ChatActivity with the
 * conversation's type and id.
 */
package cn.talvozo.android.parent.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.activity.ChatActivity;
import cn.talvozo.android.parent.adapter.MsgAdapter;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.BaseMsg;
import cn.talvozo.android.parent.entity.ChatMsg;
import cn.talvozo.android.parent.entity.Notify;
import cn.talvozo.android.parent.entity.NotifyMsg;
import cn.talvozo.android.parent.entity.TimeLimit;
import cn.talvozo.android.parent.fragment.BaseFragment;
import cn.talvozo.android.parent.hx.controller.HXSDKHelper;
import cn.talvozo.android.parent.hx.model.MyHXSDKHelper;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 消息首页Fragment
 */
public class TabMessage extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate and handed to the adapter in onViewCreated, so it must be changed in
     * place rather than replaced or the adapter stops seeing updates.
     */
    private List<BaseMsg> notifyList;
    private MsgAdapter msgAdapter;

    public TabMessage() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView messages = $(view, R.id.messages);
        // The adapter keeps a reference to notifyList, so the clear-and-refill in initData shows
        // up after notifyDataSetChanged.
        msgAdapter = new MsgAdapter(activity, R.layout.simple_notification_item_1, notifyList);
        messages.setAdapter(msgAdapter);
        messages.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown reloads; hiding the tab leaves the list as it is.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against rebuilding while the fragment is hidden, since onHiddenChanged reloads it
        // when it is shown again.
        if (isVisible()) {
            initData();
        }
    }

    /**
     * 加载资源
     */
    private void initData() {
        // Emptied first so each call rebuilds the whole list rather than adding duplicates of
        // earlier entries.
        notifyList.clear();
        // Stored notifications come first, sorted by their type column from highest to lowest, so
        // they always sit above the chat entries.
        List<Notify> notifies = DataSupport.order("type DESC").find(Notify.class);
        for (Notify notify : notifies) {
            notifyList.add(new NotifyMsg(notify));
        }
        //加入环信的会话信息
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Conversations are appended in the hashtable's key order, which is not sorted by time;
        // conversations with no last message are skipped.
        if (conversations != null) {
            Set<String> keys = conversations.keySet();
            for (String key : keys) {
                EMConversation conversation = conversations.get(key);
                EMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage == null) {
                    continue;
                }
                String msgContent = getMessageContent(lastMessage);
                // Chat type codes: 1 for single chat (the default), 2 for group chat, 3 for chat
                // room; ChatActivity receives this same code.
                int type = 1;
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    type = 2;
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    type = 3;
                }
                // A known contact supplies id, avatar and display name; otherwise the
                // conversation's user name serves as the id with an empty avatar.
                BaseAccount account = controller.findContact(conversation.getUserName());
                if (account != null) {
                    notifyList.add(new ChatMsg(account.getId(), account.getAvatar(), account.getDisplayName(), msgContent, lastMessage.getMsgTime(), conversation.getUnreadMsgCount(), type));
                } else {
                    String accountName = conversation.getUserName();
                    if (type == 2) {
                        // For a group with no matching contact, the display name is looked up from
                        // the group id, while the id stored in ChatMsg stays the raw group id.
                        accountName = controller.findGroupName(accountName);
                    }
                    notifyList.add(new ChatMsg(conversation.getUserName(), "", accountName, msgContent, lastMessage.getMsgTime(), conversation.getUnreadMsgCount(), type));
                }
            }
        }
        // Runs even when no conversations were returned, so the notification-only list is still
        // shown.
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the one-line preview for a message: file name for image, voice, video and file,
     * address for location, and the text for text messages; null gives an empty string.
     */
    private String getMessageContent(EMMessage message) {
        String content;
        if (message == null) {
            content = "";
        } else {
            switch (message.getType()) {
                case IMAGE:
                    ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
                    content = imageMessageBody.getFileName();
                    break;
                case TXT:
                    // Only plain text messages, not those flagged as voice or video calls, are
                    // checked for a robot menu; call-flagged messages fall to the else branch and
                    // show their text body as is.
                    if (!message.getBooleanAttribute("is_voice_call", false)
                            && !message.getBooleanAttribute("is_video_call", false)) {
                        // A robot menu message shows the fixed auto-reply label instead of its
                        // body; the break leaves the switch before the text body is read.
                        if (((MyHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
                            content = "自动回复";
                            break;
                        }
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        content = txtBody.getMessage();
                    } else {
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        content = txtBody.getMessage();
                    }
                    break;
                case LOCATION:
                    LocationMessageBody locationMessageBody = (LocationMessageBody) message.getBody();
                    content = locationMessageBody.getAddress();
                    break;
                case VOICE:
                    VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
                    content = voiceMessageBody.getFileName();
                    break;
                case VIDEO:
                    VideoMessageBody videoMessageBody = (VideoMessageBody) message.getBody();
                    content = videoMessageBody.getFileName();
                    break;
                case FILE:
                    FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
                    content = fileMessageBody.getFileName();
                    break;
                // Command messages and any type not listed above all get the same fixed
                // unsupported-type text.
                case CMD://透传消息
                default:
                    content = "不支持的消息类型";
                    break;
            }
        }
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes notifyList directly, so notifications occupy the first positions and
        // chats follow, matching the build order in initData.
        BaseMsg msg = notifyList.get(position);
        if (msg instanceof NotifyMsg) {
            Notify notify = ((NotifyMsg) msg).getNotify();
            // Resets the unread field to its default and writes it to every stored row with the
            // same objid before the page is opened.
            notify.setToDefault("unreaded");
            notify.updateAll("objid=?", notify.getObjid());
            Intent it = new Intent(activity, BrowserActivity.class);
            it.putExtra("key_title", notify.getTitle());
            it.putExtra("key_url", notify.getUrl());
            startActivity(it);
        } else if (msg instanceof ChatMsg) {
            //检查是否在开放时间内
            List<TimeLimit> timeLimits = DataHolder.getDataHolder().getSchoolParam().chat_timelimit;
            // A null or empty list of time windows means chat is always open; otherwise at least
            // one window must report isShoot().
            if (timeLimits != null && !timeLimits.isEmpty()) {
                boolean shoot = false;
                for (TimeLimit limit : timeLimits) {
                    if (limit.isShoot()) {
                        shoot = true;
                        break;
                    }
                }
                // Example: windows 08:00-09:00 and 17:00-18:00 with neither matching gives shoot
                // false, so the alert lists both and no chat opens.
                if (!shoot) {
                    showTimeLimitAlert(timeLimits);
                    return;
                }
            }
            ChatMsg chatMsg = (ChatMsg) msg;
            String accountId = chatMsg.getAccountId();
            // An empty account id opens nothing.
            if (!TextUtils.isEmpty(accountId)) {
                Intent it = new Intent(activity, ChatActivity.class);
                //chatType 聊天类型 1 单聊 2群聊 3聊天室
                it.putExtra("chatType", chatMsg.getType());
                // Single chats pass the id as userId and groups as groupId; a chat room (type 3)
                // passes only chatType.
                if (chatMsg.getType() == 1) {
                    it.putExtra("userId", accountId);
                } else if (chatMsg.getType() == 2) {
                    it.putExtra("groupId", accountId);
                }
                startActivity(it);
            }
        }
    }

    /**
     * Public entry point that performs the same full rebuild as onResume.
     */
    public void update() {
        initData();
    }

    private void showTimeLimitAlert(List<TimeLimit> timeLimits) {
        // The alert body is the open-time tip followed by one "start-end" line per window, e.g.
        // two windows give three lines, each ending in a newline.
        StringBuilder sb = new StringBuilder(getString(R.string.tip_chat_open));
        sb.append("\n");
        for (TimeLimit timeLimit : timeLimits) {
            sb.append(timeLimit.getStart()).append("-").append(timeLimit.getEnd()).append("\n");
        }
        AlertDialogTimeLimit limit = AlertDialogTimeLimit.newInstance(getString(R.string.alert_chat_not_open), sb.toString());
        // Shown on the child fragment manager under the dialog's own TAG.
        limit.show(getChildFragmentManager(), AlertDialogTimeLimit.TAG);
    }
}
