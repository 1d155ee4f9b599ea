/*
 * Drives the main shell for the parent, teacher and master logins and checks each of its five
 * bottom tabs. Each test logs in through the base class's main(...), takes a tab fragment by index
 * with tab(...), works its views, and compares the intents the app starts (read back with
 * nextStarted) against expected classes, extras or the intent Routers.open starts for a route. The
 * school-tab grid tests collect each pager page's adapter by reflection in gridPages, flatten the
 * item names with names, and tap every item in gridOpensRoutes. That method maps each item's url
 * to a route for the role through route(). The tests share the app's Realm, DAO session and
 * AppConfig, so the messages test clears its push notices at the end.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.router.Routers;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.api.entity.SchoolCatItem;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.MainActivity;
import cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity;
import cn.talvozo.android.parent.ui.activity.TalkNewActivity;
import cn.talvozo.android.parent.ui.fragment.NavSchool;

/** The main shell and its five tabs, for each role (on a tall phone screen, where the shortcut popups show whole). */
@Config(qualifiers = "w360dp-h1000dp")
public class ShellTabsTest extends SessionJobsBase {

    /**
     * Expected grid names for the parent role, in order. They are compared with the names of all
     * grid pages joined page after page, so both the order within a page and the split across
     * pages must match.
     */
    private static final List<String> PARENT_GRID = Arrays.asList("通知", "考勤", "班级圈", "校园新闻", "食谱", "视频", "相册", "作业",
            "缴费", "评语", "观察", "习惯");

    /**
     * Reads the unread count from MainActivity's private badge field by reflection. Renaming the
     * field throws NoSuchFieldException, and a different field type gives a ClassCastException.
     */
    private static int badge(Activity main) throws Exception {
        Field f = MainActivity.class.getDeclaredField("badge");
        f.setAccessible(true);
        return ((q.rorbin.badgeview.Badge) f.get(main)).getBadgeNumber();
    }

