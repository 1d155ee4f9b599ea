/*
 * Exercises the profile screen and its editors against the local server. The tests cover showing
 * the account fields and uploading a new avatar, editing signature, sex, role and phone through
 * UserEditorActivity, adding, unbinding and switching linked accounts, and changing the current
 * child. openProfile logs in, opens the me tab and taps the avatar. openEditor taps a row and
 * follows the editor it starts, and save confirms the finish menu's dialog and waits for the saved
 * toast. Server-side effects are checked through serverGet, and account state is read back from
 * AppConfig.
 */
package cn.talvozo.android.parent.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.RoleService;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.MyMainActivity;
import cn.talvozo.android.parent.ui.activity.LinkAccountsActivity;
import cn.talvozo.android.parent.ui.activity.UserActivity;
import cn.talvozo.android.parent.ui.activity.UserEditorActivity;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

/** Q1 profile and avatar, Q2 field editors, Q3 linked accounts, Q4 current child. */
public class ProfileTest extends ProfileJobsBase {

    private static UserActivity openProfile(String phone) {
        Activity main = login(phone, "123456");
        tab(main, R.id.menu_me);
        click(main, R.id.iv_avatar);
        // The avatar on the me tab opens UserActivity, which all profile tests start from.
        return follow(nextStarted(main, 2000));
    }

    private static UserEditorActivity openEditor(UserActivity user, int row) {
        click(user, row);
        return follow(nextStarted(user, 2000));
    }

    /**
     * Saving takes two steps: the finish menu item opens a dialog, and its positive button sends
     * the change; the editor finishes only after the server accepts it.
     */
    private static void save(UserEditorActivity editor) {
        menu(editor, R.id.menu_finish);
        dialogButton(android.R.id.button1);
        await("the change is saved", 5000, () -> "已修改".equals(latestToast()));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void profileShowsAccountAndNewAvatarIsUploaded() throws Exception {
        UserActivity user = openProfile(PARENT);
        assertEquals("a3", subTitle(user, R.id.tv_mfid));
        assertEquals(PARENT, subTitle(user, R.id.tv_phone));
        assertEquals("王芳", subTitle(user, R.id.tv_name));
        assertEquals("女", subTitle(user, R.id.tv_sex));
        assertEquals("无", subTitle(user, R.id.tv_sign));
        // A parent account shows the role row; compare teacherProfileHasNoRoleRow.
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_role).getVisibility());
        assertEquals("妈妈", subTitle(user, R.id.tv_role));

        // Granting these permissions up front lets the avatar click go straight to the picker
        // without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(user, R.id.tv_avatar);
        pickPhoto(photo(0));
        // Once the upload is done, the account's avatar URL changes to a /files/ path on the local
        // server.
        await("the new avatar", 8000, () -> AppConfig.getInstance().getAccount().getAvatar().contains("/files/"));
        byte[] stored = fetch(AppConfig.getInstance().getAccount().getAvatar());
        // 0xFF 0xD8 is the JPEG start-of-image marker, and more than 100 bytes rules out an empty
        // body.
        assertTrue(stored.length > 100 && stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
    }

    @Test
    public void teacherProfileHasNoRoleRow() {
        UserActivity user = openProfile(TEACHER);
        assertEquals("王芳", subTitle(user, R.id.tv_name));
        assertEquals(View.GONE, user.findViewById(R.id.tv_role).getVisibility());
    }

