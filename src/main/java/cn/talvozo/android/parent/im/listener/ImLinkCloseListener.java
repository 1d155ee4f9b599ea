/*
 * Callback for a closed IM link, given the SDK's error code.
 */
package cn.talvozo.android.parent.im.listener;

public interface ImLinkCloseListener {

    void onLinkCloseMessage(int errCode);
}
