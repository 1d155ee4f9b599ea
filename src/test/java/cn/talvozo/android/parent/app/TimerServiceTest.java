package cn.talvozo.android.parent.app;

import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerServiceTest {

    /** The app stops the clock when its main screen goes; a date set after that must stand. */
    @Test
    public void aDateSetAfterStopStands() throws InterruptedException {
        TimerService timer = TimerService.getInstance();
        timer.stop();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("TimerService")) {
                t.join(2000);
            }
        }
        // twelve hours off the real time, so a clock that fell back to it shows
        Date set = new Date(System.currentTimeMillis() + 12 * 3600 * 1000L);
        timer.updateDate(set);
        assertTrue(Math.abs(timer.getDate().getTime() - set.getTime()) < 60_000);

        timer.stop();
    }

    /** A date set right after stop(), while the clock's thread is still ending, keeps ticking. */
    @Test
    public void aDateSetAtOnceAfterStopTicks() throws InterruptedException {
        TimerService timer = TimerService.getInstance();
        timer.stop();
        Date set = new Date(System.currentTimeMillis() + 12 * 3600 * 1000L);
        timer.updateDate(set);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        Thread.sleep(200);
        long ran = timer.getDate().getTime() - set.getTime();
        assertTrue("ran " + ran, ran >= 1000);

        timer.stop();
    }
}
