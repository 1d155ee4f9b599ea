/*
 * Shows a paged list of talks for the account passed in the launching intent. The list sits under
 * a header banner with background, avatar, name and grow-value text, and a bottom comment bar with
 * an emoji panel sits below it. initDatas fills the header and requests page 1; httpTalks appends
 * each page to the talks list shared with TalksAdapter and advances currentPage only when a
 * response arrives, so refresh, update and onNewIntent all clear the list and reset currentPage
 * before asking for page 1 again. A broadcast naming a talk, and optionally a comment, opens the
 * comment bar and sets targetTalk and targetTalkComment; a successful send, back, a tap outside
 * the bar, or the keyboard closing while the emoji panel is hidden each clears those targets.
 * Network calls run only while controller.login is set.
 */
package cn.talvozo.android.parent.module.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.adapter.TalksAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespTalks;
import cn.talvozo.android.parent.api.resp.RespTalksComment;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.entity.talk.TalkComment;
import cn.talvozo.android.parent.fragment.ChangePicsBgDlgFragment;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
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

public class TalkListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                              LoadMoreListView.OnLoadMoreListener {
    /**
     * Account whose talks and header are shown, read from the "key_account" extra; it can differ
     * from the logged-in controller.account, which is the one used to authenticate requests.
     */
    private BaseAccount account;

    // 数据项
    private int totalPages = 0;
    private int currentPage = 0;
    /**
     * The same list instance is handed to TalksAdapter, so it is cleared and appended in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<Talk> talks;

    // 控件
    private LoadMoreListView lvTalks;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivTopBanner;
    private ImageView ivBigAvatar;
    private TextView tvNickName;
    private TextView tvGrowValue;

    // 适配器
    private TalksAdapter talksAdapter;

    // 评论栏
    private LinearLayout divNewCommentInputPanel;
    private ImageButton btnEmojiEnable;
    private EditText etComment;
    private Button btnSend;
    private EmojiPanel emojiPanel;
    /**
     * Hint read from the layout before any reply hint is set, so commenting on a talk (no target
     * comment) can restore it.
     */
    private CharSequence defaultCommentHint;

    /**
     * Talk the next comment is posted to; when targetTalkComment is non-null the comment is a
     * reply to that comment, otherwise to the talk itself. Both are null whenever the comment bar
     * is closed.
     */
    private Talk targetTalk;
    private TalkComment targetTalkComment;

    private View rootView;
    /**
     * Keyboard state is inferred by the global layout listener in initViews, not queried;
     * mEmojiPanelVisible keeps the bar open while the keyboard is swapped for the emoji panel.
     */
    private boolean mKeyboardVisible = false;
    private boolean mEmojiPanelVisible = false;
    /**
     * Previous "screen height minus visible frame height" value; 0 until the first layout pass,
     * which only records a baseline.
     */
    private int lastHeightDiff = 0;
    /**
     * Reused between touch events to avoid allocating a Rect on each ACTION_DOWN.
     */
    private Rect rcDivNewCommentInputPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        // Must be set before initTopBannerViews and initDatas, which both read it.
        account = getIntent().getParcelableExtra("key_account");

        talks = new ArrayList<Talk>();
        // The adapter is created before the views so initViews can attach it to the list.
        talksAdapter = new TalksAdapter(this, R.layout.simple_talks_list_item_1, talks);

