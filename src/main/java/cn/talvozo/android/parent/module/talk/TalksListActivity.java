/*
 * Shows the signed-in account's feed of talks in a paged, pull-to-refresh list under a banner
 * header, with a rotating ad line and a comment box that slides in over the list. Nothing loads
 * unless controller.login is true; initDatas then starts the requests for points, page 1 of talks
 * and ads. Paging state lives in currentPage and totalPages. currentPage moves forward only inside
 * the talks response handler, never when a request is sent. Comment input state (targetTalk,
 * targetTalkComment, mEmojiPanelVisible, the panel's visibility) is set by broadcasts and cleared
 * together by each path that closes the panel. Broadcasts are received only between onResume and
 * onPause.
 */
package cn.talvozo.android.parent.module.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.adapter.TalksAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespAd;
import cn.talvozo.android.parent.api.resp.RespTalks;
import cn.talvozo.android.parent.api.resp.RespTalksComment;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.app.WeakHandler;
import cn.talvozo.android.parent.entity.Adv;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.entity.talk.TalkComment;
import cn.talvozo.android.parent.fragment.ChangePicsBgDlgFragment;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.AutoScrollTextView;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalksListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, Handler.Callback {
    /**
     * What the ad rotation posts to weakHandler and checks for in handleMessage; no other message
     * code is handled.
     */
    private static final int MSG_AD = 291;

    private ImageView ivTopBanner;
    private TextView tvGrowValue;
    private ImageView ivBigAvatar;
    private TextView tvNickName;

    private RelativeLayout divAdTalk;
    private AutoScrollTextView tvAdTalk;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lvTalks;
    private TalksAdapter talksAdapter;

    private EmojiPanel emojiPanel;
    private ImageButton btnEmojiEnable;
    private EditText etComment;
    private Button btnSend;
    private View rootView;
    private LinearLayout divNewCommentInputPanel;
    /**
     * The layout's own hint, kept so a plain comment on a talk can restore it after a reply has
     * replaced it with the reply prompt.
     */
    private CharSequence defaultCommentHint;

    /**
     * Set from window-height changes in the global layout listener, not from the keyboard calls,
     * so it trails what was asked for by one layout pass.
     */
    private boolean mKeyboardVisible = false;
    /**
     * True while the emoji panel stands in for the keyboard; it stops the keyboard-closed branch
     * from hiding the comment panel.
     */
    private boolean mEmojiPanelVisible = false;
    /**
     * Height of the window hidden below the visible frame at the last layout pass; 0 until the
     * first pass, and that zero is what makes the first pass only record a baseline.
     */
    private int lastHeightDiff = 0;

    /**
     * Backing list shared with talksAdapter; every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<Talk> talks;
    private List<Adv> advs;
    /**
     * Both stay 0 until the first talks response. currentPage counts pages actually received,
     * capped at totalPages.
     */
    private int totalPages = 0;
    private int currentPage = 0;

    /**
     * Delivers MSG_AD back to handleMessage, which this class supplies as Handler.Callback.
     */
    private WeakHandler weakHandler;


    /**
     * The order matters: initTopBannerViews assigns lvTalks and the header views, initViews
     * attaches listeners to some of them, and initDatas sets the adapter and fills them. It also
     * clears the controller's talkLatestPost each time the screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talks_list);
        weakHandler = new WeakHandler(this);

        initTopBannerViews();
        initViews();
        initDatas();
        AppController.getController().talkLatestPost = null;
    }

    /**
     * REQ_NEW_TALK results come from the activity started by the new-talk button. REQ_PICK_PICTURE
     * results carry an image path, which becomes the account background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQ_NEW_TALK) {
            if (resultCode == RESULT_OK) {
                Talk talk = data.getParcelableExtra("key_talk");
                if (talk != null) {
                    // Inserted at index 0 so the new talk shows first without reloading the pages
                    // already fetched.
                    talks.add(0, talk);
                    talksAdapter.notifyDataSetChanged();
                }
            }
        } else if (Constant.REQ_PICK_PICTURE == requestCode && RESULT_OK == resultCode) {
            if (null != data) {
                String path = data.getStringExtra("key_string");
                if (!TextUtils.isEmpty(path)) {
                    // Stored on the account as well as loaded, so a later onResume compares
                    // against this new value.
                    controller.account.setBgUrl(path);
                    Glide.with(this).load(path)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.img_default_user_top_banner)
                            .crossFade()
                            .into(ivTopBanner);
                }
            }
        }
    }

    /**
     * The receiver is registered here and unregistered in onPause, so broadcasts sent while the
     * screen is in the background are never seen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_DEL_COMMENT");
        registerReceiver(receiver, filter);
        if (controller.login) {
            String bgUrl = controller.account.getBgUrl();
            // Reloads the banner only if the account URL is non-empty and differs, ignoring case,
            // from bkBgUrl captured in initDatas. Example: a stored "a.jpg" against a new "b.jpg"
            // reloads; "A.JPG" against "a.jpg" does not.
            if (!TextUtils.isEmpty(bgUrl) && !TextUtils.isEmpty(bkBgUrl) && !bgUrl.equalsIgnoreCase(bkBgUrl)) {
                Glide.with(this).load(bgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.img_default_user_top_banner)
                        .crossFade()
                        .into(ivTopBanner);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Stops the ad text scrolling. A delayed MSG_AD may still arrive later, but handleMessage does
     * nothing once isFinishing is true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvAdTalk.stopScroll();
    }

    /**
     * Only asks for the next page. Example: after pages 1 and 2 have arrived, currentPage is 2 and
     * page 3 is requested; a failed request leaves currentPage unchanged, so the next attempt asks
     * for page 3 again.
     */
    @Override
    public void onLoadMore() {
        // currentPage is advanced when the response arrives
        reqTalks(currentPage + 1);
    }

    /**
     * Same reset as update, plus the refresh indicator. When not logged in the indicator is
     * switched off and reqTalks does nothing, which leaves an empty list.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(controller.login);
        talks.clear();
        talksAdapter.notifyDataSetChanged();
        currentPage = 0;
        lvTalks.setCanLoadMore(true);
        reqTalks(1);
    }

    /**
     * Advances the ad index with wraparound, then switchAdTalk shows that ad and schedules the
     * next message. Example with 3 ads: 0, 1, 2, 0, and so on, one step per minute.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AD:
                if (!isFinishing()) {
                    ++adIndex;
                    if (adIndex >= advs.size()) {
                        adIndex = 0;
                    }
                    switchAdTalk();
                }
                break;
        }
        return true;
    }

    /**
     * Throws away all loaded pages and reloads from page 1. Used after a comment is sent and for
     * the praise and comment broadcasts, so a single change refetches the whole feed.
     */
    public void update() {
        talks.clear();
        talksAdapter.notifyDataSetChanged();
        currentPage = 0;
        lvTalks.setCanLoadMore(true);
        reqTalks(1);
    }

    /**
     * Inflated with lvTalks as parent only to get its layout params, without attaching.
     * addHeaderView then makes the banner scroll with the list and sit above the adapter rows.
     */
    private void initTopBannerViews() {
        lvTalks = $(R.id.lv_grow_talks);
        FrameLayout rlTopBanner = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.simple_grow_times_top_banner
                , lvTalks, false);
        ivTopBanner = rlTopBanner.findViewById(R.id.iv_top_banner);
        ivBigAvatar = rlTopBanner.findViewById(R.id.iv_big_avatar);
        tvNickName = rlTopBanner.findViewById(R.id.tv_nick_name);
        tvGrowValue = rlTopBanner.findViewById(R.id.tv_grow_value);

        ivTopBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePicsBgDlgFragment changePicsBgDlgFragment = new ChangePicsBgDlgFragment();
                changePicsBgDlgFragment.show(getSupportFragmentManager(),ChangePicsBgDlgFragment.TAG);
            }
        });

        // The points label opens the in-app browser only when the SHOW_JIFENLINK build flag is on;
        // otherwise the tap does nothing.
        tvGrowValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BuildConfig.SHOW_JIFENLINK) {
                    Intent intent = new Intent(controller, BrowserActivity.class);
                    intent.putExtra("key_title", "积分兑换");
                    intent.putExtra("key_url", "http://shop.example/goods");
                    startActivity(intent);
                }
            }
        });

        lvTalks.addHeaderView(rlTopBanner);
    }

    /**
     * Wires the toolbar, the ad line, keyboard detection and the comment panel. It relies on
     * ivBigAvatar and lvTalks already being assigned by initTopBannerViews.
     */
    private void initViews() {
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton tvNewTalk = $(R.id.new_talk);
        tvNewTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A school parameter of 0 blocks new posts with an alert dialog. Any other value
                // starts NewTalkActivity, whose result arrives in onActivityResult under
                // REQ_NEW_TALK.
                if(DataHolder.getDataHolder().getSchoolParam().talk_run==0){

                    new AlertDialog.Builder(TalksListActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage("成长时光已关闭")
                            .setPositiveButton(R.string.txt_ok, null)
                            .create()
                            .show();
                    return;
                }



                goForResult(NewTalkActivity.class, Constant.REQ_NEW_TALK);
            }
        });

        ivBigAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalksListActivity.this, TalkListActivity.class);
                // Passes the whole current account so TalkListActivity can show that user's own
                // talks.
                intent.putExtra("key_account", controller.account);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = $(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        lvTalks.setOnLoadMoreListener(this);

        //  ad===================================================
        divAdTalk = $(R.id.div_ad_talk);
        tvAdTalk = $(R.id.tv_ad_talk2);
        tvAdTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the ad at the index currently being scrolled. Advs is only assigned once
                // an ad response has made the ad row visible.
                Adv adv = advs.get(adIndex);
                if (null != adv) {
                    if (!TextUtils.isEmpty(adv.link)) {
                        ToastUtils.showShort(controller, adv.link);
                    }
                }
            }
        });

        //  comment--------------------------------------------------------
        rootView = $(R.id.root_view);
        // Detect the soft keyboard opening/closing from changes of the visible window height
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rc = new Rect();
                rootView.getWindowVisibleDisplayFrame(rc);
                // Example: root height 1920 and visible frame 1850 give heightDiff 70 (status
                // bar). With the keyboard up the frame is 1050, giving 870, so diffDiff is 800.
                int viewHeight = rc.bottom - rc.top;
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - viewHeight;
                int diffDiff = heightDiff - lastHeightDiff;
                // A rise of more than 100 pixels counts as the keyboard opening, and any fall
                // counts as it closing. Both checks need lastHeightDiff above 0, so the first pass
                // only records the baseline.
                if (diffDiff > 100 && lastHeightDiff > 0) {
                    mKeyboardVisible = true;
                } else if (diffDiff < 0 && lastHeightDiff > 0) {
                    mKeyboardVisible = false;
                    // Hiding the keyboard on purpose to show emojis must not close the comment
                    // panel. Only a keyboard closing with no emoji panel dismisses it and drops
                    // the reply target.
                    if (!mEmojiPanelVisible) {
                        if (divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
                            divNewCommentInputPanel.setVisibility(View.GONE);
                            targetTalk = null;
                            targetTalkComment = null;
                        }
                    }
                }
                lastHeightDiff = heightDiff;
            }
        });

        divNewCommentInputPanel = $(R.id.div_new_comment_panel);
        btnEmojiEnable = $(R.id.btn_emoji_enable);
        etComment = $(R.id.et_comment);
        // Read before any reply prompt can replace the hint.
        defaultCommentHint = etComment.getHint();
        btnSend = $(R.id.btn_send);
        emojiPanel = $(R.id.div_emoji);

        // Swaps the emoji panel and the keyboard. Setting mEmojiPanelVisible before the layout
        // pass keeps the keyboard-closed branch from closing the whole comment panel.
        btnEmojiEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    KeyBoardUtils.openKeybord(etComment, TalksListActivity.this);
                    btnEmojiEnable.setSelected(false);
                    mEmojiPanelVisible = false;
                } else {
                    emojiPanel.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(etComment, TalksListActivity.this);
                    btnEmojiEnable.setSelected(true);
                    mEmojiPanelVisible = true;
                }
            }
        });

        emojiPanel.setEmojiInputListener(new EmojiPanel.OnEmojiInputListener() {
            @Override
            public void onEmojiInput(Spannable emoji) {
                etComment.append(emoji);
            }

            // Deletes one emoji token or one character before the cursor, and does nothing at
            // position 0 or on empty text.
            @Override
            public void onEmojiDelete() {
                if (TextUtils.isEmpty(etComment.getText())) {
                    return;
                }
                int selectionStart = etComment.getSelectionStart();
                if (selectionStart > 0) {
                    String tempStr = etComment.getText().toString().substring(0, selectionStart);
                    // Example: in "hi[smile]" with the cursor at 9, "[" is at 2 and "[smile]" is
                    // tested. A known SmileUtils key removes all 7 characters; otherwise only the
                    // last character goes.
                    int i = tempStr.lastIndexOf("[");
                    if (i != -1) {
                        CharSequence cs = tempStr.substring(i, selectionStart);
                        if (SmileUtils.containsKey(cs.toString()))
                            etComment.getEditableText().delete(i, selectionStart);
                        else
                            etComment.getEditableText().delete(selectionStart - 1, selectionStart);
                    } else
                        etComment.getEditableText().delete(selectionStart - 1, selectionStart);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming only shows a toast; reqTalksComment sends the
                // trimmed text again.
                String szComment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(szComment)) {
                    Toast.makeText(getApplicationContext(), "没有输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    reqTalksComment();
                }
            }
        });
    }


    /**
     * Needs both a login and a target talk set by showNewCommentInputPanel. If the panel was
     * closed and the target cleared, the tap sends nothing.
     */
    private void reqTalksComment() {
        if (controller.login && null != targetTalk) {
            // A parentId left empty comments on the talk itself; the id of targetTalkComment makes
            // the comment a reply to that comment.
            ApiRequest.Builder<RespTalksComment> builder = new ApiRequest.Builder<RespTalksComment>();
            builder.post()
                    .url(controller.account.getUrl() + "talks/comment")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("talkId", targetTalk.getId())
                    .addParams("parentId", targetTalkComment == null ? "" : targetTalkComment.getId())
                    .addParams("info", etComment.getText().toString().trim())
                    .clazz(RespTalksComment.class)
                    .handler(new ApiHandler<RespTalksComment>() {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespTalksComment respTalksComment) {
                            // On success every piece of panel state is reset, the same as the
                            // outside-touch and back-key paths, and then update refetches the feed
                            // so the new comment appears.
                            etComment.getText().clear();
                            KeyBoardUtils.closeKeybord(etComment, TalksListActivity.this);
                            if (emojiPanel.getVisibility() == View.VISIBLE) {
                                emojiPanel.setVisibility(View.GONE);
                            }
                            btnEmojiEnable.setSelected(false);
                            divNewCommentInputPanel.setVisibility(View.GONE);
                            mEmojiPanelVisible = false;
                            targetTalk = null;
                            targetTalkComment = null;
                            update();
                        }
                    });
            controller.addRequest(builder.build());
        }
    }

    /**
     * Reused on every ACTION_DOWN so hit testing does not allocate.
     */
    private Rect rcDivNewCommentInputPanel;
    private int[] location = new int[2];

    // A touch outside the comment input panel closes it and consumes the event
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Starts as "consumed", so an outside touch that closes the panel returns true and never
        // reaches the list beneath.
        boolean z = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (null == rcDivNewCommentInputPanel) {
                        rcDivNewCommentInputPanel = new Rect();
                    }
                    // getDrawingRect gives the panel's own width and height from local 0,0. The
                    // screen location is then added to move it into raw screen coordinates.
                    divNewCommentInputPanel.getDrawingRect(rcDivNewCommentInputPanel);
                    divNewCommentInputPanel.getLocationOnScreen(location);
                    rcDivNewCommentInputPanel.left = location[0];
                    rcDivNewCommentInputPanel.top = location[1];
                    // Example: a 1080 by 150 panel at screen 0,1200 becomes 0,1200 to 1080,1350.
                    // The event coordinates it is tested against come from getX and getY.
                    rcDivNewCommentInputPanel.right = rcDivNewCommentInputPanel.right + location[0];
                    rcDivNewCommentInputPanel.bottom = rcDivNewCommentInputPanel.bottom + location[1];
                    // Each outside tap undoes every piece of panel state at once: keyboard, emoji
                    // panel, its button, the visibility flag and both reply targets.
                    if (!rcDivNewCommentInputPanel.contains(x, y)) {
                        KeyBoardUtils.closeKeybord(etComment, this);
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                        }
                        btnEmojiEnable.setSelected(false);
                        divNewCommentInputPanel.setVisibility(View.GONE);
                        mEmojiPanelVisible = false;
                        targetTalk = null;
                        targetTalkComment = null;
                        return z;
                    }
                }
            // Reached by falling through from ACTION_DOWN when the panel is hidden or the tap is
            // inside it, and for every other action, so the event is dispatched normally.
            default:
                z = super.dispatchTouchEvent(event);
                break;
        }
        return z;
    }

    /**
     * The targets are replaced on every call. The hint, focus and keyboard change only when the
     * panel was hidden, so a second request while it is open keeps the old hint.
     */
    private void showNewCommentInputPanel(Talk talk, TalkComment talkComment) {
        targetTalk = talk;
        targetTalkComment = talkComment;
        if (divNewCommentInputPanel.getVisibility() != View.VISIBLE) {
            divNewCommentInputPanel.setVisibility(View.VISIBLE);
            if (null != talkComment) {
                // A non-null comment makes this a reply, and the prompt is built from that comment
                // author's display name.
                String hint = "回复" + talkComment.getCommentAccount().getDisplayName() + ":";
                etComment.setHint(hint);
            } else {
                etComment.setHint(defaultCommentHint);
            }
            etComment.requestFocus();
            KeyBoardUtils.openKeybord(etComment, this);
        }
    }

    /**
     * Back closes an open comment panel first and clears its targets; only a second press reaches
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
            btnEmojiEnable.setSelected(false);
            divNewCommentInputPanel.setVisibility(View.GONE);
            mEmojiPanelVisible = false;
            targetTalk = null;
            targetTalkComment = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty until initDatas runs with a login. The onResume banner check needs it non-empty, so
     * without it the background is never reloaded there.
     */
    private String bkBgUrl = "";

    /**
     * The adapter is bound even when logged out, so the list stays empty but valid. Only a login
     * loads the banner and avatar and fires the three requests.
     */
    private void initDatas() {
        talks = new ArrayList<>();
        talksAdapter = new TalksAdapter(this, R.layout.simple_talks_list_item_1, talks);
        lvTalks.setAdapter(talksAdapter);
        if (controller.login) {
            // Remembers the background URL that was just loaded, for comparison in onResume.
            bkBgUrl = controller.account.getBgUrl();
            tvNickName.setText(controller.account.getDisplayName());
            Glide.with(this).load(controller.account.getBgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.img_default_user_top_banner)
                    .crossFade()
                    .into(ivTopBanner);
            Glide.with(this).load(controller.account.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .placeholder(R.mipmap.ico_default_account_avatar)
                    .crossFade()
                    .into(ivBigAvatar);
            reqGrowValue();
            reqTalks(1);
            reqAdTalk();
        }
    }

    /**
     * Builds a query string from accountId, token and deviceId, each value URI-encoded. The
     * HashMap decides the parameter order, which the server must not depend on.
     */
    private void reqGrowValue() {
        if (controller.login) {
            Map<String, String> params = new HashMap<>();
            params.put("accountId", controller.account.getId());
            params.put("token", controller.token);
            params.put("deviceId", controller.deviceId);
            StringBuilder sb = new StringBuilder("https://api.example/v1/myjifen");
            sb.append("?");
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                sb.append(String.format("%s=%s&", entry.getKey(), Uri.encode(entry.getValue())));
            }
            // Removes the "&" left after the last pair; the map always holds three entries, so the
            // last character is always that "&".
            sb.deleteCharAt(sb.length() - 1);
            StringRequest request = new StringRequest(sb.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        // A missing error field counts as -1 and is ignored. Only error 0 with a
                        // non-empty points string updates the label; a JSON parse failure is only
                        // printed.
                        int error = jsonObj.optInt("error", -1);
                        if (0 == error) {
                            String szJifen = jsonObj.optString("jifen", null);
                            if (!TextUtils.isEmpty(szJifen)) {
                                String resFormat = getString(R.string.format_grow_value);
                                tvGrowValue.setText(String.format(resFormat, szJifen));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.e("jifen", volleyError.getLocalizedMessage());
                }
            });
            controller.addRequest(request);
        }
    }

    /**
     * Fetches one page and appends it. The handlers stop whichever indicator, refresh or load
     * more, is running, then allow more loading only while currentPage is below totalPages.
     */
    private void reqTalks(int page) {
        if (controller.login) {
            ApiRequest.Builder<RespTalks> builder = new ApiRequest.Builder<RespTalks>();
            builder.get()
                    .url(controller.account.getUrl() + "talks")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("page", String.valueOf(page))
                    .clazz(RespTalks.class)
                    .handler(new ApiHandler<RespTalks>() {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.showShort(controller, error);
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (lvTalks.isLoadingMore()) {
                                lvTalks.onLoadMoreComplete();
                            }
                            talksAdapter.notifyDataSetChanged();
                            // A failed request leaves currentPage as it was, so loading more can
                            // be tried again for the same page.
                            lvTalks.setCanLoadMore(currentPage < totalPages);
                        }

                        @Override
                        public void onResponse(RespTalks resp) {
                            if (resp != null && resp.page != null) {
                                totalPages = resp.page.totalPages;
                                // Counts the page as received and caps it at the server total.
                                // Example: totalPages 3 after three responses gives currentPage 3,
                                // and load more switches off.
                                ++currentPage;
                                if (currentPage > totalPages) {
                                    currentPage = totalPages;
                                }
                                // An empty or missing content list still advances currentPage and
                                // refreshes the paging state.
                                if (null != resp.page.content && !resp.page.content.isEmpty()) {
                                    talks.addAll(resp.page.content);
                                }
                                talksAdapter.notifyDataSetChanged();
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                if (lvTalks.isLoadingMore()) {
                                    lvTalks.onLoadMoreComplete();
                                }
                                lvTalks.setCanLoadMore(currentPage < totalPages);
                            }
                        }
                    });

            controller.addRequest(builder.build());
        }
    }


    /**
     * Fetches the ad lines. Any error hides the ad row; error code 1 is only logged as a debug
     * message, the others as errors.
     */
    private void reqAdTalk() {
        if (controller.login) {
            ApiRequest.Builder<RespAd> builder = new ApiRequest.Builder<RespAd>();
            builder.get()
                    .url("https://api.example/v1/ad/talk")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .clazz(RespAd.class)
                    .handler(new ApiHandler<RespAd>() {
                        @Override
                        protected void onError(int code, String error) {
                            if (code == 1) {
                                divAdTalk.setVisibility(View.GONE);
                                LogUtils.d("暂无广告");
                            } else {
                                divAdTalk.setVisibility(View.GONE);
                                LogUtils.e(error);
                            }
                        }

                        @Override
                        public void onResponse(RespAd resp) {
                            if (null != resp) {
                                if (null != resp.ad && !resp.ad.isEmpty()) {
                                    // A new non-empty ad list restarts the rotation at index 0 and
                                    // shows the row. An empty or missing list leaves the earlier
                                    // advs and row as they were.
                                    advs = resp.ad;
                                    adIndex = 0;
                                    if (divAdTalk.getVisibility() != View.VISIBLE) {
                                        divAdTalk.setVisibility(View.VISIBLE);
                                    }
                                    switchAdTalk();
                                }
                            }
                        }
                    });

            controller.addRequest(builder.build());
        }
    }

    private int adIndex = 0;

    /**
     * Scrolls the current ad's name and schedules the next MSG_AD in 60000 ms, one minute. Each
     * call adds its own delayed message.
     */
    private void switchAdTalk() {
        tvAdTalk.initScrollTextView(getWindowManager(), advs.get(adIndex).name);
        tvAdTalk.starScroll();
        weakHandler.sendEmptyMessageDelayed(MSG_AD, 60000);
    }


    /**
     * The talk and optional comment the panel replies to. Set when the panel is shown, cleared by
     * every path that closes it, and read by reqTalksComment.
     */
    private Talk targetTalk;
    private TalkComment targetTalkComment;

    /**
     * Exact action strings are matched ignoring case. The show-panel action takes optional
     * "key_talk" and "key_comment" extras; a missing talk leaves targetTalk null, so Send sends
     * nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL".equalsIgnoreCase(action)) {
                Talk talk = null;
                if (intent.hasExtra("key_talk")) {
                    talk = (Talk) intent.getParcelableExtra("key_talk");
                }
                TalkComment talkComment = null;
                if (intent.hasExtra("key_comment")) {
                    talkComment = (TalkComment) intent.getParcelableExtra("key_comment");
                }
                showNewCommentInputPanel(talk, talkComment);
            } else if ("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE".equalsIgnoreCase(action)) {
                // Praise, new-comment and delete-comment actions all handle a change the same way,
                // by reloading the feed from page 1.
                update();
            } else if ("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT".equalsIgnoreCase(action)) {
                update();
            } else if ("cn.talvozo.android.parent.action.ACTION_DEL_COMMENT".equalsIgnoreCase(action)) {
                update();
            }
        }
    };
}
