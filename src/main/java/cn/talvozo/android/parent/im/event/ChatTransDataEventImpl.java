/*
 * Handles each incoming data message from the IM SDK. It stores the message, plays the default
 * notification sound unless a chat screen is registered, and then passes the message to every
 * registered listener. Error responses go to the same listeners. The listener list is the shared
 * state between registration and delivery, and the newest listener sits first.
 */
package cn.talvozo.android.parent.im.event;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.ui.fragment.ChatFragment;

import com.blankj.utilcode.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

public class ChatTransDataEventImpl
        implements ChatTransDataEvent {
    private static final String TAG = ChatTransDataEventImpl.class.getSimpleName();

    private List<ImMessageListener> imMessageListenerList = new ArrayList<>();

    @Override
    public void onTransBuffer(String fingerPrint, String from_user_id, String dataContentWidthObj, int chatType, boolean require_reponse) {
        // A registered ChatFragment counts as the chat being in front; this one flag is passed to
        // persistRecv and also decides whether to ring.
        boolean currentChatFront = false;
        for (ImMessageListener imMessageListener : imMessageListenerList) {
            if (imMessageListener instanceof ChatFragment) {
                currentChatFront = true;
                break;
            }
        }

        // 消息入库
        IMMessageUtil.persistRecv(fingerPrint, from_user_id, dataContentWidthObj, require_reponse, currentChatFront);

        //响铃
        if (!currentChatFront) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(Utils.getContext(), notification);
            r.play();
        }

        // Listeners are called in list order, newest first, and the boolean each onRecvMessage
        // returns is ignored here.
        if (!imMessageListenerList.isEmpty()) {
            for (ImMessageListener imMessageListener : imMessageListenerList) {
                imMessageListener.onRecvMessage(fingerPrint, from_user_id, dataContentWidthObj, chatType, require_reponse);
            }
        }
    }

    public void addImMessageListener(ImMessageListener imMessageListener) {
        // Inserting at index 0 means the most recently added listener receives messages and errors
        // before earlier ones.
        imMessageListenerList.add(0, imMessageListener);
    }

    public void removeImMessageListener(ImMessageListener imMessageListener) {
        imMessageListenerList.remove(imMessageListener);
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMessage) {
        if (!imMessageListenerList.isEmpty()) {
            for (ImMessageListener imMessageListener : imMessageListenerList) {
                imMessageListener.onError(errorCode, errorMessage);
            }
        }
    }
}
