package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.AddEditStudentV2Activity;
import cn.talvozo.android.parent.ui.activity.AddEditTeacherActivity;
import cn.talvozo.android.parent.ui.activity.ChatActivity;
import cn.talvozo.android.parent.ui.activity.ContactsActivity;
import cn.talvozo.android.parent.ui.activity.ContactsTreeActivity;
import cn.talvozo.android.parent.ui.contacts.ContactsWillCheckActivity;
import cn.talvozo.android.parent.ui.invite.ExtInvitePreviewActivity;

/** Contact groups, class tree, students, teachers, invitations, join applications. */
public class ContactsTest extends ContactsJobsBase {

    @Test
    public void masterBrowsesStaffDeletesATeacherAndStartsAChat() {
        Activity main = signIn(MASTER);
        View tab = tabView(main, 2, "NavContacts");
        TextView staff = shown(tab, "全体教职工");
        // The staff group row shows its student and parent totals as one exact string, two spaces
        // included.
        assertFalse(texts(tab, "学生 2  家长 2").isEmpty());
        inRow(staff, R.id.contacts_group_content).performClick();
        ContactsActivity group = follow(nextStarted(main, 3000));
        shown(group, "王老师");
        assertShows(group, "李园长");

        // Deleting needs a confirm dialog whose text names the teacher; the row and the server's
        // contacts both lose them.
        inRow(shown(group, "赵老师"), R.id.btn_delete).performClick();
        Dialog ask = dialogWith("确定删除 赵老师?");
        ask.findViewById(android.R.id.button1).performClick();
        await("the teacher to go", 5000, () -> { frames(group, 20); return !shows(group, "赵老师"); });
        assertEquals("已删除", latestToast());
        assertFalse(serverRoute("teacher/contacts").toString().contains("赵老师"));

        // Tapping a staff row opens a chat with that account's id and inner set to "1".
        inRow(shown(group, "王老师"), R.id.content).performClick();
        Intent chat = nextStarted(group, 3000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("a2", chat.getStringExtra("userId"));
        assertEquals("1", chat.getStringExtra("inner"));
    }

    @Test
    public void teacherOpensClassTreeWithParents() {
        Activity main = signIn(TEACHER);
        View tab = tabView(main, 2, "NavContacts");
        inRow(shown(tab, "大一班"), R.id.contacts_group_content).performClick();
        ContactsTreeActivity tree = follow(nextStarted(main, 3000));
        // The tree's toolbar title is exactly the class name, with nothing added.
        assertEquals("大一班", ((Toolbar) tree.findViewById(R.id.toolbarBanner)).getTitle().toString());
        shown(tree, "张小明");
        assertShows(tree, "刘洋");
        assertShows(tree, "小明妈妈");
        assertShows(tree, "刘洋爸爸");
    }

    @Test
    public void masterAddsAStudentWithPhotoPhonesAndAddress() {
        Activity main = signIn(MASTER);
        View tab = tabView(main, 2, "NavContacts");
        shown(tab, "全体教职工");
        // The add menu opens a chooser dialog; its 添加学生 entry starts the student form.
        menu(tab, R.id.menu_add_notice);
        tap(dialog(), "添加学生");
        AddEditStudentV2Activity add = follow(nextStarted(main, 3000));
        pump(500);

        // The form checks the name before the class, so each empty save yields one toast in that
        // order.
        menu(add, R.id.menu_save);
        assertEquals("请输入学生姓名", latestToast());
        type(add, R.id.et_student_name, "孙小雨");
        menu(add, R.id.menu_save);
        assertEquals("请选择班级", latestToast());

        click(add, R.id.et_class_id);
        Dialog classes = dialog();
        // Turns the first wheel to value 2 through NumberPicker's own setter so change listeners
        // fire; confirming fills 小三班.
        pickWheel(classes, 0, 2);
        tap(classes, "确定");
        assertEquals("小三班", text(add, R.id.et_class_id));
        type(add, R.id.et_student_id, "2024009");
        click(add, R.id.rb_sex_female);
        click(add, R.id.et_mother_ref);
        Dialog role = dialog();
        // Role wheel value 1 is later stored as role2 妈妈.
        pickWheel(role, 0, 1);
        tap(role, "确定");
        type(add, R.id.et_phone_mother, "13900000009");
        click(add, R.id.tv_address);
        // The address picker is given 8 s, longer than other dialogs, and is matched by its prompt
        // text.
        await("the address picker", 8000, () -> texts(dialog().getWindow().getDecorView(), "请选择住址").size() > 0);
        tap(dialog(), "确定");
        assertFalse(text(add, R.id.tv_address).isEmpty());
        type(add, R.id.et_address_detail, "文一路1号");
        click(add, R.id.div_avatar);
        pickPhoto(add);
        // Waits 1.5 s after the photo is picked so the avatar is in place before saving.
        pump(1500);

        menu(add, R.id.menu_save);
        await("the save", 5000, add::isFinishing);
        assertEquals("已保存", latestToast());
        JsonObject list = serverRoute("teacher/contacts/students/list", "classId", "c3");
        assertTrue(list.toString().contains("孙小雨"));
        // The new student is read at index 1 of c3's student list.
        String id = list.getAsJsonArray("data").get(1).getAsJsonObject().get("id").getAsString();
        JsonObject saved = serverRoute("teacher/schoolStudent/view", "id", id).getAsJsonObject("student");
        assertEquals("13900000009", saved.get("motherPhone").getAsString());
        assertEquals("妈妈", saved.get("role2").getAsString());
        // Choosing the female radio button stores sex as 0.
        assertEquals(0, saved.get("sex").getAsInt());
        assertTrue(saved.get("avatar").getAsString().contains("/files/"));

        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c3?name=小三班");
        shown(tree, "孙小雨");
        // The tree also lists a parent entry, shown as the student's name plus the chosen role.
        assertShows(tree, "孙小雨妈妈");
    }

    @Test
    public void teacherEditsAStudentFromTheTree() {
        Activity main = signIn(TEACHER);
        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c2?name=中二班");
        inRow(shown(tree, "陈晨"), R.id.btn_edit).performClick();
        AddEditStudentV2Activity edit = follow(nextStarted(tree, 3000));
        // The form fills in from the server after opening, so typing before the name appears would
        // be overwritten.
        await("the student", 5000, () -> text(edit, R.id.et_student_name).equals("陈晨"));
        assertEquals("中二班", text(edit, R.id.et_class_id));
        assertEquals("13800000005", text(edit, R.id.et_phone_mother));
        type(edit, R.id.et_student_name, "陈小晨");
        menu(edit, R.id.menu_save);
        await("the save", 5000, edit::isFinishing);
        shown(tree, "陈小晨");
        // the birthday and address the form was not asked to change are kept
        JsonObject saved = serverRoute("teacher/schoolStudent/view", "id", "st4").getAsJsonObject("student");
        assertEquals("2020-01-08", saved.get("birth").getAsString());
        assertEquals("文三路8号", saved.get("address").getAsString());
    }

    @Test
    public void masterAddsATeacherWithRolesAndClasses() {
        Activity main = signIn(MASTER);
        AddEditTeacherActivity add = openRoute("mfdev://addedit/teacher");
        shown(add, "小三班");
        type(add, R.id.et_teacher_name, "孙老师");
        type(add, R.id.et_teacher_phone, "13900000010");
        menu(add, R.id.menu_save);
        // Teacher validation asks for a role first, then a class; 教师 alone still needs a class.
        assertEquals("请选择角色", latestToast());
        tap(add, "教师");
        menu(add, R.id.menu_save);
        assertEquals("请选择班级", latestToast());
        tap(add, "晨检教师");
        tap(add, "小三班");
        click(add, R.id.rb_sex_female);
        menu(add, R.id.menu_save);
        await("the save", 5000, add::isFinishing);
        JsonObject contacts = serverRoute("teacher/contacts");
        assertTrue(contacts.getAsJsonArray("datas").get(0).toString().contains("孙老师"));

        com.google.gson.JsonArray staff = contacts.getAsJsonArray("datas").get(0).getAsJsonObject().getAsJsonArray("accounts");
        // The new teacher is taken as the last account of the first contact group.
        String id = staff.get(staff.size() - 1).getAsJsonObject().get("id").getAsString();
        AddEditTeacherActivity edit = openRoute("mfdev://addedit/teacher?id=" + id);
        await("the teacher", 5000, () -> text(edit, R.id.et_teacher_name).equals("孙老师"));
        // Reopening by id shows the saved roles and class as selected chips and leaves unchosen
        // ones, such as 园长, unselected.
        assertTrue(shown(edit, "晨检教师").isSelected());
        assertTrue(shown(edit, "教师").isSelected());
        assertFalse(shown(edit, "园长").isSelected());
        assertTrue(shown(edit, "小三班").isSelected());
    }

    @Test
    public void masterEditsATeacher() {
        Activity main = signIn(MASTER);
        AddEditTeacherActivity edit = openRoute("mfdev://addedit/teacher?id=a2");
        await("the teacher", 5000, () -> text(edit, R.id.et_teacher_name).equals("王芳"));
        assertEquals("13800000002", text(edit, R.id.et_teacher_phone));
        assertTrue(shown(edit, "大一班").isSelected());
        assertFalse(shown(edit, "小三班").isSelected());
    }

    @Test
    public void masterSavesAClassHeadTeacherUnchanged() {
        signIn(MASTER);
        AddEditTeacherActivity edit = openRoute("mfdev://addedit/teacher?id=a7");
        await("the teacher", 5000, () -> text(edit, R.id.et_teacher_name).equals("赵敏"));
        assertTrue(shown(edit, "班主任").isSelected());
        menu(edit, R.id.menu_save);
        await("the save", 5000, edit::isFinishing);
        // Saving a class head teacher without changes must keep the bzr flag true on the server.
        assertTrue(serverRoute("teacher/schoolTeacher/view", "id", "a7").getAsJsonObject("teacher").get("bzr").getAsBoolean());
    }

    @Test
    public void teacherInvitesParentsAndShares() {
        Activity main = signIn(TEACHER);
        View tab = tabView(main, 2, "NavContacts");
        shown(tab, "大一班");
        menu(tab, R.id.menu_add_notice);
        tap(dialog(), "邀请家长");
        ExtInvitePreviewActivity invite = follow(nextStarted(main, 3000));
        shown(invite, "王芳");
        assertShows(invite, "阳光实验幼儿园");
        // The expiry label always starts with its fixed prefix; only the date part varies.
        assertTrue(text(invite, R.id.tv_invite_expire_date).startsWith("有效期至："));
        click(invite, R.id.btn_submit);
        tap(dialog(), "分享给微信好友");
        // Sharing to a chat app that is not installed ends in a toast instead of a share screen.
        assertEquals("没有安装微信", latestToast());
    }

    @Test
    public void teacherReviewsJoinApplications() {
        Activity main = signIn(TEACHER);
        View tab = tabView(main, 2, "NavContacts");
        shown(tab, "大一班");
        menu(tab, R.id.menu_will_check);
        ContactsWillCheckActivity check = follow(nextStarted(main, 3000));
        shown(check, "姓名：吴桐");
        assertShows(check, "班级：小三班");
        // a same-name student in the class: the server asks, the teacher forces it
        inRow(shown(check, "姓名：刘洋"), R.id.btn_ok).performClick();
        Dialog ask = dialogWith("此班级有同名学生");
        ask.findViewById(android.R.id.button1).performClick();
        // Forcing the same-name student removes it from the list after the confirm dialog.
        await("the forced one to go", 5000, () -> { frames(check, 20); return !shows(check, "姓名：刘洋"); });
        inRow(shown(check, "姓名：吴桐"), R.id.btn_ok).performClick();
        await("the accepted one to go", 5000, () -> { frames(check, 20); return !shows(check, "姓名：吴桐"); });
        inRow(shown(check, "姓名：陈思"), R.id.btn_delete).performClick();
        await("the deleted one to go", 5000, () -> { frames(check, 20); return !shows(check, "姓名：陈思"); });
        // All three applications are handled, so the pending list route returns an empty data
        // array.
        assertEquals(0, serverRoute("teacher/ext/invite/student/list").getAsJsonArray("data").size());

        ContactsTreeActivity tree = openRoute("mfdev://contacts/tree/c3?name=小三班");
        shown(tree, "吴桐");
        // The accepted applicant now appears in its class tree with a phone number, and the
        // deleted one does not.
        assertShows(tree, "13800000008");
        assertFalse(shows(tree, "陈思"));
    }

    @Test
    public void serverRefusalOfATeacherShowsItsMessageAndParentsCannotInvite() {
        signIn(MASTER);
        AddEditTeacherActivity add = openRoute("mfdev://addedit/teacher");
        shown(add, "大一班");
        type(add, R.id.et_teacher_name, "李静");
        type(add, R.id.et_teacher_phone, "13800000001");
        tap(add, "教师");
        tap(add, "大一班");
        menu(add, R.id.menu_save);
        // A phone number already in use is refused by the server, whose message is shown as the
        // toast.
        await("the refusal", 5000, () -> "该手机号已被使用".equals(latestToast()));
        // The form stays open after the refusal so the entries are not lost.
        assertFalse(add.isFinishing());

        signIn(PARENT);
        ExtInvitePreviewActivity invite = openRoute("mfdev://invite");
        assertEquals("家长不能邀请", latestToast());
        // Parents cannot invite: the invite screen shows a toast and finishes itself as soon as it
        // opens.
        assertTrue(invite.isFinishing());
    }
}
