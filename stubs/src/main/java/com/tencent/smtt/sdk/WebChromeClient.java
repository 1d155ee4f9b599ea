// Stand-in for the Tencent X5 web engine: the chrome client; WebView hands the system WebView's
// progress and title events on to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
