package cn.talvozo.android.parent.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.talvozo.android.parent.app.AbstractApp;

import com.github.mzule.activityrouter.router.Routers;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.jsoup.Jsoup;

/**
 * Description: js与native交互的java类
 */
public class AndroidJsInterface {

    public static final String OBJ_NAME = "android";

    /**
     * Weak, so this object alone does not keep the WebView in memory.
     */
    private WeakReference<WebView> reference;

    public AndroidJsInterface(WebView webView) {
        reference = new WeakReference<>(webView);
    }

    @JavascriptInterface
    public void open(String url) {
        if (reference.get() != null) {
            Context context = reference.get().getContext().getApplicationContext();
            String base64Url = AbstractApp.toBase64(url);
            String open = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64Url);
            Routers.open(context, open);
        }
    }

    /**
     * Steps back one history entry at most; on the first page canGoBack is false and nothing
     * happens, and the WebView is not closed.
     */
    @JavascriptInterface
    public void close() {
        if (reference.get() != null) {
            final WebView webView = reference.get();
            // Bridge calls come on a background thread; WebView methods must run on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showPic(String base64) {
        if (reference.get() != null) {
            Context context = reference.get().getContext().getApplicationContext();
            String base64Url = AbstractApp.toBase64(base64);
            String open = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", base64Url, 0);
            Routers.open(context, open);
        }
    }

    /**
     * Null until showSource has run. After that it holds the content attribute of the page's
     * description meta tag, or an empty string when the page has none.
     */
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Jsoup parses the whole HTML, and attr returns the content of the first matching meta element
     * that has one. Each call replaces the earlier value.
     */
    @JavascriptInterface
    public void showSource(String html) {
        description =
                Jsoup.parse(html).select("meta[name=description]").attr("content");
    }
}
