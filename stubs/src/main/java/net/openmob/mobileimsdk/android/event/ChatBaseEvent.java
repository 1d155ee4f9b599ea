/*
 * Replacement for the MobileIMSDK IM client: the login and link-state callback.
 */
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {

    void onLoginMessage(int dwErrorCode);

    void onLinkCloseMessage(int dwErrorCode);
}
