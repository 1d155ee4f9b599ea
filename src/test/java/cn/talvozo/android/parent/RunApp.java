package cn.talvozo.android.parent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. It starts the school server stand-in on a loopback
 * port, boots the Application and the launcher activity under Robolectric (native graphics), and, as
 * Android would, starts each activity the app starts, writing a screenshot of each screen (and of a
 * dialog on it) to target/screenshots/ and printing its class. A mfdev:// URI given as an argument is
 * delivered as a VIEW intent after the launcher's chain ends. On a first run it takes the two steps a
 * user must take to get further, agreeing to the privacy dialog and paging through the guide to its
 * open button, so the start goes on to the login screen. Like a device, the host has a default
 * notification sound.
 *
 * mvn -q test-compile exec:exec@start [-Dstart.uri=mfdev://...]
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = SchoolServer.startShared();
        System.out.println("server stand-in: " + server.baseUrl());
        if (args.length > 0) {
            System.setProperty("start.uri", args[0]);
        }
        Result r = JUnitCore.runClasses(Screens.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screens {
        private int shot;
        private Dialog lastDialog;
        private boolean guided;

        @Test
        public void start() throws Exception {
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // as on a device, there is a default notification sound that plays
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = open(launch, dir);
            String uri = System.getProperty("start.uri", "");
            boolean uriSent = uri.isEmpty();
            for (int screens = 0; screens < 20; screens++) {
                Intent next = waitForNext(current, dir);
                if (next == null && !uriSent) {
                    next = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
                    uriSent = true;
                }
                if (next == null) {
                    break;
                }
                current = open(next, dir);
            }
        }

        private Activity open(Intent intent, File dir) throws Exception {
            Intent resolved = intent;
            if (intent.getComponent() == null) {
                resolved = new Intent(intent).setClassName(RuntimeEnvironment.getApplication(),
                        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolved.getComponent().getClassName());
            System.out.println("screen: " + cls.getName() + (intent.getData() != null ? " (" + intent.getData() + ")" : ""));
            Activity a = Robolectric.buildActivity(cls, resolved).setup().visible().get();
            pump(300);
            screenshot(a, dir);
            return a;
        }

        /** Lets the app's background work and main-thread messages run until it starts an activity. */
        private Intent waitForNext(Activity current, File dir) throws Exception {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                pump(100);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    lastDialog = dialog;
                    screenshot(current, dir);
                    if (dialog instanceof AlertDialog && dialog.getClass().getName().startsWith("android.support")
                            && "用户协议及隐私政策概要".contentEquals(String.valueOf(shadowTitle(dialog)))) {
                        System.out.println("dialog: privacy -> agree");
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    }
                }
                if (current.getClass().getSimpleName().equals("GuideActivity") && !current.isFinishing() && !guided
                        && System.currentTimeMillis() > end - 12000) {
                    pageThroughGuide(current, dir);
                }
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next != null) {
                    return next;
                }
            }
            return null;
        }

        /** The user's part on the guide: swipe to the last page, then tap its open button. */
        private void pageThroughGuide(Activity guide, File dir) throws Exception {
            guided = true;
            android.support.v4.view.ViewPager pager = guide.findViewById(id(guide, "viewpager"));
            View root = guide.getWindow().getDecorView();
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = pager.getCurrentItem() + 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, true);
                // frames are drawn as on a device, so the page scroll settles
                long end = System.currentTimeMillis() + 600;
                while (System.currentTimeMillis() < end) {
                    pump(16);
                    root.draw(canvas);
                }
            }
            screenshot(guide, dir);
            View open = guide.findViewById(id(guide, "btn_open"));
            if (open.getVisibility() == View.VISIBLE) {
                System.out.println("guide: last page -> open");
                open.performClick();
            }
        }

        private static int id(Activity a, String name) {
            return a.getResources().getIdentifier(name, "id", a.getPackageName());
        }

        private static CharSequence shadowTitle(Dialog dialog) {
            View title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            return title instanceof android.widget.TextView ? ((android.widget.TextView) title).getText() : null;
        }

        private static void pump(long realMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + realMillis;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
        }

        private void screenshot(Activity a, File dir) throws Exception {
            View root = a.getWindow().getDecorView();
            if (root.getWidth() == 0) {
                return;
            }
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                View d = dialog.getWindow().getDecorView();
                canvas.drawARGB(120, 0, 0, 0);
                canvas.save();
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
            File out = new File(dir, String.format(Locale.ROOT, "%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out);
        }
    }
}
