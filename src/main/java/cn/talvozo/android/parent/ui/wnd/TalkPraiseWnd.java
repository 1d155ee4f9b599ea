/*
 * Shows a small popup next to a talk with like, comment and share buttons, sized from its measured
 * layout and animated open and closed by horizontal scale animations. Overriding dismiss only
 * starts the hide animation, and the window really closes in onAnimationEnd, so outside touches,
 * button clicks and network results all play the animation first. Liking calls the praise API and
 * on success posts a TalkPraiseEvent carrying a locally built praise. Commenting posts
 * TalkShowInputPanelEvent for another subscriber to open the input panel. Sharing dims the top
 * activity, shows a share-option popup, and sends a webpage message to a WeChat chat or Moments.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkPraise;
import cn.talvozo.android.parent.api.resp.TalkPraiseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.TalkPraiseEvent;
import cn.talvozo.android.parent.event.TalkShowInputPanelEvent;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 点赞，评论，分享
 */
public class TalkPraiseWnd extends PopupWindow implements View.OnClickListener, Animation.AnimationListener {

    public static final String TAG = "TalkPraiseWnd";

    /**
     * The talk every action works on; the like request, the posted events and the share message
     * read its id, praises, info and share URL.
     */
    private Talk talk;
    private ScaleAnimation scaleShow, scaleHide;

    public TalkPraiseWnd(@NonNull Context context, Talk talk) {
        super(context);
        this.talk = talk;

        // Scales X from 0 to full size with the pivot at the right and bottom edges (1 means 100%
        // of the view's own size), so the panel appears to grow leftwards out of its right edge
        // while Y stays at 1.
        scaleShow = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleShow.setDuration(200);
        scaleShow.setFillAfter(false);
        // The listener is this class so that onAnimationEnd can tell the hide animation apart and
        // close the window for real.
        scaleShow.setAnimationListener(this);

        // Mirror of scaleShow: it shrinks the width to 0 toward the right edge, and its end
        // triggers the real dismissal.
        scaleHide = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleHide.setDuration(200);
        scaleHide.setFillAfter(false);
        scaleHide.setAnimationListener(this);

        View contentView = View.inflate(context, R.layout.talk_praise_wnd, null);
        TextView tvLike = (TextView) ButterKnife.findById(contentView, R.id.tv_like);
        TextView tvComment = (TextView) ButterKnife.findById(contentView, R.id.tv_comment);
        TextView tvShare = (TextView) ButterKnife.findById(contentView, R.id.tv_share);

        tvLike.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        // Measures with an unspecified spec so the popup can be given the layout's natural width
        // and height explicitly.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();

        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        // The empty background drawable works together with focusable and outside-touchable so the
        // popup receives outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches go through the overridden dismiss so the hide animation plays;
                // returning true consumes them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The show animation is started after super has attached the content view to a window;
        // clearAnimation first cancels any animation still on the view.
        super.showAtLocation(parent, gravity, x, y);
        getContentView().clearAnimation();
        getContentView().startAnimation(scaleShow);
    }

    @Override
    public void dismiss() {
        // Only starts the hide animation; super.dismiss runs in onAnimationEnd once scaleHide
        // finishes, so the window stays on screen for the 200 ms animation.
        getContentView().clearAnimation();
        getContentView().startAnimation(scaleHide);
    }

    /**
     * Reports whether the logged-in account is among the talk's praises. A null or empty list
     * gives false; otherwise the first praise whose account id matches by the null-safe
     * TextUtils.equals gives true.
     */
    private boolean isLiked() {
        List<TalkPraise> praises = talk.getPraises();
        if (praises != null && !praises.isEmpty()) {
            String accountId = AppConfig.getInstance().getAccountId();
            for (TalkPraise p : praises) {
                if (TextUtils.equals(p.getAccountId(), accountId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The like case does not dismiss here because like() dismisses when the request answers.
        switch (v.getId()) {
            case R.id.tv_like:
                like();
                break;

            case R.id.tv_comment:
                // Posts the talk so that a subscriber can open the comment input panel; this popup
                // itself only closes.
                EventBus.getDefault().post(new TalkShowInputPanelEvent(talk));
                dismiss();
                break;

            case R.id.tv_share:
                // The share popup is shown on the top activity first and this panel closes
                // afterwards, so the share window does not depend on this one staying open.
                displayShare();
                dismiss();
                break;
        }
    }

    /**
     * Sends the praise request with the stored account id, token and device id and the current
     * student id. The call runs asynchronously through enqueue, and the popup stays open until it
     * answers.
     */
    private void like() {
        String accountId = AppConfig.getInstance().getAccountId();
        String access_token = AppConfig.getInstance().getToken();
        String device_id = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();

        Call<TalkPraiseResp> call = ServiceFactory.getService().talks_praise(accountId, access_token, device_id, talk.getId(), studentId);
        call.enqueue(new ApiCallback<TalkPraiseResp>() {
            @Override
            public void onSuccess(TalkPraiseResp data) {
                // Both outcomes close the panel. On success a TalkPraise with the current account
                // and the talk id is built locally and posted, so listeners can update the list
                // without reloading the talk.
                dismiss();

                TalkPraise praise = new TalkPraise();
                praise.setAccountId(accountId);
                praise.setAccount(AppConfig.getInstance().getAccount());
                praise.setTalkId(talk.getId());
                EventBus.getDefault().post(new TalkPraiseEvent(talk, praise));
                ToastUtils.showShortToast("已点赞");
            }

            @Override
            public void onFailure(Call<TalkPraiseResp> call, Throwable t) {
                dismiss();
                // Errors go to the shared handler with the application context, which outlives
                // this popup.
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation closes the window; the end of the show animation is ignored.
        if (animation == scaleHide) {
            super.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Without a top activity there is no window to dim or anchor to, so sharing does nothing.
     */
    private void displayShare() {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) return;

        // 显示
        ShareOptWnd m = new ShareOptWnd(activity);
        m.setShareOptListener(new ShareOptWnd.IShareToOpt() {
            @Override
            public void shareToFriend() {
                shareToWechat(false);
            }

            @Override
            public void shareToCircle() {
                shareToWechat(true);
            }
        });

        // Restores the dimmed activity to full opacity when the share popup closes, undoing the
        // 0.5 alpha set below.
        m.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Dims the whole activity window to half opacity while the share options are shown at the
        // bottom of its decor view.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        m.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a WeChat webpage share of the talk's share URL, and inCircleOfFriend selects Moments
     * (timeline) instead of a chat session. It returns early when the talk is null, or with a
     * toast when WeChat is not installed.
     */
    private void shareToWechat(boolean inCircleOfFriend) {
        if (talk == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(talk.getShareUrl());
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = AbstractApp.getContext().getSchoolName() + "分享了一条精彩内容";
        msg.description = TextUtils.isEmpty(talk.getInfo()) ? "" : talk.getInfo();
        // The description is the talk's info cut to 64 characters; for example, a 100-character
        // info keeps characters 0 to 63, and empty or null info becomes "".
        int desLen = 64;
        if (msg.description.length() > desLen) {
            msg.description = msg.description.substring(0, desLen);
        }
        // The thumbnail is the app logo drawable encoded as PNG bytes.
        msg.thumbData = ImageUtils.drawable2Bytes(ContextCompat.getDrawable(Utils.getContext(), R.drawable.img_logo), Bitmap.CompressFormat.PNG);
        msg.mediaObject = webpage;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("link");
        req.message = msg;
        req.scene = inCircleOfFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Makes a transaction string from the type and the current milliseconds, e.g. "link"
        // followed by the millisecond count; a null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
