/*
 * Forwards the IM SDK's delivery-tracking callbacks, lost messages and receipt acknowledgements
 * keyed by fingerprint, to one optional ImQosListener; while none is set both events are dropped.
 */
package cn.talvozo.android.parent.im.event;

import cn.talvozo.android.parent.im.listener.ImQosListener;

import java.util.ArrayList;

import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.protocal.Protocal;

public class MessageQoSEventImpl implements MessageQoSEvent {
    private static final String TAG = MessageQoSEventImpl.class.getSimpleName();

    // IM消息的发送是否有送达的监听
    private ImQosListener imQosListener;


    @Override
    public void messagesLost(ArrayList<Protocal> lostMessages) {
        if (imQosListener != null) {
            imQosListener.onMessagesLost(lostMessages);
        }
    }

    @Override
    public void messagesBeReceived(String fingerPrint) {
        if (imQosListener != null) {
            imQosListener.onMessagesBeReceived(fingerPrint);
        }
    }

    /**
     * Replaces any earlier listener, passing null turns forwarding off, and returning this allows
     * chained calls.
     */
    public MessageQoSEventImpl setImQosListener(ImQosListener imQosListener) {
        this.imQosListener = imQosListener;
        return this;
    }
    
}
