/*
 * Drives the feedback form, the about page's agreement links, the in-app web browser with its
 * JavaScript bridge objects, and the picture viewer. Every test logs in first, then checks toasts,
 * started intents, loaded URLs and what the local server recorded. The page helper finds the
 * platform WebView inside the browser's web view container, so its shadow can report the last
 * loaded URL and the registered bridge objects. shareToFriend presses the friend button in the
 * newest popup window. Within each test the steps keep their order, because each nextStarted call
 * picks up the activity start that the click or bridge call just before it caused.
 */
package cn.talvozo.android.parent.jobs.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.js.AndroidJsInterface;
import cn.talvozo.android.parent.js.FileUploadJsInterface;
import cn.talvozo.android.parent.ui.MyMainActivity;
import cn.talvozo.android.parent.ui.PicBrowserActivity;
import cn.talvozo.android.parent.ui.WebBrowserActivity;

/** Feedback, about, the in-app web page and the picture viewer. */
public class PagesTest extends ProfileJobsBase {

    /**
     * The view under web_browser_webview is a container, not a WebView, so systemWebView is
     * needed; the shadow is what exposes getLastLoadedUrl and getJavascriptInterface.
     */
    private static ShadowWebView page(Activity browser) {
        WebView web = systemWebView(browser.findViewById(R.id.web_browser_webview));
        return shadowOf(web);
    }

    private static void shareToFriend(Activity a) {
        pump(100);
        // The share action opens a popup window rather than a dialog, so it is found as the
        // application shadow's latest popup; a share menu action must have run just before.
        PopupWindow wnd = shadowOf(app()).getLatestPopupWindow();
        wnd.getContentView().findViewById(R.id.btn_to_friend).performClick();
        pump(200);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity main = login(TEACHER, "123456");
        tab(main, R.id.menu_me);
        click(main, R.id.btn_feedback);
        Activity feedback = follow(nextStarted(main, 2000));
        // Two spaces only: the form treats this as empty, so it toasts a request for content and
        // sends nothing.
        type(feedback, R.id.et_feedback, "  ");
        click(feedback, R.id.btn_commit);
        assertEquals("请输入反馈内容", latestToast());
        type(feedback, R.id.et_feedback, "希望增加作业提醒");
        click(feedback, R.id.btn_commit);
        // Submission goes over the network, hence the wait of up to 5000 ms; the activity finishes
        // only after the success toast.
        await("the feedback", 5000, () -> "提交成功".equals(latestToast()));
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加作业提醒", serverGet("feedback/last").get("info").getAsString());
    }

    @Test
    public void aboutOpensTheAgreements() {
        login(PARENT, "123456");
        Activity about = openRoute("mfdev://about");
        // The privacy button's visibility follows the DISPLAYINTRO build flag, so the expected
        // value is derived from it rather than fixed.
        int shown = BuildConfig.DISPLAYINTRO ? View.VISIBLE : View.GONE;
        assertEquals(shown, about.findViewById(R.id.btn_protocol_private).getVisibility());
        click(about, R.id.btn_protocol_service);
        // Each agreement button starts a WebBrowserActivity, and its loaded URL identifies which
        // agreement page was opened.
        WebBrowserActivity browser = follow(nextStarted(null, 2000));
        assertEquals("http://www.company.example/about/service_protocol.html", page(browser).getLastLoadedUrl());
        click(about, R.id.btn_protocol_private);
        browser = follow(nextStarted(null, 2000));
        assertEquals("http://www.company.example/about/privacy_clause.html", page(browser).getLastLoadedUrl());
    }

    @Test
    public void webPageBridgeShareAndMainMode() throws Exception {
        login(PARENT, "123456");
        String url = "http://m.parentapp.example/activity/reading";
        // The route carries the target URL Base64-encoded through AbstractApp.toBase64; share=1
        // and main=true are the flags that the later share step and the leave-to-main step depend
        // on.
        WebBrowserActivity browser = openRoute("mfdev://browser?url=" + AbstractApp.toBase64(url) + "&&share=1&&main=true");
        ShadowWebView web = page(browser);
        assertEquals(url, web.getLastLoadedUrl());

        // the page calls the "android" object
        AndroidJsInterface js = (AndroidJsInterface) web.getJavascriptInterface(AndroidJsInterface.OBJ_NAME);
        // open acts like a link the page asks to follow: a second browser activity starts and
        // loads exactly that URL.
        js.open("http://m.parentapp.example/activity/rules");
        WebBrowserActivity second = follow(nextStarted(null, 2000));
        assertEquals("http://m.parentapp.example/activity/rules", page(second).getLastLoadedUrl());
        // showPic takes one comma-separated string; two URLs give the indicator 1/2, with the
        // first picture current.
        js.showPic("http://127.0.0.1:1/files/a.jpg,http://127.0.0.1:1/files/b.jpg");
        PicBrowserActivity pics = follow(nextStarted(null, 2000));
        assertEquals("1/2", text(pics, R.id.indicator));
        // showSource reads the description meta tag from page HTML; a head with only a title
        // yields the empty string, so the previous call's text is not kept.
        js.showSource("<head><meta name=\"description\" content=\"春季亲子阅读活动报名\"></head>");
        assertEquals("春季亲子阅读活动报名", js.getDescription());
        js.showSource("<head><title>报名</title></head>");
        assertEquals("", js.getDescription());

        // share to WeChat: this device has no WeChat
        Toolbar toolbar = browser.findViewById(R.id.toolbarBanner);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().getItem(0), 0);
        // Menu item 0 was performed just above to open the share popup; this device has no chat
        // app to share to, so the friend button only toasts.
        shareToFriend(browser);
        assertEquals("没有安装微信", latestToast());

