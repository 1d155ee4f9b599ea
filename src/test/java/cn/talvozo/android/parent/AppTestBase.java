package cn.talvozo.android.parent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.github.mzule.activityrouter.router.Routers;

import schoolserver.SchoolServer;

/**
 * Boots the app as it joins itself (HuaWeiApp from the manifest, its routes) against the school
 * server stand-in, and drives it as a user would. Robolectric keeps static state between the tests
 * of one JVM while it makes a new Application for each test, so the app's singletons are reset after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MASTER = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String PARENT = "13800000003";

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.startShared();
    }

    /** Each test class starts from the seed: what earlier classes posted is gone. */
    @org.junit.AfterClass
    public static void resetServer() {
        server.reset();
    }

    /** The host's part: as on a device, there is a default notification sound that plays. */
    @org.junit.Before
    public void defaultNotificationSound() {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app(),
                android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void resetSingletons() throws Exception {
        // a call still in flight would answer into the next test's start, before its Application is
        // there: the test ends once its calls have answered
        Field client = Class.forName("cn.talvozo.android.parent.api.ServiceFactory").getDeclaredField("OK_HTTP_CLIENT");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        for (String cls : new String[]{"cn.talvozo.android.parent.app.AppConfig", "cn.talvozo.android.parent.im.IMClientManager",
                "cn.talvozo.android.parent.app.ActivityStackManager", "cn.talvozo.android.parent.utils.MyPathUtils",
                "cn.talvozo.android.parent.widget.voice.AudioPlaybackManager", "net.openmob.mobileimsdk.android.ClientCoreSDK",
                "net.openmob.mobileimsdk.android.core.LocalUDPDataSender", "com.videogo.openapi.EZOpenSDK", "com.videogo.util.LocalInfo"}) {
            setStatic(cls, "instance", null);
        }
        setStatic("cn.talvozo.android.parent.app.AppController", "controller", null);
        // a bound click re-enables clicks on the next main-loop turn, which a test that ends right
        // after it never reaches
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // the app's clock back to the device's
        Object timer = cn.talvozo.android.parent.app.TimerService.getInstance();
        for (String name : new String[]{"mDate", "mTick"}) {
            Field f = timer.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(timer, name.equals("mTick") ? (Object) 0 : null);
        }
        Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }

    private static void setStatic(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs main-thread work for about the given real time, letting background threads finish. */
    protected static void pump(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until the condition holds (running main-thread work meanwhile); fails after timeout. */
    protected static void await(String what, long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pump(50);
        }
    }

    /** Draws the screen for the given real time, so animations and scrollers advance as on a device. */
    protected static void frames(Activity a, long realMillis) {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        long end = System.currentTimeMillis() + realMillis;
        do {
            pump(16);
            root.draw(canvas);
        } while (System.currentTimeMillis() < end);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        pump(100);
        return c.get();
    }

    /** The next activity the app starts (from an activity or the application), within the timeout. */
    protected static Intent nextStarted(Activity from, long timeoutMillis) {
        Intent[] found = new Intent[1];
        await("an activity to start", timeoutMillis, () -> {
            found[0] = from != null ? shadowOf(from).getNextStartedActivity() : null;
            if (found[0] == null) {
                found[0] = shadowOf(app()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        try {
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a mfdev:// route from the application, as the app's own links do, and starts it. */
    protected static <T extends Activity> T openRoute(String url) {
        assertTrue("no route for " + url, Routers.open(app(), url));
        return follow(nextStarted(null, 2000));
    }

    /** Logs in from the login screen (privacy already agreed) and returns the main screen. */
    protected static Activity login(String phone, String password) {
        cn.talvozo.android.parent.app.AppConfig config = cn.talvozo.android.parent.app.AppConfig.getInstance();
        config.setAgreePrivacy(true);
        config.setFirstLaunch(false);
        Activity login = openRoute("mfdev://login");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(android.R.id.button1).performClick();
            pump(100);
        }
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.cb_agree);
        click(login, R.id.btn_login);
        return follow(nextStarted(login, 10000));
    }

    protected static void type(Activity a, int id, String text) {
        EditText et = a.findViewById(id);
        assertNotNull(et);
        et.setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        pump(50);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Waits until the latest toast has this text. */
    protected static void awaitToast(String text) {
        await("toast " + text, 8000, () -> text.equals(latestToast()));
    }

    /** The server stand-in's current answer to a GET of the path, as the logged-in account. */
    protected static com.google.gson.JsonObject serverGet(String pathAndQuery) {
        cn.talvozo.android.parent.app.AppConfig c = cn.talvozo.android.parent.app.AppConfig.getInstance();
        String url = server.baseUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?")
                + "token=" + c.getToken() + "&accountId=" + c.getAccountId();
        try (java.io.InputStreamReader r = new java.io.InputStreamReader(new java.net.URL(url).openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** On the school tab of the main screen, taps the function-grid item with the given name. */
    protected static void openGrid(Activity main, String name) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_funcs);
        await("the function grid", 10000, () -> pager.getAdapter() instanceof cn.talvozo.android.parent.ui.adapter.FuncsAdapter && pager.getAdapter().getCount() > 0);
        java.util.List<cn.talvozo.android.parent.api.entity.SchoolCatItem> funcs = field(pager.getAdapter(), "funcs");
        int index = -1;
        for (int i = 0; i < funcs.size(); i++) {
            if (name.equals(funcs.get(i).getName())) {
                index = i;
            }
        }
        assertTrue("no grid item " + name, index >= 0);
        int page = index / 8;
        pager.setCurrentItem(page, false);
        frames(main, 200);
        final int inPage = index % 8;
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) ((android.util.SparseArray<?>) field(pager.getAdapter(), "views")).get(page);
        await("grid item " + name, 3000, () -> grid.findViewHolderForAdapterPosition(inPage) != null);
        grid.findViewHolderForAdapterPosition(inPage).itemView.performClick();
        pump(50);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (c != null) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
