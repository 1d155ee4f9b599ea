/*
 * Checks DateFriendUtils.getTimeFormatText against date strings built back from the current time,
 * so each case has a known age. Empty or unparseable input must give an empty string. The class
 * runs under a plain Application with Robolectric.
 */
package cn.talvozo.android.parent.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import cn.talvozo.android.parent.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFriendUtilsTest {

    /**
     * Subtracts millis from now and formats the result as "yyyy-MM-dd HH:mm:ss", the form every
     * case here passes in.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void friendlyTimeByAge() {
        assertEquals("刚刚", DateFriendUtils.getTimeFormatText(ago(2 * DateFriendUtils.MINUTE)));
        // The extra 1000 ms puts the age just past 5 minutes, and the expected text is 5分钟前.
        assertEquals("5分钟前", DateFriendUtils.getTimeFormatText(ago(5 * DateFriendUtils.MINUTE + 1000)));
        assertEquals("1个小时前", DateFriendUtils.getTimeFormatText(ago(90 * DateFriendUtils.MINUTE)));
        assertEquals("1天前", DateFriendUtils.getTimeFormatText(ago(25 * DateFriendUtils.HOUR)));
        // An age of 30 days is expected to read 10天前, not 30天前.
        assertEquals("10天前", DateFriendUtils.getTimeFormatText(ago(30 * DateFriendUtils.DAY)));
    }

    @Test
    public void emptyOrBadDateGivesNothing() {
        assertEquals("", DateFriendUtils.getTimeFormatText(""));
        assertEquals("", DateFriendUtils.getTimeFormatText("yesterday"));
        // the build's resources are there
        assertEquals("School Parent", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
