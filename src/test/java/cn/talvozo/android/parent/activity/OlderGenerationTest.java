package cn.talvozo.android.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.module.talk.NewTalkActivity;

import static org.robolectric.Shadows.shadowOf;

/** The older generation joins the program: its login screen, opened by its intent, talks Volley to the server. */
public class OlderGenerationTest extends AppTestBase {

    /** The older launcher registers the device (v1 init) and then shows its login screen. */
    private LoginActivity open(String phone, String password) {
        cn.talvozo.android.parent.app.AppConfig.getInstance().setFirstLaunch(false);
        // the device's IMEI, which the older launcher sends
        shadowOf((android.telephony.TelephonyManager) AppController.getController().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        SplashActivity splash = launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
        LoginActivity login = follow(nextStarted(splash, 8000));
        assertEquals(cn.talvozo.android.parent.app.AppConfig.getInstance().getDeviceId(), AppController.getController().deviceId);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void olderLoginSignsInOverVolleyAndOpensItsMain() {
        LoginActivity login = open(TEACHER, "123456");
        Intent next = nextStarted(login, 8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppController controller = AppController.getController();
        assertEquals(TEACHER, controller.account.getPhone());
        assertEquals(true, controller.login);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(TEACHER, "654321");
        await("the error toast", 8000, () -> "密码错误 [2].".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The picture library opens on its camera tile, the first cell. */
    @Test
    public void pictureLibraryShowsItsCameraTile() {
        PicsLibActivity library = launch(PicsLibActivity.class, new Intent(app(), PicsLibActivity.class));
        frames(library, 200);
        android.widget.GridView grid = library.findViewById(R.id.gv_pics);
        assertEquals(1, grid.getChildCount());
    }

    /** A new talk opens with its add-picture cell. */
    @Test
    public void newTalkShowsItsAddPictureCell() {
        NewTalkActivity talk = launch(NewTalkActivity.class, new Intent(app(), NewTalkActivity.class));
        frames(talk, 200);
        android.widget.GridView grid = talk.findViewById(R.id.gv_pics);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(null, grid.getAdapter().getItem(0));
        grid.getAdapter().getView(0, null, grid);
    }

    /** Leaving the app from the older login screen closes the screens behind it too. */
    @Test
    public void exitClosesTheScreensBehind() {
        org.robolectric.android.controller.ActivityController<PasswordFindActivity> behind =
                Robolectric.buildActivity(PasswordFindActivity.class).setup();
        behind.pause().stop();
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        login.onBackPressed();
        login.onBackPressed();
        assertEquals(true, behind.get().isFinishing());
    }
}
