/*
 * Callbacks for received IM data messages and for error responses reported by the SDK.
 */
package cn.talvozo.android.parent.im.listener;

public interface ImMessageListener {

    void onError(int errorCode, String errorMessage);

    boolean onRecvMessage(String fingerPrint, String from_user_id, String dataContentWidthObj, int chatType, boolean require_reponse);
}
