/*
 * Screen for composing and publishing a post made of text, an optional link, an optional voice
 * clip and either a set of photos or one video. Publishing runs as a chain of asynchronous steps.
 * A recorded voice clip is uploaded to object storage first. Then photos are compressed and
 * uploaded, or a video thumbnail and the video are uploaded, each upload starting from a freshly
 * fetched storage token. Finally the talks_create request carries the collected URLs. The fields
 * mMode, photos, photoUrls, mCompressedFiles, mVoiceUrl and mVoiceDuration hold the state shared
 * along that chain, and success posts refresh events on EventBus and closes the screen.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.OssTokenGenResp;
import cn.talvozo.android.parent.api.resp.TalkCreateResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.event.TalkNewEvent;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.imageloader.GlideRoundTransform;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.Classes2Adapter;
import cn.talvozo.android.parent.ui.wnd.TalkNewOptWnd;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.UriUtils;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.GridImageLayout;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class TalkNewActivity extends ToolbarBaseActivity {
    public static final String TAG = "TalkNewActivity";

    @Bind(R.id.et_content) EditText etContent;

    @Bind(R.id.lv_classes) NoScrollListView lvClasses;

    @Bind(R.id.label_sync_to) TextView tvSyncTo;

    @Bind(R.id.gv_pics) GridImageLayout gvPics;

    /**
     * The trimmed text here is sent as the contentUrl argument of every talks_create call, or
     * empty when left blank.
     */
    @Bind(R.id.et_content_url) EditText etContentUrl;

    /**
     * Add button that lives inside gvPics. layoutPics keeps it as the last child and hides it once
     * MAX_PICS photos are shown.
     */
    @Bind(R.id.iv_add) ImageView ivAdd;

    @Bind(R.id.div_emoji) EmojiPanel divEmoji;

    @Bind(R.id.btn_emoji_enable) ImageButton btnEmojiEnable;

    /**
     * Outer container toggled by the keyboard-height listener in onCreate, while divEmoji inside
     * it is toggled by the emoji button.
     */
    @Bind(R.id.div_emoji_container) View emojiContainer;

    @Bind(R.id.div_video) FrameLayout mDivVideo;

    @Bind(R.id.iv_video_thumb) ImageView mVideoThumb;

    /**
     * Set from VideoReadyEvent. Video publishing needs this and mVideoThumbPath both non-empty;
     * otherwise handlePublish falls back to a post without media.
     */
    private String                 mVideoPath;

    /**
     * Local thumbnail path from VideoReadyEvent. It is uploaded before the video, and its URL
     * becomes the first entry of the pics argument.
     */
    private String                 mVideoThumbPath;

    /**
     * Chooses the branch taken in handlePublish: MODE_PIC compresses and uploads photos,
     * MODE_VIDEO uploads a thumbnail and a video. It is switched by the add-picture option, by
     * VideoReadyEvent and by deleting the video.
     */
    private int                    mMode = MODE_PIC;

    /**
     * Gap between the root view height and the visible window frame seen at the previous global
     * layout. It is 0 until the first layout, and height changes are acted on only after a
     * positive gap has been recorded.
     */
    private int                    lastHeightDiff = 0;

    /**
     * Cap passed to the gallery picker as its multi-select size. layoutPics also hides the add
     * button once this many paths are shown.
     */
    private final static int MAX_PICS       = 30;

    /**
     * Request code handed to GalleryFinal. Its result arrives in the callback given in selectPics,
     * not in onActivityResult.
     */
    private final static int REQ_PHOTO      = 1;

    /**
     * Request code for the system video picker, matched in onActivityResult.
     */
    private static final int REQ_VIDEO = 2;

    private static final int MODE_PIC = 1;

    private static final int MODE_VIDEO = 2;

    /**
     * Intent key for the class id that is read into mClsId, the fallback target class of every
     * post.
     */
    private final static String EXTRA_CLS = "cls";

    /**
     * Intent key for the boolean read into mRefreshHome; an absent extra reads as false.
     */
    private final static String EXTRA_REFRESH = "refresh";

    /**
     * Local file paths of the selected photos. Each picker result replaces the list wholesale, and
     * the list is passed back as the preselection on the next pick.
     */
    private ArrayList<String> photos    = new ArrayList<>();

    /**
     * Public URLs of uploaded photos, appended in upload order by the background upload step. It
     * is cleared only when handlePublish starts a photo upload, so retried uploads add to the
     * earlier successes.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * Class id from the launching intent. It is used when the account is a parent or absent, or
     * when the list returns no selection, and it is given to the class adapter as its initial
     * selection.
     */
    private String            mClsId;

    /**
     * Read from the intent in initToolbar, false unless the second start overload passed true.
     */
    private boolean           mRefreshHome;

    /**
     * Empty until the voice clip has uploaded. Every talks_create call sends this and
     * mVoiceDuration, so posts without a recording carry an empty URL and 0.
     */
    private String   mVoiceUrl      = "";

    /**
     * Recording length divided by 1000 in uploadVoice, sent alongside mVoiceUrl.
     */
    private long mVoiceDuration = 0L;

    @Bind(R.id.btn_voice) CommonSoundItemView btnVoice;

    /**
     * Compressed photo files collected across compression rounds. A retry after a partial failure
     * compresses only the failed paths and adds them here, so the later upload covers every photo.
     */
    private List<File> mCompressedFiles = new ArrayList<>();

    /**
     * Launches from the application context taken from Utils rather than from ctx, so
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag when starting an activity from a
     * non-activity context. No refresh extra is set, so mRefreshHome reads false.
     */
    public static void start(Activity ctx, String cls) {
        Intent intent = new Intent(ctx, TalkNewActivity.class);
        intent.putExtra(EXTRA_CLS, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    /**
     * Starts from the given activity without extra flags, and also passes the refresh flag.
     */
    public static void start(Activity ctx, String cls, boolean refresh) {
        Intent intent = new Intent(ctx, TalkNewActivity.class);
        intent.putExtra(EXTRA_CLS, cls);
        intent.putExtra(EXTRA_REFRESH, refresh);
        ctx.startActivity(intent);
    }

    /**
     * Sets the title and menu, routes the publish item to tryHandleVoiceBeforePublish and reads
     * both intent extras into fields. Returning false for other items leaves them to the toolbar's
     * other handling.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle(R.string.new_talk);
        toolbar.inflateMenu(R.menu.menu_talk_new);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_publish) {
                    tryHandleVoiceBeforePublish();
                    return true;
                }

                return false;
            }
        });
        // mClsId is null when the intent carries no class extra, and getBooleanExtra defaults the
        // refresh flag to false.
        mClsId = getIntent().getStringExtra(EXTRA_CLS);
        mRefreshHome = getIntent().getBooleanExtra(EXTRA_REFRESH, false);
    }

    /**
     * Entry point of publishing. Without a recording it goes straight to handlePublish. With one,
     * it keeps the loading indicator up while the token is fetched and the clip uploaded, and
     * uploadVoice re-enters handlePublish on success.
     */
    private void tryHandleVoiceBeforePublish() {
        if (!btnVoice.hasData()) {
            handlePublish();
            return;
        }
        showLoading();

        // 需要先上传录音
        fetchOssToken(new IOssTokenCallback() {
            @Override
            public void onFail() {
                hideLoading();
            }

            @Override
            public void onSuccess(OssTokenGenResp.OssTokenGen ossToken) {
                uploadVoice(ossToken);
            }
        });
    }

    /**
     * Picks the media branch from mMode. Photo mode with photos starts compression. Photo mode
     * without photos publishes directly. Video mode uploads the thumbnail and then the video when
     * both paths are set, and otherwise sends a post without media through publishNewTalkPure.
     */
    private void handlePublish() {
        if (mMode == MODE_PIC) {
            if (!photos.isEmpty()) {
                // Both lists are reset here, not in the retry paths, so each publish attempt
                // starts from scratch while retries within one attempt accumulate.
                mCompressedFiles.clear();
                photoUrls.clear();
                processPhotos(photos);
            } else {
                showLoading();
                // Nothing to upload, so the request goes out at once with whatever photoUrls holds
                // joined into the pics argument.
                publishNewTalk();
            }
        } else if (mMode == MODE_VIDEO) {
            // Both the video and its thumbnail must be present. If either path is empty, the post
            // keeps only text, link and voice.
            if (!TextUtils.isEmpty(mVideoPath) &&
                    !TextUtils.isEmpty(mVideoThumbPath)) {
                showLoading();
                fetchOssToken(new IOssTokenCallback() {
                    @Override
                    public void onFail() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(OssTokenGenResp.OssTokenGen ossToken) {
                        uploadVideo(ossToken);
                    }
                });
            } else {
                // Fallback without media; a voice URL uploaded just before is still sent.
                publishNewTalkPure();
            }
        }
    }

    /**
     * Sends a post with type 0 and an empty pics argument. For a non-parent account the class
     * chosen in the list wins. If the list returns an empty id, or the account is a parent or
     * absent, mClsId from the intent is used. Coordinates are always sent as 0.0 and 0.0.
     */
    private void publishNewTalkPure() {
        String content = etContent.getText().toString().trim();
        String contentUrl = etContentUrl.getText().toString().trim();
        String clsId = "";
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && !account.isParent()) {
            Classes2Adapter adapter = UiHelper.getSafeAdatper(lvClasses);
            clsId = adapter.getSelected();
        }

        // Example: a non-parent account with class "c2" selected sends "c2". With nothing
        // selected, or for a parent, the intent's class is sent, which may be null.
        String selectedClsId =
                TextUtils.isEmpty(clsId) ? mClsId : clsId;

        // Account id, token and device id come from AppConfig and the student id from AbstractApp.
        // All three publish methods send the same set.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        // The indicator is shown here because the video-mode fallback in handlePublish reaches
        // this method without having shown it.
        showLoading();
        ServiceFactory.getService().talks_create(accountId, token, deviceId, 0,
                                                 content, "",
                                                 selectedClsId, 0.0, 0.0,
                                                 studentId, contentUrl, mVoiceUrl, mVoiceDuration)
                .enqueue(new ApiCallback<TalkCreateResp>() {
                    @Override
                    public void onSuccess(TalkCreateResp resp) {
                        // On success the method hides the indicator and shows a toast. It then
                        // posts RefreshHomeEvent and a TalkNewEvent carrying the created talk to
                        // EventBus subscribers, and only after that finishes the screen.
                        hideLoading();

                        ToastUtils.showShortToast("已发布");

                        // noti home
                        EventBus.getDefault().post(new RefreshHomeEvent());

                        EventBus.getDefault()
                                .post(new TalkNewEvent(resp.getTalk()));

                        finish();
                    }

                    @Override
                    public void onFailure(Call<TalkCreateResp> call, Throwable t) {
                        hideLoading();
                        // Failure keeps the screen open with its inputs unchanged, so publishing
                        // can be started again.
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

    /**
     * A successful response with null data ends with a toast. In that case, onFail of the callback
     * is called.
     */
    private void fetchOssToken(final IOssTokenCallback callback) {
        // Every caller passes a callback whose onFail hides the loading indicator, so both failure
        // exits here end the spinner. On a request failure, the exception handler runs after
        // onFail.
        ServiceFactory.getCommonService().oss_token_gen()
                      .enqueue(new ApiCallback<OssTokenGenResp>() {
                          @Override
                          public void onSuccess(OssTokenGenResp resp) {
                              OssTokenGenResp.OssTokenGen ossToken = resp.getData();
                              if (ossToken == null) {
                                  ToastUtils.showShortToast("oss请求失败");
                                  callback.onFail();
                                  return;
                              }

                              callback.onSuccess(ossToken);
                          }

                          @Override
                          public void onFailure(Call<OssTokenGenResp> call, Throwable t) {
                              callback.onFail();
                              DefaultExceptionHandler.handle(getApplicationContext(), t);
                          }
                      });
    }

    /**
     * Uploads the recorded clip asynchronously with STS credentials from the token. The local
     * source path is read from the sound widget's audio info. The object key is the token's
     * prefix, the current date as yyyy/MM/dd, a slash, a hyphen-free UUID and .mp3, so repeated
     * uploads get distinct names.
     */
    private void uploadVoice(final OssTokenGenResp.OssTokenGen ossToken) {
        String objectName = btnVoice.getAudioInfo().getUrl();
        String ymd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
                .format(new Date());
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossToken.getKey(),
                                                  ossToken.getSecret(),
                                                  ossToken.getToken());
        // A new client is built for each upload from the token's endpoint, using the application
        // context from Utils.
        OSS oss = new OSSClient(Utils.getContext(), ossToken.getEndPoint(),
                                credentialProvider);
        // Key shape: prefix + date path + "/" + 32 hex characters + ".mp3". A UUID string has 36
        // characters including four hyphens, and those hyphens are stripped.
        String key =
                ossToken.getObjectNamePrefix() +
                        ymd +
                        "/" +
                        UUID.randomUUID().toString().replace("-", "") +
                        ".mp3";
        PutObjectRequest request =
                new PutObjectRequest(ossToken.getBucketName(), key, objectName);

        ObjectMetadata metadata = new ObjectMetadata();
        // The content type is set explicitly on the object metadata, so the stored object is
        // served as audio.
        metadata.setContentType("audio/mpeg3");
        request.setMetadata(metadata);

        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the token's URL prefix plus the same key. Both voice fields
                // are set before handlePublish runs, so whichever publish method it reaches
                // includes the clip.
                mVoiceUrl = ossToken.getUrlPrefix() + key;
                // Integer division drops any remainder: a duration of 12500 becomes 12.
                mVoiceDuration = btnVoice.getAudioInfo().getDuration() / 1000L;
                handlePublish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // An upload failure ends the chain here. mVoiceUrl keeps its previous value and
                // nothing is published.
                hideLoading();

                ToastUtils.showShortToast("上传失败");
            }
        });
    }

    /**
     * Uploads the thumbnail first and starts the video upload only after that succeeds, then
     * publishes with both URLs. The date path is computed once, so both objects share it, but each
     * gets its own UUID. Either failure hides the indicator, shows a toast and publishes nothing.
     */
    private void uploadVideo(OssTokenGenResp.OssTokenGen ossToken) {
        String ymd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
                .format(new Date());
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossToken.getKey(),
                                                  ossToken.getSecret(),
                                                  ossToken.getToken());
        OSS oss = new OSSClient(Utils.getContext(), ossToken.getEndPoint(),
                                credentialProvider);
        String key =
                ossToken.getObjectNamePrefix() +
                        ymd +
                        "/" +
                        UUID.randomUUID().toString().replace("-", "") +
                        ".jpeg";
        // The thumbnail goes up as JPEG from mVideoThumbPath.
        PutObjectRequest request =
                new PutObjectRequest(ossToken.getBucketName(), key, mVideoThumbPath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        request.setMetadata(metadata);

        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Final so the nested callback can still use it when the second upload finishes.
                final String urlVideoThumb = ossToken.getUrlPrefix() + key;

                // upload video
                final String keyVideo =
                        ossToken.getObjectNamePrefix() +
                                ymd +
                                "/" +
                                UUID.randomUUID()
                                    .toString()
                                    .replace("-", "") +
                                ".mp4";
                PutObjectRequest videoRequest =
                        new PutObjectRequest(ossToken.getBucketName(), keyVideo,
                                             mVideoPath);

                ObjectMetadata metadata = new ObjectMetadata();
                // This metadata object shadows the outer one and tags the video object as MP4.
                metadata.setContentType("video/mp4");
                videoRequest.setMetadata(metadata);

                oss.asyncPutObject(videoRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String urlVideo = ossToken.getUrlPrefix() + keyVideo;

                        // The loading indicator started in handlePublish is still showing; the
                        // callbacks of publishNewTalkV2 hide it.
                        publishNewTalkV2(urlVideoThumb, urlVideo);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        hideLoading();

                        ToastUtils.showShortToast("上传失败");
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                hideLoading();

                ToastUtils.showShortToast("上传失败");
            }
        });
    }

    /**
     * Posts a video talk with type 1. Its pics argument holds exactly two comma-joined URLs,
     * thumbnail first and video second, for example "u/a.jpeg,u/b.mp4". Class choice, link text
     * and voice follow the same rules as the other publish methods.
     */
    private void publishNewTalkV2(String videoThumbPhotoUrl, String videoPhotoUrl) {
        // This order is fixed: thumbnail URL, a comma, then video URL.
        String pics = videoThumbPhotoUrl + "," + videoPhotoUrl;
        String content = etContent.getText().toString().trim();
        String contentUrl = etContentUrl.getText().toString().trim();
        String clsId = "";
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && !account.isParent()) {
            Classes2Adapter adapter = UiHelper.getSafeAdatper(lvClasses);
            clsId = adapter.getSelected();
        }

        String selectedClsId =
                TextUtils.isEmpty(clsId) ? mClsId : clsId;

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().talks_create(accountId, token, deviceId, 1,
                                                 content, pics,
                                                 selectedClsId, 0.0, 0.0,
                                                 studentId, contentUrl, mVoiceUrl, mVoiceDuration)
                .enqueue(new ApiCallback<TalkCreateResp>() {
                    @Override
                    public void onSuccess(TalkCreateResp resp) {
                        hideLoading();

                        ToastUtils.showShortToast("已发布");

                        // noti home
                        EventBus.getDefault().post(new RefreshHomeEvent());

                        EventBus.getDefault()
                                .post(new TalkNewEvent(
                                        resp.getTalk()));

                        finish();
                    }

                    @Override
                    public void onFailure(Call<TalkCreateResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(),
                                                       t);
                    }
                });
    }

    /**
     * Compresses the given paths through CompressMgr. Its completion callback either uploads all
     * compressed files gathered so far or stops with a retry dialog for the failed paths.
     * handlePublish calls it with the full photo list, and the retry dialog calls it with only the
     * failed paths.
     */
    private void processPhotos(List<String> paths) {
        showLoading();

        CompressMgr.getInstance()
                   .compress(paths, new CompressMgr.ICompressMgrListener() {
                       @Override
                       public void onFinished(CompressMgr mgr) {
                           // Compressed files of every round are kept in mCompressedFiles. If any
                           // path fails, nothing from that round is
                           // uploaded, and the failed paths are offered for retry.
                           mCompressedFiles.addAll(mgr.getSuccess());
                           // Example: 5 photos are compressed and 2 fail, so the list holds 3
                           // files and a dialog offers a retry. If the retry succeeds for both,
                           // the list holds 5 and all 5 are uploaded.
                           if (mgr.getErrors().isEmpty()) {

                               uploadCompressedPhotos(mCompressedFiles);
                           } else {
                               hideLoading();
                               displayErrors(mgr.getErrors());
                           }
                       }
                   });
    }

    /**
     * Shows how many paths failed to compress. Retry recompresses only those paths. Cancel just
     * closes the dialog, with the indicator already hidden and nothing uploaded.
     */
    private void displayErrors(final List<String> errors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        processPhotos(errors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same pattern for files that failed to upload. Retry uploads only those files with a new
     * token, and their URLs are appended after the ones already in photoUrls.
     */
    private void displayUploadErrors(final List<File> errors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_upload_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadCompressedPhotos(errors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fetches a token, then uploads the files one by one with blocking putObject calls on a
     * background executor. The list of failed files is handed to a UI-thread continuation. An
     * empty failure list triggers publishNewTalk, a non-empty one opens the retry dialog, and a
     * null result shows a failure toast.
     */
    private void uploadCompressedPhotos(final List<File> files) {
        showLoading();

        fetchOssToken(new IOssTokenCallback() {
            @Override
            public void onFail() {
                hideLoading();
            }

            @Override
            public void onSuccess(final OssTokenGenResp.OssTokenGen ossToken) {
                Task.forResult(files)
                    .continueWith(new Continuation<List<File>, List<File>>() {
                        @Override
                        public List<File> then(Task<List<File>> task) throws Exception {
                            // Task.forResult yields an already completed task, so in practice this
                            // guards only against a null file list. Null makes the next step show
                            // a failure toast.
                            if (task.isCompleted() && task.getResult() != null) {
                                // One client serves the whole batch. It and every upload below run
                                // on Task.BACKGROUND_EXECUTOR, which matters because putObject
                                // blocks on the network and Android forbids network calls on the
                                // main thread.
                                OSSStsTokenCredentialProvider credentialProvider =
                                        new OSSStsTokenCredentialProvider(ossToken.getKey(),
                                                                          ossToken.getSecret(),
                                                                          ossToken.getToken());
                                OSS oss = new OSSClient(Utils.getContext(), ossToken.getEndPoint(),
                                                        credentialProvider);

                                List<File> res = new ArrayList<>();
                                // This local shadows the photos field: it is the list of
                                // compressed files passed in, not the selected paths.
                                List<File> photos = task.getResult();
                                for (File img : photos) {
                                    // The date is recomputed for each file, so a batch that runs
                                    // past midnight can spread across two date folders.
                                    String ymd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
                                            .format(new Date());
                                    String key =
                                            ossToken.getObjectNamePrefix() +
                                                    ymd +
                                                    "/" +
                                                    UUID.randomUUID().toString().replace("-", "") +
                                                    ".jpeg";
                                    PutObjectRequest request =
                                            new PutObjectRequest(ossToken.getBucketName(), key,
                                                                 img.getAbsolutePath());

                                    ObjectMetadata metadata = new ObjectMetadata();
                                    metadata.setContentType("image/jpeg");
                                    request.setMetadata(metadata);

                                    // Any exception marks just this file as failed, and the loop
                                    // goes on to upload the rest of the batch.
                                    try {
                                        oss.putObject(request);
                                    } catch (Exception e) {
                                        res.add(img);
                                        continue;
                                    }

                                    String url = ossToken.getUrlPrefix() + key;
                                    // URLs are appended in upload order from the background
                                    // thread; publishNewTalk reads them later on the UI thread.
                                    photoUrls.add(url);
                                }
                                return res;
                            }

                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR)
                    .continueWith(new Continuation<List<File>, Void>() {
                        @Override
                        public Void then(Task<List<File>> task) throws Exception {
                            // The result from the background step is the list of files whose
                            // upload threw.
                            if (task.isCompleted() && task.getResult() != null) {
                                // 如果失败了，列出错误条目由用户确认
                                if (task.getResult().isEmpty()) {
                                    // Example: 4 files, 1 throws. photoUrls gains 3 URLs and the
                                    // dialog offers to retry the 1 file. If that retry succeeds,
                                    // its URL is appended and all 4 are published.
                                    publishNewTalk();
                                } else {
                                    hideLoading();
                                    displayUploadErrors(task.getResult());
                                }
                            } else {
                                hideLoading();
                                ToastUtils.showShortToast("上传失败");
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    /**
     * Joins photoUrls with commas and removes the trailing comma: ["a","b"] gives "a,b", and an
     * empty list gives "". It sends type 0 with that string plus text, link, class and voice data.
     * Both callers have already shown the loading indicator.
     */
    private void publishNewTalk() {
        StringBuilder sb = new StringBuilder();
        for (String url : photoUrls) {
            sb.append(url).append(",");
        }
        // The guard is needed because deleteCharAt on an empty builder would throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String content = etContent.getText().toString().trim();
        String contentUrl = etContentUrl.getText().toString().trim();
        String clsId = "";
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && !account.isParent()) {
            Classes2Adapter adapter = UiHelper.getSafeAdatper(lvClasses);
            clsId = adapter.getSelected();
        }

        String selectedClsId =
                TextUtils.isEmpty(clsId) ? mClsId : clsId;
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        // Photo posts and posts without media both use type 0; only publishNewTalkV2 sends 1.
        ServiceFactory.getService().talks_create(accountId, token, deviceId, 0,
                                                 content, sb.toString(),
                                                 selectedClsId, 0.0, 0.0,
                                                 studentId, contentUrl, mVoiceUrl, mVoiceDuration)
                .enqueue(new ApiCallback<TalkCreateResp>() {
                    @Override
                    public void onSuccess(TalkCreateResp resp) {
                        hideLoading();

                        ToastUtils.showShortToast("已发布");

                        // noti home
                        EventBus.getDefault().post(new RefreshHomeEvent());

                        EventBus.getDefault()
                                .post(new TalkNewEvent(
                                        resp.getTalk()));

                        finish();
                    }

                    @Override
                    public void onFailure(Call<TalkCreateResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(),
                                                       t);
                    }
                });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_talk_new;
    }

    /**
     * After super.onCreate, wires up keyboard detection, voice recording, the photo grid, the
     * emoji panel and, for non-parent accounts, the class list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The add button carries a value under R.id.tag_data, the same tag key under which
        // layoutPics stores each photo's file URI.
        ivAdd.setTag(R.id.tag_data, getString(R.string.img_add));

        // Detects the soft keyboard by comparing the decor view's full height with the visible
        // display frame on every global layout. The emoji container is shown as the keyboard opens
        // and hidden as it closes, unless the emoji panel is in use.
        getWindow().getDecorView()
                   .getViewTreeObserver()
                   .addOnGlobalLayoutListener(
                           new ViewTreeObserver.OnGlobalLayoutListener() {
                               @Override
                               public void onGlobalLayout() {
                                   Rect r = new Rect();
                                   getWindow().getDecorView()
                                              .getWindowVisibleDisplayFrame(r);
                                   // Visible frame height; it shrinks when the soft keyboard
                                   // opens.
                                   int screenHeight = r.bottom - r.top;
                                   int heightDifference =
                                           getWindow().getDecorView().getRootView().getHeight() -
                                                   screenHeight;

                                   // Example: a root of 1920 and a visible frame of 1848 give a
                                   // gap of 72. Opening a keyboard of 800 raises the gap to 872,
                                   // so dx is 800 (over 100) and the previous gap is positive, and
                                   // the container shows. Closing the keyboard gives dx of -800
                                   // and hides the container.
                                   int dx = heightDifference - lastHeightDiff;
                                   if (dx > 100 && lastHeightDiff > 0) {
                                       if (emojiContainer.getVisibility() !=
                                               View.VISIBLE) {
                                           emojiContainer.setVisibility(
                                                   View.VISIBLE);
                                       }
                                   } else if (dx < 0 &&
                                           lastHeightDiff > 0) {
                                       // While the emoji button is selected, the panel stays up
                                       // even though the keyboard closed, because onEmojiEnabled
                                       // itself closes the keyboard to show the panel.
                                       if (!btnEmojiEnable.isSelected() &&
                                               emojiContainer.getVisibility() ==
                                                       View.VISIBLE) {
                                           divEmoji.setVisibility(View.GONE);
                                           emojiContainer.setVisibility(View.GONE);
                                       }
                                   }
                                   // Stored on every pass, so the next pass compares against the
                                   // latest gap.
                                   lastHeightDiff = heightDifference;
                               }
                           });

        // Start and stop drive the widget's recording timer; delete resets the widget with
        // initRecord.
        btnVoice.setOnRecordClickListener(new CommonSoundItemView.OnRecordClickListener() {
            @Override
            public void onRecordStart(View v) {
                btnVoice.startTimeRecord();
            }

            @Override
            public void onRecordEnd(View v) {
                btnVoice.stopTimeRecord();
            }

            @Override
            public void onRecordDelete(View v) {
                btnVoice.initRecord();
            }
        });

        // The add button opens the option window only while no photos are chosen, so a video can
        // be picked only from an empty grid. Tapping a photo opens the gallery route instead.
        gvPics.setOnImageClickedListener(
                new GridImageLayout.OnImageClickedListener() {
                    @Override
                    public void onImageClicked(final GridImageLayout gridImageLayout,
                                               boolean isAddBtn, int index) {
                        if (isAddBtn) {
                            if (photos.isEmpty()) {
                                TalkNewOptWnd wnd =
                                        new TalkNewOptWnd(TalkNewActivity.this);
                                wnd.setPicSelectOptListener(
                                        new TalkNewOptWnd.IAddSelectOpt() {

                                            @Override
                                            public void addPic() {
                                                // Choosing photos switches to photo mode and swaps
                                                // the video block out; mVideoPath and
                                                // mVideoThumbPath keep their values.
                                                mMode = MODE_PIC;
                                                mDivVideo.setVisibility(View.GONE);
                                                gvPics.setVisibility(View.VISIBLE);

                                                checkPermissionBeforeShowPicker();
                                            }

                                            @Override
                                            public void addVideo() {
                                                // From API 23 on, runtime permissions are checked
                                                // first and requested if missing. Older versions
                                                // grant them at install time, so the recorder route
                                                // opens directly.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    if (PermissionsUtil.hasPermission(
                                                            Utils.getContext(),
                                                            Manifest.permission.CAMERA,
                                                            Manifest.permission.RECORD_AUDIO,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                        // The recorder is opened through a router URL rather
                                                        // than an explicit intent.
                                                        Routers.open(getApplicationContext(),
                                                                     "mfdev://videorecorder/90");
                                                    } else {
                                                        PermissionListener listener = new PermissionListener() {
                                                            @Override
                                                            public void permissionGranted(String[] permissions) {
                                                                Routers.open(getApplicationContext(),
                                                                             "mfdev://videorecorder/90");
                                                            }

                                                            @Override
                                                            public void permissionDenied(String[] permissions) {
                                                                ToastUtils.showShortToast("没有相关权限");
                                                            }
                                                        };

                                                        PermissionsUtil.requestPermission(
                                                                Utils.getContext(),
                                                                listener,
                                                                Manifest.permission.CAMERA,
                                                                Manifest.permission.RECORD_AUDIO,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    }
                                                } else {
                                                    Routers.open(getApplicationContext(),
                                                                 "mfdev://videorecorder/90");
                                                }
                                            }

                                            @Override
                                            public void addLocalVideo() {
                                                // Picking a local video needs only storage access.
                                                // The chosen video comes back in onActivityResult
                                                // under REQ_VIDEO.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    if (PermissionsUtil.hasPermission(
                                                            Utils.getContext(),
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                        Intent videoIntent = new Intent(
                                                                Intent.ACTION_PICK,
                                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                                        videoIntent.setDataAndType(
                                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                                "video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
                                                        startActivityForResult(
                                                                Intent.createChooser(videoIntent,
                                                                                     "请选择视频"),
                                                                REQ_VIDEO);
                                                    } else {
                                                        PermissionListener listener = new PermissionListener() {
                                                            @Override
                                                            public void permissionGranted(String[] permissions) {
                                                                Intent videoIntent = new Intent(
                                                                        Intent.ACTION_PICK,
                                                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                                                videoIntent.setDataAndType(
                                                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                                        "video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
                                                                startActivityForResult(
                                                                        Intent.createChooser(
                                                                                videoIntent,
                                                                                "请选择视频"),
                                                                        REQ_VIDEO);
                                                            }

                                                            @Override
                                                            public void permissionDenied(String[] permissions) {
                                                                ToastUtils.showShortToast("没有相关权限");
                                                            }
                                                        };

                                                        PermissionsUtil.requestPermission(
                                                                Utils.getContext(),
                                                                listener,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    }
                                                } else {
                                                    Intent videoIntent = new Intent(
                                                            Intent.ACTION_PICK,
                                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                                    videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                                               "video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
                                                    startActivityForResult(
                                                            Intent.createChooser(videoIntent,
                                                                                 "请选择视频"),
                                                            REQ_VIDEO);
                                                }
                                            }
                                        });
                                // Dims the window to half opacity while the option window is shown
                                // and restores full opacity when it is dismissed.
                                wnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        WindowManager.LayoutParams lp =
                                                getWindow().getAttributes();
                                        lp.alpha = 1.0f;
                                        getWindow().setAttributes(lp);
                                    }
                                });
                                WindowManager.LayoutParams lp =
                                        getWindow().getAttributes();
                                lp.alpha = 0.5f;
                                getWindow().setAttributes(lp);
                                wnd.showAtLocation(getWindow().getDecorView(),
                                                   Gravity.BOTTOM, 0, 0);

                            } else {
                                // With photos already chosen, the add button reopens the picker
                                // with them preselected and stays in photo mode.
                                checkPermissionBeforeShowPicker();
                            }
                        } else {
                            // Opens the gallery route with the grid's images Base64-encoded in the
                            // pics parameter and the tapped index.
                            String fmt = "mfdev://gallery?pics=%s&&index=%d";
                            String payload = AbstractApp.toBase64(gridImageLayout.getPics());
                            String url =
                                    String.format(Locale.getDefault(), fmt, payload, index);

                            Routers.open(getApplicationContext(), url);
                        }
                    }
                });

        // An inserted smiley is appended at the end of the text, not at the cursor. Delete works
        // backwards from the cursor so that a whole smiley token is removed at once.
        divEmoji.setEmojiInputListener(new EmojiPanel.OnEmojiInputListener() {
            @Override
            public void onEmojiInput(Spannable smiley) {
                etContent.append(smiley);
            }

            @Override
            public void onEmojiDelete() {
                // Example: text "hi[abc]" with the cursor at 7. The last "[" before the cursor is
                // at 2, so if SmileUtils knows "[abc]" as a key, characters 2 to 7 are removed.
                // Otherwise, or with no "[" at all, only the character before the cursor goes. A
                // cursor at 0 removes nothing.
                if (!TextUtils.isEmpty(etContent.getText())) {
                    int selectionStart =
                            etContent.getSelectionStart();
                    if (selectionStart > 0) {
                        String body =
                                etContent.getText().toString().substring(0,
                                                                         selectionStart);
                        int tmpPos;
                        if ((tmpPos = body.lastIndexOf("[")) != -1) {
                            String tmp =
                                    body.substring(tmpPos,
                                                   selectionStart)
                                        .toString();
                            if (SmileUtils.containsKey(tmp)) {
                                etContent.getEditableText().delete(tmpPos,
                                                                   selectionStart);
                            } else {
                                etContent.getEditableText().delete(
                                        selectionStart -
                                                1,
                                        selectionStart);
                            }
                        } else {
                            etContent.getEditableText().delete(selectionStart -
                                                                       1,
                                                               selectionStart);
                        }
                    }
                }
            }
        });

        // Parents, and the case with no stored account, never choose a class, so the sync-to label
        // is hidden and no class list is loaded. Other accounts load the class list.
        Account account = AppConfig.getInstance().getAccount();
        if (account == null || account.isParent()) {
            tvSyncTo.setVisibility(View.GONE);
        } else {
            initClazz();
        }
    }

    /**
     * Clears the recording held by the voice widget when the screen goes away, whether or not it
     * was published.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        btnVoice.clearData();
    }

    /**
     * On API 23 and up, requires camera, audio and storage permissions before opening the
     * multi-photo picker. A denial only shows a toast and leaves the picker closed.
     */
    private void checkPermissionBeforeShowPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(),
                                              Manifest.permission.CAMERA,
                                              Manifest.permission.RECORD_AUDIO,
                                              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                selectPics();
            } else {
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        selectPics();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                };

                PermissionsUtil.requestPermission(Utils.getContext(), listener,
                                                  Manifest.permission.CAMERA,
                                                  Manifest.permission.RECORD_AUDIO,
                                                  Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            selectPics();
        }
    }

    /**
     * Handles only the system video picker's OK result: the URI is turned into a file path and
     * passed to the trimmer route. Photo picks come back through the GalleryFinal callback
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_VIDEO && resultCode == RESULT_OK) {
            String path = UriUtils.uri2File(data.getData()).getAbsolutePath();
            displayVideoEditor(path);
        }
    }

    private void displayVideoEditor(final String path) {
        // Uri.encode escapes the slashes and other reserved characters in the path, so it survives
        // as a single query value.
        String url = String.format("mfdev://videotrimmer?path=%s", Uri.encode(path));
        Routers.open(Utils.getContext(), url);
    }

    /**
     * Opens the multi-select gallery with the current photos preselected and a cap of MAX_PICS,
     * and enables camera, preview, edit, rotation and a square 400 by 400 crop. A successful
     * result replaces photos with the returned paths in order and rebuilds the grid; a failure
     * leaves both as they were.
     */
    private void selectPics() {
        GalleryFinal.openGalleryMuti(REQ_PHOTO,
                                     new FunctionConfig.Builder()
                                             .setMutiSelectMaxSize(MAX_PICS)
                                             .setSelected(photos)
                                             .setEnableCamera(true)
                                             .setEnablePreview(true)
                                             .setEnableEdit(true)
                                             .setEnableCrop(true)
                                             .setCropHeight(400)
                                             .setCropWidth(400)
                                             .setCropSquare(true)
                                             .setEnableRotate(true)
                                             .build(),
                                     new GalleryFinal.OnHanlderResultCallback() {
                                         @Override
                                         public void onHanlderSuccess(int requestCode,
                                                                      List<PhotoInfo> resultList) {
                                             ArrayList<String> objList = new ArrayList<>();
                                             for (PhotoInfo info : resultList) {
                                                 objList.add(info.getPhotoPath());
                                             }
                                             // The list is replaced, not merged: the picker was
                                             // given the current selection, so its result is the
                                             // complete new set.
                                             photos.clear();
                                             photos.addAll(objList);

                                             layoutPics(photos);
                                         }

                                         @Override
                                         public void onHanlderFailure(int requestCode,
                                                                      String errorMsg) {

                                         }
                                     });
    }

    /**
     * Receives the finished video on the main thread; priority 10 makes EventBus deliver it before
     * lower-priority subscribers of the same event type. It stores both paths, loads the thumbnail
     * center-cropped with 4 dp rounded corners and no disk caching, and switches the screen to
     * video mode.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onVideoReadyEvent(VideoReadyEvent event) {
        mVideoThumbPath = event.getThumb();
        mVideoPath = event.getPath();

        Glide.with(this).load(mVideoThumbPath).diskCacheStrategy(
                DiskCacheStrategy.NONE)
             .dontAnimate()
             .transform(new CenterCrop(this),
                        new GlideRoundTransform(this, SizeUtils.dp2px(4.0f)))
             .into(mVideoThumb);

        mMode = MODE_VIDEO;
        gvPics.setVisibility(View.GONE);
        mDivVideo.setVisibility(View.VISIBLE);
    }

    /**
     * This is the result of an OSS token request. onSuccess receives non-null credentials. onFail
     * is called on request failure or when no credentials are returned.
     */
    private interface IOssTokenCallback {
        void onFail();

        void onSuccess(OssTokenGenResp.OssTokenGen ossTokenGen);
    }

    /**
     * Makes item clicks toggle selection in the adapter, then requests the classes and installs a
     * Classes2Adapter with mClsId as its initial selection. Until the response arrives the list
     * has no adapter, and a failure leaves it that way and reports through the exception handler.
     */
    private void initClazz() {
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Classes2Adapter adapter = UiHelper.getSafeAdatper(lvClasses);
                adapter.toggle(position);
            }
        });

        // 请求子班级
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                      .classes(accountId, token, deviceId).enqueue(
                new ApiCallback<ClassResp>() {
                    @Override
                    public void onSuccess(ClassResp resp) {
                        lvClasses.setAdapter(new Classes2Adapter(TalkNewActivity.this,
                                                                 resp.getClasses(), mClsId));
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });

    }

    /**
     * Rebuilds the photo grid from paths. Every view except the add button is removed. Then one
     * rounded, center-cropped image per path is inserted just before the last child, and the add
     * button is hidden once MAX_PICS is reached.
     */
    private void layoutPics(List<String> paths) {
        // remove every child except the add button, rescanning after each removal
        boolean removed = true;
        // Each removal shifts the indices, so the scan restarts from 0 until a pass removes
        // nothing.
        while (removed) {
            removed = false;
            int childCnt = gvPics.getChildCount();
            for (int i = 0; i < childCnt; ++i) {
                View subView = gvPics.getChildAt(i);
                if (subView == ivAdd) {
                    continue;
                }

                gvPics.removeView(subView);
                removed = true;
                break;
            }
        }

        for (String path : paths) {
            Uri pic = Uri.fromFile(new File(path));

            AppCompatImageView iv = new AppCompatImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The file URI string is stored under R.id.tag_data, the same tag key the add button
            // uses.
            iv.setTag(R.id.tag_data, pic.toString());
            Glide.with(this).load(pic).diskCacheStrategy(
                    DiskCacheStrategy.NONE)
                 .dontAnimate()
                 .transform(new CenterCrop(this),
                            new GlideRoundTransform(this, SizeUtils.dp2px(4.0f)))
                 .into(iv);

            // Example: after clearing, only ivAdd remains (count 1), so the first image goes to
            // index 0. The count is then 2 and the next image goes to index 1, which keeps ivAdd
            // last.
            int insertIndex = gvPics.getChildCount();
            gvPics.addView(iv, insertIndex - 1);
        }

        // With 30 paths the add button disappears; with 29 it still shows.
        ivAdd.setVisibility(paths.size() >= MAX_PICS ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the emoji button. Selected shows the panel and closes the keyboard, and the keyboard
     * listener then keeps the container visible because the button is selected. Deselected hides
     * the panel and opens the keyboard again.
     */
    @OnClick(R.id.btn_emoji_enable)
    public void onEmojiEnabled() {
        btnEmojiEnable.setSelected(!btnEmojiEnable.isSelected());
        if (btnEmojiEnable.isSelected()) {
            divEmoji.setVisibility(View.VISIBLE);
            KeyBoardUtils.closeKeybord(etContent, this);
        } else {
            divEmoji.setVisibility(View.GONE);
            KeyBoardUtils.openKeybord(etContent, this);
        }
    }

    /**
     * Tapping the text field while the panel is up deselects the button and hides the panel,
     * leaving the container to the keyboard listener.
     */
    @OnClick(R.id.et_content)
    public void onContentClicked() {
        if (btnEmojiEnable.isSelected() && divEmoji.getVisibility() == View.VISIBLE) {
            btnEmojiEnable.setSelected(false);
            divEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * Previews the local video and thumbnail paths set by VideoReadyEvent.
     */
    @OnClick(R.id.btn_video_preview)
    public void onVideoPreview() {
        VideoPlayerActivity.start(mVideoThumbPath, mVideoPath, "");
    }

    /**
     * Returns to photo mode and shows the grid. The video paths are kept, but handlePublish does
     * not use them outside video mode.
     */
    @OnClick(R.id.btn_video_delete)
    public void onVideoDelete() {
        mMode = MODE_PIC;
        mDivVideo.setVisibility(View.GONE);
        gvPics.setVisibility(View.VISIBLE);
    }

    /**
     * A back press with the emoji panel open only closes the panel and its container. Otherwise
     * the keyboard is closed, and the screen exits if the photo list is empty and the trimmed text
     * is blank. Any photo or any text brings up a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        if (btnEmojiEnable.isSelected() && divEmoji.getVisibility() == View.VISIBLE) {
            btnEmojiEnable.setSelected(false);
            divEmoji.setVisibility(View.GONE);
            emojiContainer.setVisibility(View.GONE);

            return;
        }

        KeyBoardUtils.closeKeybord(etContent, this);
        if (photos.isEmpty() && TextUtils.isEmpty(etContent.getText().toString().trim())) {
            super.onBackPressed();
            return;
        }

        // In this dialog the positive button is labelled with R.string.cancel and only dismisses;
        // the negative one, labelled with R.string.ok, closes the screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_tip_title)
                .setMessage(R.string.exit_editor)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The isFinishing check avoids calling finish again when the activity is
                        // already closing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                })
                .create()
                .show();
    }
}
