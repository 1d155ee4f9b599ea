/*
 * Walks the payment screens as a parent, a teacher and a master, checking both what the screens
 * show and what the test server recorded. Helpers wait for a RecyclerView's BaseQuickAdapter to
 * hold an exact row count, tap rows through the adapter's click listener, and bind a single row
 * off-screen to read one TextView. weChatAnswers replays a pay response through the WeChat SDK to
 * WXPayEntryActivity, then hands the intent it forwards back to the already open pay screen.
 * Several tests confirm that the server's order or fee state stays 0 whatever the client is told,
 * since a successful answer only changes toasts and navigation.
 */
package cn.talvozo.android.parent.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.SchoolDataflow;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayActivity;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayHistoryActivity;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayListActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayDetailActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayDetailForClsActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayNewActivity;
import cn.talvozo.android.parent.ui.activity.VideoListActivity;
import cn.talvozo.android.parent.ui.activity.VideoPayActivity;
import cn.talvozo.android.parent.ui.activity.VideoSubscribeActivity;
import cn.talvozo.android.parent.wxapi.WXPayEntryActivity;

/**
 * Buying the video subscription, school fees for parents and for staff, and a new fee item.
 * Alipay is a stand-in and WeChat is not installed: every payment stays unpaid. WeChat's answers are
 * delivered as its SDK delivers them.
 */
public class PaymentJobsTest extends VideoTestBase {

