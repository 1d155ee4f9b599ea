/*
 * Shows one talk post by its id and keeps it current: onCreate reads the id, reqTalksDetails
 * fetches the post, and updateViews rebuilds every view from the response. While the activity is
 * resumed, a broadcast receiver either opens the comment input panel or fetches the post again
 * after a new praise or comment. A layout listener infers whether the soft keyboard is showing
 * from changes in the window's visible height. It hides the comment input panel when the keyboard
 * closes, unless the emoji panel has taken the keyboard's place.
 */
package cn.talvozo.android.parent.module.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.AccountClickableSpan;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.ImageBrowserActivity;
import cn.talvozo.android.parent.adapter.TalksAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespTalksDetails;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.WeakHandler;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.entity.talk.TalkComment;
import cn.talvozo.android.parent.entity.talk.TalkPic;
import cn.talvozo.android.parent.entity.talk.TalkPraise;
import cn.talvozo.android.parent.extra.MyUrlSpan;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.NoScrollGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class TalkDetailsActivity extends BaseActivity {

	private ImageView ivSmallAvatar;
	private TextView tvNickName;
	private ImageView ivCategory;
	private TextView tvUserSayContent; // 内容

	private NoScrollGridView noScrollGridView;
	private TextView tvPraises;

	private LinearLayout llComments; // 评论

	private TextView tvUserSaytime;
	private Button btnDelete;
	private ImageButton btnMore;

	private LinearLayout llDiv1; // 更多按钮下方区域

	private EditText etComment; // 评论输入框
	private CharSequence defaultCommentHint;
	private Button btnSend; // 提交评论

	private ImageButton btnEmojiEnable; // 是否启用emoji键盘
	private EmojiPanel emojiPanel; // 表情面板

	/**
	 * Written by the layout listener and the emoji button; mEmojiPanelVisible stops the layout
	 * listener from hiding the input panel when the keyboard closes only because the emoji panel
	 * replaced it.
	 */
	private boolean mKeyboardVisible = false;
	private boolean mEmojiPanelVisible = false;

	private String talkId;

	private LinearLayout divNewCommentInputPanel;

	private View rootView;
	/**
	 * Last measured gap between the root view's height and the visible window frame. It starts at
	 * 0, so the first layout pass only records a baseline and cannot flip mKeyboardVisible.
	 */
	private int lastHeightDiff = 0;
	private ScrollView scrollView;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Action names are compared ignoring case. Praise and comment events do not patch the
			// views; they fetch the whole talk again so updateViews redraws from fresh data.
			if ("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL"
					.equalsIgnoreCase(action)) {
				Talk talk = null;
				if (intent.hasExtra("key_talk")) {
					talk = intent.getParcelableExtra("key_talk");
				}

				TalkComment comment = null;
				if (intent.hasExtra("key_comment")) {
					comment = intent.getParcelableExtra("key_comment");
				}

				// Either extra may be missing; a null comment means a plain comment on the talk
				// rather than a reply.
				showNewCommentInputPanel(talk, comment);
			} else if ("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE".equalsIgnoreCase(action)) {
				reqTalksDetails(talkId);
			} else if ("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT".equalsIgnoreCase(action)) {
				reqTalksDetails(talkId);
			}
		}
	};

	private void showNewCommentInputPanel(final Talk talk,
			final TalkComment talkComment) {
		// Acts only when the panel is hidden, so a second request while it is open keeps the
		// current hint and typed text.
		if (divNewCommentInputPanel.getVisibility() != View.VISIBLE) {
			divNewCommentInputPanel.setVisibility(View.VISIBLE);
			if (null != talkComment) {
				// A reply hint reads "回复" + author + ":"; otherwise the hint saved from the layout
				// in initViews is restored.
				String hint = "回复"
						+ talkComment.getCommentAccount().getDisplayName()
						+ ":";
				etComment.setHint(hint);
			} else {
				etComment.setHint(defaultCommentHint);
			}
			etComment.requestFocus();

			KeyBoardUtils.openKeybord(etComment, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_details);

		// initViews must run before reqTalksDetails, because the response handler and the receiver
		// write into the fields it assigns.
		initViews();

		// The talk id is read once, and every later refresh reuses it.
		talkId = getIntent().getStringExtra("key_string");
		reqTalksDetails(talkId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL");
		filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_PRAISE");
		filter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_COMMENT");

		// Registration is tied to onResume/onPause, so broadcasts sent while the activity is
		// paused are not received and cause no refresh.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(receiver);
	}

	private void initViews() {
		ImageButton btnBack = $(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		scrollView = $(R.id.scrollView);

		ivSmallAvatar = $(R.id.iv_small_avatar);
		tvNickName = $(R.id.tv_nick_name);
		ivCategory = $(R.id.iv_category);
		tvUserSayContent = $(R.id.tv_user_say_content);

		noScrollGridView = $(R.id.gv_pics);

		tvUserSaytime = $(R.id.tv_user_say_time);
		btnDelete = $(R.id.btn_delete);
		btnMore = $(R.id.btn_more);

		llDiv1 = $(R.id.div_1);

		tvPraises = $(R.id.fl_praises);
		llComments = $(R.id.ll_comments);

		rootView = $(R.id.root_view);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// rc will be populated with the coordinates of the
						// area that is still visible.
						Rect rc = new Rect();
						rootView.getWindowVisibleDisplayFrame(rc);
						// 可见区域的高度
						int viewHeight = rc.bottom - rc.top;

						int screenHeight = rootView.getRootView().getHeight();

						// 获取键盘弹出高度
						int heightDiff = screenHeight - viewHeight;

						// Example: at rest the gap is 75; the keyboard opens and the visible
						// height drops by 745, giving heightDiff 820 and diffDiff 745, which is
						// over 100, so the keyboard counts as visible. When it closes, diffDiff is
						// -745, so it counts as hidden.
						int diffDiff = heightDiff - lastHeightDiff;

						// The 100-pixel threshold keeps small height changes from counting as a
						// keyboard opening, and any shrink of the gap counts as a close.
						if ((diffDiff > 100) && (lastHeightDiff > 0)) {
							mKeyboardVisible = true;
						} else if ((diffDiff < 0) && (lastHeightDiff > 0)) {
							mKeyboardVisible = false;

							// Closing the keyboard to show emojis also lands here, and the flag
							// keeps the input panel open in that case.
							if (!mEmojiPanelVisible
									&& divNewCommentInputPanel.getVisibility() == View.VISIBLE) {
								divNewCommentInputPanel
										.setVisibility(View.GONE);
							}
						}

						// Updated on every pass so each comparison is against the previous layout
						// only.
						lastHeightDiff = heightDiff;
					}
				});

		divNewCommentInputPanel = $(R.id.div_new_comment_panel);

		btnEmojiEnable = $(R.id.btn_emoji_enable);
		etComment = $(R.id.et_comment);
		// Saved before any reply hint overwrites it, so showNewCommentInputPanel can restore it.
		defaultCommentHint = etComment.getHint();
		btnSend = $(R.id.btn_send);
		emojiPanel = $(R.id.div_emoji);

		btnEmojiEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The emoji panel and the keyboard swap places: one opens as the other closes, and
				// the button's selected state and mEmojiPanelVisible follow the emoji panel.
				if (emojiPanel.getVisibility() == View.VISIBLE) {
					emojiPanel.setVisibility(View.GONE);
					KeyBoardUtils.openKeybord(etComment,
							TalkDetailsActivity.this);
					btnEmojiEnable.setSelected(false);
					mEmojiPanelVisible = false;
				} else {
					emojiPanel.setVisibility(View.VISIBLE);
					KeyBoardUtils.closeKeybord(etComment,
							TalkDetailsActivity.this);
					btnEmojiEnable.setSelected(true);
					mEmojiPanelVisible = true;
				}
			}
		});
	}

	/**
	 * Builds a GET to the account's base URL plus "talks/details", carrying the account id, token,
	 * device id and talk id. The request is queued on the controller, and the handler runs when it
	 * completes.
	 */
	private void reqTalksDetails(final String talkId) {
		ApiRequest.Builder<RespTalksDetails> builder = new ApiRequest.Builder<RespTalksDetails>()
				.get()
				.url(controller.account.getUrl() + "talks/details")
				.addParams("accountId", controller.account.getId())
				.addParams("token", controller.token)
				.addParams("deviceId", controller.deviceId)
				.addParams("talkId", talkId)
				.clazz(RespTalksDetails.class)
				.handler(
						new ApiHandler<RespTalksDetails>() {

							@Override
							protected void onError(int code, String error) {
								// Failures only show a toast with the server message; the current
								// views stay as they were.
								ToastUtils.showShort(controller, error);
							}

							@Override
							public void onResponse(RespTalksDetails resp) {
								// A null response or a response without a talk leaves the screen
								// unchanged and skips the scroll.
								if (null != resp) {
									if (null != resp.talk) {
										updateViews(resp.talk);

										// The scroll to the bottom is posted rather than called
										// inline, so it runs after the views rebuilt by
										// updateViews have had a chance to lay out and it reaches
										// the newest comments.
										new WeakHandler().post(new Runnable() {

											@Override
											public void run() {
												// 滚屏
												scrollView
														.fullScroll(View.FOCUS_DOWN);
											}
										});

									}
								}
							}
						});

		controller.addRequest(builder.build());
	}

	/**
	 * Called on every refresh, so each section resets its own state: the comment list is cleared,
	 * the praise text is emptied, and visibility is set in both branches.
	 */
	private void updateViews(final Talk talk) {
		String avatarUrl = talk.getOwner().getAvatar();

		Glide.with(this)
				.load(avatarUrl)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.fitCenter()
				.placeholder(R.mipmap.ico_default_account_avatar)
				.crossFade()
				.into(ivSmallAvatar);

		tvNickName.setText(talk.getOwner().getDisplayName());

		switch (talk.getCategory()) {
		case Constant.CATEGORY_NOTICE:
			ivCategory.setImageResource(R.mipmap.ico_talk_type_tong_zhi);
			ivCategory.setVisibility(View.VISIBLE);
			break;
		case Constant.CATEGORY_EXERCISE:
			ivCategory.setImageResource(R.mipmap.ico_talk_type_huo_dong);
			ivCategory.setVisibility(View.VISIBLE);
			break;
		case Constant.CATEGORY_HOMEWORK:
			ivCategory.setImageResource(R.mipmap.ico_talk_type_zuo_ye);
			ivCategory.setVisibility(View.VISIBLE);
			break;
		case Constant.CATEGORY_FOOD:
			ivCategory.setImageResource(R.mipmap.ico_talk_type_shi_pu);
			ivCategory.setVisibility(View.VISIBLE);
			break;
		// Unknown categories use INVISIBLE rather than GONE, so the icon's space stays reserved
		// and the name's position does not shift.
		default:
			ivCategory.setVisibility(View.INVISIBLE);
			break;
		}

		String linkUrl = talk.getUrl();
		if (TextUtils.isEmpty(linkUrl)) {
			tvUserSayContent
					.setText(SmileUtils.getSmiledText(this, talk.getInfo()));
		} else {
			// With a link, the formatter resource takes the URL and the HTML-escaped text, so
			// markup characters in the text show literally instead of being parsed by
			// Html.fromHtml.
			String formatterLink = getString(R.string.formatter_talk_info_link);
			String linkInfo = String.format(formatterLink, linkUrl,
					TextUtils.htmlEncode(talk.getInfo()));
			tvUserSayContent.setText(Html.fromHtml(linkInfo));
			tvUserSayContent.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence csInfo = tvUserSayContent.getText();
			// After a movement method is set, the TextView hands back Spannable text. The spans
			// are then copied into a fresh builder with every span cleared, and each URLSpan is
			// replaced by a MyUrlSpan over the same start and end.
			if (csInfo instanceof Spannable) {
				int end = csInfo.length();
				Spannable sp = (Spannable) tvUserSayContent.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(
						csInfo);
				style.clearSpans();

				for (URLSpan url : urls) {
					MyUrlSpan myURLSpan = new MyUrlSpan(this, url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				tvUserSayContent.setText(style);
			}
		}

		final List<TalkPic> talkPics = talk.getPics();
		// A null list and an empty list both hide the grid and detach its adapter.
		if ((null != talkPics) && (talkPics.size() != 0)) {
			if (noScrollGridView.getVisibility() == View.GONE) {
				noScrollGridView.setVisibility(View.VISIBLE);
			}
			TalksAdapter.TalkPicsAdapter talkPicsAdapter = new TalksAdapter.TalkPicsAdapter(
					this, R.layout.simple_pics_list_item_1, talkPics);
			noScrollGridView.setAdapter(talkPicsAdapter);

			noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click passes the clicked index and the whole picture list, so the
					// browser can open at that picture.
					imageBrower(position, talkPics);
				}

			});

			talkPicsAdapter.notifyDataSetChanged();
		} else {
			noScrollGridView.setAdapter(null);
			noScrollGridView.setVisibility(View.GONE);
		}

		tvUserSaytime.setText(BaseUtil.getTimeLabel(talk.getCreated()));

		// 如果是我自己的，才能删除
		String accountId = AppController.getController().account.getId();
		// Ids are compared ignoring case; the delete button is shown only when the signed-in
		// account owns the talk.
		if (accountId.equalsIgnoreCase(talk.getOwner().getId())) {
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(new TalksAdapter.BtnDeleteClickListener(this, talk));
		} else {
			btnDelete.setVisibility(View.GONE);
		}

		btnMore.setOnClickListener(new TalksAdapter.BtnMoreClickListener(this, talk, llDiv1));

		tvPraises.setText("");

		// 显示赞列表
		List<TalkPraise> praises = talk.getPraises();
		if (null != praises && praises.size() > 0) {
			tvPraises.setVisibility(View.VISIBLE);

			boolean first = true;
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// Names are joined with commas, and each name gets its own clickable span. Example:
			// praises from A and B give "A,B等2人觉得很赞". EXCLUSIVE_EXCLUSIVE stops a span from
			// growing over the comma that is appended next.
			for (TalkPraise praise : praises) {
				if (!first) {
					ssb.append(",");
				}

				if (first) {
					first = false;
				}
				int start = ssb.length();
				ssb.append(praise.getAccount().getDisplayName());
				int end = ssb.length();
				ssb.setSpan(new AccountClickableSpan(this, praise.getAccount()),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			ssb.append("等").append(String.valueOf(praises.size()))
					.append("人觉得很赞");
			tvPraises.setText(ssb);
			// The movement method is what makes the name spans respond to taps.
			tvPraises.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tvPraises.setVisibility(View.GONE);
		}

		// 显示评论列表

		llComments.removeAllViews();
		final List<TalkComment> comments = talk.getComments();
		if (null != comments && comments.size() > 0) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);

			for (TalkComment comment : comments) {
				TextView tvComment = (TextView) layoutInflater.inflate(
						R.layout.simple_comment_item_1, llComments, false);

				SpannableStringBuilder ssb = new SpannableStringBuilder();

				int start = ssb.length();
				// Each row reads author, then "回复" and the other account when the comment has a
				// parent object or a non-empty parent id, then ":" and the text with smileys
				// rendered.
				ssb.append(comment.getCommentAccount().getDisplayName());
				int end = ssb.length();
				ssb.setSpan(
						new AccountClickableSpan(this, comment
								.getCommentAccount()), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				if ((null != comment.getParent())
						|| (!TextUtils.isEmpty(comment.getParentId()))) {
					ssb.append("回复");
					start = ssb.length();
					ssb.append(comment.getTalkAccount().getDisplayName());
					end = ssb.length();
					ssb.setSpan(
							new AccountClickableSpan(this, comment
									.getTalkAccount()), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				ssb.append(":");

				Spannable commentWithEmoji = SmileUtils.getSmiledText(this,
						comment.getInfo());
				ssb.append(commentWithEmoji);
				tvComment.setText(ssb);

				tvComment.setMovementMethod(LinkMovementMethod.getInstance());

				// Tapping a row passes the talk and that comment, so a reply can target it.
				tvComment.setOnClickListener(new TalksAdapter.CommentClickListener(this,
						talk, comment));

				llComments.addView(tvComment);
			}

			// The talk may hold fewer comments than its total count. Example: with 10 loaded of
			// 25, a bold, centred "look more" row is appended, and its listener receives a null
			// comment instead of a specific one.
			if (comments.size() < talk.getCommentCnt()) {// 显示更多
				TextView tvLookMore = (TextView) layoutInflater.inflate(
						R.layout.simple_comment_item_1, llComments, false);
				tvLookMore.setTag("tag_lookmore");
				tvLookMore.getPaint().setFakeBoldText(true);
				tvLookMore.setClickable(true);
				tvLookMore.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				tvLookMore.setPadding(0, 4, 0, 4);
				tvLookMore.setOnClickListener(new TalksAdapter.CommentClickListener(this,
						talk, null));
				tvLookMore.setText(R.string.txt_click_to_look_more);
				llComments.addView(tvLookMore);
			}
		}
	}

	private void imageBrower(int position, List<TalkPic> talkPics) {
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		// The list is cast to ArrayList for the extra, and the start index goes under "key_int".
		intent.putExtra("key_talk_pics", (ArrayList) talkPics);
		intent.putExtra("key_int", position);
		startActivity(intent);
	}
}
