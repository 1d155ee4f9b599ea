/*
 * A full-width popup for writing a comment on a Talk, or a reply to a TalkComment, with an emoji
 * panel that can replace the soft keyboard. newInstance attaches the talk and the optional comment
 * being replied to, and sets a reply hint. showAtLocation shows the window, then focuses the input
 * and toggles the keyboard shortly after. Send rejects blank text. When the user is logged in, it
 * posts the comment through an ApiRequest queued on AppController; on success the popup dismisses
 * itself and sends a new-comment broadcast.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespTalksComment;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.WeakHandler;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.entity.talk.TalkComment;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.ToastUtils;

public class NewCommentMenu extends PopupWindow implements View.OnClickListener {

    private Context context;
    private EmojiPanel emojiPanel;
    private EditText etComment;

    /**
     * Mirrors whether the emoji panel is shown. It is flipped only by the emoji button and starts
     * false.
     */
    private boolean emojiVisible = false;

    private View root;
    private Talk talk;
    /**
     * Null means a top-level comment on the talk rather than a reply.
     */
    private TalkComment talkComment;

    public NewCommentMenu(Context context) {
        this(context, null);
    }

    public NewCommentMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCommentMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false, so the throwaway FrameLayout only supplies layout params and root
        // is the inflated layout itself.
        root = layoutInflater.inflate(R.layout.simple_new_comment, new FrameLayout(context), false);
        etComment = root.findViewById(R.id.et_comment);
        Button btnSend = root.findViewById(R.id.btn_send);
        ImageButton btnEmojiEnable = root.findViewById(R.id.btn_emoji_enable);
        emojiPanel = root.findViewById(R.id.div_emoji);

        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);

        btnSend.setOnClickListener(this);
        btnEmojiEnable.setOnClickListener(this);

        // The emoji panel and root are each measured with UNSPECIFIED specs (0 encodes
        // UNSPECIFIED). Adding the two heights sizes the window so it leaves room for the panel
        // when it is turned on.
        emojiPanel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.measure(0, 0);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = root.getMeasuredHeight() + emojiPanel.getMeasuredHeight();

        setWidth(width);
        setHeight(height);
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets the popup react to outside touches. Color 0 is fully
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // The window works with the keyboard. ADJUST_RESIZE asks for the window to be resized when
        // the keyboard appears.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Use this factory so that talk is set; reqTalksComment reads talk.getId() and needs a
     * non-null talk.
     */
    public static NewCommentMenu newInstance(Context context, Talk talk, TalkComment talkComment) {
        NewCommentMenu newCommentMenu = new NewCommentMenu(context);
        newCommentMenu.talk = talk;
        newCommentMenu.talkComment = talkComment;
        newCommentMenu.initHint();
        return newCommentMenu;
    }

    @Override
    public void showAtLocation(@NonNull View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // The 100 ms delay lets the window attach before focus is requested and the keyboard is
        // toggled.
        WeakHandler weakHandler = new WeakHandler();
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etComment.requestFocus();
                InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_send:
                // Trimmed, so whitespace-only input counts as empty and only shows a toast, with
                // no request sent.
                String szComment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(szComment)) {
                    Toast.makeText(context, "没有输入评论内容", Toast.LENGTH_SHORT).show();
                    break;
                }

                reqTalksComment();

                break;
            case R.id.btn_emoji_enable:
                // The emoji panel and keyboard take turns: showing the panel closes the keyboard,
                // and hiding it reopens the keyboard. The button's selected state follows
                // emojiVisible.
                if (emojiVisible) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiVisible = false;

                    v.setSelected(false);
                    KeyBoardUtils.openKeybord(etComment, context);
                } else {
                    emojiPanel.setVisibility(View.VISIBLE);
                    emojiVisible = true;

                    v.setSelected(true);
                    KeyBoardUtils.closeKeybord(etComment, context);
                }

                // Re-lays out the content after the panel's visibility changed.
                root.requestLayout();
                break;
        }
    }

    private void initHint() {
        if (talkComment == null) {
            return;
        }

        // The hint reads "回复", then the replied-to account's display name, then a colon.
        String hint = "回复" + talkComment.getCommentAccount().getDisplayName() + ":";
        etComment.setHint(hint);
    }

    private void reqTalksComment() {
        final AppController controller = AppController.getController();

        // When not logged in, nothing is sent and no message is shown.
        if (controller.login) {
            ApiRequest.Builder<RespTalksComment> builder = new ApiRequest.Builder<>();
            ApiRequest<RespTalksComment> request = builder.post()
                    .url(controller.account.getUrl() + "talks/comment")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("talkId", talk.getId())
                    .addParams("parentId", talkComment == null ? "" : talkComment.getId())
                    .addParams("info", etComment.getText().toString().trim())
                    .clazz(RespTalksComment.class)
                    .handler(new ApiHandler<RespTalksComment>() {
                        @Override
                        protected void onError(int code, String error) {
                            // The controller serves as the Context for the error toast.
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespTalksComment respTalksComment) {
                            // The popup closes first, then the broadcast with the new-comment
                            // action goes out through the popup's context.
                            NewCommentMenu.this.dismiss();
                            context.sendBroadcast(new Intent("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT"));
                        }
                    })
                    .build();
            // Only queues the request; the handler's callbacks run when the response arrives.
            controller.addRequest(request);
        }
    }
}