        // Header views must exist first: initViews sets the adapter on lvTalks, which
        // initTopBannerViews looks up and adds the header to.
        initTopBannerViews();
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_DEL_COMMENT");
        // Registered only while resumed and paired with unregisterReceiver in onPause, so
        // broadcasts sent while the activity is in the background are not seen.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new account, then reloads
        // everything for it from page 1.
        setIntent(intent);
        account = intent.getParcelableExtra("key_account");
        talks.clear();
        talksAdapter.notifyDataSetChanged();
        currentPage = 0;
        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4 with a non-empty "key_string" path is
        // handled; the path is saved on the logged-in account and loaded straight into the banner.
        if (4 == requestCode && RESULT_OK == resultCode && data != null) {
            String path = data.getStringExtra("key_string");
            if (!TextUtils.isEmpty(path)) {
                AppController.getController().account.setBgUrl(path);
                Glide.with(this).load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.img_default_user_top_banner)
                        .crossFade()
                        .into(ivTopBanner);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // currentPage is advanced when the response arrives
        httpTalks(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        // The spinner is kept only when logged in, because httpTalks sends nothing otherwise and
        // no response would ever turn the spinner off.
        swipeRefreshLayout.setRefreshing(controller.login);
        talks.clear();
        talksAdapter.notifyDataSetChanged();
        currentPage = 0;
        lvTalks.setCanLoadMore(true);
        httpTalks(1);
    }

    /**
     * Same reset as onRefresh without touching the spinner; used after a comment is sent and on
     * praise or comment broadcasts so the list shows the new state.
     */
    public void update() {
        talks.clear();
        talksAdapter.notifyDataSetChanged();
        currentPage = 0;
        lvTalks.setCanLoadMore(true);
        httpTalks(1);
    }

    /***********************************************************************************************
     * UI
     **********************************************************************************************/
    /**
     * 初始化头部视图
     */
    private void initTopBannerViews() {
        lvTalks = $(R.id.lv_grow_talks);
        FrameLayout rlTopBanner = (FrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.simple_grow_times_top_banner, lvTalks, false);
        ivTopBanner = rlTopBanner.findViewById(R.id.iv_top_banner);
        ivBigAvatar = rlTopBanner.findViewById(R.id.iv_big_avatar);
        tvNickName = rlTopBanner.findViewById(R.id.tv_nick_name);
        tvGrowValue = rlTopBanner.findViewById(R.id.tv_grow_value);

        // Changing the banner background is offered only when the shown account is the logged-in
        // one, compared by id.
        if (controller.login && account.getId().equals(controller.account.getId())) {
            ivTopBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangePicsBgDlgFragment changePicsBgDlgFragment = new ChangePicsBgDlgFragment();
                    changePicsBgDlgFragment.show(getSupportFragmentManager(), ChangePicsBgDlgFragment.TAG);
                }
            });
        }

        tvGrowValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(controller, BrowserActivity.class);
                intent.putExtra("key_title", "魔方豆规则说明");
                intent.putExtra("key_url", "http://m.school.example/goods");
                startActivity(intent);
            }
        });

        // Added as a non-selectable header, so it scrolls with the list; the header also shifts
        // adapter positions by one in ListView callbacks.
        lvTalks.addHeaderView(rlTopBanner, null, false);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 顶部工具条
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkListActivity.this.finish();
            }
        });

        // 下拉刷新
        swipeRefreshLayout = $(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 成长列表
        lvTalks.setAdapter(talksAdapter);
        lvTalks.setOnLoadMoreListener(this);

        rootView = $(R.id.root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame shrinks when the soft keyboard is up. Example: root height
                // 1920, visible frame 1800 gives heightDiff 120; with the keyboard open the frame
                // is 1000, heightDiff is 920 and diffDiff is 800, so the keyboard counts as shown.
                Rect rc = new Rect();
                rootView.getWindowVisibleDisplayFrame(rc);
                int viewHeight = rc.bottom - rc.top;

                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - viewHeight;
                int diffDiff = heightDiff - lastHeightDiff;

                // Growth must exceed 100 px to count as the keyboard opening; any shrink counts as
                // closing. Both need a non-zero previous value, so the first layout only stores
                // the baseline.
                if (diffDiff > 100 && lastHeightDiff > 0) {
                    mKeyboardVisible = true;
                } else if (diffDiff < 0 && lastHeightDiff > 0) {
                    mKeyboardVisible = false;
                    // The keyboard closing on its own (not because the emoji panel replaced it)
                    // dismisses the comment bar and forgets the reply target.
                    if (!mEmojiPanelVisible && divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
                        divNewCommentInputPanel.setVisibility(View.GONE);
                        targetTalk = null;
                        targetTalkComment = null;
                    }
                }
                lastHeightDiff = heightDiff;
            }
        });

        // 评论栏
        divNewCommentInputPanel = $(R.id.div_new_comment_panel);
        btnEmojiEnable = $(R.id.btn_emoji_enable);
        etComment = $(R.id.et_comment);
        defaultCommentHint = etComment.getHint();
        btnSend = $(R.id.btn_send);
        emojiPanel = $(R.id.div_emoji);

        btnEmojiEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the emoji panel and the soft keyboard; mEmojiPanelVisible is set
                // so the layout listener does not close the bar when the keyboard hides for the
                // panel.
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    KeyBoardUtils.openKeybord(etComment, TalkListActivity.this);
                    btnEmojiEnable.setSelected(false);
                    mEmojiPanelVisible = false;
                } else {
                    emojiPanel.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(etComment, TalkListActivity.this);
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

            @Override
            public void onEmojiDelete() {
                if (TextUtils.isEmpty(etComment.getText())) {
                    return;
                }
                // Deletes backwards from the cursor. If the text before the cursor, from its last
                // "[", is a key known to SmileUtils, the whole token goes; otherwise one
                // character. Example: "hi[abc]" with the cursor at 7 removes indices 2 to 7 when
                // "[abc]" is a key, else only index 6.
                int selectionStart = etComment.getSelectionStart();
                // A cursor at 0 has nothing before it, so nothing is deleted.
                if (selectionStart > 0) {
                    String tempStr = etComment.getText().toString().substring(0, selectionStart);
                    int i = tempStr.lastIndexOf("[");
                    if (i != -1) {
                        CharSequence cs = tempStr.substring(i, selectionStart);
                        if (SmileUtils.containsKey(cs.toString())) {
                            etComment.getEditableText().delete(i, selectionStart);
                        } else {
                            etComment.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    } else {
                        etComment.getEditableText().delete(selectionStart - 1, selectionStart);
                    }
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szComment = etComment.getText().toString().trim();
                // Whitespace-only input counts as empty; the same trimmed text is what
                // reqTalksComment posts.
                if (TextUtils.isEmpty(szComment)) {
                    Toast.makeText(getApplicationContext(), "没有输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    reqTalksComment();
                }
            }
        });
    }

    /**
     * 发表评论
     */
    private void reqTalksComment() {
        // Nothing is sent unless logged in and a target talk is set by showNewCommentInputPanel.
        if (controller.login && targetTalk != null) {
            ApiRequest.Builder<RespTalksComment> builder = new ApiRequest.Builder<RespTalksComment>()
                    .post().url(controller.account.getUrl() + "talks/comment")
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
                            // On success the input and both panels are reset and the targets
                            // cleared before update reloads the list from page 1; on error the
                            // text and the bar stay so the user can retry.
                            etComment.getText().clear();
                            KeyBoardUtils.closeKeybord(etComment, TalkListActivity.this);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN while the comment bar is shown is intercepted; other cases fall
                // through to the default branch.
                if (divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (rcDivNewCommentInputPanel == null) {
                        rcDivNewCommentInputPanel = new Rect();
                    }
                    // getDrawingRect supplies the bar's size; its left and top are then replaced
                    // with the screen position and right and bottom shifted by it. Example: a
                    // 1080x200 bar at screen (0, 1500) with no scroll gives (0, 1500, 1080, 1700).
                    divNewCommentInputPanel.getDrawingRect(rcDivNewCommentInputPanel);

                    int[] location = new int[2];
                    divNewCommentInputPanel.getLocationOnScreen(location);
                    rcDivNewCommentInputPanel.left = location[0];
                    rcDivNewCommentInputPanel.top = location[1];
                    rcDivNewCommentInputPanel.right = rcDivNewCommentInputPanel.right + location[0];
                    rcDivNewCommentInputPanel.bottom = rcDivNewCommentInputPanel.bottom + location[1];

                    // 点击评论区以外的区域
                    if (!rcDivNewCommentInputPanel.contains(x, y)) {
                        KeyBoardUtils.closeKeybord(etComment, TalkListActivity.this);
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                        }

                        btnEmojiEnable.setSelected(false);
                        divNewCommentInputPanel.setVisibility(View.GONE);
                        mEmojiPanelVisible = false;
                        targetTalk = null;
                        targetTalkComment = null;
                        return true;
                    }
                    return super.dispatchTouchEvent(event);
                }
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 显示新评论栏
     */
    private void showNewCommentInputPanel(Talk talk, TalkComment talkComment) {
        // The targets are always replaced, but the hint, focus and keyboard are set only when the
        // bar was hidden, so a second request while open changes the target without changing the
        // hint.
        targetTalk = talk;
        targetTalkComment = talkComment;

        if (divNewCommentInputPanel.getVisibility() != View.VISIBLE) {
            divNewCommentInputPanel.setVisibility(View.VISIBLE);
            if (talkComment != null) {
                // Replying to a comment shows the commenter's display name in the hint; otherwise
                // the layout's original hint is restored.
                String hint = "回复" + talkComment.getCommentAccount().getDisplayName() + ":";
                etComment.setHint(hint);
            } else {
                etComment.setHint(defaultCommentHint);
            }
            etComment.requestFocus();
            KeyBoardUtils.openKeybord(etComment, TalkListActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open comment bar and clears its targets instead of leaving the activity.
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

    /***********************************************************************************************
     * HTTP DATA
     **********************************************************************************************/
    /**
     * 初始化数据
     */
    private void initDatas() {
        // Fills the header from the shown account, not the logged-in one, then asks for the grow
        // value and the first page of talks.
        tvNickName.setText(account.getDisplayName());

        Glide.with(this).load(account.getBgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img_default_user_top_banner)
                .crossFade()
                .into(ivTopBanner);
        Glide.with(this).load(account.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .placeholder(R.mipmap.ico_default_account_avatar)
                .crossFade()
                .into(ivBigAvatar);

        reqGrowValue();
        httpTalks(1);
    }

    /**
     * 请求积分数据
     */
    private void reqGrowValue() {
        if (controller.login) {
            Map<String, String> params = new HashMap<>();
            params.put("accountId", controller.account.getId());
            params.put("token", controller.token);
            params.put("deviceId", controller.deviceId);

            // Builds a GET query by hand: each value is URI-encoded and followed by "&", and the
            // final "&" is removed afterwards. Parameter order follows HashMap iteration order.
            StringBuilder sb = new StringBuilder("https://api.example/v1/myjifen");
            sb.append("?");

            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                sb.append(String.format("%s=%s&", entry.getKey(), Uri.encode(entry.getValue())));
            }
            sb.deleteCharAt(sb.length() - 1);

            StringRequest request = new StringRequest(sb.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        // A missing "error" field reads as -1, so only an explicit 0 with a
                        // non-empty "jifen" value updates the text through the format string
                        // resource.
                        int error = jsonObj.optInt("error", -1);
                        if (error == 0) {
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
     * 加载成长历程列表
     */
    private void httpTalks(int page) {
        if (controller.login) {
            // Authentication uses the logged-in account while "userId" selects whose talks are
            // listed, so another account's talks can be viewed.
            ApiRequest.Builder<RespTalks> builder = new ApiRequest.Builder<RespTalks>()
                    .get().url(controller.account.getUrl() + "talks/list")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("userId", account.getId())
                    .addParams("page", String.valueOf(page))
                    .clazz(RespTalks.class)
                    .handler(new ApiHandler<RespTalks>() {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.showShort(controller, error);
                            // On failure the refresh and load-more indicators are stopped, and
                            // load-more stays on only if pages remain by the last known counts.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (lvTalks.isLoadingMore()) {
                                lvTalks.onLoadMoreComplete();
                            }

                            talksAdapter.notifyDataSetChanged();
                            lvTalks.setCanLoadMore(currentPage < totalPages);
                        }

                        @Override
                        public void onResponse(RespTalks resp) {
                            // A response without a page object is ignored and leaves the counters
                            // unchanged.
                            if (resp == null || resp.page == null) {
                                return;
                            }
                            totalPages = resp.page.totalPages;
                            // currentPage advances once per response and is clamped to totalPages.
                            // Example: totalPages 0 (no talks) gives 1, clamped to 0, and
                            // load-more is turned off; with totalPages 3, the third response sets
                            // currentPage to 3 and load-more off.
                            ++currentPage;
                            if (currentPage > totalPages) {
                                currentPage = totalPages;
                            }

                            if (resp.page.content != null && !resp.page.content.isEmpty()) {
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
                    });
            controller.addRequest(builder.build());
        }
    }

    /**
     * 需接收的消息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is matched case-insensitively; the show-panel action may carry a talk and
            // a comment, each left null when its extra is absent.
            if ("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL".equalsIgnoreCase(action)) {
                Talk talk = null;
                if (intent.hasExtra("key_talk")) {
                    talk = intent.getParcelableExtra("key_talk");
                }

                TalkComment comment = null;
                if (intent.hasExtra("key_comment")) {
                    comment = intent.getParcelableExtra("key_comment");
                }

                showNewCommentInputPanel(talk, comment);
            } else if ("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE".equalsIgnoreCase(action)) {
                // Praise, new-comment and deleted-comment actions all reload the list from page 1
                // through update.
                update();
            } else if ("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT".equalsIgnoreCase(action)) {
                update();
            } else if ("cn.talvozo.android.parent.action.ACTION_DEL_COMMENT".equalsIgnoreCase(action)) {
                update();
            }
        }
    };
}