        // the page uploads a picture: the picker, then the upload, then the page is told
        FileUploadJsInterface uploader = (FileUploadJsInterface) web.getJavascriptInterface(FileUploadJsInterface.OBJ_NAME);
        // initUploadParam sets up the page's upload; the next activity the bridge starts is the
        // photo picker, which pickPhoto answers with the generated JPEG.
        uploader.initUploadParam("u1", "2");
        File picked = photo(0);
        pickPhoto(picked);
        // The bridge talks back through javascript: URLs; a javascript:startUpload call comes
        // first, so the wait skips it and stops at the next javascript: URL, allowing 40000 ms for
        // the upload.
        await("the page to hear of the upload", 40000, () -> web.getLastLoadedUrl().startsWith("javascript:")
                && !web.getLastLoadedUrl().startsWith("javascript:startUpload"));
        String told = web.getLastLoadedUrl();
        assertTrue(told, told.startsWith("javascript:afterUpload('") && told.endsWith("')"));
        // Removes the javascript:afterUpload(' prefix and the two trailing characters ') to leave
        // the JSON answer; error 0 means success.
        JsonObject answer = JsonParser.parseString(told.substring("javascript:afterUpload('".length(), told.length() - 2))
                .getAsJsonObject();
        assertEquals(0, answer.get("error").getAsInt());
        // the stand-in holds the picture the page sent and serves it back at the answered path
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(answer.get("path").getAsString()));

        // opened from the launch ad: leaving the page goes on to the main screen
        browser.finish();
        // Because of main=true, finishing the browser starts MyMainActivity instead of just
        // returning.
        Intent next = nextStarted(null, 2000);
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pageWithoutAddressCloses() {
        login(PARENT, "123456");
        // An empty url parameter: the browser toasts that the link is invalid and finishes itself
        // right away.
        WebBrowserActivity browser = openRoute("mfdev://browser?url=");
        assertEquals("链接无效", latestToast());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pictureViewerSwipesSavesAndShares() throws Exception {
        login(PARENT, "123456");
        // Three pictures are stored on the local server; the third name has no .jpg extension,
        // which the download check below relies on.
        List<String> urls = Arrays.asList(serverPut("p1.jpg", fetchPhoto()), serverPut("p2.jpg", fetchPhoto()),
                serverPut("p3", fetchPhoto()));
        // index=1 is zero-based, so the viewer opens on the second picture and the indicator reads
        // 2/3.
        PicBrowserActivity pics = openRoute("mfdev://gallery?pics=" + AbstractApp.toBase64(String.join(",", urls)) + "&&index=1");
        frames(pics, 200);
        ViewPager pager = pics.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(pics, R.id.indicator));
        // Swipes to index 2 with animation; frames lets the animation settle so the indicator
        // reads 3/3.
        pager.setCurrentItem(2, true);
        frames(pics, 500);
        assertEquals("3/3", text(pics, R.id.indicator));

        click(pics, R.id.download);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pics.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The request id is not known in advance, so ids 0 to 9 are tried until the shadow returns
        // a request.
        for (long id = 0; request == null && id < 10; id++) {
            request = downloads.getRequest(id);
        }
        assertEquals(urls.get(2), shadowOf(request).getUri().toString());
        // The URL ends in p3 but the saved file ends in p3.jpg, so the app adds the extension when
        // the name has none.
        assertTrue(String.valueOf(shadowOf(request).getDestination()).endsWith("Download/mfkj/p3.jpg"));

        menu(pics, R.id.menu_share);
        // Sharing from the viewer is asynchronous, so the test waits up to 8000 ms for the
        // not-installed toast.
        await("the share", 8000, () -> "没有安装微信".equals(latestToast()));
    }

    private static byte[] fetchPhoto() throws Exception {
        // photo(0) writes a new temp file on each call, but always with the same default colour.
        return java.nio.file.Files.readAllBytes(photo(0).toPath());
    }
}