    @Test
    public void editSignatureSexAndRole() throws Exception {
        UserActivity user = openProfile(PARENT);

        UserEditorActivity editor = openEditor(user, R.id.tv_sign);
        // One editor activity holds a layout for each field; opened from the signature row, it
        // shows only the signature layout.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_signature).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_sex).getVisibility());
        // Spaces alone are refused before any confirm dialog appears, so menu is called here
        // without dialogButton.
        type(editor, R.id.et_signature, "   ");
        menu(editor, R.id.menu_finish);
        assertEquals("请填写内容", latestToast());
        // Leading and trailing spaces are trimmed before saving: the row, the server record and
        // AppConfig all get the text without them.
        type(editor, R.id.et_signature, " 爱阅读的妈妈 ");
        save(editor);
        assertEquals("爱阅读的妈妈", subTitle(user, R.id.tv_sign));
        assertEquals("爱阅读的妈妈", serverGet("info/last").get("signature").getAsString());
        assertEquals("爱阅读的妈妈", AppConfig.getInstance().getAccount().getSignature());

        editor = openEditor(user, R.id.tv_sex);
        RadioGroup sex = editor.findViewById(R.id.rg_sex);
        // The seeded account is female, so the female button is checked when the editor opens.
        assertEquals(R.id.rb_sex_female, sex.getCheckedRadioButtonId());
        sex.check(R.id.rb_sex_male);
        save(editor);
        assertEquals("男", subTitle(user, R.id.tv_sex));
        // Choosing male is sent to the server as the string 1.
        assertEquals("1", serverGet("info/last").get("sex").getAsString());

        editor = openEditor(user, R.id.tv_role);
        BatmanFlowLayout roles = editor.findViewById(R.id.bfl_roles);
        // There are seven role chips; after tapping the first and then the second, the second
        // chip's role is the one saved.
        assertEquals(7, roles.getChildCount());
        assertEquals("妈妈", ((TextView) roles.getChildAt(0)).getText().toString());
        roles.getChildAt(0).performClick();
        pump(50);
        roles.getChildAt(1).performClick();
        pump(50);
        save(editor);
        assertEquals("爸爸", subTitle(user, R.id.tv_role));
        assertEquals("爸爸", serverGet("role/last").get("role").getAsString());
        assertEquals("爸爸", AppConfig.getInstance().getAccount().getRole());
    }

