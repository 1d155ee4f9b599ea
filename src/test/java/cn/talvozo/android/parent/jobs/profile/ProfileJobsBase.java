/*
 * Shared helpers for the profile, pages and push tests, built on AppTestBase. They read and store
 * files on the local server over plain HttpURLConnection, drive the bottom navigation and toolbar
 * menus, press dialog buttons, generate JPEG photos, feed a photo back through the gallery picker
 * and find the platform WebView. The helpers that change the UI pump afterwards, so the next
 * assertion sees the result. pickPhoto must run right after the action that launched the picker,
 * because it takes the next started activity.
 */
package cn.talvozo.android.parent.jobs.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.finalteam.galleryfinal.GalleryPickActivity;
import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;

/** Helpers of the profile/pages/discover/push job tests: server look-ups, tabs, menus, pictures, dialogs. */
public abstract class ProfileJobsBase extends AppTestBase {

    /**
     * Reads the whole body in 8192-byte chunks until read returns 0 or -1; an HTTP error status
     * makes getInputStream throw instead.
     */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Stores a file on the stand-in (served back under /files/name). */
    static String serverPut(String name, byte[] body) throws Exception {
        // The URL is built from the local server's port and the name as given, so a name without
        // an extension stays without one.
        String url = "http://127.0.0.1:" + server.port() + "/files/" + name;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
        // The response code is read only to make the request complete; it is not checked, so a
        // refused PUT still returns the URL.
        c.getResponseCode();
        return url;
    }

    static void tab(Activity main, int menuId) {
        ((BottomNavigationViewEx) main.findViewById(R.id.nav_banner)).setSelectedItemId(menuId);
        // Selecting an item does not wait for the new tab's content, hence the pump afterwards.
        pump(300);
    }

    /** Chooses a toolbar menu item, as a tap on it does. */
    static void menu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbarBanner);
        assertNotNull(toolbar.getMenu().findItem(itemId));
        // The assertion proves first that the item exists on this screen, because
        // performIdentifierAction on a missing id just returns false.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(100);
    }

    static Dialog latestDialog() {
        // Fails the test rather than returning null when no dialog has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Presses the latest dialog's positive (button1) or negative (button2) button. */
    static void dialogButton(int androidButtonId) {
        // Pressing the button runs the dialog's own click listener; the pump then lets its effects
        // happen.
        latestDialog().findViewById(androidButtonId).performClick();
        pump(100);
    }

    static String subTitle(Activity a, int id) {
        return ((cn.talvozo.android.parent.widget.SuperTextView) a.findViewById(id)).getSubTitle();
    }

    /** A small JPEG made here (a photo as a camera would give it). */
    static File photo(int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // Colour 0 picks a fixed default colour, so photo(0) always gives the same pixels; any
        // other value is used as the ARGB colour.
        new Canvas(bmp).drawColor(color == 0 ? Color.rgb(0x33, 0x99, 0xcc) : color);
        // Each call makes a new temp file in the app cache: 320 by 240 pixels at JPEG quality 90.
        File f = File.createTempFile("photo", ".jpg", app().getCacheDir());
        try (FileOutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /** The picker the app opened (the next started activity) returns the given photo. */
    static void pickPhoto(File file) {
        Intent open = nextStarted(null, 3000);
        // Builds the picker from the intent the app started, takes the intent the picker itself
        // started for a result, and answers it with RESULT_OK and the file's Uri, as a real pick
        // would.
        GalleryPickActivity pick = Robolectric.buildActivity(GalleryPickActivity.class, open).setup().get();
        Intent request = shadowOf(pick).getNextStartedActivityForResult().intent;
        shadowOf(pick).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        pump(200);
    }

    /** The system WebView inside the app's X5 web view stand-in. */
    static WebView systemWebView(View x5) {
        // Searches only the direct children and returns the first WebView; a nested one would not
        // be found.
        ViewGroup g = (ViewGroup) x5;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) {
                return (WebView) g.getChildAt(i);
            }
        }
        throw new AssertionError("no WebView in " + x5);
    }
}
