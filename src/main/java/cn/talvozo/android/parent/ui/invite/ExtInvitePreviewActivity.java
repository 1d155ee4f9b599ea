/*
 * Fetches a teacher's invitation from the server and shows its expiry, banner image and teacher,
 * school and creation lines. It then offers two actions: opening the school home page through a
 * router link, and sharing the invite link to WeChat. onCreate posts loadData onto the decor view,
 * so the request starts after the current onCreate pass. The two button listeners are attached
 * only inside the success callback, and they capture that response. Sharing runs share, which
 * shows a bottom menu, then doShare, which builds and sends the WeChat request with an id from
 * buildTransaction.
 */
package cn.talvozo.android.parent.ui.invite;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ExtGenInviteResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

import retrofit2.Call;

/**
 * 外部老师和家长邀请界面
 */
public class ExtInvitePreviewActivity extends ToolbarBaseActivity {

    /**
     * Filled by ExtInvitePreviewActivity_ViewBinding together with ivCover and tvTeacher, and set
     * to null again on unbind.
     */
    AppCompatTextView tvInviteExpireDate;

    AppCompatImageView ivCover;

    AppCompatTextView tvTeacher;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_invite_preview;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("邀请家长");
        Account account = AppConfig.getInstance().getAccount();
        // Only non-parent accounts may invite: with no stored account, or with a parent account,
        // it shows a toast and backs out of the screen.
        if (account == null || account.isParent()) {
            ToastUtils.showShortToast("家长不能邀请");
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting to the decor view's queue runs loadData on a later pass of the main thread
        // instead of inside onCreate itself.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }


    /**
     * Sends the stored account id, token and device id to ext_gen_invite. The loading indicator is
     * hidden on both success and failure, and failures go to DefaultExceptionHandler.
     */
    private void loadData() {
        showLoading();
        String phone = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String device = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_gen_invite(phone, token, device).enqueue(
                new ApiCallback<ExtGenInviteResp>() {
                    @Override
                    public void onSuccess(final ExtGenInviteResp resp) {
                        hideLoading();
                        tvInviteExpireDate.setText("有效期至：" + resp.data.expired);
                        GlideImageLoader.loadAd(ExtInvitePreviewActivity.this, resp.data.banner, ivCover);
                        // Three lines separated by newlines: teacher name, school, then creation
                        // time.
                        tvTeacher.setText(resp.data.teacherName + "\n" + resp.data.school + "\n" + resp.data.created);

                        findViewById(R.id.btn_school_url)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String base64 = AbstractApp.toBase64(resp.data.homeUrl);
                                        String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64);
                                        Routers.open(getApplicationContext(), url);
                                    }
                                });

                        findViewById(R.id.btn_submit)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The school name becomes the share title and shareUrl the
                                        // shared page.
                                        share(resp.data.school, resp.data.shareUrl);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<ExtGenInviteResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                }
        );
    }

    /**
     * Shows a cancellable bottom menu. Index 0 shares to a WeChat chat, index 1 to the WeChat
     * Moments timeline, and any other index sends nothing.
     */
    private void share(final String school, final String url) {

        BottomMenu.show(this, new String[]{
                "分享给微信好友",
                "分享到微信朋友圈"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (index == 0)
                    doShare(SendMessageToWX.Req.WXSceneSession, school, url);
                if (index == 1)
                    doShare(SendMessageToWX.Req.WXSceneTimeline, school, url);
            }
        }, true, "取消").setTitle("分享邀请链接");
    }

    /**
     * Creates a fresh WeChat API handle for each share and stops with a toast when WeChat is not
     * installed, before any message is built.
     */
    private void doShare(int wxScene, String title, String url) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        wxApi.registerApp("YOUR_WX_APP_ID");

        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // Description is the same fixed text for every share; only the title and URL vary.
        msg.description = "邀请您加入家校沟通平台";
        // 缩略图使用应用图标
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // getIntrinsicWidth/Height return -1 for drawables without an intrinsic size; those
            // are clamped to 0 so setBounds never receives negative values.
            drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);

            Bitmap bmp = ImageUtils.drawable2Bitmap(drawable);
            // The launcher icon is sent as PNG bytes for the thumbnail; if the drawable lookup
            // returns null, the message goes out without a thumbnail.
            msg.thumbData = ImageUtils.bitmap2Bytes(bmp, Bitmap.CompressFormat.PNG);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxScene;
        wxApi.sendReq(req);
    }

    /**
     * Appends the current epoch milliseconds to the type, e.g. "webpage" followed by the millis
     * digits; a null type yields only the digits. Two requests built within the same millisecond
     * get equal strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
