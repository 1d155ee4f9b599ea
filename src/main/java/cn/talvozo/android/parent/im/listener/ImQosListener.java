/*
 * Callbacks for messages reported lost and for delivery acknowledgements keyed by fingerprint.
 */
package cn.talvozo.android.parent.im.listener;

import java.util.ArrayList;

import net.openmob.mobileimsdk.protocal.Protocal;

public interface ImQosListener {

    void onMessagesLost(ArrayList<Protocal> lostMessages);

    void onMessagesBeReceived(String fingerPrint);
}
