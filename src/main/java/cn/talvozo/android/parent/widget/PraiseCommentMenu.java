/*
 * A popup menu with a praise area and a comment area, each of which triggers its own action for
 * one talk. Callers create it through newInstance, which builds the view and then stores the talk
 * that both click paths read. Tapping comment broadcasts an intent carrying the talk to receivers
 * in this app's own package and closes the popup. Tapping praise queues a POST request through the
 * app controller. Its callbacks close the popup and then either show the error as a toast or
 * broadcast a new-praise intent.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespTalksPraise;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.utils.ToastUtils;

public class PraiseCommentMenu extends PopupWindow implements View.OnClickListener {

    private Context context;

    private Talk talk;
    private View anchor;

    public PraiseCommentMenu(Context context) {
        this(context, null);
    }

    public PraiseCommentMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseCommentMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout is inflated without a parent, so its size comes from measuring the view on
        // its own below rather than from any parent layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.simple_praise_comment, null);
        View rlPraise = root.findViewById(R.id.rl_praise);
        View rlComment = root.findViewById(R.id.rl_comment);
        rlPraise.setOnClickListener(this);
        rlComment.setOnClickListener(this);

        // Measuring with no constraint gives the content its natural wrap size, which then becomes
        // the fixed popup width and height.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();

        setContentView(root);
        setWidth(width);
        setHeight(height);
        // A focusable popup with outside touch enabled and a non-null background can be closed by
        // touching outside it or pressing back; the transparent drawable keeps the layout's own
        // look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PraiseCommentMenu);

    }

    /**
     * The talk must be set here before any click, because both the comment broadcast and the
     * praise request read it.
     */
    public static PraiseCommentMenu newInstance(Context context, Talk talk, View anchor) {
        PraiseCommentMenu praiseCommentMenu = new PraiseCommentMenu(context);
        praiseCommentMenu.talk = talk;
        praiseCommentMenu.anchor = anchor;
        return praiseCommentMenu;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Praise leaves the popup open until the request's callback dismisses it, whereas
            // comment dismisses right away.
            case R.id.rl_praise:
                reqTalksPraise();
                break;
            case R.id.rl_comment:
                showNewCommentMenu();
                dismiss();
                break;
            default:
                break;
        }
    }

    private void showNewCommentMenu() {

        // Setting the package limits delivery to receivers inside this application.
        Intent intent = new Intent("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_talk", talk);
        context.sendBroadcast(intent);

    }


    private void reqTalksPraise() {
        final AppController controller = AppController.getController();
        // When the user is not logged in, nothing is sent and the popup stays open.
        if (!controller.login) {
            return;
        }

        ApiRequest.Builder<RespTalksPraise> builder = new ApiRequest.Builder<RespTalksPraise>();
        // The account URL is used directly as a prefix for "talks/praise", so any separating slash
        // has to come from the account URL itself.
        builder.post()
                .url(controller.account.getUrl() + "talks/praise")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .addParams("talkId", talk.getId())
                .clazz(RespTalksPraise.class)
                .handler(new ApiHandler<RespTalksPraise>() {
                    @Override
                    protected void onError(int code, String error) {
                        dismiss();
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespTalksPraise resp) {
                        dismiss();

                        // The new-praise broadcast is sent only when the response holds at least
                        // one praise; a null or empty result just closes the popup.
                        if (resp == null || resp.praises == null || resp.praises.isEmpty()) {
                            return;
                        }

                        context.sendBroadcast(new Intent("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE"));
                    }
                });

        // The request runs later through the controller's queue, so dismissal and the broadcast
        // happen in the callbacks rather than here.
        controller.addRequest(builder.build());
    }

}
