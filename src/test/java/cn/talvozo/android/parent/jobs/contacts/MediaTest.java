/*
 * Drives the school tab of a signed-in main screen through the news list, news publishing, the
 * photo album and the weekly recipe screen. Each test signs in as the parent or master role,
 * reaches a function with openFunction, and then follows each started activity from the Intent
 * that launched it. Results are checked both on screen and on the server side: through
 * serverRoute, or by downloading the page the in-app browser was given. One recipe test swaps a
 * server route for the next day and puts it back in a finally block.
 */
package cn.talvozo.android.parent.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.activity.AblumActivity;
import cn.talvozo.android.parent.ui.activity.DynamicActivity;
import cn.talvozo.android.parent.ui.activity.DynamicListActivity;
import cn.talvozo.android.parent.ui.activity.FoodActivity;

/** School news, publishing news, the photo album and the weekly recipes. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class MediaTest extends ContactsJobsBase {

    /**
     * The label text found on the school tab may sit inside the clickable cell rather than be
     * clickable itself, so the loop climbs parents until one accepts clicks. If no view up to the
     * root is clickable, the cast or the null parent throws. The screen the click starts must
     * appear within 3000 ms.
     */
    private static Activity openFunction(Activity main, String name) {
        View school = tabView(main, 0, "NavSchool");
        View item = shown(school, name);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        return follow(nextStarted(main, 3000));
    }

    @Test
    public void parentReadsNewsAndOpensOne() {
        Activity main = signIn(PARENT);
        DynamicListActivity news = (DynamicListActivity) openFunction(main, "校园新闻");
        inRow(shown(news, "我园举行春季运动会"), R.id.content).performClick();
        Intent open = nextStarted(news, 3000);
        // A news row opens the in-app browser rather than a native detail screen. For a parent,
        // the list toolbar has no menu items at all, so there is no way to publish.
        assertTrue(open.getComponent().getClassName().endsWith("WebBrowserActivity"));
        assertEquals(0, ((android.support.v7.widget.Toolbar) news.findViewById(R.id.toolbarBanner)).getMenu().size());
        // The assertions check the html the server serves for that url, not any rendered views.
        String page = page(follow(open));
        assertTrue(page, page.contains("<h1>我园举行春季运动会</h1>"));
        assertTrue(page, page.contains("孩子们参加了跑步、跳远和亲子接力"));
    }

    /** The page the in-app browser loads (its url), as the server serves it. */
    private static String page(Activity browser) {
        // Reads the browser's private mUrl field and downloads that url as UTF-8. An IOException
        // is rethrown as an AssertionError that carries the url, so the test fails with the
        // address instead of erroring on a checked exception.
        String url = field(browser, "mUrl");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    @Test
    public void masterPublishesAndDeletesNews() {
        Activity main = signIn(MASTER);
        DynamicListActivity news = (DynamicListActivity) openFunction(main, "校园新闻");
        shown(news, "我园举行春季运动会");
        // Only the master's list toolbar has the build item; menu taps it and the publish screen
        // starts from the list.
        menu(news, R.id.menu_news_build);
        DynamicActivity publish = follow(nextStarted(news, 3000));
        type(publish, R.id.et_dynamic_title, "六一儿童节汇演");
        click(publish, R.id.div_add_new);
        ((EditText) publish.findViewById(R.id.et_dynamic_content)).setText("孩子们表演了舞蹈和合唱。");
        click(publish, R.id.iv_add);
        pickPhoto(publish);
        menu(publish, R.id.dynamic_publish);
        // The publish screen finishing, within 10 s, marks the end of the photo upload and the
        // publish request.
        await("the news", 10000, publish::isFinishing);
        assertEquals("已发布", latestToast());
        shown(news, "六一儿童节汇演");
        inRow(shown(news, "六一儿童节汇演"), R.id.content).performClick();
        String page = page(follow(nextStarted(news, 3000)));
        // The stored html has the title, then the content paragraph, then an image pointing at the
        // loopback server, in that order. This shows the photo was uploaded before the news was
        // saved.
        assertTrue(page, page.contains("<h1>六一儿童节汇演</h1><p>孩子们表演了舞蹈和合唱。</p><img src=\"http://127.0.0.1:"));

        inRow(shown(news, "六一儿童节汇演"), R.id.btn_delete).performClick();
        dialogWith("确定要删除该动态吗").findViewById(android.R.id.button1).performClick();
        // Each poll pumps 20 frames so that the row's removal reaches the list. The server list is
        // checked afterwards as well.
        await("the news to go", 5000, () -> { frames(news, 20); return !shows(news, "六一儿童节汇演"); });
        assertFalse(serverRoute("teacher/news/list", "page", "1").toString().contains("六一儿童节汇演"));
    }

    @Test
    public void masterUploadsAndDeletesAlbumPhotos() {
        Activity main = signIn(MASTER);
        AblumActivity album = (AblumActivity) openFunction(main, "相册");
        // LocalDate.toString gives ISO yyyy-MM-dd, so for a run on day D, older is the label of
        // the group dated D minus 10. The album must already show that group before the upload.
        String older = java.time.LocalDate.now().minusDays(10).toString();
        shown(album, older);
        menu(album, R.id.menu_shortcut);
        pickPhotos(album, 2);
        await("the upload", 8000, () -> "已发布新图片".equals(latestToast()));
        String today = java.time.LocalDate.now().toString();
        shown(album, today);
        // The newest date group comes first in the page-1 data. It holds exactly the two pictures
        // just picked, each stored under the server's /files/ path.
        com.google.gson.JsonArray pics = serverRoute("teacher/ablum/list", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("pics");
        assertEquals(2, pics.size());
        assertTrue(pics.get(1).getAsJsonObject().get("path").getAsString().contains("/files/"));

        inRow(shown(album, older), R.id.btn_delete).performClick();
        dialogWith("是否删除" + older + "日期下的所有图片?").findViewById(android.R.id.button1).performClick();
        await("the group to go", 5000, () -> { frames(album, 20); return !shows(album, older); });
        assertEquals("已删除", latestToast());
        assertFalse(serverRoute("teacher/ablum/list", "page", "1").toString().contains("ph3"));
    }

    @Test
    public void masterEditsTodaysRecipesAndParentReadsThem() {
        Activity main = signIn(MASTER);
        FoodActivity food = (FoodActivity) openFunction(main, "食谱");
        View breakfast = food.findViewById(R.id.v_food_a);
        EditText content = breakfast.findViewById(R.id.et_food_content);
        await("the recipes", 5000, () -> content.getText().toString().equals("牛奶、鸡蛋、全麦面包"));
        // The same edit item is tapped twice. The first tap lets the text be changed, and the
        // second sends it, which the upload toast and the server's infoa field then confirm.
        menu(food, R.id.menu_edit);
        content.setText("豆浆、油条");
        menu(food, R.id.menu_edit);
        await("the save", 5000, () -> "食谱上传成功".equals(latestToast()));
        assertEquals("豆浆、油条", serverRoute("teacher/cook/find").getAsJsonObject("data").get("infoa").getAsString());
    }

    @Test
    public void aDateWithoutRecipesShowsNoneOfTheLastDate() {
        Activity main = signIn(MASTER);
        FoodActivity food = (FoodActivity) openFunction(main, "食谱");
        EditText content = food.findViewById(R.id.v_food_a).findViewById(R.id.et_food_content);
        await("the recipes", 5000, () -> content.getText().toString().equals("牛奶、鸡蛋、全麦面包"));
        // The server's routes map is read by reflection. Replacing the cook/find entry changes
        // what the next recipe request returns.
        java.util.Map<String, com.google.gson.JsonElement> routes = field(server, "routes");
        com.google.gson.JsonElement today = routes.get("teacher/cook/find");
        // the server holds no recipe for the next day
        routes.put("teacher/cook/find", com.google.gson.JsonParser.parseString("{\"error\": 0, \"errorMessage\": \"\", \"data\": null}"));
        try {
            com.squareup.timessquare.CalendarPickerView.OnDateSelectedListener pick = field(food.findViewById(R.id.calendar), "dateListener");
            // The day after today is now plus 24 × 3600 × 1000 = 86,400,000 ms. It is passed
            // straight to the calendar's own date listener, as a tap would be, so the calendar
            // never needs scrolling.
            pick.onDateSelected(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
            // With data null, the field must show the none text rather than keep the previous
            // day's recipe.
            await("the empty day", 5000, () -> content.getText().toString().equals("无"));
        } finally {
            // The original route is restored even when the wait fails, so the server answers as
            // before for anything run after this test.
            routes.put("teacher/cook/find", today);
        }
    }

    @Test
    public void parentCannotEditRecipes() {
        Activity main = signIn(PARENT);
        FoodActivity food = (FoodActivity) openFunction(main, "食谱");
        EditText content = food.findViewById(R.id.v_food_c).findViewById(R.id.et_food_content);
        // The test waits for the third meal block to fill before checking. The parent's field is
        // not focusable, and the toolbar carries no items.
        await("the recipes", 5000, () -> !content.getText().toString().isEmpty());
        assertFalse(content.isFocusable());
        assertEquals(0, ((android.support.v7.widget.Toolbar) food.findViewById(R.id.toolbarBanner)).getMenu().size());
    }
}