    @Test
    public void signatureWithAnAmpersandComesBackWhole() throws Exception {
        UserActivity user = openProfile(PARENT);
        UserEditorActivity editor = openEditor(user, R.id.tv_sign);
        // An unencoded ampersand would split a form or query parameter; reopening the editor shows
        // that the saved signature came back whole.
        type(editor, R.id.et_signature, "早睡早起 & 多运动");
        save(editor);
        editor = openEditor(user, R.id.tv_sign);
        assertEquals("早睡早起 & 多运动", text(editor, R.id.et_signature));
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        // Uses its own account, so the phone and password changed here are not those that PARENT
        // or TEACHER log in with.
        UserActivity user = openProfile("13800000019");
        UserEditorActivity editor = openEditor(user, R.id.tv_phone);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_update_phone).getVisibility());
        click(editor, R.id.btn_get_sms_code);
        // With the new-phone field empty, the code request is refused with the emp_phone string
        // resource.
        assertEquals(editor.getString(R.string.emp_phone), latestToast());
        type(editor, R.id.et_phone_new, "13900000019");
        click(editor, R.id.btn_get_sms_code);
        await("the code is sent", 5000, () -> "验证码已发送".equals(latestToast()));
        // The send button is disabled once the code has gone out.
        assertTrue(!editor.findViewById(R.id.btn_get_sms_code).isEnabled());

        type(editor, R.id.et_sms_code, "000000");
        type(editor, R.id.et_pwd_old, "123456");
        type(editor, R.id.et_pwd_new, "654321");
        // The repeated password differs in the last digit, so after the confirm dialog it is
        // refused at once with a toast, without waiting for the server.
        type(editor, R.id.et_pwd_new_repeat, "654320");
        menu(editor, R.id.menu_finish);
        dialogButton(android.R.id.button1);
        assertEquals("新密码不一致,请重试", latestToast());
        type(editor, R.id.et_pwd_new_repeat, "654321");
        menu(editor, R.id.menu_finish);
        dialogButton(android.R.id.button1);
        // The server rejects the wrong code 000000, and the editor stays open for another try.
        await("the server's answer", 5000, () -> "验证码错误".equals(latestToast()));
        assertTrue(!editor.isFinishing());

        // 123456 is the code the local server accepts; save confirms again and waits for success.
        type(editor, R.id.et_sms_code, "123456");
        save(editor);
        assertEquals("13900000019", subTitle(user, R.id.tv_phone));
        assertEquals("13900000019", AppConfig.getInstance().getPhone());
        // the server now signs the account in under its new phone and password
        assertEquals(MyMainActivity.class, login("13900000019", "654321").getClass());
    }

    @Test
    public void linkedAccountsAddUnbindAndSwitch() throws Exception {
        Activity main = login(PARENT, "123456");
        tab(main, R.id.menu_me);
        click(main, R.id.btn_link_account);
        LinkAccountsActivity links = follow(nextStarted(main, 2000));
        ListView list = links.findViewById(R.id.lv_accounts_list);
        // The list loads asynchronously; PARENT starts with one linked account.
        await("the linked accounts", 5000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView builds the row straight from the adapter, so its texts can be checked without
        // any layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳(教师)", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("阳光实验幼儿园", ((TextView) row.findViewById(R.id.tv_school)).getText().toString());

        menu(links, R.id.menu_add_link_accounts);
        Activity add = follow(nextStarted(null, 2000));
        // An empty account field and then an empty password field are each refused with a toast
        // before any request is made.
        click(add, R.id.btn_confirm);
        assertEquals("请输入账号", latestToast());
        type(add, R.id.et_account, "13800000001");
        click(add, R.id.btn_confirm);
        assertEquals("请输入密码", latestToast());
        type(add, R.id.et_password, "000000");
        click(add, R.id.btn_confirm);
        // A wrong password is refused by the server, and the add screen stays open.
        await("the refusal", 5000, () -> "账号或密码错误".equals(latestToast()));
        assertFalse(add.isFinishing());
        type(add, R.id.et_password, "123456");
        click(add, R.id.btn_confirm);
        await("the link", 5000, () -> "关联成功".equals(latestToast()));
        assertTrue(add.isFinishing());
        // On success the open list gains the new account, and the server lists two relations.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, serverGet("relation/list").getAsJsonArray("datas").size());

        frames(links, 100);
        // frames lets the ListView lay out its rows so that getChildAt(0) is not null; the delete
        // button asks for confirmation before the unbind.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        dialogButton(android.R.id.button1);
        await("the unbind", 5000, () -> "已删除".equals(latestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, serverGet("relation/list").getAsJsonArray("datas").size());

        // the account just linked is the one switched to
        String parentToken = AppConfig.getInstance().getToken();
        frames(links, 100);
        list.getChildAt(0).findViewById(R.id.content).performClick();
        pump(50);
        dialogButton(android.R.id.button1);
        Intent next = nextStarted(null, 8000);
        // The switch restarts MyMainActivity on the me tab through its selected extra.
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.menu_me, next.getIntExtra("selected", 0));
        assertEquals(MASTER, AppConfig.getInstance().getAccount().getPhone());
        assertNotEquals(parentToken, AppConfig.getInstance().getToken());
    }

    @Test
    public void switchWhoseFollowUpCallsFailSaysSo() throws Exception {
        login(PARENT, "123456");
        LinkAccountsActivity links = openRoute("mfdev://linkaccounts");
        ListView list = links.findViewById(R.id.lv_accounts_list);
        // getChildCount counts only laid-out rows, not adapter items, so each round of the wait
        // runs frames first.
        await("the linked account", 5000, () -> { frames(links, 20); return list.getChildCount() == 1; });
        // the switch itself goes through; the teacher account's own calls then find no network
        java.lang.reflect.Field teacherService = ServiceFactory.class.getDeclaredField("TEACHER_SERVICE");
        teacherService.setAccessible(true);
        teacherService.set(null, new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(RoleService.class));
        try {
            // Goes through the list's item-click listener, not the row's content view as in the
            // previous test.
            list.performItemClick(list.getChildAt(0), 0, 0);
            dialogButton(android.R.id.button1);
            assertEquals(MyMainActivity.class.getName(), nextStarted(null, 8000).getComponent().getClassName());
            assertEquals(TEACHER, AppConfig.getInstance().getAccount().getPhone());
            assertEquals("没有可用网络", latestToast());
        } finally {
            // Reset in finally so that later tests do not keep the failing service.
            teacherService.set(null, null);
        }
    }

    @Test
    public void switchCurrentChildFromSchoolTab() {
        Activity main = login(PARENT, "123456");
        // After login, PARENT's current child is st1.
        assertEquals("st1", AppConfig.getInstance().getStudentCurrent().getId());
        Toolbar toolbar = main.findViewById(R.id.toolbarBanner);
        View childButton = null;
        // The child switcher has no id, so the loop keeps the last ImageButton among the toolbar's
        // children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                childButton = toolbar.getChildAt(i);
            }
        }
        assertTrue("no child button on the school tab", childButton != null);
        childButton.performClick();
        pump(100);
        PopupWindow wnd = shadowOf(app()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) wnd.getContentView();
        // One row for each of the account's children: two here.
        assertEquals(2, rows.getChildCount());

        // the current child: the list closes without a question
        int dialogs = ShadowDialog.getShownDialogs().size();
        rows.getChildAt(0).performClick();
        pump(50);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        rows.getChildAt(1).performClick();
        pump(50);
        // Tapping the other child asks for confirmation in a message naming that child; confirming
        // makes st2 the current child.
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("张小红"));
        dialogButton(android.R.id.button1);
        assertEquals("st2", AppConfig.getInstance().getStudentCurrent().getId());
    }
}
