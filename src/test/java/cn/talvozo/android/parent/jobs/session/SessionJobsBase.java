package cn.talvozo.android.parent.jobs.session;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.service.TaskService;

/** Helpers shared by the start/session and main-shell job tests. */
public abstract class SessionJobsBase extends AppTestBase {
    /** Parent with offline IM messages waiting and no chat time limit (seed-session.json). */
    static final String PARENT2 = "13800000029";
    /** Teacher whose account still has its initial password (seed-session.json). */
    static final String NEW_TEACHER = "13800000039";

    static final String[] TAB_TAGS = {"NavSchool", "NavMessage", "NavContacts", "NavDiscover", "NavMy"};

    /** Logs in and lets the main screen's start work (permission prompt, IM login) settle. */
    static Activity main(String phone, String password) {
        Activity main;
        try {
            main = login(phone, password);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + latestToast() + ")", e);
        }
        pump(300);
        return main;
    }

    /** Taps a dialog button (android.R.id.button1/2) and runs what it posts. */
    static void press(Dialog d, int button) {
        d.findViewById(button).performClick();
        pump(100);
    }

    /** Taps a bottom tab of the main screen and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Activity main, int index) {
        BottomNavigationViewEx nav = main.findViewById(R.id.nav_banner);
        nav.getBottomNavigationItemView(index).performClick();
        pump(300);
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(TAB_TAGS[index]);
        assertNotNull("tab " + TAB_TAGS[index], f);
        return (T) f;
    }

    /** Runs the TaskService jobs the app started whose action ends with the given name; drops the others. */
    static void runTaskService(String action) throws Exception {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (i.getComponent() == null || !TaskService.class.getName().equals(i.getComponent().getClassName())
                    || !i.getAction().endsWith(action)) {
                continue;
            }
            TaskService s = Robolectric.buildService(TaskService.class, i).create().get();
            Method m = TaskService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(s, i);
        }
        pump(100);
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogMessage(Dialog d) {
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Finds the view showing the text under root (depth first). */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable ancestor. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view showing " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        pump(100);
    }

    /** Taps a toolbar menu item of a tab. */
    static void menu(Fragment tab, int itemId) {
        Toolbar toolbar = tab.getView().findViewById(R.id.toolbarBanner);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(200);
    }

    /** Stores a file on the server stand-in as the ad server would hold it. */
    static void putFile(String name, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/files/" + name).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(content);
        }
        c.getResponseCode();
        c.disconnect();
    }

    /** Sets a seed account's password back on the shared server stand-in. */
    static void restorePassword(String phone, String password) {
        for (JsonElement a : server.seed().getAsJsonArray("accounts")) {
            if (phone.equals(a.getAsJsonObject().get("phone").getAsString())) {
                a.getAsJsonObject().addProperty("password", password);
            }
        }
    }
}
