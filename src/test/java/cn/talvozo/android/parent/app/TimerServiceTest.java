package cn.talvozo.android.parent.app;

import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import cn.talvozo.android.parent.AppTestBase;

/** The app's clock (time windows of cameras and chats rest on it). */
public class TimerServiceTest extends AppTestBase {

    @Test
    public void clockFollowsTheDeviceUntilSetThenStartsFromTheSetTime() throws Exception {
        TimerService timer = TimerService.getInstance();
        long drift = Math.abs(timer.getDate().getTime() - System.currentTimeMillis());
        assertTrue("unset clock is the device's", drift < 2000);
        Thread.sleep(1200);
        drift = Math.abs(timer.getDate().getTime() - System.currentTimeMillis());
        assertTrue("unset clock keeps running", drift < 2000);

        Date base = new Date(System.currentTimeMillis() - 3600_000L);
        timer.updateDate(base);
        long ran = timer.getDate().getTime() - base.getTime();
        assertTrue("set clock starts from the set time, was " + ran, ran >= 0 && ran < 4000);
    }
}
