/*
 * Shows one discover item. Its id arrives in the launch Intent, and content_detail fetches the
 * item; its title, HTML body and counts then fill a header above a paged ListView of comments.
 * Loading runs as a chain of async calls: requestDiscover sets mDiscover, fills the header, then
 * starts requestCommentsData. Later pages come from SmartRefreshLayout load-more, which uses the
 * mPage counter. The toolbar menu toggles a favourite or opens a WeChat share popup, and the
 * header praises the item. Tapping a comment's praise posts a PraiseCommentEvent, which onEvent
 * turns into a request. The item-praise, share, comment and add-favourite actions return early
 * while mDiscover is null.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.DiscoverComment;
import cn.talvozo.android.parent.api.entity.DiscoverContent;
import cn.talvozo.android.parent.api.entity.FavData;
import cn.talvozo.android.parent.api.resp.AddCommentResp;
import cn.talvozo.android.parent.api.resp.AddFavResp;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.DiscoverCommentsResp;
import cn.talvozo.android.parent.api.resp.DiscoverDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.PraiseCommentEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.wnd.ShareOptWnd;
import cn.talvozo.android.parent.widget.X5WebView;

import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class DiscoverDetailActivity extends ToolbarBaseActivity implements OnLoadmoreListener {
    private static final String KEY_DISCOVER = "discover";
    /**
     * App id registered with the WeChat API before each share request.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Opens the screen for the given item id. A context that is not an Activity has no task to
     * join, so FLAG_ACTIVITY_NEW_TASK is added; without it startActivity would throw.
     */
    public static void start(Context context, String discoverId) {
        Intent intent = new Intent(context, DiscoverDetailActivity.class);
        intent.putExtra(KEY_DISCOVER, discoverId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Refresh layout, comment list and comment input box; onCreate and the comment handlers need
     * them to be non-null.
     */
    SmartRefreshLayout ptr;
    ListView lvComments;
    EditText etComment;

    private X5WebView tvContent;
    private TextView tvTitle;
    private TextView tvCreateTime;
    private TextView tvName;
    private TextView tvHintCnt;
    private ImageView ivPraise;
    private TextView tvPraiseCnt;

    /**
     * The loaded item, which stays null until content_detail succeeds. requestDiscover asks for
     * the first comment page only after setting it, because requestCommentsData reads its id.
     */
    private DiscoverContent mDiscover;

    /**
     * Next comment page to fetch, starting at 1. It advances only when a page returns at least one
     * comment, so a failed or empty response leaves it unchanged.
     */
    private Integer mPage = 1;
    private CommentsAdapter commentsAdapter;
    private String mDiscoverId;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("详情");
        toolbar.inflateMenu(R.menu.menu_discover_fav);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled; false leaves other menu items to
                // default handling.
                if (item.getItemId() == R.id.menu_fav) {
                    toggleFavStatus();
                    return true;
                } else if (item.getItemId() == R.id.menu_share) {
                    displayShare();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dims the whole window to half opacity while the share popup is shown. The dismiss listener
     * restores full opacity, so every way of closing the popup undoes the dim. The friend option
     * sends to a WeChat chat, and the circle option sends to the timeline.
     */
    private void displayShare() {
        ShareOptWnd wnd = new ShareOptWnd(this);
        wnd.setShareOptListener(new ShareOptWnd.IShareToOpt() {
            @Override
            public void shareToFriend() {
                shareToWechat(false);
            }

            @Override
            public void shareToCircle() {
                shareToWechat(true);
            }
        });
        wnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The popup is anchored to the decor view and placed at the bottom edge with no offset.
        wnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 去除Html代码
    public static String replaceHtml(String html){
        // Null or empty input returns "", so callers can call length() on the result without a
        // null check.
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // The reluctant .+? stops at the first '>', so each tag is removed on its own: "<p>Hi
        // <b>you</b></p>" becomes "Hi you". A greedy match would remove everything from the first
        // '<' to the last '>'.
        String regEx = "<.+?>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(html);
        return m.replaceAll("");
    }

    /**
     * A true scene posts to the WeChat timeline, and false sends to a chat session. The API is
     * created and registered on every call. Nothing is sent when WeChat is not installed or the
     * item is not yet loaded.
     */
    private void shareToWechat(boolean scene) {
        if (mDiscover == null) {
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        api.registerApp(APP_ID);

        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (!isWXAppInstalled) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject(mDiscover.getShareUrl());
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = mDiscover.getName();
        msg.description = replaceHtml(mDiscover.getInfo());
        // The description is capped at 64 characters after the tags are stripped; a 100-character
        // text keeps only its first 64.
        msg.description = msg.description.length() > 64 ? msg.description.substring(0, 64) : msg.description;
        msg.thumbData = ImageUtils.drawable2Bytes(icLogo, Bitmap.CompressFormat.PNG);
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each send with its own id: "link" followed by the current time in milliseconds.
        req.transaction = buildTransaction("link");
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is passed unchanged to content_detail in requestDiscover.
        mDiscoverId = getIntent().getStringExtra(KEY_DISCOVER);

        // Header views are looked up inside head rather than in the activity, because head is not
        // attached to the window until addHeaderView below.
        View head = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pannel_discover_detail_header, null, false);
        // 标题
        tvTitle = ButterKnife.findById(head, R.id.tv_title);
        // 作者姓名
        tvName = ButterKnife.findById(head, R.id.tv_name);
        // Author and creation time stay hidden, although initHeader still fills in their text.
        tvName.setVisibility(View.GONE);
        // 创建时间
        tvCreateTime = ButterKnife.findById(head, R.id.tv_create_time);
        tvCreateTime.setVisibility(View.GONE);
        // 内容
        tvContent = ButterKnife.findById(head, R.id.tv_content);
        // 点击量
        tvHintCnt = ButterKnife.findById(head, R.id.tv_hit_cnt);
        // 点赞图标
        ivPraise = ButterKnife.findById(head, R.id.iv_praise);
        // 点赞次数
        tvPraiseCnt = ButterKnife.findById(head, R.id.tv_praise_cnt);

        // WebView settings are applied before any content is loaded; initHeader loads the HTML
        // only after the detail request returns.
        initContentConfig();

        // One listener is shared, so a tap on either the praise icon or its count sends the same
        // praise request.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPraise();
            }
        };
        ivPraise.setOnClickListener(listener);
        tvPraiseCnt.setOnClickListener(listener);

        // Pull-to-refresh is off and only load-more is on. Load-more fires automatically at the
        // end of the list, but not while the comments do not fill the screen.
        ptr.setEnableLoadmore(true)
                .setEnableRefresh(false)
                .setOnLoadmoreListener(this)
                .setEnableAutoLoadmore(true)
                .setEnableScrollContentWhenLoaded(false)
                .setEnableLoadmoreWhenContentNotFull(false);
        // The header is added before setAdapter, which older ListView versions require. The false
        // flag makes the header unselectable, so taps on it are not item clicks.
        lvComments.addHeaderView(head, null, false);

        CommentsAdapter adapter = new CommentsAdapter();
        commentsAdapter = adapter;
        lvComments.setAdapter(adapter);
        // Starts the load chain: item detail first, then the header, then the first comment page.
        requestDiscover();
    }

    private void initContentConfig() {
        tvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        tvContent.getSettings().setUseWideViewPort(true);
        tvContent.getSettings().setSupportMultipleWindows(false);
        tvContent.getSettings().setGeolocationEnabled(true);
        tvContent.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        tvContent.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        tvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tvContent.getSettings().setAllowFileAccess(false);
        tvContent.getSettings().setBuiltInZoomControls(false);
        tvContent.getSettings().setJavaScriptEnabled(true);
        tvContent.getSettings().setAppCacheEnabled(true);
        tvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tvContent.getSettings().setLoadsImagesAutomatically(true);
        tvContent.getSettings().setDefaultTextEncodingName("utf-8");
        tvContent.getSettings().setLoadWithOverviewMode(true);
        tvContent.getSettings().setSupportZoom(false);
        tvContent.getSettings().setDomStorageEnabled(true);
        tvContent.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        tvContent.getSettings().setBlockNetworkImage(false);
        tvContent.getSettings().setBlockNetworkLoads(false);

        tvContent.setVerticalScrollBarEnabled(false);
        tvContent.setHorizontalScrollBarEnabled(false);
        tvContent.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", false);
        bundle.putBoolean("supportLiteWnd", false);
        bundle.putInt("DefaultVideoScreen", 1);

        // getX5WebViewExtension can return null; in that case the video parameters are not
        // applied.
        if (null != tvContent.getX5WebViewExtension()) {
            tvContent.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
    }

    /**
     * Requires mDiscover to be set; it is called only from the detail success callback.
     */
    private void initHeader() {
        tvTitle.setText(mDiscover.getName());
        tvName.setText(mDiscover.getAuthor());
        tvCreateTime.setText("发表于: " + mDiscover.getCreatedStr());

        tvContent.loadDataWithBaseURL(null, mDiscover.getInfo(), "text/html", "utf-8", null);
        tvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (isWebUrl(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After loading, the WebView is reset to full width and wrap-content height, so it
                // grows to fit its content inside the list header.
                webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });

        // Concatenating with "" turns the number into text; setText(int) would treat it as a
        // string resource id.
        tvHintCnt.setText(""+mDiscover.getHitCnt());
        tvPraiseCnt.setText("" + mDiscover.getPraiseCnt());
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * On success the item's praise count is raised by one locally and shown; the server's count is
     * not read back.
     */
    private void requestPraise() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        if (mDiscover == null) {
            return;
        }
        Call<BaseResp> call = ServiceFactory.getCommonService().content_praise(accountId, token, deviceId, mDiscover.getId());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                mDiscover.setPraiseCnt(mDiscover.getPraiseCnt()+1);
                tvPraiseCnt.setText(""+mDiscover.getPraiseCnt());
                ToastUtils.showShortToast("已点赞");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    /**
     * Holds the views of one comment row. ButterKnife fills the fields from the row view through
     * the generated binding, and the holder is stored in the row's tag so recycled rows can reuse
     * it.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView avatar;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.iv_hit)
        ImageView ihit;
        @BindView(R.id.tv_hit_cnt)
        TextView hit;
        @BindView(R.id.tv_create_time)
        TextView createTime;
        @BindView(R.id.tv_content)
        TextView content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Backs the comment list with mDatas, or with a single placeholder row when enableEmpty is
     * set. It also handles clicks on each row's praise icon and count, turning a tap into a
     * PraiseCommentEvent on the default EventBus.
     */
    public static class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        private boolean enableEmpty;
        private List<DiscoverComment> mDatas = new ArrayList<>();

        @Override
        public int getCount() {
            // With the flag on, the list shows exactly one row, the "no comments" view, whatever
            // mDatas holds.
            return enableEmpty ? 1 : mDatas.size();
        }

        @Override
        public DiscoverComment getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (enableEmpty) {
                // The placeholder row is inflated fresh on each call and carries no ViewHolder
                // tag.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pannel_empty_view, parent, false);
                TextView tvEmpty = ButterKnife.findById(convertView, R.id.tv_empty_view);
                tvEmpty.setText("暂无评论");
                return convertView;
            }

            ViewHolder holder;
            // A null convertView, or one that is a FrameLayout, gets a newly inflated comment row
            // and a new holder. Any other recycled view is expected to carry a ViewHolder tag.
            if (convertView == null || convertView instanceof FrameLayout) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_discover_comments_list_item_1, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DiscoverComment item = mDatas.get(position);
            // Loads the avatar with Glide, showing the launcher icon if loading fails.
            Glide.with(parent.getContext())
                    .load(item.getOwnerAvatar())
                    .error(R.mipmap.ic_launcher)
                    .into(holder.avatar);
            holder.name.setText(item.getOwnerNickname());
            holder.hit.setText(""+item.getPraiseCnt());
            holder.createTime.setText(item.getCreatedStr());
            holder.content.setText(item.getInfo());

            // The item and its position are stored on both clickable views, so the single onClick
            // below can tell which comment was tapped without needing a listener per row.
            holder.ihit.setTag(R.id.tag_data, item);
            holder.ihit.setTag(R.id.tag_index, position);
            holder.hit.setTag(R.id.tag_data, item);
            holder.hit.setTag(R.id.tag_index, position);
            holder.ihit.setOnClickListener(this);
            holder.hit.setOnClickListener(this);
            return convertView;
        }

        /**
         * Neither addAll nor add notifies the list. Callers follow them with enableEmpty, which
         * calls notifyDataSetChanged.
         */
        public void addAll(List<DiscoverComment> list) {
            mDatas.addAll(list);
        }

        /**
         * New comments go to index 0, so a comment that was just posted appears at the top.
         */
        public void add(DiscoverComment comment) {
            mDatas.add(0, comment);
        }

        public void enableEmpty(boolean toBoolean) {
            enableEmpty = toBoolean;
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // Only the two praise views are handled; if either tag is missing, the click ends
            // without effect.
            switch (view.getId()) {
                case R.id.iv_hit:
                case R.id.tv_hit_cnt:
                    {
                        DiscoverComment comment = (DiscoverComment) view.getTag(R.id.tag_data);
                        if (comment == null) {
                            return;
                        }
                        Integer position = (Integer) view.getTag(R.id.tag_index);
                        if (position == null) {
                            return;
                        }
                        // The adapter holds no reference to the activity, so the praise request is
                        // passed through EventBus.
                        EventBus.getDefault().post(new PraiseCommentEvent(comment, position));
                    }
                    break;
            }
        }
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_discover_detail;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Fetches page mPage; requestCommentsData's callback then ends the load-more state.
        requestCommentsData();
    }

    /**
     * Runs on the main thread, because requestCommentPraise ends by refreshing the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PraiseCommentEvent event) {
        requestCommentPraise(event.getComment());
    }

    private void requestCommentPraise(final DiscoverComment comment) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<BaseResp> call = ServiceFactory.getCommonService().content_comment_praise(accountId, token, deviceId, comment.getId());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // On success the count of the praised comment goes up by one.
                comment.setPraiseCnt(comment.getPraiseCnt()+1);
                // The comment is the same object that is held in mDatas, so this redraws its row
                // with the new count without a re-fetch.
                commentsAdapter.notifyDataSetChanged();
                ToastUtils.showShortToast("已点赞");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void requestDiscover() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<DiscoverDetailResp> call = ServiceFactory.getCommonService().content_detail(accountId, token, deviceId, mDiscoverId);
        call.enqueue(new ApiCallback<DiscoverDetailResp>() {
            @Override
            public void onSuccess(DiscoverDetailResp detailResp) {
                // mDiscover must be set before initHeader and requestCommentsData, because both
                // read it.
                mDiscover = detailResp.getData();
                initHeader();

                requestCommentsData();
            }

            @Override
            public void onFailure(Call<DiscoverDetailResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void requestCommentsData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Pages hold 20 comments each. For example, after two non-empty pages mPage is 3; if the
        // third page is then empty, further load-more stops.
        Call<DiscoverCommentsResp> call = ServiceFactory.getCommonService().content_comment_list(accountId, token, deviceId, mDiscover.getId(), mPage, 20);
        call.enqueue(new ApiCallback<DiscoverCommentsResp>() {
            @Override
            public void onSuccess(DiscoverCommentsResp baseResp) {
                // finishLoadmore is called only while a load-more is running; the first page,
                // started from requestDiscover, has no load-more state to end.
                if (ptr.isLoading()) {
                    ptr.finishLoadmore(true);
                }
                if (!baseResp.getData().isEmpty()) {
                    mPage++;
                    commentsAdapter.addAll(baseResp.getData());
                } else {
                    if (ptr.isLoading()) {
                        // An empty page reached by load-more marks the list as finished, so
                        // scrolling to the end no longer sends requests.
                        ptr.setLoadmoreFinished(true);
                    }
                }
                // isEmpty means getCount() == 0. If the first page brings no comments, it is true
                // and the placeholder row is turned on. This call also refreshes the list for the
                // comments just added.
                commentsAdapter.enableEmpty(commentsAdapter.isEmpty());
            }

            @Override
            public void onFailure(Call<DiscoverCommentsResp> call, Throwable t) {
                if (ptr.isLoading()) {
                    // Ends load-more as failed. Because mPage is unchanged, the next attempt
                    // requests the same page again.
                    ptr.finishLoadmore(false);
                }
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    /**
     * Posts the trimmed text of etComment as a new comment; blank input only shows a toast.
     */
    public void onBtnSendCommentClicked() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入评论内容");
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        if (mDiscover == null) {
            return;
        }
        Call<AddCommentResp> call = ServiceFactory.getCommonService().content_comment_create(accountId, token, deviceId, mDiscover.getId(), content);
        call.enqueue(new ApiCallback<AddCommentResp>() {
            @Override
            public void onSuccess(AddCommentResp commentResp) {
                // The server's copy of the new comment goes to the top, and the placeholder is
                // turned off, so the list shows it even if it had been empty.
                commentsAdapter.add(commentResp.getData());
                commentsAdapter.enableEmpty(false);
                etComment.setHint("我来说两句");
                etComment.setText("");
                etComment.setTag(null);
                ToastUtils.showShortToast("已发表");
            }

            @Override
            public void onFailure(Call<AddCommentResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    /**
     * isFaved starts false on each launch. favData keeps the record returned by fav_add, whose id
     * fav_delete needs.
     */
    private boolean isFaved;
    private FavData favData;

    /**
     * Drawable encoded as PNG for the WeChat share thumbnail.
     */
    Drawable icLogo;

    /**
     * Picks the request from local state only. The menu title and icon change in the success
     * callbacks, so a failed request leaves both unchanged.
     */
    private void toggleFavStatus() {
        if (isFaved) {
            deleteFav();
        } else {
            addFav();
        }
    }

    private void addFav() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        if (mDiscover == null) {
            return;
        }
        Call<AddFavResp> call = ServiceFactory.getCommonService().fav_add(accountId, token, deviceId, mDiscover.getId(), 0);
        call.enqueue(new ApiCallback<AddFavResp>() {
            @Override
            public void onSuccess(AddFavResp favResp) {
                isFaved = true;
                favData = favResp.getData();

                MenuItem item = toolbar.getMenu().findItem(R.id.menu_fav);
                // The menu item may not be found, which the null check guards against.
                if (item != null) {
                    item.setTitle("已收藏");
                    item.setIcon(R.mipmap.ic_star_solid_yellow);
                }
                ToastUtils.showShortToast("已收藏");
            }

            @Override
            public void onFailure(Call<AddFavResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void deleteFav() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // favData is set here, because isFaved becomes true only after addFav stores it and both
        // are cleared together on success.
        Call<BaseResp> call = ServiceFactory.getCommonService().fav_delete(accountId, token, deviceId, favData.getId());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp favResp) {
                isFaved = false;
                favData = null;

                MenuItem item = toolbar.getMenu().findItem(R.id.menu_fav);
                if (item != null) {
                    item.setTitle("收藏");
                    item.setIcon(R.mipmap.ic_star_stroke);
                }
                ToastUtils.showShortToast("已取消收藏");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }
}
