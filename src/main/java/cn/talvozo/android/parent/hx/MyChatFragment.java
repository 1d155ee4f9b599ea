/*
 * Implements the IM message-listener and delivery-status listener interfaces without acting on any
 * event. onRecvMessage returns false for every message, whatever its content or whether it arrived
 * offline, and the lost-message, receipt and error callbacks do nothing. The private per-type
 * handlers for text, image, audio and video messages have empty bodies, and no shown method calls
 * them.
 */
package cn.talvozo.android.parent.hx;

import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.im.listener.ImQosListener;
import cn.talvozo.android.parent.im.message.IMAudioMessage;
import cn.talvozo.android.parent.im.message.IMImgMessage;
import cn.talvozo.android.parent.im.message.IMTxtMessage;
import cn.talvozo.android.parent.im.message.IMVideoMessage;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.openmob.mobileimsdk.protocal.Protocal;

public class MyChatFragment implements ImMessageListener, ImQosListener {
    private String type;
    private String myType;
    private String objId;
    private String myName;
    private String name;
    private String myPicUrl;
    private String picturl;
    private Gson gson = new Gson();

    @Override
    public boolean onRecvMessage(String fingerPrint, String fromUserId, String content, int chatType, boolean isOffline) {
        return false;
    }

    private void handleTxtMsg(IMTxtMessage message) {
    }

    private void handleImgMsg(IMImgMessage message) {
    }

    private void handleAudioMsg(IMAudioMessage message) {
    }

    private void handleVideoMsg(IMVideoMessage message) {
    }

    @Override
    public void onMessagesLost(ArrayList<Protocal> lostMessages) {
    }

    @Override
    public void onMessagesBeReceived(String fingerPrint) {
    }

    @Override
    public void onError(int code, String errorMsg) {
    }
}