    private static BaseQuickAdapter<?, ?> rows(Activity a, int rvId, int count) {
        RecyclerView rv = a.findViewById(rvId);
        // Data arrives from the server asynchronously, so this polls until the adapter exists and
        // holds exactly count items. A count of 0 is used to wait for a filter to empty the list.
        await(count + " rows", 5000, () -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count);
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    private static void tapRow(BaseQuickAdapter<?, ?> adapter, int position) {
        // The listener is called directly with a null view, bypassing layout and touch. pump(100)
        // then lets whatever the tap started run.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        pump(100);
    }

    private static String rowText(Activity a, BaseQuickAdapter<?, ?> adapter, int position, int id) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // A fresh holder is created and bound rather than looking for an on-screen child, so rows
        // outside the laid-out area can still be read. The position is shifted by the header count
        // because the adapter places headers before the data items.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position + adapter.getHeaderLayoutCount()));
        ((BaseQuickAdapter) adapter).onBindViewHolder(holder, position + adapter.getHeaderLayoutCount());
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Taps the fee item of the main screen's feed; the fee screen it starts. */
    private static Intent feeFromFeed(Activity main) {
        RecyclerView feed = main.findViewById(R.id.rv_dataflow);
        // The feed must hold exactly five items before the search for the fee entry begins.
        await("the feed", 5000, () -> feed.getAdapter() != null && ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() == 5);
        BaseQuickAdapter<?, ?> feedAdapter = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        List<?> items = feedAdapter.getData();
        int at = -1;
        // Every item is checked, so if several have type 14 the last matching index is the one
        // tapped.
        for (int i = 0; i < items.size(); i++) {
            if (((SchoolDataflow) items.get(i)).getItemType() == 14) {
                at = i;
            }
        }
        tapRow(feedAdapter, at);
        // The started intent is returned without being launched, so callers can either follow it
        // or build the activity themselves, as the recreate test does.
        return nextStarted(main, 2000);
    }

    /**
     * WeChat answers a pay request as its SDK sends answers: an intent to the app's
     * wxapi.WXPayEntryActivity carrying the response's bundle. That screen is started as Android
     * would, and the intent it sends on is delivered to the pay screen it names, brought back (not
     * created anew) as its flags ask.
     */
    private static void weChatAnswers(Activity payScreen, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields under the SDK's own keys, so the entry screen reads
        // them exactly as it would read a real reply.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "pay";
        args.bundle = bundle;
        // send must report the intent as dispatched, which checks that the package and class named
        // in args resolve.
        assertTrue(MMessageActV2.send(app(), args));
        Activity entry = follow(nextStarted(null, 2000));
        // The entry screen has already finished itself once it forwarded the response.
        assertTrue(entry.isFinishing());
        Intent back = nextStarted(entry, 2000);
        assertEquals(payScreen.getClass().getName(), back.getComponent().getClassName());
        // Only these two flag bits are compared, so any other flags on the forwarded intent are
        // ignored. Together they mean an existing pay screen is reused and receives onNewIntent
        // instead of a new instance being created.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Robolectric does not route the forwarded intent on its own, so it is delivered by hand
        // to the open screen, as CLEAR_TOP with SINGLE_TOP would deliver it.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(payScreen, back);
        pump(50);
    }

    @Test
    public void parentBuysVideoSubscriptionButEveryPaymentStaysUnpaid() {
        Activity main = login(PARENT, "123456");
        tapFunction(main, "视频");
        VideoListActivity list = follow(nextStarted(main, 3000));
        // Before any purchase, the list shows the trial status for this parent.
        await("the pay state", 5000, () -> "试用中".equals(text(list, R.id.tv_status_value)));
        click(list, R.id.btn_subscribe);
        VideoSubscribeActivity sub = follow(nextStarted(list, 2000));
        ListView plans = sub.findViewById(R.id.lv_payment);
        await("the plans", 5000, () -> plans.getCount() == 2);
        assertEquals("30.00元", text(sub, R.id.tv_amount));
        assertEquals("300.0元/年", ((TextView) plans.getAdapter().getView(1, null, plans)).getText().toString());

        // Choosing plan row 1 gives a quantity of 1 at 300.00; one press of add makes it 2, so the
        // total is 2 × 300.00 = 600.00.
        plans.performItemClick(null, 1, 1);
        View add = ((android.view.ViewGroup) sub.findViewById(R.id.nb_addsub_view)).getChildAt(2);
        add.performClick();
        assertEquals("600.00元", text(sub, R.id.tv_amount));
        // tapping the chosen plan again clears it: no total and no next step without a plan
        plans.performItemClick(null, 1, 1);
        add.performClick();
        // While no plan is chosen, the add button only toasts a request to pick a type.
        assertEquals("请选择订阅类型", latestToast());
        click(sub, R.id.btn_next);
        // A null next activity proves that the next button started nothing without a plan.
        assertNull(shadowOf(sub).getNextStartedActivity());
        plans.performItemClick(null, 1, 1);
        // 900.00 is 3 × 300.00: the add press made while no plan was chosen still raised the
        // quantity to 3, and choosing the plan again keeps it.
        assertEquals("900.00元", text(sub, R.id.tv_amount));
        click(sub, R.id.btn_next);
        VideoPayActivity pay = follow(nextStarted(sub, 2000));
        // The chosen plan's id and the quantity reach the pay screen as string extras.
        assertEquals("pm2", pay.getIntent().getStringExtra("payid"));
        assertEquals("3", pay.getIntent().getStringExtra("quantity"));

        // The pay ways appear only after the screen has loaded them, so the taps below wait until
        // both are visible.
        await("the pay ways", 5000, () -> pay.findViewById(R.id.pw_wechat).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.pw_pay).getVisibility() == View.VISIBLE);
        ((CheckBox) pay.findViewById(R.id.cb_agree)).setChecked(true);
        click(pay, R.id.pw_wechat);
        click(pay, R.id.btn_subscribe_now);
        // With WeChat absent, the WeChat attempt ends in a toast rather than an app switch.
        await("WeChat's answer", 5000, () -> "没有安装微信".equals(latestToast()));
        click(pay, R.id.pw_pay);
        click(pay, R.id.btn_subscribe_now);
        await("Alipay's answer", 5000, () -> "支付失败".equals(latestToast()));
        // The failed Alipay attempt leaves the pay screen open for another try.
        assertFalse(pay.isFinishing());

        JsonArray orders = serverGet("video/orders").getAsJsonArray("orders");
        // Each of the two attempts still created a server order with the chosen plan and quantity,
        // and both are left in state 0.
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            JsonObject order = orders.get(i).getAsJsonObject();
            assertEquals("pm2", order.get("payId").getAsString());
            assertEquals("3", order.get("quantity").getAsString());
            assertEquals(0, order.get("state").getAsInt());
        }
        assertEquals(0, serverGet("video/paydetail").get("state").getAsInt());

