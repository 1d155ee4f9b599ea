// Stand-in for the Tencent X5 web engine: the engine's extension interface. No X5 core is ever
// loaded here, so WebView.getX5WebViewExtension() returns null and nothing implements this.
package com.tencent.smtt.export.external.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
