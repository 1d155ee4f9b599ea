/*
 * Binds each Talk to one feed row, filling in the owner, category badge, text and links, picture
 * grid, praise line and comment list, and wires every clickable part to one of the nested
 * listeners. Rows are reused, so each bind resets or hides anything an earlier talk may have
 * shown. Links, picture taps and avatar taps open other screens through Intents. Comment clicks
 * and comment deletion are passed on as app broadcasts. Deleting a comment or a talk sends a
 * request through AppController with the account id, token and device id, and the result is
 * handled asynchronously.
 */
package cn.talvozo.android.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.AccountClickableSpan;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.activity.ImageBrowserActivity;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.api.resp.RespTalksCommentDelete;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.entity.talk.TalkComment;
import cn.talvozo.android.parent.entity.talk.TalkPic;
import cn.talvozo.android.parent.entity.talk.TalkPraise;
import cn.talvozo.android.parent.extra.MyUrlSpan;
import cn.talvozo.android.parent.module.talk.TalkDetailsActivity;
import cn.talvozo.android.parent.module.talk.TalkListActivity;
import cn.talvozo.android.parent.module.talk.TalksListActivity;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.PraiseCommentMenu;

import java.util.ArrayList;
import java.util.List;

public class TalksAdapter extends CommonAdapter<Talk> {

    /**
     * The same object as the constructor's context, kept as an Activity for the link spans and
     * listeners that need one.
     */
    private Activity activity;

    public TalksAdapter(Context context, int resource, List<Talk> data) {
        super(context, resource, data);
        // The cast throws ClassCastException unless the adapter is built with an Activity context.
        activity = (Activity) context;
    }

    @Override
    protected void exchangeData(CommonViewHolder holder, final Talk talk) {
        // Owner is dereferenced without a null check, so every Talk must carry an owner.
        String avatarUrl = talk.getOwner().getAvatar();
        holder.setImageUrl(R.id.iv_small_avatar, avatarUrl, R.mipmap.ico_default_account_avatar);
        holder.setOnClickListener(R.id.iv_small_avatar, new BtnAvatarClickListener(context, talk.getOwner()));

        holder.setText(R.id.tv_nick_name, talk.getOwner().getDisplayName());

        switch (talk.getCategory()) {
            case Constant.CATEGORY_NOTICE:
                holder.setImageResource(R.id.iv_category, R.mipmap.ico_talk_type_tong_zhi);
                holder.setVisibility(R.id.iv_category, View.VISIBLE);
                break;
            case Constant.CATEGORY_HOMEWORK:
                holder.setImageResource(R.id.iv_category, R.mipmap.ico_talk_type_zuo_ye);
                holder.setVisibility(R.id.iv_category, View.VISIBLE);
                break;
            case Constant.CATEGORY_FOOD:
                holder.setImageResource(R.id.iv_category, R.mipmap.ico_talk_type_shi_pu);
                holder.setVisibility(R.id.iv_category, View.VISIBLE);
                break;
            case Constant.CATEGORY_EXERCISE:
                holder.setImageResource(R.id.iv_category, R.mipmap.ico_talk_type_huo_dong);
                holder.setVisibility(R.id.iv_category, View.VISIBLE);
                break;
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
            // for talks with no known category.
            default:
                holder.setVisibility(R.id.iv_category, View.INVISIBLE);
                break;
        }

        String linkUrl = talk.getUrl();
        // With no URL the info is shown as plain text with emoticons. With a URL it goes through
        // HTML so the link becomes tappable.
        if (TextUtils.isEmpty(linkUrl)) {
            holder.setText(R.id.tv_user_say_content, SmileUtils.getSmiledText(context, talk.getInfo()));
        } else {
            String formatterLink = context.getString(R.string.formatter_talk_info_link);
            // The info is HTML-encoded before it is placed in the template, so any markup typed by
            // the user shows as text and only the template's own link becomes a span.
            String linkInfo = String.format(formatterLink, linkUrl, TextUtils.htmlEncode(talk.getInfo()));
            TextView tvLinkInfo = (TextView) holder.getView(R.id.tv_user_say_content);
            tvLinkInfo.setText(Html.fromHtml(linkInfo));
            tvLinkInfo.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence csInfo = tvLinkInfo.getText();

            // Html.fromHtml yields URLSpans. Each one is swapped for a MyUrlSpan at the same start
            // and end, so taps go to the app's own handler. clearSpans drops every copied span
            // first, so only the MyUrlSpans remain.
            if (csInfo instanceof Spannable) {
                int end = csInfo.length();
                Spannable sp = (Spannable) tvLinkInfo.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(csInfo);
                style.clearSpans();

                for (URLSpan url : urls) {
                    MyUrlSpan myURLSpan = new MyUrlSpan(activity,url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tvLinkInfo.setText(style);
            }
        }

        final List<TalkPic> talkPics = talk.getPics();
        NoScrollGridView noScrollGridView = (NoScrollGridView) holder.getView(R.id.gv_pics);

        // A reused row may still hold the previous talk's grid adapter, so it is cleared and the
        // grid is hidden when this talk has no pictures.
        if (null == talkPics || talkPics.size() == 0) {
            noScrollGridView.setAdapter(null);
            noScrollGridView.setVisibility(View.GONE);
        } else {
            if (noScrollGridView.getVisibility() == View.GONE) {
                noScrollGridView.setVisibility(View.VISIBLE);
            }

            // A new picture adapter is built on every bind. talkPics is final so the click
            // listener can capture it.
            TalkPicsAdapter talkPicsAdapter = new TalkPicsAdapter(context, R.layout.simple_pics_list_item_1, talkPics);
            noScrollGridView.setAdapter(talkPicsAdapter);

            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped cell's position is also the picture's index in talkPics.
                    imageBrower(position, talkPics);
                }
            });

            talkPicsAdapter.notifyDataSetChanged();
        }

