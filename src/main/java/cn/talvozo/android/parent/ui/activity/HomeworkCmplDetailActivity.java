/*
 * Shows one homework assignment, a completion log under it and a teacher reply under that, each
 * with its own text, avatar, image grid and voice clip. After onCreate sets up the grids, a task
 * posted to the decor view picks a request by account role. Parents get work_detail and everyone
 * else gets work_cmpl_detail. Both responses, and HomeworkTeacherReplyEvent, go through bindViews,
 * which stores workData and logData for the play and reply handlers. The three play handlers share
 * the AudioPlaybackManager singleton and playingClip, and resetDrawable swaps in new horn
 * drawables after every state change.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.HomeworkCmplDetailResp;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;
import cn.talvozo.android.parent.api.resp.HomeworkListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.ImagesAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.voice.AudioPlaybackManager;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 家庭作业完成详情
 */
public class HomeworkCmplDetailActivity extends ToolbarBaseActivity {

    /**
     * Views with no suffix show the assignment. Views ending in P show the completion log and
     * views ending in T show the teacher reply, as filled by bindViews.
     */
    @Bind(R.id.tv_sender)
    AppCompatTextView tvSender;

    @Bind(R.id.tv_create_time)
    AppCompatTextView tvCreatedTime;

    @Bind(R.id.tv_limit_datetime)
    AppCompatTextView tvLimitDatetime;

    @Bind(R.id.et_content)
    AppCompatTextView etContent;

    @Bind(R.id.gv_pics)
    NoScrollGridView gvPics;

    @Bind(R.id.iv_sound_play)
    AppCompatImageView ivSoundPlay;

    @Bind(R.id.div_voice)
    LinearLayoutCompat divVoice;

    @Bind(R.id.iv_sound_horn)
    AppCompatImageView ivSoundHorn;

    @Bind(R.id.tv_sender_p)
    AppCompatTextView tvSenderP;

    @Bind(R.id.tv_create_time_p)
    AppCompatTextView tvCreatedTimeP;

    @Bind(R.id.et_content_p)
    AppCompatTextView etContentP;

    @Bind(R.id.gv_pics_p)
    NoScrollGridView gvPicsP;

    @Bind(R.id.iv_sound_play_p)
    AppCompatImageView ivSoundPlayP;

    @Bind(R.id.div_voice_p)
    LinearLayoutCompat divVoiceP;

    @Bind(R.id.iv_sound_horn_p)
    AppCompatImageView ivSoundHornP;

    @Bind(R.id.tv_sender_t)
    AppCompatTextView tvSenderT;

    @Bind(R.id.tv_create_time_t)
    AppCompatTextView tvCreatedTimeT;

    @Bind(R.id.et_content_t)
    AppCompatTextView etContentT;

    @Bind(R.id.gv_pics_t)
    NoScrollGridView gvPicsT;

    @Bind(R.id.iv_sound_play_t)
    AppCompatImageView ivSoundPlayT;

    @Bind(R.id.div_voice_t)
    LinearLayoutCompat divVoiceT;

    @Bind(R.id.iv_sound_horn_t)
    AppCompatImageView ivSoundHornT;

    @Bind(R.id.iv_sender)
    CircleImageView ivSender;

    @Bind(R.id.iv_sender_p)
    CircleImageView ivSenderP;

    @Bind(R.id.iv_sender_t)
    CircleImageView ivSenderT;

    @Bind(R.id.div_parent)
    LinearLayoutCompat divParent;

    @Bind(R.id.div_teacher)
    LinearLayoutCompat divTeacher;

    @Bind(R.id.div_reply_hide)
    LinearLayoutCompat divReplyHide;

    @Bind(R.id.div_reply)
    LinearLayoutCompat divReply;

    /**
     * There is one adapter per grid. Each grid's click listener reads the tapped path from its own
     * adapter by position.
     */
    private ImagesAdapter imagesAdapter = new ImagesAdapter();

    private ImagesAdapter imagesAdapterP = new ImagesAdapter();

    private ImagesAdapter imagesAdapterT = new ImagesAdapter();

    /**
     * 作业ID
     */
    private String workId;

    /**
     * 作业完成记录ID
     */
    private String logId;

    /**
     * 作业数据
     */
    private HomeworkListResp.HomeworkInfo workData;

    /**
     * Null when the response carries no log. bindViews then hides the log section, the play
     * handlers for the log and reply clips return early, and the reply URLs send an empty logId.
     */
    private HomeworkCmplDetailResp.HomeworkCmplLog logData;

    /**
     * These fields are replaced by resetDrawable. Listeners and handlers read the field when they
     * run, so they always act on the drawable currently shown.
     */
    private AnimationDrawable animationDrawable;

