/*
 * Renders a list of Talk posts as feed rows for a ListView: avatar and name, text with an optional
 * clickable URL and smileys, an optional voice clip, a video thumbnail or a picture grid, relative
 * time, praises and comments, and manage, delete and comment buttons. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. The holder installs its click listeners once, and
 * getView refreshes view tags on every bind (tag_talk, tag_clsId, tag_data, tag_copy), so each
 * listener acts on whichever Talk the row currently shows. appendComment changes a Talk in the
 * shared list and redraws, while a successful delete only posts a TalkDeleteEvent and leaves
 * removing the row to whoever handles that event.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.Media;
import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkComment;
import cn.talvozo.android.parent.api.entity.TalkPic;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.TalkDeleteEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.PicBrowserActivity;
import cn.talvozo.android.parent.ui.activity.VideoPlayerActivity;
import cn.talvozo.android.parent.ui.span.MyUrlSpan;
import cn.talvozo.android.parent.ui.wnd.CopyTextWnd;
import cn.talvozo.android.parent.ui.wnd.TalkPermissionWnd;
import cn.talvozo.android.parent.ui.wnd.TalkPraiseWnd;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.widget.ExtImageView;
import cn.talvozo.android.parent.widget.GridImageLayout;
import cn.talvozo.android.parent.widget.RatioFrameLayout;
import cn.talvozo.android.parent.widget.TalkCommentView;
import cn.talvozo.android.parent.widget.TalkPraiseView;
import cn.talvozo.android.parent.widget.voice.AudioBean;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;

import java.util.List;
import java.util.Locale;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CircleAdapter extends BaseAdapter implements BetterLinkMovementMethod.OnLinkClickListener {

    private Context context;
    /**
     * The caller's list is stored as given, so the caller's later changes, and appendComment's
     * changes to its Talks, appear after notifyDataSetChanged.
     */
    private List<Talk> talks;

    /**
     * Class id that getView stores on the manage button so its popup knows which class the talk
     * belongs to.
     */
    private String clsId;
    /**
     * Compared with each talk's owner id in getView to decide whether the delete button is shown.
     */
    private String currentUserId;
    /**
     * Stays false when no account is stored, and then the manage button appears on every talk
     * owned by a parent.
     */
    private boolean isParentCurrent = false;

    public CircleAdapter(Context context, String clsId, List<Talk> talks) {
        this.context = context;
        this.clsId = clsId;
        this.talks = talks;
        // The account id and role are read once here, so an account change after construction is
        // not picked up by this adapter.
        currentUserId = AppConfig.getInstance().getAccountId();
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isNotEmpty(account)) {
            isParentCurrent = account.isParent();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are never called for it.
        return talks == null ? 0 : talks.size();
    }

    @Override
    public Talk getItem(int position) {
        // No bounds or null check; callers must pass a position below getCount.
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated without attaching it to the parent, and a holder is made only
            // for it; recycled rows reuse the holder stored in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.talks_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Talk item = getItem(position);
        holder.avatar.setExtData(""); // 因为设置了扩展文本,并且adapter有使用复用，所以不给默认null就有可能重用到已经设置过值的控件，比较坑。
        // The avatar comes from the talk's owner, so getOwner must not return null; the same holds
        // for the name and the manage check below.
        GlideImageLoader.loadAvater(context, item.getOwner().getAvatar(), holder.avatar, 3);
        holder.name.setText(item.getOwner().getNickname());

        // Builds the body text; when a URL exists it goes on its own line after CRLF, and the span
        // covers only the URL. For info "Hi" and URL "u", the text is "Hi\r\nu", index is 4, and
        // the span runs from 4 to 5.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(item.getInfo());
        if (!TextUtils.isEmpty(item.getUrl())) {
            ssb.append("\r\n");
            int index = ssb.length();
            ssb.append(item.getUrl());
            ssb.setSpan(new MyUrlSpan(item.getUrl()), index, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Smiley images are applied to the text after the URL span is set, and LinkMovementMethod
        // makes that span respond to taps.
        holder.content.setText(SmileUtils.getSmiledText(context, ssb));
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());

        // An empty or null voice URL hides the player; otherwise the duration is multiplied by
        // 1000 before it reaches the player, so 12 becomes 12000.
        holder.btnVoice.setVisibility(TextUtils.isEmpty(item.getVoice()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getVoice())) {
            AudioBean bean = new AudioBean();
            bean.setUrl(item.getVoice());
            bean.setDuration(item.getDuration() * 1000);
            holder.btnVoice.setSoundDataInfo(bean);
        }

        // A media value of 1 selects the video layout and shows only the first Media; any other
        // value falls through to the picture grid, and getMedias must not be null here.
        if (item.getMedia() == 1) {
            List<Media> medias = item.getMedias();
            if (!medias.isEmpty()) {
                holder.pics.setVisibility(View.GONE);
                holder.divVideo.setVisibility(View.VISIBLE);
                Media video = medias.get(0);
                GlideImageLoader.load(context, video.getThumb(), holder.videoThumb, R.mipmap.ic_default, DiskCacheStrategy.ALL);
                // The Media stored here is what the preview button's listener reads to start
                // playback.
                holder.btnVideoPreview.setTag(R.id.tag_data, video);
            } else {
                holder.pics.setVisibility(View.GONE);
                holder.divVideo.setVisibility(View.GONE);
            }

        } else {
            // The grid is emptied of views and URLs because a recycled row may still hold another
            // talk's pictures; it is then hidden when there are no pictures.
            holder.pics.setVisibility(View.VISIBLE);
            holder.divVideo.setVisibility(View.GONE);
            holder.pics.removeAllViews();
            holder.pics.clearUrl();
            holder.pics.setVisibility(item.getPics().isEmpty() ? View.GONE : View.VISIBLE);
            // Column count follows the picture count: 1 picture gives 1 column, 2 give 2, and 0 or
            // 3 or more give 3.
            if (!item.getPics().isEmpty() && item.getPics().size() == 1) {
                holder.pics.setColumnNum(1);
            } else if (!item.getPics().isEmpty() && item.getPics().size() == 2) {
                holder.pics.setColumnNum(2);
            } else {
                holder.pics.setColumnNum(3);
            }

            int index = 0;
            for (TalkPic pic : item.getPics()) {
                ImageView imageView = null;
                // When there are more pictures than getMaxNum, the last visible cell becomes an
                // ExtImageView that overlays the number left over. If getMaxNum returned 9 and
                // there were 12 pictures, index 8 would show "+3" and indexes 9 to 11 would get no
                // view.
                if (index == holder.pics.getMaxNum() - 1 && item.getPics().size() > holder.pics.getMaxNum()) {
                    imageView = new ExtImageView(context);
                    ((ExtImageView) imageView).setExtData("+" + (item.getPics().size() - holder.pics.getMaxNum()));
                    ((ExtImageView) imageView).setExtDataFnt(30);
                    ((ExtImageView) imageView).setExtDataColor(Color.WHITE);
                } else if (index < holder.pics.getMaxNum()) {
                    imageView = new ImageView(context);
                }
                // Pictures past the maximum leave imageView null, so no cell is added for them.
                if (imageView != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setTag(R.id.tag_data, pic.getPath());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    GlideImageLoader.load(context, pic.getPath(), imageView, R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                    holder.pics.addView(imageView);
                }
                // Every URL is appended, including those without a cell, so the picture browser
                // opened from the grid receives the full list.
                holder.pics.appendUrl(pic.getPath());
                index++;
            }
        }

        // The created time is subtracted from the current millisecond clock, so it must also be in
        // milliseconds.
        holder.relativeTime.setText(getRelativeTime(System.currentTimeMillis(), item.getCreated()));

        holder.delete.setVisibility(TextUtils.equals(currentUserId, item.getOwnerId()) ? View.VISIBLE : View.GONE);

        // The praise and comment counts come from the talk's count fields, not from the sizes of
        // its loaded lists.
        int praisesCnt = item.getPraiseCnt();
        int commentsCnt = item.getCommentCnt();

        boolean hasPraiseOrComment = (praisesCnt + commentsCnt > 0);
        // The footer shows only when at least one praise or comment is counted.
        holder.footer.setVisibility(hasPraiseOrComment ? View.VISIBLE : View.GONE);
        if (hasPraiseOrComment) {
            holder.praise.setVisibility(praisesCnt > 0 ? View.VISIBLE : View.GONE);
            if (praisesCnt > 0) {
                // The flag is true when the server count exceeds the praises loaded; for example,
                // a count of 12 with 10 praises loaded gives true.
                holder.praiseList.setPraises(item.getPraises(), praisesCnt > item.getPraises().size());
            }
            holder.divComments.setVisibility(commentsCnt > 0 ? View.VISIBLE : View.GONE);
            // Comment views are rebuilt on every bind, and one LayoutParams instance is shared by
            // all of them.
            holder.divComments.removeAllViews();
            int color = ContextCompat.getColor(context, R.color.black);
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // Every loaded comment is rendered, whatever commentsCnt says.
            for (TalkComment comment : item.getComments()) {
                TalkCommentView commentView = new TalkCommentView(context);
                commentView.setLayoutParams(lp);
                commentView.setTextColor(color);
                commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                commentView.setData(item, comment);
                holder.divComments.addView(commentView);
            }
        }
        // Manage is shown only when the viewer is not a parent and the talk's owner is a parent.
        holder.manage.setVisibility(!isParentCurrent && item.getOwner().isParent() ? View.VISIBLE : View.GONE);
        holder.manage.setTag(R.id.tag_talk, item);
        holder.manage.setTag(R.id.tag_clsId, clsId);
        // The button label switches on isShield.
        holder.manage.setText(item.isShield() ? "未审核" : "管理");
        // Tags are rewritten on each bind so that listeners installed once per row act on the talk
        // now shown.
        holder.delete.setTag(R.id.tag_talk, item);
        holder.comment.setTag(R.id.tag_talk, item);

        holder.content.setTag(R.id.tag_copy, item);
        return convertView;
    }

    /**
     * Maps an age in milliseconds to a label using thresholds of 15 seconds, 1 minute, 1 hour, 1
     * day and 30 days, with division rounding down. For example, 90,000 ms gives 1 in the minutes
     * label and 3,700,000 ms gives 1 in the hours label. A negative difference, from a timestamp
     * in the future, takes the first branch, and 30 days or more gives the fallback label.
     */
    private static String getRelativeTime(long now, long past) {
        long diff = now - past;
        if (diff < 15 * 1000)
            return "刚刚";
        if (diff < 60 * 1000)
            return diff / 1000 + "秒前";
        if (diff < 60 * 60 * 1000)
            return diff / (60 * 1000) + "分钟前";
        if (diff < 24 * 60 * 60 * 1000)
            return diff / (60 * 60 * 1000) + "小时前";
        // 30L keeps the product a long: 30 days is 2,592,000,000 ms, which is more than the int
        // maximum of 2,147,483,647.
        if (diff < 30L * 24 * 60 * 60 * 1000)
            return diff / (24 * 60 * 60 * 1000) + "天前";
        return "未知";
    }

    /**
     * Null arguments and talks not in the list are ignored. The match uses indexOf and equals, so
     * the instance stored in the list gets the comment, and its count is raised too so the footer
     * shows it.
     */
    public void appendComment(Talk talk, TalkComment comment) {
        if (talk == null || comment == null)
            return;
        int position = talks.indexOf(talk);
        if (position != -1) {
            talk = talks.get(position);
            talk.getComments().add(comment);
            talk.setCommentCnt(talk.getCommentCnt() + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Encodes the tapped URL with AbstractApp.toBase64, puts it into a router link template and
     * opens that link with the application context; returning true marks the tap as handled.
     */
    @Override
    public boolean onClick(TextView view, String url) {
        url = AbstractApp.toBase64(url);
        String template = "mfdev://browser?url=%s";
        String link = String.format(Locale.getDefault(), template, url);
        Routers.open(Utils.getContext(), link);
        return true;
    }

    public static class ViewHolder {

        @BindView(R.id.iv_avatar)
        ExtImageView avatar;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.btn_manage)
        TextView manage;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.btn_voice)
        CommonSoundItemView btnVoice;
        @BindView(R.id.gv_pics)
        GridImageLayout pics;
        @BindView(R.id.div_video)
        RatioFrameLayout divVideo;
        @BindView(R.id.iv_video_thumb)
        ImageView videoThumb;
        @BindView(R.id.btn_video_preview)
        ImageButton btnVideoPreview;
        @BindView(R.id.btn_comment)
        ImageButton comment;
        @BindView(R.id.tv_relative_time)
        TextView relativeTime;
        @BindView(R.id.btn_delete)
        TextView delete;
        @BindView(R.id.div_footer)
        View footer;
        @BindView(R.id.div_praises)
        View praise;
        @BindView(R.id.tv_praise_list)
        TalkPraiseView praiseList;
        @BindView(R.id.div_comments)
        LinearLayoutCompat divComments;

        /**
         * Binds the fields and installs every listener once for each inflated row; the listeners
         * read row data only from view tags set in getView.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            manage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The class id and talk come from tags that getView set on this button; with
                    // no talk, nothing happens.
                    String clsId = (String) v.getTag(R.id.tag_clsId);
                    Talk talk = (Talk) v.getTag(R.id.tag_talk);
                    if(talk != null) {
                        new TalkPermissionWnd(v.getContext(), clsId, talk).showAsDropDown(v);
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Talk talk = (Talk) v.getTag(R.id.tag_talk);
                    if (talk == null) {
                        return;
                    }

                    // Sends the delete request with the stored account id, token, device id,
                    // student id and the talk's id.
                    String accountId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    String deviceId = AppConfig.getInstance().getDeviceId();
                    String studentId = AbstractApp.getStudentId();
                    Call<BaseResp> call = ServiceFactory.getService().talks_delete(accountId, token, deviceId, talk.getId(), studentId);
                    // The talk is stored on the callback with put under tag_talk and read back
                    // with get in onSuccess. Success only posts a TalkDeleteEvent and shows a
                    // toast, and failures go to DefaultExceptionHandler.
                    call.enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp data) {
                            Talk talk = (Talk) get(R.id.tag_talk);
                            if(talk != null) {
                                EventBus.getDefault().post(new TalkDeleteEvent(talk));
                            }
                            ToastUtils.showShortToast("已删除");
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                        }
                    }.put(R.id.tag_talk, talk));
                }
            });

            comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Talk talk = (Talk) v.getTag(R.id.tag_talk);
                    if (talk == null) {
                        return;
                    }
                    int[] locations = new int[2];
                    v.getLocationOnScreen(locations);
                    TalkPraiseWnd wnd = new TalkPraiseWnd(v.getContext(), talk);
                    // Places the popup to the left of the button with a 5 px gap, centred on it
                    // vertically. For a button at (600, 1000) with height 80 and a 300×100 popup,
                    // this gives (295, 990).
                    wnd.showAtLocation(v, Gravity.NO_GRAVITY, locations[0] - wnd.getWidth() - 5, locations[1] + v.getHeight() / 2 - wnd.getHeight() / 2);
                }
            });

            pics.setOnImageClickedListener(new GridImageLayout.OnImageClickedListener() {

                @Override
                public void onImageClicked(GridImageLayout layout, boolean isExtImage, int index) {
                    // Opens the picture browser with every URL collected by appendUrl and the
                    // index of the tapped cell.
                    PicBrowserActivity.startFromCircle(AbstractApp.getContext(), layout.getPicsAsList(), index);
                }
            });

            btnVideoPreview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Media media = (Media) v.getTag(R.id.tag_data);
                    if(media == null)
                        return;
                    // Starts playback with the Media's thumb and path, passing an empty string as
                    // the middle argument.
                    VideoPlayerActivity.start(media.getThumb(), "", media.getPath());
                }
            });

            content.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Talk talk = (Talk) v.getTag(R.id.tag_copy);
                    if (talk == null) {
                        return false;
                    }
                    int[] locations = new int[2];
                    // The screen position comes from the row view passed to the constructor, while
                    // the width used below is that of the tapped text view.
                    view.getLocationOnScreen(locations);
                    CopyTextWnd wnd = new CopyTextWnd(v.getContext(), talk);
                    // Places the popup so that its right edge sits at the text's centre and its
                    // bottom at the row's top. For a row at (0, 500), text 600 wide and a 200×80
                    // popup, this gives left 100 and top 420.
                    int left = locations[0] + v.getWidth() / 2 - wnd.getWidth();
                    int top = locations[1] - wnd.getHeight();
                    wnd.showAtLocation(view, Gravity.NO_GRAVITY, left, top);
                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
        }
    }
}
