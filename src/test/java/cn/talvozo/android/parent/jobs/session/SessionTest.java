/*
 * Exercises the session side of the app end to end: the launch ad, login input checks, password
 * reset and change, logout, forced logout, account deletion, update checks and leaving the app.
 * Tests log in through main(), then run queued TaskService jobs synchronously with runTaskService
 * and tap dialog buttons with press. State is read back from AppConfig and from direct
 * ServiceFactory calls to the server. Tests that change a shared account's password set it back in
 * the server's seed data with restorePassword, so later tests can still log in with the usual
 * password.
 */
package cn.talvozo.android.parent.jobs.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.LoginResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.LaunchAdExt;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.ui.ChangePwdActivity;
import cn.talvozo.android.parent.ui.FindPwdActivity;
import cn.talvozo.android.parent.ui.LoginActivity;
import cn.talvozo.android.parent.ui.MyMainActivity;
import cn.talvozo.android.parent.ui.SplashActivity;
import cn.talvozo.android.parent.ui.activity.UserActivity;

/** Launch ad, passwords, logout, account deletion, updates and exit. */
public class SessionTest extends SessionJobsBase {

    /**
     * Sixteen bytes served as the ad image. Only their count is checked, against the size of the
     * file the app caches.
     */
    private static final byte[] AD_IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0, 'I', 'E', 'N', 'D'};

    /** The app's own check of an old token: any call made with it. */
    private static int errorWithToken(String accountId, String token) throws Exception {
        BaseResp r = ServiceFactory.getCommonService().school_param(accountId, token, AppConfig.getInstance().getDeviceId()).execute().body();
        return r.getError();
    }

    @Test
    public void launchAdIsFetchedCachedThenShownWithCountdownSkipAndLink() throws Exception {
        // The image is uploaded first so the OPEN_AD job can download it. runTaskService runs only
        // that job, after which AppConfig holds the ad and a local file of the same 16 bytes.
        putFile("session_launch_ad.png", AD_IMAGE);
        main(TEACHER, "123456");
        runTaskService("OPEN_AD");
        assertTrue(AppConfig.getInstance().haveOpenAd());
        LaunchAdExt ad = AppConfig.getInstance().getLaunchAd();
        assertEquals("http://m.parentapp.example/ad/summer", ad.getAd().getLink());
        assertEquals(AD_IMAGE.length, new File(ad.getPath()).length());

        // next launch: the stored ad shows with a countdown; skip opens main
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // Each new SplashActivity waits for the stored ad to show.
        await("the ad", 8000, () -> splash.findViewById(R.id.div_open_ad).getVisibility() == View.VISIBLE);
        // Idling 1100 ms lets about one countdown tick pass, so the label may read 2 or 3 seconds,
        // which the regex allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(text(splash, R.id.tv_jump), text(splash, R.id.tv_jump).matches("倒计时 [23] 秒"));
        // Skipping starts the main screen and finishes the splash.
        click(splash, R.id.btn_jump);
        assertEquals(MyMainActivity.class.getName(), nextStarted(splash, 2000).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the countdown running out opens main too
        SplashActivity waited = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        await("the ad", 8000, () -> waited.findViewById(R.id.div_open_ad).getVisibility() == View.VISIBLE);
        // Idling 5 seconds outlasts the countdown, so the splash starts the main screen by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MyMainActivity.class.getName(), nextStarted(waited, 2000).getComponent().getClassName());

        // tapping the ad opens its link in the browser, which returns to main
        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        await("the ad", 8000, () -> tapped.findViewById(R.id.div_open_ad).getVisibility() == View.VISIBLE);
        click(tapped, R.id.div_open_ad);
        Intent browser = nextStarted(tapped, 2000);
        // The browser screen receives the link Base64-encoded in its url extra, decoded here with
        // AbstractApp.fromBase64, and main set to "true".
        assertEquals("http://m.parentapp.example/ad/summer", AbstractApp.fromBase64(browser.getStringExtra("url")));
        assertEquals("true", browser.getStringExtra("main"));
    }

    @Test
    public void noAdFromServerTurnsTheLaunchAdOff() throws Exception {
        main(PARENT, "123456");
        // The flag is forced on first, so reading false afterwards shows that the OPEN_AD job
        // turned it off when the server had no ad for this account.
        AppConfig.getInstance().setOpenAd(true);
        runTaskService("OPEN_AD");
        assertFalse(AppConfig.getInstance().haveOpenAd());
    }

    @Test
    public void resetPasswordBySmsCode() {
        // The finally block restores the parent's password even when an assertion fails, because
        // other tests log in with it.
        try {
            // The privacy and first-launch flags are preset before the route opens, and the dialog
            // it still shows is accepted with button1.
            AppConfig.getInstance().setAgreePrivacy(true);
            AppConfig.getInstance().setFirstLaunch(false);
            Activity login = openRoute("mfdev://login");
            press(shownDialog(), android.R.id.button1);
            // Find-password is refused until the agreement box is ticked, so the first tap only
            // toasts.
            click(login, R.id.tv_find_pwd);
            assertEquals("请同意并接受《用户隐私政策》和《用户服务协议》", latestToast());
            click(login, R.id.cb_agree);
            click(login, R.id.tv_find_pwd);
            FindPwdActivity find = follow(nextStarted(login, 2000));

            // Requesting a code checks the phone field first. After a successful request the
            // button is disabled, and 1500 ms later its text counts down, matching 50 to 59
            // seconds left.
            click(find, R.id.btn_get_sms_code);
            assertEquals("请输入手机号", latestToast());
            type(find, R.id.et_phone, PARENT);
            click(find, R.id.btn_get_sms_code);
            await("the code", 5000, () -> "验证码已发送".equals(latestToast()));
            Button getCode = find.findViewById(R.id.btn_get_sms_code);
            assertFalse(getCode.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertTrue(getCode.getText().toString().matches("5\\d秒后重新获取"));

            // Apply checks that a code is present, then that the two new passwords match, and only
            // then asks the server. The server refuses code 000000 and leaves the screen open,
            // while 123456 resets the password and finishes it.
            click(find, R.id.btn_apply);
            assertEquals("请输入验证码", latestToast());
            type(find, R.id.et_sms_code, "000000");
            type(find, R.id.et_pwd_new, "654321");
            type(find, R.id.et_pwd_new_repeat, "654322");
            click(find, R.id.btn_apply);
            assertEquals("两次输入的新密码不一致", latestToast());
            type(find, R.id.et_pwd_new_repeat, "654321");
            click(find, R.id.btn_apply);
            await("the server's answer", 5000, () -> "验证码错误".equals(latestToast()));
            assertFalse(find.isFinishing());
            type(find, R.id.et_sms_code, "123456");
            click(find, R.id.btn_apply);
            await("the reset", 5000, () -> "密码已修改".equals(latestToast()));
            assertTrue(find.isFinishing());

            // the new password logs in
            type(login, R.id.et_phone, PARENT);
            // The old password is refused before the new one logs in, which shows the reset
            // replaced it.
            type(login, R.id.et_pwd, "123456");
            click(login, R.id.btn_login);
            await("the refusal", 8000, () -> "密码错误".equals(latestToast()));
            type(login, R.id.et_pwd, "654321");
            click(login, R.id.btn_login);
            assertEquals(MyMainActivity.class, follow(nextStarted(login, 8000)).getClass());
        } finally {
            restorePassword(PARENT, "123456");
        }
    }

    @Test
    public void changePasswordFromTheMeTab() throws Exception {
        try {
            Activity main = main(TEACHER, "123456");
            // Tab index 4 is the last entry of TAB_TAGS. Its change-password button opens
            // ChangePwdActivity with the old-password field shown.
            tab(main, 4).getView().findViewById(R.id.btn_change_pwd).performClick();
            ChangePwdActivity change = follow(nextStarted(main, 2000));
            assertEquals(View.VISIBLE, change.findViewById(R.id.et_pwd_old).getVisibility());

            // Checks run in the same order as on the reset screen: old password, then matching new
            // passwords, then the server. The server refuses old password 000000 and accepts
            // 123456.
            click(change, R.id.btn_apply);
            assertEquals("请输入原密码", latestToast());
            type(change, R.id.et_pwd_old, "000000");
            type(change, R.id.et_pwd_new, "222222");
            click(change, R.id.btn_apply);
            assertEquals("两次输入的新密码不一致", latestToast());
            type(change, R.id.et_pwd_new_repeat, "222222");
            click(change, R.id.btn_apply);
            await("the server's answer", 5000, () -> "原密码错误".equals(latestToast()));
            type(change, R.id.et_pwd_old, "123456");
            click(change, R.id.btn_apply);
            await("the change", 5000, () -> "密码修改成功".equals(latestToast()));
            assertTrue(change.isFinishing());
            // Logging in through the API with 222222 confirms that the server holds the new
            // password.
            BaseResp r = ServiceFactory.getCommonService().login(TEACHER, "222222", "", "1.0.0").execute().body();
            assertTrue(r.isSuccessful());
        } finally {
            restorePassword(TEACHER, "123456");
        }
    }

    @Test
    public void accountOnItsInitialPasswordIsSentToSetANewOne() throws Exception {
        // This account starts flagged as using its initial password. About 1700 ms of pumping
        // after login lets main open ChangePwdActivity by itself, with the old-password field and
        // its label hidden.
        Activity main = main(NEW_TEACHER, "111111");
        pump(1700);
        ChangePwdActivity change = follow(nextStarted(main, 3000));
        assertEquals(View.GONE, change.findViewById(R.id.et_pwd_old).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.tv_old_pwd).getVisibility());
        type(change, R.id.et_pwd_new, "333333");
        type(change, R.id.et_pwd_new_repeat, "333333");
        click(change, R.id.btn_apply);
        await("the change", 5000, () -> "密码修改成功".equals(latestToast()));
        LoginResp r = ServiceFactory.getCommonService().login(NEW_TEACHER, "333333", "", "1.0.0").execute().body();
        assertTrue(r.isSuccessful());
        // The fresh login must report the initial-password flag as cleared.
        assertFalse(r.getAccount().isInitPwd());
        // The password and the account's initPwd flag are both set back in the seed data, so the
        // account is again in its initial state.
        restorePassword(NEW_TEACHER, "111111");
        for (com.google.gson.JsonElement a : server.seed().getAsJsonArray("accounts")) {
            if (NEW_TEACHER.equals(a.getAsJsonObject().get("phone").getAsString())) {
                a.getAsJsonObject().getAsJsonObject("account").addProperty("initPwd", true);
            }
        }
    }

    @Test
    public void logoutFromTheMeTabThenBackFromLoginExits() throws Exception {
        Activity main = main(PARENT, "123456");
        // The id and token are saved before logout so the old token can be tried against the
        // server afterwards.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        tab(main, 4).getView().findViewById(R.id.btn_logout).performClick();
        Dialog ask = shownDialog();
        assertEquals("退出将清空数据", dialogMessage(ask));
        // button2 cancels and keeps the session. On the second try, button1 logs out, starts
        // LoginActivity with flag "1" and finishes main.
        press(ask, android.R.id.button2);
        assertFalse(ask.isShowing());
        assertTrue(AppConfig.getInstance().isLogin());

        tab(main, 4).getView().findViewById(R.id.btn_logout).performClick();
        press(shownDialog(), android.R.id.button1);
        Intent toLogin = nextStarted(main, 5000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("1", toLogin.getStringExtra("flag"));
        assertTrue(main.isFinishing());
        assertFalse(AppConfig.getInstance().isLogin());
        assertEquals(99, errorWithToken(accountId, token));

        // Back on the login screen reached by logout leaves the app through main?exit=true
        LoginActivity login = follow(toLogin);
        // On this login screen, reached with flag "1", back finishes it and starts an intent with
        // exit "true". The screen that intent opens finishes at once.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        Intent exit = nextStarted(login, 2000);
        assertEquals("true", exit.getStringExtra("exit"));
        Activity closing = follow(exit);
        assertTrue(closing.isFinishing());
    }

    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        Activity main = main(TEACHER, "123456");
        pump(300);
        // Passing error 302 to the IM listener brings up the dialog checked below. Confirming it
        // goes to login with the session cleared.
        IMClientManager.getInstance(app()).getTransDataListener().onErrorResponse(302, "");
        pump(100);
        Dialog d = shownDialog();
        assertEquals("该账号已在其他设备登录", dialogMessage(d));
        press(d, android.R.id.button1);
        assertEquals(LoginActivity.class.getName(), nextStarted(main, 5000).getComponent().getClassName());
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void deleteAccountFromTheUserScreen() throws Exception {
        // a parent of seed-session.json that no other test uses: the deletion is for good
        Activity main = main("13800000049", "123456");
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        // The avatar opens UserActivity. Confirming its sign-off dialog returns to login, clears
        // the session and makes the old token fail on the server.
        tab(main, 4).getView().findViewById(R.id.iv_avatar).performClick();
        UserActivity user = follow(nextStarted(main, 2000));
        click(user, R.id.btn_signoff);
        Dialog d = shownDialog();
        assertEquals("注销后将彻底删除与您账号有关的所有数据", dialogMessage(d));
        press(d, android.R.id.button1);
        Intent toLogin = nextStarted(user, 5000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertFalse(AppConfig.getInstance().isLogin());
        assertEquals(99, errorWithToken(accountId, token));

        Activity login = follow(toLogin);
        type(login, R.id.et_phone, "13800000049");
        type(login, R.id.et_pwd, "123456");
        // The agreement box is tapped only when it is unchecked, because tapping a checked box
        // would untick it.
        if (!((android.widget.CompoundButton) login.findViewById(R.id.cb_agree)).isChecked()) {
            click(login, R.id.cb_agree);
        }
        click(login, R.id.btn_login);
        // The refused login shows that the account no longer exists on the server.
        await("the refusal", 8000, () -> "账号不存在".equals(latestToast()));
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void newVersionIsOfferedAndForcedOrReportedLatest() throws Exception {
        // parent: a newer version is offered, "later" closes the offer
        Activity main = main(PARENT, "123456");
        // Only the queued CHECK_UPDATE job runs, and other started services are dropped. For this
        // parent it offers a newer version with the release note as the message, and button2
        // closes the offer without starting any screen.
        runTaskService("CHECK_UPDATE");
        Dialog offer = shownDialog();
        assertNotNull(offer);
        assertEquals("新增成长档案", dialogMessage(offer));
        assertEquals("发现新版本", ((android.widget.TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        press(offer, android.R.id.button2);
        assertFalse(offer.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateFromTheMeTabOpensTheMarket() throws Exception {
        Activity main = main(TEACHER, "123456");
        // Running with an action that no job has drains the start-up services, so the dialog below
        // can only come from the tap on btn_update.
        runTaskService("-none-");
        tab(main, 4).getView().findViewById(R.id.btn_update).performClick();
        assertEquals("正在后台检查更新", latestToast());
        runTaskService("CHECK_UPDATE");
        Dialog force = shownDialog();
        assertEquals("必须升级后使用", dialogMessage(force));
        // The forced dialog hides button2, leaving only the button that opens the store page for
        // the app's package.
        assertEquals(View.GONE, force.findViewById(android.R.id.button2).getVisibility());
        press(force, android.R.id.button1);
        Intent market = nextStarted(main, 2000);
        assertEquals("market://details?id=cn.talvozo.android.parent", market.getDataString());
    }

    @Test
    public void latestVersionIsReportedOnlyWhenAsked() throws Exception {
        Activity main = main(PARENT2, "123456");
        // The start-up check for this account shows no dialog. The same check started by a tap
        // reports the latest-version toast instead.
        runTaskService("CHECK_UPDATE");
        assertNull(shownDialog());
        tab(main, 4).getView().findViewById(R.id.btn_update).performClick();
        runTaskService("CHECK_UPDATE");
        assertEquals("目前是最新版本", latestToast());
    }

    @Test
    public void loginChecksItsInputAndShowsTheServersRefusal() {
        AppConfig.getInstance().setAgreePrivacy(true);
        AppConfig.getInstance().setFirstLaunch(false);
        Activity login = openRoute("mfdev://login");
        press(shownDialog(), android.R.id.button1);
        // Login checks the phone, then the password, then the agreement, each with its own toast,
        // before it asks the server. The unknown number is then refused, and the screen stays
        // open.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", latestToast());
        type(login, R.id.et_phone, "13899999999");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", latestToast());
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        assertEquals("请阅读并同意《服务协议》和《隐私政策》", latestToast());
        click(login, R.id.cb_agree);
        click(login, R.id.btn_login);
        await("the refusal", 8000, () -> "账号不存在".equals(latestToast()));
        assertFalse(AppConfig.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void expiredSessionAtLaunchGoesToLogin() {
        main(PARENT, "123456");
        // With the token replaced, a new SplashActivity's launch check fails. It goes to login,
        // shows the expired-session toast and clears the login state.
        AppConfig.getInstance().setToken("expired-token");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash, 8000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录过期或已在其他设备登录\n请重新登录", latestToast());
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void backOnMainAsksForASecondPress() {
        Activity main = main(PARENT, "123456");
        // The first back press only toasts and keeps main open.
        main.onBackPressed();
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());
    }
}