    private AnimationDrawable animationDrawableP;

    private AnimationDrawable animationDrawableT;

    // The play button of the clip started last.
    private int playingClip;

    /**
     * Layout resource handed to the base activity to inflate.
     */
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_homework_cmpl_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // workId and logId come from the launching intent's extras and go unchanged into the
        // requests in loadData and loadDataP.
        workId = getIntent().getStringExtra("workId");
        logId = getIntent().getStringExtra("logId");
        toolbar.setTitle("家庭作业");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the horn images in the layout to carry an AnimationDrawable.
        // setOneShot(false) makes the horn loop until stopped.
        animationDrawable = (AnimationDrawable) ivSoundHorn.getDrawable();
        animationDrawable.setOneShot(false);

        animationDrawableP = (AnimationDrawable) ivSoundHornP.getDrawable();
        animationDrawableP.setOneShot(false);

        animationDrawableT = (AnimationDrawable) ivSoundHornT.getDrawable();
        animationDrawableT.setOneShot(false);

        // Opens the tapped item. A path whose MIME type contains "video" goes to the video player.
        // Any other path is Base64-encoded and sent to the gallery route as the only picture, so
        // the index is always 0.
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagesAdapter.getItem(position);

                String mimeType = MimeTypeUtils.getMimeType(path);
                if(mimeType.contains("video")){
                    VideoPlayerActivity.start("", path, "");
                } else{
                    // 将图片路径Base64编码后打开图库
                    String pics = AbstractApp.toBase64(path);
                    String amsg = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
                    Routers.open(getApplicationContext(), amsg);
                }
            }
        });
        // Each adapter is attached only after its click listener, and both happen before any data
        // loads.
        gvPics.setAdapter(imagesAdapter);

        gvPicsP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagesAdapterP.getItem(position);

                String mimeType = MimeTypeUtils.getMimeType(path);
                if(mimeType.contains("video")){
                    VideoPlayerActivity.start("", path, "");
                } else{
                    // 将图片路径Base64编码后打开图库
                    String pics = AbstractApp.toBase64(path);
                    String amsg = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
                    Routers.open(getApplicationContext(), amsg);
                }
            }
        });
        // Same handling as the assignment grid, but for the completion log's images.
        gvPicsP.setAdapter(imagesAdapterP);

        gvPicsT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagesAdapterT.getItem(position);

                String mimeType = MimeTypeUtils.getMimeType(path);
                if(mimeType.contains("video")){
                    VideoPlayerActivity.start("", path, "");
                } else{
                    // 将图片路径Base64编码后打开图库
                    String pics = AbstractApp.toBase64(path);
                    String amsg = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
                    Routers.open(getApplicationContext(), amsg);
                }
            }
        });
        // Same handling again, for the teacher reply's images.
        gvPicsT.setAdapter(imagesAdapterT);

        // Loading waits for a posted task so it runs after onCreate has returned. A parent account
        // hides both quick-reply rows and loads by workId alone. Any other account, including a
        // null one, loads the completion record for workId and logId.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Account account = AppConfig.getInstance().getAccount();
                if (account != null && account.isParent()) {
                    findViewById(R.id.div_quick).setVisibility(View.GONE);
                    findViewById(R.id.div_quick_hide).setVisibility(View.GONE);
                    loadDataP();
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * Fetches the assignment together with one completion log. The log is chosen by logId, and
     * studentId is added when a parent is viewing a current student.
     */
    private void loadData() {
        showLoading();

        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String appKey = AppConfig.getInstance().getDeviceId();

        StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
        Account account = AppConfig.getInstance().getAccount();
        String studentId = null;
        if (account != null && account.isParent() && studentInfo != null) {
            // 如果当前家长在查看孩子的数据，前面加入孩子ID看日志数据
            studentId = studentInfo.getId();
        }

        ServiceFactory.getService().work_cmpl_detail(accountId, token, appKey, workId, logId, studentId).enqueue(new ApiCallback<HomeworkCmplDetailResp>() {
            @Override
            public void onSuccess(HomeworkCmplDetailResp response) {
                // Views are bound before the loading indicator is hidden. On failure the indicator
                // is hidden first, and then the error goes to the shared handler.
                bindViews(response.getData().getWork(), response.getData().getLog());
                hideLoading();
            }

            @Override
            public void onFailure(Call<HomeworkCmplDetailResp> call, Throwable error) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), error);
            }
        });
    }

    /**
     * Fetches the assignment by workId without a logId. The response data serves as the work info
     * and also supplies its own log.
     */
    private void loadDataP() {
        showLoading();

        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String appKey = AppConfig.getInstance().getDeviceId();

        StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
        Account account = AppConfig.getInstance().getAccount();
        String studentId = null;
        if (account != null && account.isParent() && studentInfo != null) {
            // 如果当前家长在查看孩子的数据，前面加入孩子ID看日志数据
            studentId = studentInfo.getId();
        }

        ServiceFactory.getService().work_detail(accountId, token, appKey, workId, studentId).enqueue(new ApiCallback<HomeworkDetailResp>() {
            @Override
            public void onSuccess(HomeworkDetailResp response) {
                // The same object is passed as work data and as the source of the log. If getLog()
                // returns null, bindViews hides the log section.
                bindViews(response.getData(), response.getData().getLog());
                hideLoading();
            }

            @Override
            public void onFailure(Call<HomeworkDetailResp> call, Throwable error) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whichever clip is playing, so audio does not outlast the screen.
        AudioPlaybackManager.getInstance().stopAudio();
    }

    @OnClick(R.id.iv_sound_play)
    public void onIvSoundPlay() {
        // Returns when there is no assignment yet or it has no voice. This also covers taps that
        // come before loading finishes.
        if (workData == null || TextUtils.isEmpty(workData.getVoice())) {
            return;
        }

        // The check covers any clip, not only this one. Tapping while another section's clip is
        // playing stops it, resets all three play icons and then starts this clip.
        if (AudioPlaybackManager.getInstance().isPlaying()) {
            AudioPlaybackManager.getInstance().stopAudio();

            // Only this section's animation is stopped here. resetDrawable then replaces all three
            // horns with stopped drawables. Tapping the clip that is already playing therefore
            // acts as a stop toggle.
            animationDrawable.stop();
            ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayP.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayT.setImageResource(R.drawable.ic_voice_play);
            resetDrawable();
            if (playingClip != R.id.iv_sound_play) {
                // This call starts the clip only if isPlaying reports false once stopAudio
                // returns. For example, with the log clip playing, playingClip is the log button
                // id, which does not match, so the method runs again and takes the else branch.
                onIvSoundPlay();
            }
        } else {
            // Recorded before playback starts, so a later tap can tell which clip the shared
            // player was running.
            playingClip = R.id.iv_sound_play;
            AudioPlaybackManager.getInstance().playAudio(this.workData.getVoice(), new AudioPlaybackManager.OnPlayingListener() {
                @Override
                public void onStart() {
                    // Shows the stop icon, then puts in a fresh horn and starts it.
                    // animationDrawable now refers to the drawable that resetDrawable just
                    // created.
                    ivSoundPlay.setImageResource(R.drawable.ic_voice_end);
                    resetDrawable();
                    animationDrawable.start();
                }

                @Override
                public void onStop() {
                    // The play icon is not restored here. The stop path in the tap handlers resets
                    // all three icons.
                    animationDrawable.stop();
                    resetDrawable();
                }

                @Override
                public void onComplete() {
                    // On natural end the play icon comes back and the horn returns to a stopped
                    // drawable.
                    animationDrawable.stop();
                    ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
                    resetDrawable();
                }

                @Override
                public void onUpdate(int maxTime) {

                }
            });
        }
    }

    /**
     * Same toggle and switch scheme as onIvSoundPlay, applied to the completion log's voice clip.
     */
    @OnClick(R.id.iv_sound_play_p)
    public void onIvSoundPlayP() {
        if (logData == null || TextUtils.isEmpty(logData.getCmplVoice())) {
            return;
        }

        if (AudioPlaybackManager.getInstance().isPlaying()) {
            AudioPlaybackManager.getInstance().stopAudio();

            animationDrawableP.stop();
            ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayP.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayT.setImageResource(R.drawable.ic_voice_play);
            resetDrawable();
            if (playingClip != R.id.iv_sound_play_p) {
                onIvSoundPlayP();
            }
        } else {
            playingClip = R.id.iv_sound_play_p;
            // The log's completion voice is played, and only this section's play icon and horn
            // change during playback.
            AudioPlaybackManager.getInstance().playAudio(this.logData.getCmplVoice(), new AudioPlaybackManager.OnPlayingListener() {
                @Override
                public void onStart() {
                    ivSoundPlayP.setImageResource(R.drawable.ic_voice_end);
                    resetDrawable();
                    animationDrawableP.start();
                }

                @Override
                public void onStop() {
                    animationDrawableP.stop();
                    resetDrawable();
                }

                @Override
                public void onComplete() {
                    animationDrawableP.stop();
                    ivSoundPlayP.setImageResource(R.drawable.ic_voice_play);
                    resetDrawable();
                }

                @Override
                public void onUpdate(int maxTime) {

                }
            });
        }
    }

    /**
     * Same toggle and switch scheme, applied to the teacher reply's voice clip.
     */
    @OnClick(R.id.iv_sound_play_t)
    public void onIvSoundPlayT() {
        if (logData == null || TextUtils.isEmpty(logData.getTeacherReplyVoice())) {
            return;
        }

        if (AudioPlaybackManager.getInstance().isPlaying()) {
            AudioPlaybackManager.getInstance().stopAudio();

            animationDrawableT.stop();
            ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayP.setImageResource(R.drawable.ic_voice_play);
            ivSoundPlayT.setImageResource(R.drawable.ic_voice_play);
            resetDrawable();
            if (playingClip != R.id.iv_sound_play_t) {
                onIvSoundPlayT();
            }
        } else {
            playingClip = R.id.iv_sound_play_t;
            // The reply voice is read from logData, not workData, because the reply is stored on
            // the completion log.
            AudioPlaybackManager.getInstance().playAudio(this.logData.getTeacherReplyVoice(), new AudioPlaybackManager.OnPlayingListener() {
                @Override
                public void onStart() {
                    ivSoundPlayT.setImageResource(R.drawable.ic_voice_end);
                    resetDrawable();
                    animationDrawableT.start();
                }

                @Override
                public void onStop() {
                    animationDrawableT.stop();
                    resetDrawable();
                }

                @Override
                public void onComplete() {
                    animationDrawableT.stop();
                    ivSoundPlayT.setImageResource(R.drawable.ic_voice_play);
                    resetDrawable();
                }

                @Override
                public void onUpdate(int maxTime) {

                }
            });
        }
    }

    /**
     * Loads a fresh animation drawable from resources for each of the three horns, sets it on the
     * image, stops it and makes it loop. Calling this after any start, stop or completion leaves
     * every horn that is not actively started showing a stopped animation.
     */
    private void resetDrawable() {
        ivSoundHorn.clearAnimation();
        animationDrawable = (AnimationDrawable) Utils.getContext().getResources().getDrawable(R.drawable.ar_sound_play_animation);
        ivSoundHorn.setImageDrawable(animationDrawable);
        animationDrawable.stop();
        animationDrawable.setOneShot(false);

        ivSoundHornP.clearAnimation();
        animationDrawableP = (AnimationDrawable) Utils.getContext().getResources().getDrawable(R.drawable.ar_sound_play_animation);
        ivSoundHornP.setImageDrawable(animationDrawableP);
        animationDrawableP.stop();
        animationDrawableP.setOneShot(false);

        ivSoundHornT.clearAnimation();
        animationDrawableT = (AnimationDrawable) Utils.getContext().getResources().getDrawable(R.drawable.ar_sound_play_animation);
        ivSoundHornT.setImageDrawable(animationDrawableT);
        animationDrawableT.stop();
        animationDrawableT.setOneShot(false);
    }

    /**
     * Fills all three sections from workData and logData and stores both for the click handlers.
     * Every call sets each affected view's visibility both ways, so calling it again from onEvent
     * replaces the earlier content.
     */
    private void bindViews(HomeworkListResp.HomeworkInfo workData, HomeworkCmplDetailResp.HomeworkCmplLog logData) {

        this.workData = workData;

        this.logData = logData;

        // Glide loads through the application context with a person placeholder for both loading
        // and error. Transforms and fade are turned off, and source images are cached on disk.
        Glide.with(this.getApplicationContext())
                .load(workData.getSenderAvatar())
                .placeholder(R.mipmap.ic_empty_person)
                .error(R.mipmap.ic_empty_person)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivSender);

        tvSender.setText(workData.getSender());

        tvCreatedTime.setText(workData.getCreatedStr());

        // Adds a fixed label in front of the deadline text.
        tvLimitDatetime.setText("截止时间: " + workData.getLimitDate());

        etContent.setText(workData.getRemark());

        // The voice row shows only when a clip URL is present. This matches the early return in
        // onIvSoundPlay.
        divVoice.setVisibility(TextUtils.isEmpty(workData.getVoice()) ? View.GONE : View.VISIBLE);

        // 将图片列表切换
        if (TextUtils.isEmpty(workData.getPics())) {
            gvPics.setVisibility(View.GONE);
        } else {
            gvPics.setVisibility(View.VISIBLE);
            // Pictures arrive as one comma-separated string, so "a.jpg,b.mp4" becomes two grid
            // items. The video item opens the player when tapped.
            imagesAdapter.replaceAll(workData.getPics().split(","));
        }

        if (logData == null) {
            divParent.setVisibility(View.GONE);
        } else {
            divParent.setVisibility(View.VISIBLE);

            // The log section uses the log's own avatar and nickname, not those of the assignment
            // sender.
            Glide.with(this.getApplicationContext())
                    .load(logData.getAvatar())
                    .placeholder(R.mipmap.ic_empty_person)
                    .error(R.mipmap.ic_empty_person)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivSenderP);

            tvSenderP.setText(logData.getNickName());

            tvCreatedTimeP.setText(logData.getCreatedStr());

            etContentP.setText(logData.getCmplInfo());

            divVoiceP.setVisibility(TextUtils.isEmpty(logData.getCmplVoice()) ? View.GONE : View.VISIBLE);

            // 将图片列表切换
            if (TextUtils.isEmpty(logData.getCmplPics())) {
                gvPicsP.setVisibility(View.GONE);
            } else {
                gvPicsP.setVisibility(View.VISIBLE);
                imagesAdapterP.replaceAll(logData.getCmplPics().split(","));
            }

            // The teacher section shows only when the log says the teacher has replied. It is
            // nested here, so it is never filled when there is no log.
            if (!logData.isTeacherReply()) {
                divTeacher.setVisibility(View.GONE);
            } else {
                divTeacher.setVisibility(View.VISIBLE);

                // The reply is shown with the assignment sender's avatar and name, together with
                // the log's reply time, text, voice and pictures.
                Glide.with(this.getApplicationContext())
                        .load(workData.getSenderAvatar())
                        .placeholder(R.mipmap.ic_empty_person)
                        .error(R.mipmap.ic_empty_person)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivSenderT);

                tvSenderT.setText(workData.getSender());

                tvCreatedTimeT.setText(logData.getReplyTimeStr());

                etContentT.setText(logData.getTeacherReplyInfo());

                divVoiceT.setVisibility(TextUtils.isEmpty(logData.getTeacherReplyVoice()) ? View.GONE : View.VISIBLE);

                // 将图片列表切换
                if (TextUtils.isEmpty(logData.getTeacherReplyPics())) {
                    gvPicsT.setVisibility(View.GONE);
                } else {
                    gvPicsT.setVisibility(View.VISIBLE);
                    // The teacher's pictures are split on commas, the same way as the other two
                    // grids.
                    imagesAdapterT.replaceAll(logData.getTeacherReplyPics().split(","));
                }
            }
        }

        // When the teacher has replied, both reply rows are GONE. Otherwise divReply shows and
        // divReplyHide is INVISIBLE, which keeps its space. With no log, both rows keep whatever
        // visibility they already had.
        if (logData != null) {
            divReply.setVisibility(logData.isTeacherReply() ? View.GONE : View.VISIBLE);
            divReplyHide.setVisibility(logData.isTeacherReply() ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Runs on the main thread, so it can bind views directly from the event's work and log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkTeacherReplyEvent event) {
        bindViews(event.getData().getWork(), event.getData().getLog());
    }

    @OnClick({R.id.tv_quick_1, R.id.tv_quick_2, R.id.tv_quick_3})
    public void onBtnQuickClicked(View view) {
        // Returns when no data has been bound yet, because the reply URL needs the assignment id.
        if (workData == null) {
            return;
        }

        Account account = AppConfig.getInstance().getAccount();

        AppCompatTextView tv = (AppCompatTextView) view;
        // The tapped button's own text becomes the prefilled reply message.
        String msg = tv.getText().toString();

        // type is 0 for a parent account and 1 otherwise, including a null account. For example, a
        // parent tapping quick reply 2 with no log sends logId empty, type=0 and msg set to that
        // button's text.
        Routers.open(Utils.getContext(), String.format(Locale.CHINESE, "mfdev://mgr/homework/reply?workId=%s&logId=%s&type=%d&msg=%s",
                workData.getId(), logData == null ? "" : logData.getCmplId(), account != null && account.isParent() ? 0 : 1, msg));
    }

    /**
     * Opens the same reply route as the quick buttons, with an empty message so the user writes
     * their own.
     */
    @OnClick(R.id.btn_reply)
    public void onBtnReply() {
        if (workData == null) {
            return;
        }

        Account account = AppConfig.getInstance().getAccount();
        Routers.open(Utils.getContext(), String.format(Locale.CHINESE, "mfdev://mgr/homework/reply?workId=%s&logId=%s&type=%d&msg=%s",
                workData.getId(), logData == null ? "" : logData.getCmplId(), account != null && account.isParent() ? 0 : 1, ""));
    }
}
