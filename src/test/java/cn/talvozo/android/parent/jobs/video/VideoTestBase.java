package cn.talvozo.android.parent.jobs.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.TimerService;

/** Helpers for the video and payment jobs: the function grid, menus, dialogs and the app's clock. */
public abstract class VideoTestBase extends AppTestBase {

    @After
    public void resetClock() {
        TimerService.getInstance().updateDate(new java.util.Date());
    }

    /** Sets the app's clock (TimerService, read in China time) to today at the given hour. */
    protected static void clockAt(int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        TimerService.getInstance().updateDate(c.getTime());
    }

    /**
     * Runs main-thread work as frames do on a device: each 16 ms step advances the clock, so
     * scrollers that repost themselves at once (the pull-to-refresh header) come to an end.
     */
    protected static void animationFrames(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            for (int i = 0; i < 50 && !org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Taps the school tab's function-grid item with the given name, as the user does. */
    protected static void tapFunction(Activity main, String name) {
        await("the function grid", 8000, () -> {
            ViewPager vp = main.findViewById(R.id.vp_funcs);
            return vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 0;
        });
        ViewPager vp = main.findViewById(R.id.vp_funcs);
        for (int page = 0; page < vp.getAdapter().getCount(); page++) {
            vp.setCurrentItem(page, false);
            pump(100);
            for (int i = 0; i < vp.getChildCount(); i++) {
                RecyclerView rv = (RecyclerView) vp.getChildAt(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                rv.layout(0, 0, 1080, rv.getMeasuredHeight());
                for (int j = 0; j < rv.getChildCount(); j++) {
                    View item = rv.getChildAt(j);
                    TextView tv = item.findViewById(R.id.tv_text);
                    if (tv != null && name.contentEquals(tv.getText())) {
                        item.performClick();
                        pump(100);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no function " + name);
    }

    /** Picks a toolbar menu item, as a tap on it does. */
    protected static void menu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbarBanner);
        menu(toolbar, itemId);
    }

    protected static void menu(Toolbar toolbar, int itemId) {
        assertNotNull("no menu item", toolbar.getMenu().findItem(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(50);
    }

    protected static boolean hasMenu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbarBanner);
        return toolbar.getMenu().findItem(itemId) != null;
    }

    /** The message of the dialog on screen, waiting for one to show. */
    protected static String dialogMessage() {
        await("a dialog with a message", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return msg.getText().toString();
    }

    /** Presses a button (android.R.id.button1 positive, button2 negative) of the dialog on screen. */
    protected static void dialogButton(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        pump(100);
    }

    /** The first view under root showing exactly the given text. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
