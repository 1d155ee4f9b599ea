/*
 * Renders a multi-type feed of school records in a RecyclerView. Each item type is mapped to a row
 * layout, and every row gets a shared header (type logo, title, remark with emoticons, relative
 * time) before any type-specific content. Sign-in and bus records show one optional photo. Talk
 * and system-message records show either a video thumbnail or an image grid built from their
 * attach array. convert() registers child clicks on the photo and video views, and
 * onItemChildClick() reads the same JSON back to open the picture browser or video player.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.SchoolDataflow;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.PicBrowserActivity;
import cn.talvozo.android.parent.ui.activity.VideoPlayerActivity;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.widget.ExtImageView;
import cn.talvozo.android.parent.widget.GridImageLayout;
import cn.talvozo.android.parent.widget.voice.AudioBean;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own child-click listener, so click handling reads the same JSON fields that
 * convert() used to decide what was shown.
 */
public class SchoolDataflowAdapter extends BaseMultiItemQuickAdapter<SchoolDataflow, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * T_COMMON, T_TEACHER_COMMENT, T_ZUOYE and T_JIAOFEI all share the common layout and have no
     * case in convert()'s switch, so they display only the header fields.
     */
    public SchoolDataflowAdapter(List<SchoolDataflow> data) {
        super(data);
        addItemType(SchoolDataflow.T_QIANDAO, R.layout.simple_school_dataflow_qiandao);
        addItemType(SchoolDataflow.T_NOTICE, R.layout.simple_school_dataflow_notice);
        addItemType(SchoolDataflow.T_TALK, R.layout.simple_school_dataflow_talk);
        addItemType(SchoolDataflow.T_FOOD, R.layout.simple_school_dataflow_food);
        addItemType(SchoolDataflow.T_DYNAMIC, R.layout.simple_school_dataflow_dynamic);
        addItemType(SchoolDataflow.T_SYSMSG, R.layout.simple_school_dataflow_sysmsg);
        addItemType(SchoolDataflow.T_QINGJIA, R.layout.simple_school_dataflow_qingjia);
        addItemType(SchoolDataflow.T_XIAOCHE, R.layout.simple_school_dataflow_xiaoche);
        addItemType(SchoolDataflow.T_BAOMING, R.layout.simple_school_dataflow_baoming);
        addItemType(SchoolDataflow.T_DIAOCHA, R.layout.simple_school_dataflow_diaocha);
        addItemType(SchoolDataflow.T_FANKUI, R.layout.simple_school_dataflow_fankui);
        addItemType(SchoolDataflow.T_COMMON, R.layout.simple_school_dataflow_common);
        addItemType(SchoolDataflow.T_TEACHER_COMMENT, R.layout.simple_school_dataflow_common);
        addItemType(SchoolDataflow.T_ZUOYE, R.layout.simple_school_dataflow_common);
        addItemType(SchoolDataflow.T_JIAOFEI, R.layout.simple_school_dataflow_common);
        // Without this registration, the ids passed to addOnClickListener in convert() would never
        // reach onItemChildClick().
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SchoolDataflow item) {
        // This header binding runs for every row whatever its type. The switch below only adds to
        // it, so types without a case, such as T_NOTICE or T_FOOD, show just these fields.
        GlideImageLoader.load(helper.itemView.getContext(), item.getTypeLogo(),
                (ImageView) helper.getView(R.id.iv_type_logo), R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
        helper.setText(R.id.tv_title, item.getTypeName())
                .setText(R.id.tv_remark, SmileUtils.getSmiledText(mContext, item.getRemark()))
                .setText(R.id.tv_time, getFriendlyTimeSpanByNow(item.getCreated()));
        switch (item.getItemType()) {
            case SchoolDataflow.T_QIANDAO:
                JsonObject cardlog = item.getCardlog();
                String photo = null;
                // A missing cardlog, a missing photo key or an empty photo string all hide the
                // photo area. setGone(id, true) makes a view visible and false sets it GONE. Rows
                // are recycled, so every branch must set div_photos explicitly or a previous
                // item's photo would stay visible.
                if (cardlog != null && cardlog.has("photo")) {
                    photo = cardlog.get("photo").getAsString();
                    if (!TextUtils.isEmpty(photo)) {
                        helper.setGone(R.id.div_photos, true);
                        GlideImageLoader.load(helper.itemView.getContext(), photo,
                                (ImageView) helper.getView(R.id.iv_photo), R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                    } else {
                        helper.setGone(R.id.div_photos, false);
                    }
                } else {
                    helper.setGone(R.id.div_photos, false);
                }
                // The listener is registered even when the photo is hidden, because
                // onItemChildClick() re-checks the photo key before opening anything.
                helper.addOnClickListener(R.id.iv_photo);
                break;

            case SchoolDataflow.T_XIAOCHE:
                // Follows the same show-or-hide rule as the sign-in case, but reads buslog instead
                // of cardlog.
                JsonObject buslog = item.getBuslog();
                String photoUrl = null;
                if (buslog != null && buslog.has("photo")) {
                    photoUrl = buslog.get("photo").getAsString();
                    if (TextUtils.isEmpty(photoUrl)) {
                        helper.setGone(R.id.div_photos, false);
                    } else {
                        helper.setGone(R.id.div_photos, true);
                        GlideImageLoader.load(helper.itemView.getContext(), photoUrl,
                                (ImageView) helper.getView(R.id.iv_photo), R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                    }
                } else {
                    helper.setGone(R.id.div_photos, false);
                }
                helper.addOnClickListener(R.id.iv_photo);
                break;

            case SchoolDataflow.T_TALK:
                JsonObject talk = item.getTalk();
                if (talk != null && talk.has("voice")) {
                    String voice = talk.get("voice").getAsString();
                    // A missing duration defaults to 0. The value is scaled by 1000 before it
                    // reaches the sound view, so a duration of 12 is passed as 12000.
                    int duration = talk.has("duration") ? talk.get("duration").getAsInt() : 0;
                    if (!TextUtils.isEmpty(voice)) {
                        AudioBean audioBean = new AudioBean();
                        audioBean.setUrl(voice);
                        audioBean.setDuration(duration * 1000);
                        helper.setGone(R.id.btn_voice, true);
                        ((CommonSoundItemView) helper.getView(R.id.btn_voice)).setSoundDataInfo(audioBean);
                    } else {
                        helper.setGone(R.id.btn_voice, false);
                    }
                } else {
                    helper.setGone(R.id.btn_voice, false);
                }
                // Attachments are checked independently of the voice check, so one talk record can
                // show both a voice button and media.
                if (talk != null && talk.has("attach")) {
                    JsonArray attach = talk.getAsJsonArray("attach");
                    int attachSize = attach.size();
                    if (attachSize > 0) {

                        // div_video is registered here for every non-empty attachment list.
                        // onItemChildClick() later decides from the first attachment whether the
                        // click is really a video.
                        helper.setGone(R.id.div_photos, true).addOnClickListener(R.id.div_video);
                        final GridImageLayout giv = helper.getView(R.id.gv_pics);
                        giv.setVisibility(View.VISIBLE);
                        // The grid is recycled between rows, so old tiles and the old URL list are
                        // cleared before it is refilled.
                        giv.removeAllViews();
                        giv.setOnImageClickedListener(new GridImageLayout.OnImageClickedListener() {
                            @Override
                            public void onImageClicked(GridImageLayout gl, boolean isSingleImage, int position) {
                                // The browser receives the grid's whole URL list, including
                                // overflow URLs that were appended without a tile, and opens it at
                                // the tapped position.
                                PicBrowserActivity.startFromCircle(AbstractApp.getContext(), gl.getPicsAsList(), position);
                            }
                        });
                        giv.clearUrl();
                        // One image gets a single column, two images get two columns, and three or
                        // more get a three-column grid.
                        if (attachSize == 1) {//一图
                            giv.setColumnNum(1);
                        } else if (attachSize == 2) {//两图
                            giv.setColumnNum(2);
                        } else {//三图及以上
                            giv.setColumnNum(3);
                        }
                        int addedSize = 0;
                        for (int i = 0; i < attachSize; i++) {
                            JsonObject entity = attach.get(i).getAsJsonObject();
                            photoUrl = entity.get("path").getAsString();
                            String thumb = entity.get("thumb").getAsString();
                            int mediaType = entity.get("media").getAsInt();

                            // Only the first attachment decides video mode. If it is a video, its
                            // thumbnail replaces the grid and the loop stops, so later attachments
                            // are ignored. A video in any later position is treated as an image
                            // using its path.
                            if (i == 0 && mediaType == 1) {
                                helper.setGone(R.id.gv_pics, false);
                                helper.setGone(R.id.div_video, true);
                                GlideImageLoader.load(mContext, thumb, (ImageView) helper.getView(R.id.iv_video_thumb), R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                                break;
                            }
                            helper.setGone(R.id.gv_pics, true);
                            helper.setGone(R.id.div_video, false);

                            ImageView iv = null;
                            // When attachments exceed the grid maximum, the last visible slot
                            // carries a +N overlay. For example, if getMaxNum() returned 9 and
                            // there were 12 attachments, tiles 1 to 8 are plain, tile 9 shows +3,
                            // and attachments 10 to 12 only go into the URL list.
                            if (addedSize == giv.getMaxNum() - 1 && attachSize > giv.getMaxNum()) {
                                iv = new ExtImageView(mContext);
                                ((ExtImageView) iv).setExtData("+" + (attachSize - giv.getMaxNum()));
                                ((ExtImageView) iv).setExtDataFnt(30);
                                ((ExtImageView) iv).setExtDataColor(Color.WHITE);
                            } else if (addedSize >= giv.getMaxNum()) {
                                // Past the visible maximum, URLs are still recorded for the
                                // browser but no view is added.
                                giv.appendUrl(photoUrl);
                                continue;
                            } else {
                                iv = new ImageView(mContext);
                            }
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setTag(R.id.tag_data, photoUrl);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                            GlideImageLoader.load(mContext, photoUrl, iv, R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                            giv.addView(iv);

                            giv.appendUrl(photoUrl);

                            addedSize++;
                        }
                    } else {
                        helper.setGone(R.id.div_photos, false);
                    }
                } else {
                    helper.setGone(R.id.div_photos, false);
                }
                break;

            case SchoolDataflow.T_SYSMSG:
                // Uses the same attachment layout rules as the talk case, read from the sysmsg
                // object instead. This type has no voice part.
                JsonObject sysmsg = item.getSysmsg();
                if (sysmsg != null && sysmsg.has("attach")) {
                    JsonArray attach = sysmsg.getAsJsonArray("attach");
                    int attachSize = attach.size();
                    if (attachSize > 0) {
                        helper.setGone(R.id.div_photos, true).addOnClickListener(R.id.div_video);
                        final GridImageLayout giv = helper.getView(R.id.gv_pics);
                        giv.setVisibility(View.VISIBLE);
                        giv.removeAllViews();
                        giv.clearUrl();
                        giv.setOnImageClickedListener(new GridImageLayout.OnImageClickedListener() {
                            @Override
                            public void onImageClicked(GridImageLayout gl, boolean isSingleImage, int position) {
                                PicBrowserActivity.startFromCircle(AbstractApp.getContext(), gl.getPicsAsList(), position);
                            }
                        });
                        if (attachSize == 1) {//一图
                            giv.setColumnNum(1);
                        } else if (attachSize == 2) {//两图
                            giv.setColumnNum(2);
                        } else {//三图及以上
                            giv.setColumnNum(3);
                        }
                        int addedSize = 0;
                        for (int i = 0; i < attachSize; i++) {
                            JsonObject entity = attach.get(i).getAsJsonObject();
                            photoUrl = entity.get("path").getAsString();
                            String thumb = entity.get("thumb").getAsString();
                            int mediaType = entity.get("media").getAsInt();

                            if (i == 0 && mediaType == 1) {
                                helper.setGone(R.id.gv_pics, false);
                                helper.setGone(R.id.div_video, true);
                                GlideImageLoader.load(mContext, thumb, (ImageView) helper.getView(R.id.iv_video_thumb), R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                                break;
                            }

                            helper.setGone(R.id.gv_pics, true);
                            helper.setGone(R.id.div_video, false);
                            ImageView iv = null;
                            if (addedSize == giv.getMaxNum() - 1 && attachSize > giv.getMaxNum()) {
                                iv = new ExtImageView(mContext);
                                ((ExtImageView) iv).setExtData("+" + (attachSize - giv.getMaxNum()));
                                ((ExtImageView) iv).setExtDataFnt(30);
                                ((ExtImageView) iv).setExtDataColor(Color.WHITE);
                            } else if (addedSize >= giv.getMaxNum()) {
                                giv.appendUrl(photoUrl);
                                continue;
                            } else {
                                iv = new ImageView(mContext);
                            }
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setTag(R.id.tag_data, photoUrl);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                            GlideImageLoader.load(mContext, photoUrl, iv, R.mipmap.ic_default, DiskCacheStrategy.SOURCE);
                            giv.addView(iv);

                            giv.appendUrl(photoUrl);
                            addedSize++;
                        }

                    } else {
                        helper.setGone(R.id.div_photos, false);
                    }
                } else {
                    helper.setGone(R.id.div_photos, false);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when the position no longer maps to an item.
        SchoolDataflow item = getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.div_video:
                // getSysmsg() is checked for type 5 and getTalk() otherwise, and only the first
                // attachment, matching the video rule in convert().
                JsonObject talk = item.getItemType() == SchoolDataflow.T_SYSMSG ? item.getSysmsg() : item.getTalk();
                if (talk != null && talk.has("attach")) {
                    JsonArray attach = talk.getAsJsonArray("attach");
                    if (attach.size() > 0) {
                        JsonObject entity = attach.get(0).getAsJsonObject();
                        if (entity.has("media")) {
                            int mediaType = entity.get("media").getAsInt();
                            String thumb = entity.get("thumb").getAsString();
                            String path = entity.get("path").getAsString();
                            // A first attachment with no media key, or with a media value other
                            // than 1, falls through to the photo case below.
                            if (mediaType == 1) {
                                VideoPlayerActivity.start(thumb, "", path);
                                return;
                            }
                        }
                    }
                }
                // not a video: handled like a photo click
            case R.id.iv_photo:
                // Only sign-in and bus items carry a single photo. For a talk or system-message
                // item that fell through from div_video, cardlog stays null and the click does
                // nothing.
                JsonObject cardlog = null;
                if (item.isQiandao()) {
                    cardlog = item.getCardlog();
                } else if (item.isXiaoche()) {
                    cardlog = item.getBuslog();
                }
                if (cardlog != null && cardlog.has("photo")) {
                    ArrayList<String> photos = new ArrayList<String>();
                    String photo = cardlog.get("photo").getAsString();
                    photos.add(photo);
                    // The browser receives a one-element list and is opened at index 0.
                    PicBrowserActivity.startFromCircle(Utils.getContext(), photos, 0);
                }
                break;
        }
    }

    /**
     * 将时间戳格式化为相对当前时间的友好显示
     */
    public String getFriendlyTimeSpanByNow(long timeStamp) {
        // The span is measured against the device clock. A timestamp in the future gives a
        // negative span and therefore the just-now label.
        long now = System.currentTimeMillis();
        long span = now - timeStamp;
        if (span < 1000) {
            return "刚刚";
        } else if (span < DateUtils.MINUTE_IN_MILLIS) {
            // Integer division truncates: a span of 45,500 ms gives 45 seconds, and in the next
            // branch 150,000 ms gives 2 minutes.
            return String.format("%d秒前", span / DateUtils.SECOND_IN_MILLIS);
        } else if (span < DateUtils.HOUR_IN_MILLIS) {
            return String.format("%d分钟前", span / DateUtils.MINUTE_IN_MILLIS);
        }
        // start of today, assuming a fixed UTC+8 offset
        long today = (now + 28800000L) / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS - 28800000L;
        // Adding 28800000 ms (8 hours), truncating to a multiple of a day and subtracting the 8
        // hours again lands on 16:00 UTC of the previous day. Anything from then on gets the today
        // label with its hour and minute.
        if (timeStamp >= today) {
            return String.format("今天%tR", timeStamp);
        } else if (timeStamp >= today - DateUtils.DAY_IN_MILLIS) {
            return String.format("昨天%tR", timeStamp);
        } else {
            // Older timestamps print as a full year-month-day date through %tF.
            return String.format("%tF", timeStamp);
        }
    }
}
