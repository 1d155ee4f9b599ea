// Stand-in for the Tencent X5 web engine: the page settings, handed on to the system WebView's
// settings where the host's WebView still has them.
package com.tencent.smtt.sdk;

/**
 * Passes each setter that the system WebView still supports straight to the
 * android.webkit.WebSettings it wraps. The owning WebView creates that wrapper once from its
 * system WebView.
 */
public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings settings;
    // The system WebView no longer has an app cache or plug-ins; these are only kept.
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    private String appCachePath;
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    @SuppressWarnings("deprecation")
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        android.webkit.WebSettings.LayoutAlgorithm system;
        try {
            system = android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name());
        } catch (IllegalArgumentException e) {
            system = android.webkit.WebSettings.LayoutAlgorithm.NORMAL;
        }
        settings.setLayoutAlgorithm(system);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
        this.appCacheMaxSize = appCacheMaxSize;
    }

    public void setPluginState(PluginState state) {
        this.pluginState = state;
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setAppCacheEnabled(boolean flag) {
        this.appCacheEnabled = flag;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setAppCachePath(String appCachePath) {
        this.appCachePath = appCachePath;
    }

    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    public void setBlockNetworkLoads(boolean flag) {
        settings.setBlockNetworkLoads(flag);
    }
}
