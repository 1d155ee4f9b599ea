package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.NumberPicker;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;

/** Helpers shared by the contacts, chat, circle, news, album and recipes job tests. */
public abstract class ContactsJobsBase extends AppTestBase {

    /**
     * ButterKnife's click debouncer re-enables clicks from a message on the main looper; a test that
     * ends right after a bound click leaves it disabled (a static) for the next test's first click.
     */
    @org.junit.Before
    public void enableBoundClicks() throws Exception {
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    /** Logs in (see AppTestBase.login), telling what the login screen showed when it fails. */
    protected static Activity signIn(String phone) {
        try {
            return login(phone, "123456");
        } catch (AssertionError e) {
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError("login failed; toast " + latestToast() + ", dialog " + (d == null ? null : d.isShowing() + " "
                    + texts(d.getWindow().getDecorView(), "")), e);
        }
    }

    /** Selects a bottom tab of the main screen (0 school .. 4 me) as the user's tap does. */
    protected static void tab(Activity main, int index) {
        BottomNavigationViewEx tabs = main.findViewById(R.id.nav_banner);
        tabs.setCurrentItem(index);
        frames(main, 300);
    }

    /** Selects the tab and returns the view of its fragment (tag NavSchool, NavMessage, NavContacts...). */
    protected static View tabView(Activity main, int index, String tag) {
        tab(main, index);
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The shown TextView with this text under the root (waits up to 5 s for it). */
    protected static TextView shown(View root, String text) {
        await("\"" + text + "\"", 5000, () -> { pump(20); return !texts(root, text).isEmpty(); });
        return best(texts(root, text), text);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight())
                .append(v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Prefers the view whose whole text is the text. */
    private static TextView best(List<TextView> found, String text) {
        for (TextView t : found) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return found.get(0);
    }

    /** Taps a toolbar menu item of the toolbar under the root. */
    protected static void menu(View root, int itemId) {
        Toolbar toolbar = root.findViewById(R.id.toolbarBanner);
        assertNotNull(toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(100);
    }

    /** Every TextView under the root whose text contains the given text. */
    protected static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    protected static boolean shows(Activity a, String text) {
        return !texts(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** Asserts the screen shows the text, listing what it shows otherwise. */
    protected static void assertShows(Activity a, String text) {
        frames(a, 50);
        if (!shows(a, text)) {
            StringBuilder all = new StringBuilder();
            for (TextView t : texts(a.getWindow().getDecorView(), "")) {
                all.append(" | ").append(t.getText());
            }
            throw new AssertionError("\"" + text + "\" not shown; shown:" + all);
        }
    }

    protected static boolean shows(Dialog d, String text) {
        return !texts(d.getWindow().getDecorView(), text).isEmpty();
    }

    /** The shown TextView with this text (waits up to 5 s for it). */
    protected static TextView shown(Activity a, String text) {
        await("\"" + text + "\" on " + a.getClass().getSimpleName(), 5000, () -> { frames(a, 20); return shows(a, text); });
        return best(texts(a.getWindow().getDecorView(), text), text);
    }

    /** The view with the id in the row (an ancestor) that holds the given view. */
    protected static View inRow(View inside, int id) {
        View v = inside;
        while (v != null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("no view " + id + " around " + inside);
    }

    /** Taps a toolbar menu item of the screen. */
    protected static void menu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbarBanner);
        assertNotNull(toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(100);
    }

    /** The latest shown dialog (waits for it). */
    protected static Dialog dialog() {
        await("a dialog", 3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the list row (ListView/GridView item) that shows the text, as the user's tap does. */
    protected static void tapItem(Activity a, String text) {
        View v = shown(a, text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        pump(100);
    }

    /** Clicks the clickable view (the text's own, else its nearest clickable ancestor) showing the text. */
    protected static void tap(Activity a, String text) {
        View v = shown(a, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing clickable around " + text, v);
        v.performClick();
        pump(100);
    }

    /** In a dialog: clicks the clickable view showing the text. */
    protected static void tap(Dialog d, String text) {
        try {
            await("\"" + text + "\" in the dialog", 3000, () -> !texts(d.getWindow().getDecorView(), text).isEmpty());
        } catch (AssertionError e) {
            StringBuilder tree = new StringBuilder();
            dump(d.getWindow().getDecorView(), "", tree);
            throw new AssertionError(e.getMessage() + "\n" + tree);
        }
        List<TextView> found = texts(d.getWindow().getDecorView(), text);
        View v = best(found, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing clickable around " + text, v);
        v.performClick();
        pump(100);
    }

    /**
     * Answers the photo picker the app opened (GalleryFinal's screen asks the system picker) with a
     * small JPEG file, as the user's choice.
     */
    protected static void pickPhoto(Activity from) {
        Intent open = nextStarted(from, 3000);
        Activity picker = follow(open);
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(Color.BLUE))));
        pump(200);
    }

    /** A small JPEG file of one colour in the cache, as a picked photo. */
    private static File jpeg(int color) {
        try {
            File file = File.createTempFile("pick", ".jpg", app().getCacheDir());
            Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the photo picker the app opened with several small JPEG files chosen at once. */
    protected static void pickPhotos(Activity from, int count) {
        Activity picker = follow(nextStarted(from, 3000));
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        android.content.ClipData clip = null;
        for (int i = 0; i < count; i++) {
            android.content.ClipData.Item item = new android.content.ClipData.Item(Uri.fromFile(jpeg(i == 0 ? Color.BLUE : Color.RED)));
            if (clip == null) {
                clip = new android.content.ClipData("photos", new String[] {"image/jpeg"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, result);
        pump(200);
    }

    /** Turns a picker wheel (NumberPicker) to the value as the user's swipe does, then submits. */
    protected static void pickWheel(Dialog picker, int wheel, int value) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheelsOf(picker.getWindow().getDecorView(), wheels);
        try {
            java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheels.get(wheel), value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void wheelsOf(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheelsOf(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The latest shown dialog once it shows the text (waits for it). */
    protected static Dialog dialogWith(String text) {
        await("a dialog with \"" + text + "\"", 5000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d, text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The user has granted the app its runtime permissions (camera, microphone, storage, location). */
    @org.junit.Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The shown view with the id in any window (activities, dialogs, popup windows), newest first. */
    protected static View windowView(int id) {
        View[] found = new View[1];
        await("a window with view " + id, 5000, () -> {
            try {
                Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                String[] names = (String[]) wmg.getClass().getMethod("getViewRootNames").invoke(wmg);
                for (int i = names.length - 1; i >= 0 && found[0] == null; i--) {
                    View root = (View) wmg.getClass().getMethod("getRootView", String.class).invoke(wmg, names[i]);
                    View v = root == null ? null : root.findViewById(id);
                    if (v != null && v.isShown()) {
                        found[0] = v;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A route's current answer at the server stand-in, as the given account would get it. */
    protected static JsonObject serverRoute(String path, String... params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", cn.talvozo.android.parent.app.AppConfig.getInstance().getToken());
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        try {
            java.lang.reflect.Method m = server.getClass().getDeclaredMethod("answer", String.class, java.util.Map.class);
            m.setAccessible(true);
            return ((JsonElement) m.invoke(server, path, map)).getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
