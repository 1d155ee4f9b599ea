/*
 * Shows a class's paged feed of talks in a pull-to-refresh list with a profile header, and hosts a
 * bottom comment input with an emoji panel. onCreate wires the refresh and load-more listeners,
 * builds the header and adapter, then calls reset() followed by initTalks() to load page 1.
 * Refresh repeats that pair, while load-more increments page before calling initTalks(). EventBus
 * handlers run on the main thread, change the shared talks list or its items, and then notify the
 * adapter. A TalkShowInputPanelEvent stores the target talk and an optional reply comment as tags
 * on btnSend, and onBtnSend reads them when posting.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkComment;
import cn.talvozo.android.parent.api.resp.TalkCommentResp;
import cn.talvozo.android.parent.api.resp.TalksResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.AccountBgChangeEvent;
import cn.talvozo.android.parent.event.TalkCopyEvent;
import cn.talvozo.android.parent.event.TalkDeleteEvent;
import cn.talvozo.android.parent.event.TalkMuteEvent;
import cn.talvozo.android.parent.event.TalkNewEvent;
import cn.talvozo.android.parent.event.TalkPraiseEvent;
import cn.talvozo.android.parent.event.TalkShieldEvent;
import cn.talvozo.android.parent.event.TalkShowInputPanelEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.CircleAdapter;
import cn.talvozo.android.parent.ui.fragment.ChangePicsBgDlgFragment;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class CircleActivity extends ToolbarBaseActivity {
    /**
     * Page size sent with every talks request; reset() copies it into pageSize.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Extra keys read in initToolbar; both values default to empty when absent.
     */
    private static final String EXTRA_CLASSID = "clsid";
    private static final String EXTRA_CLASSNAME = "clsname";
    public static final String TAG = "CircleActivity";

    private String clsId, clsName;
    PtrClassicFrameLayout ptr;
    LoadMoreListView lvTalks;

    /**
     * page is 1-based: reset() sets it to 1, load-more increments it, and a failed request steps
     * it back.
     */
    private int page, pageSize;


    /**
     * Shared by reference with circleAdapter, so it is changed in place (cleared, appended,
     * prepended, removed) and never replaced; each change is followed by an adapter notify.
     */
    private List<Talk> talks = new ArrayList<>();
    private CircleAdapter circleAdapter;


    //以下为header views
    ImageView ivAccountBg, ivAccountAvatar;
    TextView tvNickName, tvGrowValue;
    private String userId;
    /**
     * True only when the fromMaster extra equals "true" ignoring case; it is sent with userId in
     * every talks request.
     */
    private boolean fromMaster;


    @Override
    protected void initToolbar() {
        super.initToolbar();
        // An empty Bundle stands in for missing extras, so every getString below falls back to its
        // default.
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            extras = new Bundle();
        }

        clsId = extras.getString(EXTRA_CLASSID, "");
        clsName = extras.getString(EXTRA_CLASSNAME, "");

        //班级圈
        toolbar.setTitle(getString(R.string.fmt_class_circle, clsName));

        userId = extras.getString("userId", "");
        String talksFromMaster = extras.getString("fromMaster", "");
        // Example: "TRUE" lowercases to "true" and gives true; "yes" or an empty string gives
        // false.
        fromMaster = !TextUtils.isEmpty(talksFromMaster) && TextUtils.equals(talksFromMaster.toLowerCase(), "true");

        toolbar.inflateMenu(R.menu.menu_circle);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Item ids not listed leave consume false, so the click is reported as unhandled.
                boolean consume = true;
                switch (menuItem.getItemId()) {
                    case R.id.menu_blacklist://免打扰名单
                        startActivity(ShieldActivity.buildIntent(CircleActivity.this, clsId, clsName));
                        break;
                    case R.id.menu_report://问题反馈
                        Routers.open(Utils.getContext(), String.format(
                                Locale.getDefault(), "mfdev://report?type=%d",
                                1));
                        break;
                    case R.id.menu_new_talk://新的说说
                        TalkNewActivity.start(CircleActivity.this, clsId);
                        break;
                    default:
                        consume = false;
                        break;
                }
                return consume;
            }
        });

        // With no stored account the blacklist item stays visible; it is hidden only for a parent
        // account.
        Account account = AppConfig.getInstance().getAccount();
        if(account != null) {
            if(account.isParent()) {//家长不允许设置免打扰名单
                Menu menu = toolbar.getMenu();
                MenuItem mi = menu.findItem(R.id.menu_blacklist);
                mi.setVisible(false);
            }
        }
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_circle;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // Ties the pull header's last-update time to this activity.
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from page 1 with an empty list before fetching.
                reset();
                initTalks();
            }
        });

        // Must run before reset() and initTalks() below, because it creates circleAdapter, which
        // the request callback notifies.
        initHeaderViews();
        lvTalks.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so initTalks asks for the next page; onFailure
                // steps it back if the request fails.
                page += 1;
                initTalks();
            }
        });

        initOthers();
        reset();
        initTalks();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击评论输入区域以外时收起输入面板
        if(ev.getAction() == MotionEvent.ACTION_UP && divCommentInput.getVisibility() == View.VISIBLE) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            Rect rect = new Rect();
            divCommentInput.getHitRect(rect);
            // A negative vertical inset grows the panel's hit area by 12dp above and below, so
            // taps just outside its edge don't close it.
            rect.inset(0, -SizeUtils.dp2px(12f));
            if(!rect.contains(x, y)) {
                hideInputPanel();
            }
        }
        // The event is always passed on, so the tap that closes the panel still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * onCreate方法中初始化其他组件
     */
    private void initOthers() {
        // Emoji picked in the panel are appended to the end of the text, not inserted at the
        // cursor.
        emojiPanel.setEmojiInputListener(new EmojiPanel.OnEmojiInputListener() {
            @Override
            public void onEmojiInput(Spannable ss) {
                etComment.append(ss);
            }

            @Override
            public void onEmojiDelete() {
                if (TextUtils.isEmpty(etComment.getText())) {
                    return;
                }
                // Deletes the character before the cursor, or a whole emoji code if the text
                // before the cursor ends with one; at position 0 nothing is deleted.
                int start = etComment.getSelectionStart();
                if(start > 0) {
                    String leftItem = etComment.getText().toString().substring(0, start);
                    // Example: for text "hi[smile]" with the cursor at 9, the last "[" is at 2,
                    // giving "[smile]"; if SmileUtils knows that key, characters 2 to 9 are
                    // removed together.
                    int lastCommaPos = leftItem.lastIndexOf("[");
                    if(lastCommaPos != -1) {
                        String emoji = leftItem.substring(lastCommaPos, start);
                        if (SmileUtils.containsKey(emoji.toString())) {
                            etComment.getEditableText().delete(lastCommaPos, start);
                            return;
                        }
                    }
                    // Falls back to a one-character delete when no "[" precedes the cursor or the
                    // bracketed text is not a known key.
                    etComment.getEditableText().delete(start-1, start);
                }
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkPraise(TalkPraiseEvent event) {
        // Changes the talk object in place; the praise list and the count are updated separately.
        event.getTalk().getPraises().add(event.getPraise());
        event.getTalk().setPraiseCnt(event.getTalk().getPraiseCnt() + 1);
        circleAdapter.notifyDataSetChanged();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkDeleted(TalkDeleteEvent event) {
        // indexOf matches by equals; a talk not in this list is ignored.
        int pos = talks.indexOf(event.getTalk());
        if(pos != -1) {
            talks.remove(pos);//只能remove(int)
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkShield(TalkShieldEvent event) {
        event.getTalk().setShield(event.isShield());
        circleAdapter.notifyDataSetChanged();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkMute(TalkMuteEvent event) {
        ToastUtils.showShortToast("已禁言");
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkCopy(TalkCopyEvent event) {
        // Only talks found in this list are copied, and the text comes from the list's element.
        int pos = talks.indexOf(event.getTalk());
        if(pos == -1) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(talks.get(pos).getInfo());
        ToastUtils.showShortToastSafe("已复制");
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkShowInputPanel(TalkShowInputPanelEvent event) {
        // Without school settings commenting is allowed; only a talk_comment value of 0 blocks it.
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        if(schoolSettings != null) {
            if(schoolSettings.getTalk_comment() == 0) {
                ToastUtils.showShortToast("评论功能暂未开启");
                return;
            }
        }

        // These tags carry the target to onBtnSend.
        btnSend.setTag(R.id.tag_talk, event.getTalk());
        //无回复对象时清除上一次的回复对象
        btnSend.setTag(R.id.tag_comment, event.getComment());

        // The panel opens in keyboard mode, with the emoji panel hidden and its toggle deselected.
        btnEmojiEnable.setSelected(false);
        emojiPanel.setVisibility(View.GONE);
        divCommentInput.setVisibility(View.VISIBLE);

        etComment.requestFocus();
        if(event.getComment() != null) {
            etComment.setHint(getString(R.string.fmt_replay_to, event.getComment().getCommentAccount().getNickname()));
        } else {
            etComment.setHint(getString(R.string.hint_comment));
        }

        // The keyboard is shown 300 ms later, after the panel is made visible and etComment has
        // focus.
        btnSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etComment);
            }
        }, 300);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTalkNew(TalkNewEvent event) {
        // The current account becomes the owner when one is stored, and index 0 puts the new talk
        // first.
        Account account = AppConfig.getInstance().getAccount();
        if(account != null) {
            event.getTalk().setOwner(account);
        }

        talks.add(0, event.getTalk());
        circleAdapter.notifyDataSetChanged();
    }


    View divCommentInput;
    Button btnSend;
    ImageButton btnEmojiEnable;
    EditText etComment;
    EmojiPanel emojiPanel;


    /**
     * WIDGET:参见{@link #etComment}
     */
    public void onEtComment() {
        // Tapping the text field while the emoji panel is open switches back to the keyboard;
        // otherwise it does nothing.
        if(emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);

            etComment.requestFocus();
            KeyBoardUtils.openKeybord(etComment, this);

            btnEmojiEnable.setSelected(false);
        }
    }


    /**
     * Toggles between the emoji panel and the soft keyboard so only one shows; the button's
     * selected state marks emoji mode.
     */
    public void onEmojiEnable() {
        if(emojiPanel.getVisibility() == View.VISIBLE) {
            btnEmojiEnable.setSelected(false);
            emojiPanel.setVisibility(View.GONE);

            KeyboardUtils.showSoftInput(etComment);
        } else {
            btnEmojiEnable.setSelected(true);
            emojiPanel.setVisibility(View.VISIBLE);

            KeyboardUtils.hideSoftInput(this);
        }
    }

    public void onBtnSend() {
        // Text is trimmed, so whitespace-only input is rejected and other input is sent trimmed.
        String comment = etComment.getText().toString().trim();
        if(TextUtils.isEmpty(comment)) {
            ToastUtils.showShortToast("评论内容是空的");
            return;
        }

        Talk talk = (Talk) btnSend.getTag(R.id.tag_talk);
        if(talk == null) {
            ToastUtils.showShortToast("参数不正确");
            return;
        }

        // Null means a top-level comment, sent with an empty comment id; otherwise the comment
        // replies to tc.
        TalkComment tc = (TalkComment) btnSend.getTag(R.id.tag_comment);

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String device = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();

        // Credentials and the student id are read from AppConfig and AbstractApp at send time.
        ServiceFactory.getService().talks_comment(accountId, token, device, talk.getId(), tc == null ? "" : tc.getId(), comment, studentId).enqueue(new ApiCallback<TalkCommentResp>() {
            @Override
            public void onSuccess(TalkCommentResp response) {
                ToastUtils.showShortToast("已评论");
                hideInputPanel();

                // The talk comes from the value put into this callback, so it is the talk this
                // request was for even if the button's tags change before the reply arrives.
                circleAdapter.appendComment((Talk) get(R.id.tag_talk), response.getComment());
                etComment.setText("");
                KeyBoardUtils.closeKeybord(etComment, etComment.getContext());
            }

            @Override
            public void onFailure(Call<TalkCommentResp> call, Throwable e) {
                // On failure the panel and typed text are kept.
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        }.put(R.id.tag_talk, talk));
    }

    /**
     * Returns true only when it closed a visible panel, which lets onBackPressed consume the back
     * press.
     */
    private boolean hideInputPanel() {
        if(divCommentInput.getVisibility() == View.VISIBLE) {
            if(emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }

            divCommentInput.setVisibility(View.GONE);
            btnEmojiEnable.setSelected(false);

            KeyboardUtils.hideSoftInput(this);

            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if(hideInputPanel()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Loads the new background and writes its path into the account saved in AppConfig, so later
     * reads of the account see it.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onAccountBgChange(AccountBgChangeEvent event) {
        GlideImageLoader.loadAccountBg(this, event.getPath(), ivAccountBg);
        Account account = AppConfig.getInstance().getAccount();
        if(account != null) {
            account.setBgUrl(event.getPath());
            AppConfig.getInstance().setAccount(account);
        }
    }

    private void initHeaderViews() {
        // Inflated with no parent; the header is added to lvTalks before the adapter is set.
        View header = View.inflate(this, R.layout.talks_header_banner, null);
        ivAccountBg = (ImageView) ButterKnife.findById(header, R.id.iv_account_bg);
        ivAccountAvatar = (ImageView) ButterKnife.findById(header, R.id.iv_account_avatar);
        tvNickName = (TextView) ButterKnife.findById(header, R.id.tv_nick_name);
        tvGrowValue = (TextView) ButterKnife.findById(header, R.id.tv_grow_value);

        ivAccountBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePicsBgDlgFragment dlgFragment = new ChangePicsBgDlgFragment();
                dlgFragment.show(getSupportFragmentManager(), ChangePicsBgDlgFragment.TAG);
            }
        });

        tvGrowValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only when the build flag is on; the URL is base64-encoded into
                // the router link's url parameter.
                if(BuildConfig.SHOW_JIFENLINK) {
                    String url = "http://shop.example/goods";
                    String b64 = AbstractApp.toBase64(url);
                    String mfLink = String.format(Locale.getDefault(), "mfdev://browser?url=%s", b64);
                    Routers.open(getApplicationContext(), mfLink);
                }
            }
        });

        // Header views stay unfilled when no account is stored.
        Account account = AppConfig.getInstance().getAccount();
        if(account != null) {
            GlideImageLoader.loadAccountBg(this, account.getBgUrl(), ivAccountBg);
            GlideImageLoader.loadAvater(this, account.getAvatar(), ivAccountAvatar, 1);
            tvNickName.setText(account.getNickname());
            tvGrowValue.setText(getString(R.string.fmt_grow_value, account.getJifen()));
        }
        lvTalks.addHeaderView(header);

        //header部分初始化完毕后初始化ListView的适配器
        circleAdapter = new CircleAdapter(this, clsId, talks);
        lvTalks.setAdapter(circleAdapter);
    }


    /**
     * Called before each first-page load; because the list is cleared here rather than in
     * onSuccess, it stays empty while the refresh request is in flight.
     */
    private void reset() {
        page = 1;
        pageSize = PAGE_SIZE;

        talks.clear();
        lvTalks.setCanLoadMore(true);
    }


    /**
     * 请求班级圈消息
     */
    private void initTalks() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String device = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();

        // page and pageSize are read from the fields, so callers set them first through reset() or
        // load-more.
        ServiceFactory.getService().talks(
                accountId, token, device,
                clsId, page, pageSize,
                studentId,
                userId, fromMaster).enqueue(new ApiCallback<TalksResp>() {
            @Override
            public void onSuccess(TalksResp response) {
                // Both the refresh indicator and the load-more indicator are ended, whichever one
                // started the request.
                finishRefreshUI();
                finishLoadMore();

                List<Talk> temp = response.getPage().getContent();
                talks.addAll(temp);
                circleAdapter.notifyDataSetChanged();

                // Example: with 45 total elements and a page size of 20, talks.size() reaches 45
                // after page 3, so load-more turns off; reaching totalPages also turns it off.
                if(talks.size() == response.getPage().getTotalElements() ||
                        page == response.getPage().getTotalPages()) {
                    lvTalks.setCanLoadMore(false);
                } else {
                    lvTalks.setCanLoadMore(true);
                }

            }

            @Override
            public void onFailure(Call<TalksResp> call, Throwable e) {
                // Undoes the load-more increment; page never drops below 1.
                if(page > 1) {
                    page -= 1;
                }
                finishRefreshUI();
                finishLoadMore();
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }
        });
    }


    private void finishRefreshUI() {
        // Completion is signalled only while a refresh is running.
        if(ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    private void finishLoadMore() {
        if(lvTalks.isLoadingMore()) {
            lvTalks.onLoadMoreComplete();
        }
    }
}