        holder.setText(R.id.tv_user_say_time, BaseUtil.getTimeLabel(talk.getCreated()));

        AppController controller = AppController.getController();
        String accountId = controller.account.getId();
        // Only the talk's owner gets the delete button. Ids are compared ignoring case. The GONE
        // branch is needed so a recycled row doesn't keep another talk's button.
        if (accountId.equalsIgnoreCase(talk.getOwner().getId())) {
            holder.setVisibility(R.id.btn_delete, View.VISIBLE);
            holder.setOnClickListener(R.id.btn_delete, new BtnDeleteClickListener(context, talk));
        } else {
            holder.setVisibility(R.id.btn_delete, View.GONE);
        }

        // The divider view div_1 is passed as the anchor for the praise/comment menu.
        holder.setOnClickListener(R.id.btn_more, new BtnMoreClickListener(activity, talk, holder.getView(R.id.div_1)));

        // 显示点赞
        boolean hasPraise = false;
        TextView tvPraises = (TextView) holder.getView(R.id.fl_praises);
        // The praise text is cleared before binding so a reused row never shows old names.
        tvPraises.setText("");
        List<TalkPraise> praises = talk.getPraises();
        if (null != praises && praises.size() > 0) {
            hasPraise = true;
            tvPraises.setVisibility(View.VISIBLE);

            boolean first = true;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Names are joined with commas, and each name gets its own clickable span over exactly
            // its characters.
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
                ssb.setSpan(new AccountClickableSpan(context, praise.getAccount()),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // The total comes from getPraiseCnt, not from the list size. For example, praises by A
            // and B with a count of 5 give "A,B等5人觉得很赞".
            ssb.append("等").append(String.valueOf(talk.getPraiseCnt())).append("人觉得很赞");

            tvPraises.setText(ssb);
            // LinkMovementMethod is what lets the ClickableSpans on the names receive taps.
            tvPraises.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvPraises.setVisibility(View.GONE);
        }

        // 布局评论
        boolean hasComments = false;
        LinearLayout llComments = (LinearLayout) holder.getView(R.id.ll_comments);
        // Comment views are rebuilt from scratch on each bind, because the container may still
        // hold a previous talk's comments.
        llComments.removeAllViews();
        List<TalkComment> comments = talk.getComments();
        if (null != comments && comments.size() > 0) {
            hasComments = true;
            llComments.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            for (TalkComment comment : comments) {
                // Passing the parent with attachToRoot false applies the layout's params without
                // adding the view yet. It is added at the end of the loop.
                TextView tvComment = (TextView) layoutInflater.inflate(R.layout.simple_comment_item_1, llComments, false);

                final SpannableStringBuilder ssb = new SpannableStringBuilder();

                int start = ssb.length();
                ssb.append(comment.getCommentAccount().getDisplayName());
                int end = ssb.length();
                ssb.setSpan(new AccountClickableSpan(context, comment.getCommentAccount()),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A comment counts as a reply when it has either a parent object or a non-empty
                // parentId. It then reads "Commenter回复TalkAccount:text", and otherwise
                // "Commenter:text".
                if (null != comment.getParent() ||
                        !TextUtils.isEmpty(comment.getParentId())) {

                    ssb.append("回复");
                    start = ssb.length();
                    ssb.append(comment.getTalkAccount().getDisplayName());
                    end = ssb.length();
                    ssb.setSpan(new AccountClickableSpan(context, comment.getTalkAccount()),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ssb.append(":");

                Spannable commentWithEmoji = SmileUtils.getSmiledText(context, comment.getInfo());
                ssb.append(commentWithEmoji);

                tvComment.setText(ssb);
                tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                // Tapping a comment hands it to CommentClickListener, which broadcasts a request
                // for the comment input panel with this comment attached.
                tvComment.setOnClickListener(new CommentClickListener(activity, talk, comment));
                String commentAccountId = comment.getCommentAccount().getId();
                String localAccountId = AppController.getController().account.getId();
                // The long-press delete menu is attached only to comments written by the signed-in
                // account.
                if (commentAccountId.equalsIgnoreCase(localAccountId)) {
                    tvComment.setOnLongClickListener(new CommentLongClickListener(context, talk, comment));
                }
                llComments.addView(tvComment);
            }

            // 显示查看更多
            if (comments.size() < talk.getCommentCnt()) {
                TextView tvLookMore = (TextView) layoutInflater.inflate(R.layout.simple_comment_item_1, llComments, false);
                // The tag together with a null comment is what makes CommentClickListener open the
                // details screen instead of the input panel.
                tvLookMore.setTag("tag_lookmore");
                tvLookMore.getPaint().setFakeBoldText(true);
                tvLookMore.setClickable(true);
                tvLookMore.setGravity(Gravity.CENTER);
                tvLookMore.setPadding(0, 8, 0, 8);
                tvLookMore.setOnClickListener(new CommentClickListener(activity, talk, null));
                tvLookMore.setText(R.string.txt_click_to_look_more);
                llComments.addView(tvLookMore);
            }
        } else {
            llComments.setVisibility(View.GONE);
        }

        // The spacer between praises and comments is shown only when both sections are visible.
        holder.setVisibility(R.id.v_h, hasPraise && hasComments ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the image browser at the tapped position with the whole picture list.
     */
    private void imageBrower(int position, List<TalkPic> talkPics) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // The cast requires getPics to return an ArrayList; any other List type would throw
        // ClassCastException here.
        intent.putExtra("key_talk_pics", (ArrayList) talkPics);
        intent.putExtra("key_int", position);
        context.startActivity(intent);
    }

    /**
     * Shows a popup with a delete action on long-press of the user's own comment, and posts the
     * delete request when that action is chosen.
     */
    public static class CommentLongClickListener implements View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

        private Context context;
        private TalkComment talkComment;
        private Talk talk;


        public CommentLongClickListener(Context context, Talk talk, TalkComment comment) {
            this.context = context;
            this.talk = talk;
            talkComment = comment;
        }

        @Override
        public boolean onLongClick(View v) {
            PopupMenu popupMenu = new PopupMenu(context, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_comment_long_click, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(this);
            // Returning true consumes the long-press, so a normal click isn't also delivered for
            // the same gesture.
            return true;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean handled;
            int itemId = item.getItemId();
            // Only the delete item is handled. Any other id returns false so the menu can pass it
            // on.
            switch (itemId) {
                case R.id.menu_item_delete:
                    reqTalksCommentDelete(talk.getId(), talkComment.getId());
                    handled = true;
                    break;
                default:
                    handled = false;
            }
            return handled;
        }

        /**
         * POSTs to the account's base URL plus "talks/comment/delete" with the credential params
         * and both ids.
         */
        private void reqTalksCommentDelete(String talkId, String commentId) {
            final AppController controller = AppController.getController();
            ApiRequest.Builder<RespTalksCommentDelete> builder = new ApiRequest.Builder<RespTalksCommentDelete>()
                    .post()
                    .url(controller.account.getUrl() + "talks/comment/delete")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("talkId", talkId)
                    .addParams("commentId", commentId)
                    .clazz(RespTalksCommentDelete.class)
                    .handler(new ApiHandler<RespTalksCommentDelete>() {
                        @Override
                        protected void onError(int code, String error) {
                            // The application controller is used as the Context here rather than
                            // the listener's stored context.
                            ToastUtils.showShort(controller, "删除失败: " + error);
                        }

                        @Override
                        public void onResponse(RespTalksCommentDelete resp) {
                            // A non-null response counts as success and is announced with a
                            // broadcast. A null response does nothing visible.
                            if (null != resp) {
                                Intent intent = new Intent("cn.talvozo.android.parent.action.ACTION_DEL_COMMENT");
                                AppController.getController().sendBroadcast(intent);
                            }
                        }
                    });
            controller.addRequest(builder.build());
        }
    }

    /**
     * Handles taps on comment rows and on the "look more" row, told apart by the view tag and a
     * null comment.
     */
    public static class CommentClickListener implements View.OnClickListener {

        private Context context;
        private TalkComment talkComment;
        private Talk talk;


        public CommentClickListener(Context context, Talk talk, TalkComment comment) {
            this.context = context;
            this.talk = talk;
            talkComment = comment;
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // The details screen opens only for the tagged row with a null comment. A real comment
            // falls through to the input-panel broadcast even if tagged.
            if (!TextUtils.isEmpty(tag) && tag.equals("tag_lookmore")) {
                if (null == talkComment) {
                    Intent intent = new Intent(context, TalkDetailsActivity.class);
                    intent.putExtra("key_string", talk.getId());
                    context.startActivity(intent);
                    return;
                }
            }
            Intent intent = new Intent("cn.talvozo.android.parent.action.ACTION_SHOW_COMMENT_INPUT_PANEL");
            // Setting the package limits delivery of this broadcast to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_talk", talk);
            // The comment extra is the one being replied to. It is non-null on this path for the
            // views this adapter builds.
            intent.putExtra("key_comment", talkComment);
            context.sendBroadcast(intent);
        }
    }


    /**
     * Grid adapter that loads each picture's path into a cell, with a default image as
     * placeholder.
     */
    public static class TalkPicsAdapter extends CommonAdapter<TalkPic> {

        public TalkPicsAdapter(Context context, int resource, List<TalkPic> data) {
            super(context, resource, data);
        }

        @Override
        protected void exchangeData(CommonViewHolder holder, TalkPic talkPic) {
            holder.setImageUrl(R.id.iv_pic, talkPic.getPath(), R.mipmap.img_default_talk_pic);
        }
    }


    /**
     * Opens the talk list for the tapped account, passing the account as a Parcelable under
     * "key_account".
     */
    public static class BtnAvatarClickListener implements View.OnClickListener {

        private Context context;
        private BaseAccount account;

        public BtnAvatarClickListener(Context context, BaseAccount account) {
            this.context = context;
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putParcelable("key_account", account);
            Intent intent = new Intent(context, TalkListActivity.class);
            intent.putExtras(args);
            context.startActivity(intent);
        }
    }


    /**
     * Pops the praise/comment menu beside the "more" button.
     */
    public static class BtnMoreClickListener implements View.OnClickListener {

        private Context context;
        private Talk talk;
        private View anchor;

        public BtnMoreClickListener(Context context, Talk talk, View anchor) {
            this.context = context;
            this.talk = talk;
            this.anchor = anchor;
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            PraiseCommentMenu praiseCommentMenu = PraiseCommentMenu.newInstance(context, talk, anchor);
            // The menu's right edge sits at the button's left edge, and it is centred vertically
            // on the button. For example, a button at (600,300) with height 40 and a 200x60 menu
            // gives x=400 and y=300+20-30=290.
            int x = location[0] - praiseCommentMenu.getWidth();
            int y = location[1] + v.getHeight() / 2 - praiseCommentMenu.getHeight() / 2;
            praiseCommentMenu.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        }
    }


    /**
     * Deletes the user's own talk with a GET to "talks/delete" and then refreshes the list.
     */
    public static class BtnDeleteClickListener implements View.OnClickListener {

        private Context context;
        private Talk talk;

        public BtnDeleteClickListener(Context context, Talk talk) {
            this.context = context;
            this.talk = talk;
        }

        @Override
        public void onClick(View v) {
            final AppController controller = AppController.getController();
            ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>()
                    .get()
                    .url(controller.account.getUrl() + "talks/delete")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("talkId", talk.getId())
                    .clazz(RespBase.class)
                    .handler(new ApiHandler<RespBase>() {
                        @Override
                        protected void onError(int code, String error) {
                            // The server's error message is shown as is.
                            ToastUtils.showShort(context, error);
                        }

                        @Override
                        public void onResponse(RespBase resp) {
                            // The context must be a TalksListActivity. Any other Activity using
                            // this adapter would throw ClassCastException on success.
                            TalksListActivity talkListActivity = (TalksListActivity) context;
                            talkListActivity.update();

                        }
                    });

            controller.addRequest(builder.build());
        }
    }
}
