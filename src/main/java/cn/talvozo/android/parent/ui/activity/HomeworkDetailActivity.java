/*
 * Shows one homework item: it reads a work id from the launching intent, fetches that item's
 * detail for the current account and student, and fills in sender, dates, text, voice, pictures
 * and a per-class completion list. The body of onCreate needs the view fields already set when
 * super.onCreate returns. After a successful request bindViews stores the detail, which the voice
 * button and class-list taps then read. Voice playback goes through AudioPlaybackManager, with a
 * looping horn animation following its start, stop and completion callbacks. Picture taps open a
 * video player or a gallery route, and class taps post the chosen class on EventBus before opening
 * a per-person route.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.HomeworkClsAdapter;
import cn.talvozo.android.parent.ui.adapter.ImagesAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.RatioFrameLayout;
import cn.talvozo.android.parent.widget.voice.AudioPlaybackManager;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class HomeworkDetailActivity extends ToolbarBaseActivity {

    /**
     * Package-private so HomeworkDetailActivity_ViewBinding can assign them; they are null again
     * after that binding is unbound.
     */
    CircleImageView ivSender;
    AppCompatTextView tvSender;
    AppCompatTextView tvCreatedTime;
    AppCompatTextView tvLimitDatetime;
    AppCompatTextView etContent;
    LinearLayoutCompat divVoice;
    AppCompatImageView ivSoundPlay;
    AppCompatImageView ivSoundHorn;
    RatioFrameLayout divVideo;
    AppCompatImageView ivVideoThumb;
    ImageButton btnVideoPreview;
    NoScrollGridView gvPics;
    NoScrollListView lvClasses;

    /**
     * Taken from the intent and sent with the detail request; it is null if the launching intent
     * carried no such extra.
     */
    private String workId;
    /**
     * Null until the first successful response with data; the voice button and the class-list tap
     * handler both depend on it.
     */
    private HomeworkDetailResp.HomewordDetail homeworkDetail;
    /**
     * Replaced by resetDrawable, so always go through this field rather than keeping the drawable
     * elsewhere.
     */
    private AnimationDrawable animationDrawable;
    private ImagesAdapter imagesAdapter = new ImagesAdapter();
    private HomeworkClsAdapter homeworkClsAdapter = new HomeworkClsAdapter();

    @Override
    protected void initToolbar() {
        super.initToolbar();
        this.workId = getIntent().getStringExtra("workId");
        toolbar.setTitle("家庭作业");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the horn image in the layout holds an AnimationDrawable, or this cast fails;
        // setOneShot(false) makes it loop until stopped.
        animationDrawable = (AnimationDrawable) ivSoundHorn.getDrawable();
        animationDrawable.setOneShot(false);

        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = imagesAdapter.getItem(position);
                String mty = MimeTypeUtils.getMimeType(url);
                // A MIME type containing "video", such as video/mp4, opens the player; anything
                // else is treated as an image.
                if (mty.contains("video")) {
                    VideoPlayerActivity.start("", url, "");
                } else {
                    // The URL is Base64-encoded so it can travel in the pics query parameter; only
                    // the tapped item is sent, so the index is always 0.
                    String data = AbstractApp.toBase64(url);
                    String sche = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", data, 0);
                    Routers.open(getApplicationContext(), sche);
                }
            }
        });
        gvPics.setAdapter(this.imagesAdapter);

        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Account account = AppConfig.getInstance().getAccount();
                // Parent accounts return here, so only other accounts open the per-person view; a
                // null account falls through and proceeds.
                if (account != null && account.isParent()) {
                    return;
                }
                HomeworkDetailResp.ClsCmpl model = homeworkClsAdapter.getItem(position);
                // Posted sticky before the route opens, so the opened screen still receives the
                // class even though it subscribes after this post.
                EventBus.getDefault().postSticky(model);

                // homeworkDetail is non-null here because the list is filled only by bindViews,
                // which assigns the detail before filling the adapter.
                String s = String.format(Locale.CHINESE, "mfdev://mgr/homework/persons?workId=%s", homeworkDetail.getId());
                Routers.open(Utils.getContext(), s);
            }
        });
        lvClasses.setAdapter(homeworkClsAdapter);

        // Posting defers the request until after onCreate returns, so showLoading runs from the
        // view's message queue rather than in the middle of creation.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        StudentInfo current = AppConfig.getInstance().getStudentCurrent();
        // With no current student selected, the student id is sent as null.
        String studentId = current != null ? current.getId() : null;

        ServiceFactory.getService().work_detail(accountId, token, deviceId, workId, studentId).enqueue(new ApiCallback<HomeworkDetailResp>() {
            @Override
            public void onSuccess(HomeworkDetailResp resp) {
                // Views are filled before the loader is hidden; bindViews ignores a null data
                // payload and leaves the screen as it was.
                bindViews(resp.getData());
                hideLoading();
            }

            @Override
            public void onFailure(Call<HomeworkDetailResp> call, Throwable throwable) {
                hideLoading();
                // Error display is handed to the shared handler, using the application context.
                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback on the shared manager so audio does not keep running after this screen
        // closes.
        AudioPlaybackManager.getInstance().stopAudio();
    }

    public void onIvSoundPlay() {
        // Nothing to play until a detail with a non-empty voice URL has been bound.
        if (this.homeworkDetail == null || TextUtils.isEmpty(this.homeworkDetail.getVoice())) {
            return;
        }
        // The check uses the manager's state, so a tap while any playback is active stops it
        // instead of starting this voice.
        boolean isPlaying = AudioPlaybackManager.getInstance().isPlaying();
        if (isPlaying) {
            AudioPlaybackManager.getInstance().stopAudio();
            animationDrawable.stop();
            this.ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
            resetDrawable();
        } else {
            AudioPlaybackManager.getInstance().playAudio(this.homeworkDetail.getVoice(), new AudioPlaybackManager.OnPlayingListener() {
                @Override
                public void onStart() {
                    // While playing, the button shows the end icon and a fresh looping animation
                    // runs on the horn.
                    ivSoundPlay.setImageResource(R.drawable.ic_voice_end);
                    resetDrawable();
                    animationDrawable.start();
                }

                @Override
                public void onUpdate(int duration) {

                }

                @Override
                public void onStop() {
                    // Here only the animation is reset; the play icon is restored by the tap
                    // branch above or by onComplete.
                    animationDrawable.stop();
                    resetDrawable();
                }

                @Override
                public void onComplete() {
                    animationDrawable.stop();
                    ivSoundPlay.setImageResource(R.drawable.ic_voice_play);
                    resetDrawable();
                }
            });
        }
    }

    private void resetDrawable() {
        // Swapping in a newly loaded drawable returns the horn to its first frame; stopping a
        // running AnimationDrawable alone leaves it on whatever frame it reached.
        ivSoundHorn.clearAnimation();

        Resources rs = Utils.getContext().getResources();
        // The field is replaced, so later start and stop calls act on the drawable now shown in
        // the horn.
        animationDrawable = (AnimationDrawable) rs.getDrawable(R.drawable.ar_sound_play_animation);
        ivSoundHorn.setImageDrawable(animationDrawable);
        animationDrawable.stop();
        animationDrawable.setOneShot(false);
    }

    private void bindViews(HomeworkDetailResp.HomewordDetail detail) {
        // A null payload leaves the previous detail and views untouched.
        if (detail == null) {
            return;
        }
        this.homeworkDetail = detail;

        // The avatar shows the empty-person image while loading and on error; the source is cached
        // on disk, and no fade or transform is applied.
        Glide.with(getApplicationContext())
                .load(detail.getSenderAvatar())
                .placeholder(R.mipmap.ic_empty_person)
                .error(R.mipmap.ic_empty_person)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivSender);

        tvSender.setText(detail.getSender());
        tvCreatedTime.setText(detail.getCreatedStr());
        tvLimitDatetime.setText("截止时间: " + detail.getLimitDate());
        etContent.setText(detail.getInfo());
        divVoice.setVisibility(TextUtils.isEmpty(detail.getVoice()) ? View.GONE : View.VISIBLE);

        // Pictures arrive as one comma-separated string, so "a.jpg,b.mp4" becomes two grid items;
        // an empty string hides the grid without clearing the adapter's previous items.
        if (TextUtils.isEmpty(detail.getPics())) {
            gvPics.setVisibility(View.GONE);
        } else {
            gvPics.setVisibility(View.VISIBLE);
            imagesAdapter.replaceAll(detail.getPics().split(","));
        }

        // One row per class completion entry; these rows are what the class tap handler set up in
        // onCreate reads.
        homeworkClsAdapter.replaceAll(detail.getCmplClasses());
    }

    @Override
    protected int contentViewLayoutRes() {
        // Layout resource handed to the base activity for this screen.
        return R.layout.activity_homework_detail;
    }
}
