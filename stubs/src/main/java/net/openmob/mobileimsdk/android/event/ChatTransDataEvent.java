/*
 * Replacement for the MobileIMSDK IM client: the incoming-data callback (this fork's signature with
 * the chat type: 1 one-to-one, 2 group; the last argument tells a group message).
 */
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {

    void onTransBuffer(String fingerPrint, String fromUserId, String dataContent, int chatType, boolean group);

    void onErrorResponse(int errorCode, String errorMessage);
}
