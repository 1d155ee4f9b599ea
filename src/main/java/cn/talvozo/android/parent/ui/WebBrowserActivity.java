package cn.talvozo.android.parent.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.RouterMap;
import cn.talvozo.android.parent.js.AndroidJsInterface;
import cn.talvozo.android.parent.js.FileUploadJsInterface;
import cn.talvozo.android.parent.ui.wnd.ShareOptWnd;
import cn.talvozo.android.parent.widget.X5WebView;

import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * In-app browser, route "browser". Extras: url (AbstractApp.toBase64 encoded), share ("1" offers
 * sharing the page to WeChat, with the optional encoded icon as its picture) and main ("true" when
 * opened from the launch ad: leaving goes on to the main screen). Pages reach the app through the
 * "android" and "uploader" JavaScript objects.
 */
public class WebBrowserActivity extends ToolbarBaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_MAIN = "main";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 120;

    private X5WebView webView;
    private ProgressBar progressBar;
    private AndroidJsInterface androidJsInterface;
    private String mUrl;
    private String mIcon;
    private String mTitle;
    private boolean mShare;
    private boolean mMain;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mShare = TextUtils.equals("1", getIntent().getStringExtra(EXTRA_SHARE));
        if (mShare) {
            MenuItem item = toolbar.getMenu().add(0, View.NO_ID, 0, "分享");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    displayShare();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = AbstractApp.fromBase64(getIntent().getStringExtra(EXTRA_URL));
        mIcon = AbstractApp.fromBase64(getIntent().getStringExtra(EXTRA_ICON));
        mMain = TextUtils.equals("true", getIntent().getStringExtra(EXTRA_MAIN));

        progressBar = findViewById(R.id.web_browser_progress);
        webView = findViewById(R.id.web_browser_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        androidJsInterface = new AndroidJsInterface(webView);
        webView.addJavascriptInterface(androidJsInterface, AndroidJsInterface.OBJ_NAME);
        webView.addJavascriptInterface(new FileUploadJsInterface(webView), FileUploadJsInterface.OBJ_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this view; other schemes go to the router (mfdev://) or are
                // ignored.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else if (url.startsWith("mfdev://")) {
                    Routers.open(getApplicationContext(), url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // In share mode the page source goes to the "android" object, which keeps its
                // description for the shared message.
                if (mShare) {
                    view.loadUrl("javascript:window." + AndroidJsInterface.OBJ_NAME
                        + ".showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle = title;
                toolbar.setTitle(title);
            }
        });

        if (TextUtils.isEmpty(mUrl)) {
            ToastUtils.showShortToast("链接无效");
            finish();
            return;
        }
        webView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opened from the launch ad, the browser stands in front of the main screen, which opens when
     * the browser is left.
     */
    @Override
    public void finish() {
        if (mMain) {
            mMain = false;
            Routers.open(getApplicationContext(), RouterMap.URL_MAIN);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dims the window while the share popup is open.
     */
    private void displayShare() {
        ShareOptWnd wnd = new ShareOptWnd(this);
        wnd.setShareOptListener(new ShareOptWnd.IShareToOpt() {
            @Override
            public void shareToFriend() {
                shareToWechat(false);
            }

            @Override
            public void shareToCircle() {
                shareToWechat(true);
            }
        });
        wnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        wnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the current page; the picture is the icon extra when it loads, else the app's icon.
     */
    private void shareToWechat(final boolean timeline) {
        final IWXAPI api = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }
        if (TextUtils.isEmpty(mIcon)) {
            sendShare(api, timeline, null);
            return;
        }
        Glide.with(this).load(mIcon).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sendShare(api, timeline, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                sendShare(api, timeline, null);
            }
        });
    }

    private void sendShare(IWXAPI api, boolean timeline, Bitmap thumb) {
        String url = webView.getUrl() == null ? mUrl : webView.getUrl();
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = TextUtils.isEmpty(mTitle) ? url : mTitle;
        String description = androidJsInterface.getDescription();
        msg.description = description == null ? "" : (description.length() > 64 ? description.substring(0, 64) : description);
        if (thumb != null) {
            msg.thumbData = ImageUtils.bitmap2Bytes(thumb, Bitmap.CompressFormat.JPEG);
        } else {
            msg.thumbData = ImageUtils.drawable2Bytes(getApplicationInfo().loadIcon(getPackageManager()),
                    Bitmap.CompressFormat.PNG);
        }
        msg.mediaObject = webpage;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