        // WeChat's answer comes back to this pay screen; on success it returns to the cameras
        weChatAnswers(pay, BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancel answer only toasts and keeps the screen open.
        assertEquals("已取消支付", latestToast());
        assertFalse(pay.isFinishing());
        weChatAnswers(pay, BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", latestToast());
        assertTrue(pay.isFinishing());
        // The successful answer finishes the pay screen and starts the video list again, as the
        // comment above describes.
        assertEquals(VideoListActivity.class.getName(), nextStarted(null, 2000).getComponent().getClassName());
        // only the server says the subscription is paid
        assertEquals(0, serverGet("video/paydetail").get("state").getAsInt());
    }

    @Test
    public void parentSeesFeesAndHistoryAndAFeeFromTheFeedCannotBePaidWithoutWeChat() {
        Activity main = login(PARENT, "123456");
        tapFunction(main, "缴费");
        ParentsEduPayListActivity list = follow(nextStarted(main, 3000));
        // Two fee rows are expected; the first is the unpaid fee that the feed also links to.
        BaseQuickAdapter<?, ?> fees = rows(list, R.id.rv, 2);
        String first = rowText(list, fees, 0, R.id.tv_content);
        assertTrue(first, first.startsWith("交费名称：2024年秋季保育费\n"));
        assertTrue(first, first.contains("交费人员：张小明/大一班\n交费金额：3000.00元\n"));
        assertTrue(first, first.contains("交费状态：未交费\n"));
        // The history menu opens a second list, whose second row is a fee paid by hand.
        menu(list, R.id.menu_history);
        ParentsEduPayHistoryActivity history = follow(nextStarted(list, 2000));
        String paid = rowText(history, rows(history, R.id.rv, 2), 1, R.id.tv_content);
        assertTrue(paid, paid.contains("交费人员：张小红/中二班\n交费金额：120.00元\n"));
        assertTrue(paid, paid.contains("交费状态：已交费\n交费方式：手工交费"));

        // the feed's fee item opens the fee with its pay button
        ParentsEduPayActivity fee = follow(feeFromFeed(main));
        String content = text(fee, R.id.tv_content);
        // The deadline text is compared with day(20), which is today's date plus 20 days in
        // yyyy-MM-dd.
        assertTrue(content, content.startsWith("交费名称：2024年秋季保育费\n截止时间：" + day(20) + "\n交费人员：张小明/大一班\n交费金额：3000.00元\n"));
        assertTrue(content, content.endsWith("交费状态：未交费"));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.btn_pay).getVisibility());
        click(fee, R.id.btn_pay);
        await("WeChat's answer", 5000, () -> "没有安装微信".equals(latestToast()));
        // A payState of 0 on the server's first fee confirms that no payment was recorded.
        assertEquals(0, serverGet("parent/schoolpay/list").getAsJsonArray("data").get(0).getAsJsonObject().get("payState").getAsInt());