    /** The pages of the school tab's function grid, each page's adapter in order. */
    private static List<BaseQuickAdapter<SchoolCatItem, ?>> gridPages(Activity main, Fragment school) throws Exception {
        // Polls for up to 8000 ms and looks the pager up again on each poll, because the fragment
        // may attach its adapter only after the first layout. It needs at least one page before
        // the reflection below reads the adapter.
        await("the function grid", 8000, () -> {
            ViewPager p = school.getView().findViewById(R.id.vp_funcs);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() > 0;
        });
        ViewPager pager = school.getView().findViewById(R.id.vp_funcs);
        // The pager adapter keeps each page's RecyclerView in a private SparseArray named views,
        // keyed by page index. The field is read from the adapter's runtime class.
        Field views = pager.getAdapter().getClass().getDeclaredField("views");
        views.setAccessible(true);
        List<BaseQuickAdapter<SchoolCatItem, ?>> pages = new ArrayList<>();
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            // Each page is made current and given 100 ms of frames so the pager creates it and
            // stores it in views. Without this, get(p) could return null, and rv.getAdapter()
            // would then throw a NullPointerException.
            pager.setCurrentItem(p, false);
            frames(main, 100);
            RecyclerView rv = (RecyclerView) ((SparseArray<?>) views.get(pager.getAdapter())).get(p);
            @SuppressWarnings("unchecked")
            BaseQuickAdapter<SchoolCatItem, ?> a = (BaseQuickAdapter<SchoolCatItem, ?>) rv.getAdapter();
            pages.add(a);
        }
        return pages;
    }

    /**
     * Flattens the item names of every page, in page order and then adapter order, into one list.
     */
    private static List<String> names(List<BaseQuickAdapter<SchoolCatItem, ?>> pages) {
        List<String> out = new ArrayList<>();
        for (BaseQuickAdapter<SchoolCatItem, ?> a : pages) {
            for (SchoolCatItem i : a.getData()) {
                out.add(i.getName());
            }
        }
        return out;
    }

    /** Taps each grid item and checks that it opens the route the item stands for in this role. */
    private static void gridOpensRoutes(Activity main, List<BaseQuickAdapter<SchoolCatItem, ?>> pages, boolean parent, boolean master) {
        // Calls each adapter's item listener directly with a null view and the item's index, so
        // the listener must not touch the view argument.
        for (BaseQuickAdapter<SchoolCatItem, ?> a : pages) {
            for (int i = 0; i < a.getData().size(); i++) {
                SchoolCatItem item = a.getData().get(i);
                a.getOnItemClickListener().onItemClick(a, null, i);
                // The intent that tapping the item started in the main activity. nextStarted waits
                // up to 2000 ms for it.
                Intent opened = nextStarted(main, 2000);
                String route = route(item.getUrl(), parent, master);
                Intent expected;
                // Routes beginning with "cn." are activity class names that the app starts
                // directly. Only the component class name is compared, and continue skips the
                // router comparison.
                if (route.startsWith("cn.")) {
                    assertEquals(item.getName(), route, opened.getComponent().getClassName());
                    continue;
                }
                // For router paths, the same route is opened through Routers with the mfdev scheme
                // to produce the reference intent. Component and extras are compared by their
                // string forms, so extras must carry the same keys and values.
                assertTrue(Routers.open(app(), "mfdev://" + route));
                expected = nextStarted(null, 2000);
                assertEquals(item.getName(), expected.getComponent(), opened.getComponent());
                assertEquals(item.getName(), String.valueOf(expected.getExtras()), String.valueOf(opened.getExtras()));
            }
        }
    }

    private static String route(String url, boolean parent, boolean master) {
        switch (url) {
            case "@notice": return parent ? "notice/list/parent" : "notice/list/teacher";
            case "@card": return master ? "absent/master" : "classes?target=2";
            case "@talk": return master ? "master/circle/count" : "classes?target=1";
            case "@news": return "dynamic_list";
            case "@food": return "food";
            case "@video": return "video";
            case "@ablum": return "ablum";
            case "@setting": return "school/settings/panel";
            case "@menjin": return "mgr/menjin";
            case "@chenjian2": return "chenjian/v2";
            case "@chenjian": return "classes?target=4";
            case "@zuoye": return "mgr/homework";
            case "@air": return "air/index";
            case "@report": return "mgr/statistical";
            case "@schoolpay": return parent ? "parents/edu/pay/list" : "teacher/edu/pay";
            case "@comment": return parent ? "cn.talvozo.android.parent.ui.comment_ext.ExtCommentListForStudentActivity" : "t/ext/comment";
            case "@observe": return parent ? "cn.talvozo.android.parent.ui.dayobserve.ExtObserveForStudentActivity" : "t/ext/observe";
            case "@habit": return parent ? "cn.talvozo.android.parent.ui.habit.ExtHabitStudentDetailActivity" : "t/ext/habit";
            default: return "browser?url=" + AbstractApp.toBase64(url) + "&&share=1&&icon="
                    + AbstractApp.toBase64("http://www.school.example/logo.png");
        }
    }

    @Test
    public void mainShellSyncsOfflineMessagesLogsIntoImAndTurnsPushOn() throws Exception {
        // Logs in as PARENT2 and first checks the bottom navigation titles in menu order.
        Activity main = main(PARENT2, "123456");
        BottomNavigationViewEx nav = main.findViewById(R.id.nav_banner);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < nav.getMenu().size(); i++) {
            titles.add(nav.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("学校", "消息", "通讯录", "发现", "我的"), titles);
        // three offline messages (two from the teacher, one in the class group) are stored and counted
        await("the offline messages", 8000, () -> {
            try {
                return badge(main) == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The stored IM sessions number two, fewer than the three counted messages, because the
        // two teacher messages share one session.
        assertEquals(2, AbstractApp.getContext().getDaoSession().getIMSessionDao().loadAll().size());
        // The IM client must have logged in with this user id once the shell starts.
        assertEquals("a29", ClientCoreSDK.getInstance().getCurrentLoginUserId());
        assertTrue(ShadowToast.showedToast("推送服务开启失败"));
        // the school tab shows first
        assertTrue(((NavSchool) tab(main, 0)).isVisible());
    }

    @Test
    public void homeTabShowsSchoolFeedAndParentGridAndSwitchesChild() throws Exception {
        // Uses PARENT, which has two children, so the toolbar's child switcher has a second entry.
        Activity main = main(PARENT, "123456");
        Fragment school = tab(main, 0);
        Toolbar toolbar = school.getView().findViewById(R.id.toolbarBanner);
        // The toolbar title only becomes the school name after the school data loads, so the grid
        // is read after this wait.
        await("the school", 8000, () -> "阳光实验幼儿园".equals(String.valueOf(toolbar.getTitle())));
        assertEquals(PARENT_GRID, names(gridPages(main, school)));

        RecyclerView feed = school.getView().findViewById(R.id.rv_dataflow);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Object, ?> flow = (BaseQuickAdapter<Object, ?>) feed.getAdapter();
        await("the feed", 8000, () -> flow.getData().size() >= 4);
        // Finds the first feed item of type 1; the noticeAt < 0 check keeps the earliest match. If
        // no item has that type, noticeAt stays -1 and the click below gets an invalid position.
        int noticeAt = -1;
        for (int i = 0; i < flow.getData().size(); i++) {
            if (((cn.talvozo.android.parent.api.entity.SchoolDataflow) flow.getData().get(i)).getItemType() == 1 && noticeAt < 0) {
                noticeAt = i;
            }
        }
        // Tapping the notice item must start an activity whose noticeid extra is the item's id.
        flow.getOnItemClickListener().onItemClick(flow, null, noticeAt);
        Intent notice = nextStarted(main, 2000);
        assertEquals("n1", notice.getStringExtra("noticeid"));

        // the parent's shortcut posts to the current child's class circle
        menu(school, R.id.menu_shortcut);
        // For a parent, the shortcut menu starts TalkNewActivity directly instead of showing a
        // dialog as it does for staff.
        Intent talk = nextStarted(main, 2000);
        assertEquals(TalkNewActivity.class.getName(), talk.getComponent().getClassName());

        // switch child from the toolbar
        assertEquals("张小明", AppConfig.getInstance().getStudentCurrent().getName());
        // Clicks every ImageButton child of the toolbar, which opens the child picker popup.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        pump(100);
        // The popup is read from the application shadow as the most recent popup window, and it
        // must be showing before its entry is clicked.
        PopupWindow children = shadowOf(app()).getLatestPopupWindow();
        assertTrue(children.isShowing());
        clickText(children.getContentView(), "张小红");
        // Picking a child asks for confirmation. button1 is the positive button, and the change is
        // only applied after it is pressed.
        Dialog ask = shownDialog();
        assertEquals("是否切换到当前选中孩子\n（张小红）？", dialogMessage(ask));
        press(ask, android.R.id.button1);
        pump(100);
        // The switch must update both the AppConfig current student and the id AbstractApp
        // reports.
        assertEquals("st2", AppConfig.getInstance().getStudentCurrent().getId());
        assertEquals("st2", AbstractApp.getStudentId());
        // the messages tab now links to the other child
        Fragment messages = tab(main, 1);
        // tv_name is looked up on the main activity's whole view tree, so it finds the field on
        // the messages tab after that tab is shown.
        assertEquals("关联账号 [张小明]", text(main, R.id.tv_name));
        assertNotNull(messages);
    }

    @Test
    public void parentGridOpensItsScreensAndWebLinks() throws Exception {
        // PARENT2's grid is expected to include a web link, which route() checks against the
        // browser route.
        Activity main = main(PARENT2, "123456");
        List<BaseQuickAdapter<SchoolCatItem, ?>> pages = gridPages(main, tab(main, 0));
        List<String> names = names(pages);
        // the school bus entry is not shown; a web link is
        assertFalse(names.contains("校车"));
        assertEquals("园所官网", names.get(names.size() - 1));
        // parent true and master false select the parent variants in route().
        gridOpensRoutes(main, pages, true, false);
    }

    @Test
    public void teacherGridOpensItsScreens() throws Exception {
        Activity main = main(TEACHER, "123456");
        List<BaseQuickAdapter<SchoolCatItem, ?>> pages = gridPages(main, tab(main, 0));
        // The teacher grid holds 14 items across all pages, with this entry at flat index 12.
        assertEquals(14, names(pages).size());
        assertEquals("晨检", names(pages).get(12));
        gridOpensRoutes(main, pages, false, false);
    }

    @Test
    public void masterGridOpensItsScreens() throws Exception {
        Activity main = main(MASTER, "123456");
        List<BaseQuickAdapter<SchoolCatItem, ?>> pages = gridPages(main, tab(main, 0));
        // The master grid holds 18 items, split over exactly 3 pager pages.
        assertEquals(18, names(pages).size());
        assertEquals(3, pages.size());
        gridOpensRoutes(main, pages, false, true);
    }

    @Test
    public void teacherShortcutsPostNoticesAndCircles() throws Exception {
        Activity teacher = main(TEACHER, "123456");
        // For staff, the shortcut menu shows a dialog of actions instead of starting an activity;
        // which entries appear depends on the role.
        menu(tab(teacher, 0), R.id.menu_shortcut);
        View pop = shownDialog().getWindow().getDecorView();
        assertNotNull(findText(pop, "发通知"));
        assertNotNull(findText(pop, "发圈子"));
        assertNull(findText(pop, "发食谱"));
        clickText(pop, "发通知");
        // The router's intent for the same route is taken first, then the one the click started;
        // Java evaluates the two arguments left to right.
        assertTrue(Routers.open(app(), "mfdev://notice/create"));
        assertEquals(nextStarted(null, 2000).getComponent(), nextStarted(teacher, 2000).getComponent());
    }

    @Test
    public void masterShortcutsAddFoodNewsAndReports() throws Exception {
        Activity master = main(MASTER, "123456");
        menu(tab(master, 0), R.id.menu_shortcut);
        View popup = shownDialog().getWindow().getDecorView();
        for (String s : new String[]{"发通知", "发圈子", "发食谱", "发动态", "看报表"}) {
            assertNotNull(s, findText(popup, s));
        }
        clickText(popup, "看报表");
        assertTrue(Routers.open(app(), "mfdev://mgr/statistical"));
        assertEquals(nextStarted(null, 2000).getComponent(), nextStarted(master, 2000).getComponent());
    }

    @Test
    public void messagesTabListsNoticesAndChatsOpensAndDeletes() throws Exception {
        Activity main = main(PARENT2, "123456");
        // Waits for both offline sessions to be stored before adding a notice, so the row count
        // below is deterministic.
        await("the offline messages", 8000, () -> AbstractApp.getContext().getDaoSession().getIMSessionDao().loadAll().size() == 2);
        // a push notice arrives for every child
        Realm realm = Realm.getDefaultInstance();
        // Writes a type-2 push notice with uuid pn1 in one Realm transaction. The instance is
        // closed once the write is done.
        realm.executeTransaction(r -> {
            PushNotice n = new PushNotice();
            n.setUuid("pn1");
            n.setType(2);
            n.setTitle("园所通知：六一活动");
            n.setCreated("2024-05-30 10:00:00");
            n.setUrl("http://m.parentapp.example/notice/61");
            n.setStudentId("");
            r.copyToRealmOrUpdate(n);
        });
        realm.close();

        tab(main, 1);
        ListView list = main.findViewById(R.id.lv_message);
        // Three rows are expected: the notice and the two IM sessions. The notice must be first,
        // and position throws if the class group row is missing.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(0, position(list, "园所通知：六一活动"));
        position(list, "大一班");

        // opening the notice marks it read and opens its page
        list.performItemClick(row(list, 0), 0, 0);
        Intent page = nextStarted(main, 2000);
        // The page url travels Base64-encoded in the url extra and is decoded before comparing.
        assertEquals("http://m.parentapp.example/notice/61", AbstractApp.fromBase64(page.getStringExtra("url")));
        Realm check = Realm.getDefaultInstance();
        // Opening the notice must mark the stored Realm object read, which is checked through a
        // separate instance.
        assertTrue(check.where(PushNotice.class).equalTo("uuid", "pn1").findFirst().isReaded());
        check.close();

        // opening the teacher's chat
        int chat = position(list, "王老师");
        list.performItemClick(row(list, chat), chat, chat);
        Intent talk = nextStarted(main, 2000);
        assertEquals("a2", talk.getStringExtra("userId"));
        assertEquals("王老师", talk.getStringExtra("name"));

        // deleting the chat through its swipe menu
        chat = position(list, "王老师");
        // The delete entry is clicked inside a newly rendered row; afterwards both the list and
        // the session table must each lose one entry.
        clickText(row(list, chat), "删除");
        assertEquals("已删除", latestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, AbstractApp.getContext().getDaoSession().getIMSessionDao().loadAll().size());
        // Removes the stored push notices so pn1 does not stay in Realm after this test.
        cn.talvozo.android.parent.realm.PushNoticeDao.clear(Realm.getDefaultInstance());
    }

    /**
     * Renders a row with no convertView, giving a new view bound by the adapter's getView and
     * separate from any view the ListView shows.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the first row whose rendered view contains the title text, and throws AssertionError
     * when no row does.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (findText(row(list, i), title) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void contactsTabListsGroupsAndMasterAddsEditsDeletesAClass() throws Exception {
        Activity master = main(MASTER, "123456");
        Fragment contacts = tab(master, 2);
        ListView list = contacts.getView().findViewById(R.id.lv_peoples);
        // Waits for at least four groups; the frames that follow lay the list out so findText can
        // see its child views.
        await("the groups", 8000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        frames(master, 200);
        assertNotNull(findText(list, "全体教职工"));
        assertNotNull(findText(list, "大一班"));

        // For a master, the contacts add menu offers four entries, including class creation.
        menu(contacts, R.id.menu_add_notice);
        View pop = shownDialog().getWindow().getDecorView();
        for (String s : new String[]{"添加班级", "添加教师", "添加学生", "邀请家长"}) {
            assertNotNull(s, findText(pop, s));
        }
        clickText(pop, "添加班级");
        // The name input is the first EditText found depth-first in the dialog. Casting to the
        // framework AlertDialog requires the app to build that type.
        Dialog input = shownDialog();
        ((android.widget.EditText) findEditText(input.getWindow().getDecorView())).setText("大四班");
        ((android.app.AlertDialog) input).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server round trip adds the class to the adapter, then expects the
        // completion toast.
        await("the new class", 8000, () -> rowOf(list, "大四班") >= 0);
        assertEquals("已完成", latestToast());

        int row = rowOf(list, "大四班");
        frames(master, 100);
        // getChildAt takes the on-screen child index, so the adapter position is offset by the
        // first visible position. The row must be on screen or the lookup returns null.
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.contacts_group_edit).performClick();
        pump(100);
        input = shownDialog();
        ((android.widget.EditText) findEditText(input.getWindow().getDecorView())).setText("大四班（2）");
        ((android.app.AlertDialog) input).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("the renamed class", 8000, () -> rowOf(list, "大四班（2）") >= 0);

        row = rowOf(list, "大四班（2）");
        frames(master, 100);
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.contacts_group_delete).performClick();
        pump(100);
        Dialog sure = shownDialog();
        // The delete confirmation names the class as renamed, which shows the rename reached the
        // adapter data.
        assertEquals("确定删除班级 大四班（2）?", dialogMessage(sure));
        press(sure, android.R.id.button1);
        await("the class to go", 8000, () -> rowOf(list, "大四班（2）") < 0);
        assertEquals("已删除", latestToast());
    }

    @Test
    public void teacherContactsMenuInvitesWithoutClassEditing() throws Exception {
        Activity teacher = main(TEACHER, "123456");
        Fragment contacts = tab(teacher, 2);
        menu(contacts, R.id.menu_add_notice);
        View pop = shownDialog().getWindow().getDecorView();
        // A teacher's add menu omits class creation, while the invite entry still routes to
        // "invite".
        assertNull(findText(pop, "添加班级"));
        clickText(pop, "邀请家长");
        assertTrue(Routers.open(app(), "mfdev://invite"));
        assertEquals(nextStarted(null, 2000).getComponent(), nextStarted(teacher, 2000).getComponent());
    }

    @Test
    public void parentContactsHaveNoMenuAndOpenTheClass() throws Exception {
        Activity parent = main(PARENT, "123456");
        Fragment contacts = tab(parent, 2);
        Toolbar toolbar = contacts.getView().findViewById(R.id.toolbarBanner);
        // A parent's contacts toolbar has no menu items at all.
        assertEquals(0, toolbar.getMenu().size());
        ListView list = contacts.getView().findViewById(R.id.lv_peoples);
        await("the classes", 8000, () -> list.getAdapter() != null && rowOf(list, "大一班") >= 0);
        frames(parent, 200);
        // Uses the adapter position directly as the child index, which assumes the list is
        // scrolled to the top after the frames above.
        clickText(list.getChildAt(rowOf(list, "大一班")), "大一班");
        assertTrue(Routers.open(app(), "mfdev://contacts/c1"));
        Intent expected = nextStarted(null, 2000);
        Intent opened = nextStarted(parent, 2000);
        assertEquals(expected.getComponent(), opened.getComponent());
    }

    /**
     * Searches the adapter's items by ContactsGroup name and returns -1 when the adapter is null
     * or no group matches. Items of another type would throw ClassCastException.
     */
    private static int rowOf(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null && name.equals(((cn.talvozo.android.parent.api.entity.ContactsGroup) a.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search that returns the first EditText under root, or null if there is none.
     */
    private static View findEditText(View root) {
        if (root instanceof android.widget.EditText) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findEditText(((ViewGroup) root).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void discoverTabShowsCategoriesAndArticles() throws Exception {
        Activity main = main(PARENT, "123456");
        Fragment discover = tab(main, 3);
        RecyclerView articles = discover.getView().findViewById(R.id.lv_articles);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<cn.talvozo.android.parent.api.entity.DiscoverContent, ?> a =
                (BaseQuickAdapter<cn.talvozo.android.parent.api.entity.DiscoverContent, ?>) articles.getAdapter();
        // Waits for exactly two articles and expects one category page. The second article (index
        // 1) must open DiscoverDetailActivity.
        await("the articles", 8000, () -> a.getData().size() == 2);
        assertEquals("如何培养孩子的阅读习惯", a.getData().get(0).getName());
        ViewPager categories = discover.getView().findViewById(R.id.vp_funcs);
        assertEquals(1, categories.getAdapter().getCount());
        frames(main, 200);
        assertNotNull(findText(categories, "育儿"));
        a.getOnItemClickListener().onItemClick(a, null, 1);
        Intent detail = nextStarted(main, 2000);
        assertEquals(DiscoverDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void meTabShowsProfileLinksAndClearsCache() throws Exception {
        Activity main = main(TEACHER, "123456");
        Fragment me = tab(main, 4);
        View v = me.getView();
        // The teacher's nickname and the version line are expected to be shown on the profile tab.
        assertEquals("王老师", text(main, R.id.tv_nickname));
        assertNotNull(findText(v, "版本 1.0.0"));
        click(main, R.id.btn_help);
        // Help and privacy links carry their url Base64-encoded in the url extra; the privacy link
        // is only checked by its file name ending.
        assertEquals("http://m.parentapp.example/about", AbstractApp.fromBase64(nextStarted(main, 2000).getStringExtra("url")));
        click(main, R.id.btn_link_private);
        assertTrue(AbstractApp.fromBase64(nextStarted(main, 2000).getStringExtra("url")).endsWith("privacy_clause.html"));

        click(main, R.id.btn_clean);
        Dialog clean = shownDialog();
        // The cleanup dialog's message begins with a fixed prefix followed by the measured cache
        // size, so only the prefix is compared. Confirming must show the cleared toast and dismiss
        // the dialog.
        assertTrue(dialogMessage(clean), dialogMessage(clean).startsWith("缓存文件占用空间: "));
        press(clean, android.R.id.button1);
        assertEquals("缓存已清除", latestToast());
        assertFalse(clean.isShowing());
    }
}
