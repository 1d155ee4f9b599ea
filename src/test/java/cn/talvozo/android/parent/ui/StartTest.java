/*
 * Two launch tests that depend on the flags AppConfig keeps between steps, so the order of taps
 * matters. The first walks a fresh start from SplashActivity through the privacy dialog and the
 * guide pager to LoginActivity. The second logs in and checks that the main screen has five tabs.
 * It then starts SplashActivity again and expects to land on MyMainActivity, still logged in and
 * holding a different token.
 */
package cn.talvozo.android.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.HuaWeiApp;

/** The start: first launch and returning launch, through the app as it joins itself. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksPrivacyThenGuideThenLogin() {
        assertTrue(app() instanceof HuaWeiApp);
        SplashActivity splash = launch(SplashActivity.class, null);
        await("the privacy dialog", 2000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertFalse(AppConfig.getInstance().isAgreePrivacy());

        // button1 is the dialog's positive button, and pressing it is what turns isAgreePrivacy
        // from false to true.
        privacy.findViewById(android.R.id.button1).performClick();
        pump(100);
        assertTrue(AppConfig.getInstance().isAgreePrivacy());
        GuideActivity guide = follow(nextStarted(splash, 8000));
        // the device was registered with the server
        assertFalse(AppConfig.getInstance().getDeviceId().isEmpty());

        ViewPager pager = guide.findViewById(R.id.viewpager);
        View open = guide.findViewById(R.id.btn_open);
        assertEquals(View.GONE, open.getVisibility());
        // The loop starts at page 1 because the pager opens on page 0. btn_open must stay GONE
        // until the last page has been reached, and frames gives each smooth scroll time to
        // settle.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, true);
            frames(guide, 600);
        }
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        // Tapping btn_open clears the first-launch flag before the login screen is checked.
        assertFalse(AppConfig.getInstance().isFirstLaunch());
        Activity login = follow(nextStarted(guide, 2000));
        assertEquals(LoginActivity.class, login.getClass());
    }

    @Test
    public void loginOpensMainWithFiveTabsAndNextLaunchLogsInAgain() {
        Activity main = login(PARENT, "123456");
        assertEquals(MyMainActivity.class, main.getClass());
        BottomNavigationViewEx tabs = main.findViewById(R.id.nav_banner);
        assertEquals(5, tabs.getMenu().size());
        // The token is kept so it can be compared after the relaunch; a new token shows that the
        // splash logged in again rather than reusing the old session.
        String firstToken = AppConfig.getInstance().getToken();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity again = follow(nextStarted(splash, 8000));
        assertEquals(MyMainActivity.class, again.getClass());
        assertTrue(AppConfig.getInstance().isLogin());
        assertFalse(firstToken.equals(AppConfig.getInstance().getToken()));
    }
}