        // WeChat's answer comes back to this fee screen, which shows it; only the server says paid
        weChatAnswers(fee, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("已取消支付", latestToast());
        weChatAnswers(fee, BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", latestToast());
        weChatAnswers(fee, BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", latestToast());
        // Unlike the subscription screen, a success answer leaves the fee screen open, and its
        // text still reads unpaid, matching the server's payState of 0.
        assertFalse(fee.isFinishing());
        assertTrue(text(fee, R.id.tv_content).endsWith("交费状态：未交费"));
        assertEquals(0, serverGet("parent/schoolpay/list").getAsJsonArray("data").get(0).getAsJsonObject().get("payState").getAsInt());
    }

    @Test
    public void aFeeComesBackWhenItsScreenIsRecreated() {
        Activity main = login(PARENT, "123456");
        // The screen is built through Robolectric's controller from the feed's intent, so recreate
        // can destroy and rebuild that same screen.
        org.robolectric.android.controller.ActivityController<ParentsEduPayActivity> fee =
                org.robolectric.Robolectric.buildActivity(ParentsEduPayActivity.class, feeFromFeed(main)).setup();
        // as on a rotation
        fee.recreate();
        // After recreation, the fee's text and pay button must be shown again with the same
        // content.
        String content = text(fee.get(), R.id.tv_content);
        assertTrue(content, content.startsWith("交费名称：2024年秋季保育费\n截止时间：" + day(20) + "\n交费人员：张小明/大一班\n"));
        assertEquals(View.VISIBLE, fee.get().findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void staffSeeFeeDetailPerClassFilterPaidAndRemindTheUnpaid() {
        Activity main = login(TEACHER, "123456");
        tapFunction(main, "缴费");
        TeacherEduPayActivity list = follow(nextStarted(main, 3000));
        assertFalse("only a master creates fee items", hasMenu(list, R.id.menu_add_notice));
        BaseQuickAdapter<?, ?> fees = rows(list, R.id.rv, 2);
        // The first fee row's date is ten days before today.
        assertEquals(day(-10), rowText(list, fees, 0, R.id.tv_date));
        tapRow(fees, 0);
        TeacherEduPayDetailActivity detail = follow(nextStarted(list, 2000));
        BaseQuickAdapter<?, ?> classes = rows(detail, R.id.rv, 3);
        // Totals span all classes: 5 people, 1 paid and 4 unpaid. Each class row shows paid/total,
        // here 1/2 and 0/2 for the first two classes.
        assertEquals("5", text(detail, R.id.tv_total));
        assertEquals("1", text(detail, R.id.tv_payed));
        assertEquals("4", text(detail, R.id.tv_unpay));
        assertEquals("1/2", rowText(detail, classes, 0, R.id.tv_info));
        assertEquals("0/2", rowText(detail, classes, 1, R.id.tv_info));

        // Opening the second class, which has nobody paid; its toolbar title carries the class
        // name.
        tapRow(classes, 1);
        TeacherEduPayDetailForClsActivity cls = follow(nextStarted(detail, 2000));
        assertEquals("中二班", ((android.support.v7.widget.Toolbar) cls.findViewById(R.id.toolbarBanner)).getTitle().toString());
        BaseQuickAdapter<?, ?> persons = rows(cls, R.id.rv, 2);
        assertEquals("张小红", rowText(cls, persons, 0, R.id.tv_name));
        assertEquals("未交", rowText(cls, persons, 0, R.id.tv_state));

        menu(cls, R.id.menu_shortcut);
        // The shortcut menu shows its filter as a popup window, which is read back through the
        // application shadow.
        PopupWindow filter = shadowOf(app()).getLatestPopupWindow();
        RecyclerView choices = filter.getContentView().findViewById(R.id.rv);
        tapRow((BaseQuickAdapter<?, ?>) choices.getAdapter(), 1);
        // Choosing the popup's second option empties this class's list, where no one has paid.
        rows(cls, R.id.rv, 0);

        // The remind button records a call on the server, carrying this fee's id and the class's
        // id.
        click(cls, R.id.btn_alert);
        await("the reminder", 5000, () -> "操作成功".equals(latestToast()));
        JsonObject call = serverGet("teacher/schoolpay/calls").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("pay1", call.get("payId").getAsString());
        assertEquals("c2", call.get("classId").getAsString());
    }

    @Test
    public void masterCreatesAFeeItemForChosenReceivers() {
        Activity main = login(MASTER, "123456");
        tapFunction(main, "缴费");
        TeacherEduPayActivity list = follow(nextStarted(main, 3000));
        rows(list, R.id.rv, 2);
        menu(list, R.id.menu_add_notice);
        TeacherEduPayNewActivity create = follow(nextStarted(list, 2000));
        // The editor's toolbar lives inside SchoolPayNewFragment, so publishing is driven through
        // that toolbar's menu rather than the activity's.
        android.support.v7.widget.Toolbar editorBar = create.getSupportFragmentManager()
                .findFragmentByTag(cn.talvozo.android.parent.ui.fragment.SchoolPayNewFragment.TAG).getView().findViewById(R.id.toolbarBanner);

        // Publishing checks the name, then the deadline, then the receivers, each with its own
        // toast, so the fields are filled in that order to reach each check in turn.
        menu(editorBar, R.id.menu_publish);
        assertEquals("输入交费名称", latestToast());
        type(create, R.id.et_name, "2025年春季保育费");
        menu(editorBar, R.id.menu_publish);
        assertEquals("请选择截止时间", latestToast());
        click(create, R.id.div_choose_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the date picker without changing anything takes today's date, which the field
        // shows with slashes.
        viewWithText(picker.getWindow().getDecorView(), "确定").performClick();
        pump(50);
        String endShown = text(create, R.id.et_end);
        assertTrue(endShown, endShown.startsWith(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date())));
        type(create, R.id.et_money, "2800");
        type(create, R.id.et_remark, "请按时缴纳");
        menu(editorBar, R.id.menu_publish);
        assertEquals("请选择接收人员", latestToast());

        click(create, R.id.div_count);
        android.support.v4.app.Fragment receivers = create.getSupportFragmentManager()
                .findFragmentByTag(cn.talvozo.android.parent.ui.fragment.SchoolPayReceiverFragment.TAG);
        assertTrue(receivers.isVisible());
        ListView contacts = receivers.getView().findViewById(R.id.lv_contacts);
        await("the contacts", 5000, () -> contacts.getAdapter() != null && contacts.getCount() > 0);
        // The first entry in the contact list by itself accounts for the 8 people shown back in
        // the editor once the choice is confirmed.
        contacts.performItemClick(null, 0, 0);
        menu((android.support.v7.widget.Toolbar) receivers.getView().findViewById(R.id.toolbarBanner), R.id.menu_confirm);
        assertEquals("8人", text(create, R.id.et_count));

        editorBar.getMenu().performIdentifierAction(R.id.menu_publish, 0);
        // the list pulls itself to refresh: its scroller needs frames that advance the clock
        long end = System.currentTimeMillis() + 5000;
        // The loop stops as soon as the editor finishes or after 5 seconds of wall-clock time; the
        // await below fails the test if the editor never finished.
        while (!create.isFinishing() && System.currentTimeMillis() < end) {
            animationFrames(100);
        }
        await("the fee item to be saved", 5000, create::isFinishing);
        JsonObject saved = serverGet("teacher/schoolpay/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2025年春季保育费", saved.get("name").getAsString());
        // The server stores the deadline with dashes, and it is the same day the picker showed.
        assertTrue(saved.get("endDate").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        // Further frames let the refreshed list load the new item at the top, bringing the list to
        // three rows.
        animationFrames(1500);
        BaseQuickAdapter<?, ?> fees = rows(list, R.id.rv, 3);
        assertTrue(rowText(list, fees, 0, R.id.tv_content).startsWith("2025年春季保育费\n截止时间："));

        // the new item's detail counts its receivers
        tapRow(fees, 0);
        TeacherEduPayDetailActivity detail = follow(nextStarted(list, 2000));
        BaseQuickAdapter<?, ?> classes = rows(detail, R.id.rv, 3);
        // The new item counts all 5 of its people as unpaid; its first class row reads 0/2 and its
        // third 0/1.
        assertEquals("5", text(detail, R.id.tv_total));
        assertEquals("0", text(detail, R.id.tv_payed));
        assertEquals("5", text(detail, R.id.tv_unpay));
        assertEquals("0/2", rowText(detail, classes, 0, R.id.tv_info));
        assertEquals("0/1", rowText(detail, classes, 2, R.id.tv_info));
    }

    private static String day(int offset) {
        // Formats today plus offset days, with negative offsets for past days, as yyyy-MM-dd in
        // the default time zone. Multiplying by 86400000L makes the arithmetic long, so for
        // example 20 days adds 1,728,000,000 ms without any risk of int overflow.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
