/*
 * Robolectric tests cover the discover area: opening a category from the discover tab, an
 * article's detail with praise, comments, favourite and share, and the favourites list under the
 * me tab. They compare what the screens show with what serverGet reads back, and they use await
 * for the asynchronous answers before asserting. openCategory finds a category by name on the
 * first page of the category pager, calls the adapter's click listener directly and follows the
 * screen that starts. In the detail's comment list the header sits at position 0, so comment rows
 * are offset by one, which commentText accounts for.
 */
package cn.talvozo.android.parent.jobs.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.talvozo.android.parent.api.entity.ContentCategoryItem;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity;
import cn.talvozo.android.parent.ui.activity.DiscoverModuleActivity;
import cn.talvozo.android.parent.ui.activity.MyFavActivity;

/** Category page, article detail and my favourites. */
public class DiscoverTest extends ProfileJobsBase {

    private static DiscoverModuleActivity openCategory(String name) {
        Activity main = login(PARENT, "123456");
        tab(main, R.id.menu_discover);
        ViewPager funcs = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("NavDiscover").getView().findViewById(R.id.vp_funcs);
        await("the categories", 5000, () -> funcs.getAdapter() != null && funcs.getChildCount() > 0);
        // Frames are run before the first page's adapter is read.
        frames(main, 200);
        // Only the pager's first child page is searched; a name found nowhere on it ends in the
        // AssertionError below.
        RecyclerView page = (RecyclerView) funcs.getChildAt(0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) page.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (name.equals(((ContentCategoryItem) adapter.getData().get(i)).getName())) {
                // as a tap on the category's cell
                adapter.getOnItemClickListener().onItemClick(adapter, page, i);
                return follow(nextStarted(null, 2000));
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static RecyclerView contents(Activity a) {
        return a.findViewById(R.id.lv_articles);
    }

    private static TextView commentText(ListView comments, int row) {
        // Comment n sits at adapter position n+1 below the header; a fresh view is built on each
        // call, so it reflects the adapter's current data.
        return comments.getAdapter().getView(row + 1, null, comments).findViewById(R.id.tv_content);
    }

    @Test
    public void categoryPageListsItsArticles() {
        DiscoverModuleActivity module = openCategory("育儿");
        // The category's name becomes the toolbar title.
        assertEquals("育儿", ((Toolbar) module.findViewById(R.id.toolbarBanner)).getTitle().toString());
        await("the articles", 5000, () -> {
            RecyclerView rv = contents(module);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
        });
        frames(module, 200);
        RecyclerView rv = contents(module);
        // The single article's title is read from the first laid-out row, and the empty view must
        // stay gone.
        assertEquals("如何培养孩子的阅读习惯", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, module.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() {
        DiscoverModuleActivity module = openCategory("活动");
        await("the empty view", 5000, () -> module.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void articlePraiseCommentFavourite() throws Exception {
        login(PARENT, "123456");
        // The detail screen is started directly by article id and then followed as the next
        // started screen.
        DiscoverDetailActivity.start(app(), "d1");
        DiscoverDetailActivity detail = follow(nextStarted(null, 2000));
        ListView comments = detail.findViewById(R.id.lv_comments);
        View header = comments.getAdapter().getView(0, null, comments);
        // The header view is built once and kept; a praise count of 12 shows that the article has
        // been bound into it.
        await("the article", 5000, () -> "12".equals(((TextView) header.findViewById(R.id.tv_praise_cnt)).getText().toString()));
        assertEquals("如何培养孩子的阅读习惯", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        // At least 3 entries means the header plus two comments.
        await("the comments", 5000, () -> comments.getAdapter().getCount() >= 3);
        assertEquals("很有用，谢谢分享", commentText(comments, 0).getText().toString());

        header.findViewById(R.id.iv_praise).performClick();
        await("the praise", 5000, () -> "已点赞".equals(latestToast()));
        // The praise raises the count from 12 to 13 in that same header view.
        assertEquals("13", ((TextView) header.findViewById(R.id.tv_praise_cnt)).getText().toString());

        click(detail, R.id.btn_send_comment);
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("请输入评论内容", latestToast());
        type(detail, R.id.et_comment, "睡前共读很有效");
        click(detail, R.id.btn_send_comment);
        await("the comment", 5000, () -> "已发表".equals(latestToast()));
        // The new comment comes first both on screen and in the server's list.
        assertEquals("睡前共读很有效", commentText(comments, 0).getText().toString());
        assertEquals("睡前共读很有效", serverGet("content/comment/list").getAsJsonArray("data").get(0).getAsJsonObject().get("info").getAsString());

        // Position 2 is now the second comment; its count goes from 3 to 4 and is reread from a
        // fresh view on each poll.
        View second = comments.getAdapter().getView(2, null, comments);
        assertEquals("3", ((TextView) second.findViewById(R.id.tv_hit_cnt)).getText().toString());
        second.findViewById(R.id.iv_hit).performClick();
        await("the comment praise", 5000, () -> "4".equals(((TextView) comments.getAdapter().getView(2, null, comments)
                .findViewById(R.id.tv_hit_cnt)).getText().toString()));

        Toolbar toolbar = detail.findViewById(R.id.toolbarBanner);
        // The favourite item toggles: the first tap changes its title to the saved label and adds
        // d1 to the server list, and the second tap reverts both.
        menu(detail, R.id.menu_fav);
        await("the favourite", 5000, () -> "已收藏".equals(latestToast()));
        assertEquals("已收藏", toolbar.getMenu().findItem(R.id.menu_fav).getTitle().toString());
        assertTrue(serverGet("fav/list").getAsJsonArray("datas").toString().contains("\"d1\""));
        menu(detail, R.id.menu_fav);
        await("the favourite's removal", 5000, () -> "已取消收藏".equals(latestToast()));
        assertEquals("收藏", toolbar.getMenu().findItem(R.id.menu_fav).getTitle().toString());
        assertTrue(!serverGet("fav/list").getAsJsonArray("datas").toString().contains("\"d1\""));

        // Share opens a popup; tapping its friend target where the needed app is missing gives a
        // toast.
        menu(detail, R.id.menu_share);
        pump(100);
        shadowPopup().getContentView().findViewById(R.id.btn_to_friend).performClick();
        pump(200);
        assertEquals("没有安装微信", latestToast());
    }

    @Test
    public void praiseTappedBeforeTheArticleLoadsIsIgnored() {
        login(PARENT, "123456");
        DiscoverDetailActivity.start(app(), "d1");
        // the screen is created and tapped before the article's answer is handled
        DiscoverDetailActivity detail = org.robolectric.Robolectric
                .buildActivity(DiscoverDetailActivity.class, nextStarted(null, 2000)).create().get();
        ListView comments = detail.findViewById(R.id.lv_comments);
        View header = comments.getAdapter().getView(0, null, comments);
        // The early tap must not change the count: once the article loads it still shows 12, not
        // 13.
        header.findViewById(R.id.iv_praise).performClick();
        await("the article", 5000, () -> "12".equals(((TextView) header.findViewById(R.id.tv_praise_cnt)).getText().toString()));
    }

    private static android.widget.PopupWindow shadowPopup() {
        // Returns the latest popup window that Robolectric's shadow of the application has
        // recorded.
        return org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void myFavouritesOpenAndDelete() throws Exception {
        Activity main = login(TEACHER, "123456");
        tab(main, R.id.menu_me);
        click(main, R.id.btn_my_fav);
        MyFavActivity fav = follow(nextStarted(main, 2000));
        ListView list = fav.findViewById(R.id.lv_articles);
        // Counts only data rows by leaving out header and footer views; the teacher has exactly
        // one favourite, d2.
        await("the favourites", 5000, () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
        frames(fav, 100);
        View row = list.getChildAt(0);
        assertEquals("发现 d2", ((TextView) row.findViewById(R.id.my_fav_title)).getText().toString());

        // Clicking the row opens its article, and a praise count of 5 marks that article as
        // loaded.
        list.performItemClick(row, 0, 0);
        DiscoverDetailActivity detail = follow(nextStarted(null, 2000));
        ListView comments = detail.findViewById(R.id.lv_comments);
        View header = comments.getAdapter().getView(0, null, comments);
        await("the article", 5000, () -> "5".equals(((TextView) header.findViewById(R.id.tv_praise_cnt)).getText().toString()));

        // Deleting through the row's button leaves no data rows, makes the empty view visible and
        // empties the server list.
        row.findViewById(R.id.my_fav_delete).performClick();
        await("the deletion", 5000, () -> "已删除".equals(latestToast()));
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.empty).getVisibility());
        JsonArray left = serverGet("fav/list").getAsJsonArray("datas");
        assertEquals(0, left.size());
    }
}
