/*
 * Stand-in for the MobileIMSDK IM server connection: the incoming-data callback (this fork's
 * signature with the chat type).
 */
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {

    void onTransBuffer(String fingerPrint, String fromUserId, String dataContent, int chatType, boolean requireResponse);

    void onErrorResponse(int errorCode, String errorMessage);
}
