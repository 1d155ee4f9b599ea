/*
 * Replacement for the MobileIMSDK IM client: the delivery (QoS) callback.
 */
package net.openmob.mobileimsdk.android.event;

import java.util.ArrayList;

import net.openmob.mobileimsdk.protocal.Protocal;

public interface MessageQoSEvent {

    void messagesLost(ArrayList<Protocal> lostMessages);

    void messagesBeReceived(String fingerPrint);
}
