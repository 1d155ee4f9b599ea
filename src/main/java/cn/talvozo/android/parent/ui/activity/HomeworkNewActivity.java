/*
 * Screen for composing and publishing a homework item: the user types the content, picks a
 * deadline, selects target classes, and can attach a voice clip plus images or videos. Publishing
 * is a chain of asynchronous steps. It fetches temporary OSS credentials, builds an OSS client,
 * uploads the voice clip if there is one, uploads the attached files in an AsyncTask, and finally
 * calls work_save with the resulting URLs. The fields mOssTokenGen and ossClient are set by the
 * credential callback and read by both upload steps. voiceUrl carries the uploaded clip's URL into
 * publishHomework, and isVoiceRecording blocks publishing and back navigation while a recording is
 * running. The class list loads once after onCreate, and recorded videos arrive through a
 * VideoReadyEvent that appends their path to the attachment grid.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.OssTokenGenResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.event.RefreshHomeworkEvent;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.AddImgVideoAdapter;
import cn.talvozo.android.parent.ui.adapter.Classes3Adapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.utils.UriUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.RatioFrameLayout;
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
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Relies on inherited toolbar, showLoading and hideLoading members, which bracket every network
 * and upload step below.
 */
public class HomeworkNewActivity extends ToolbarBaseActivity {

    /**
     * Request code handed to GalleryFinal and checked again in its result callback; REQ_VIDEO is
     * the matching code for the system video picker, checked in onActivityResult.
     */
    private static final int REQ_PHOTO = 1;
    private static final int REQ_VIDEO = 200;

    AppCompatImageView ivVideoThumb;
    ImageButton btnVideoPreview;
    ImageButton btnVideoDelete;

    RatioFrameLayout divVideo;

    NoScrollGridView gvPics;

    NoScrollListView lvClasses;

    AppCompatButton btnRecordVideo;

    EditText etContent;

    AppCompatTextView tvLimitDatetime;

    /**
     * Homework deadline: it defaults to 23:00 today in onCreate, the picker replaces it, and
     * publishHomework formats it as "yyyy-MM-dd HH:mm".
     */
    private Date limitDate;

    AppCompatTextView btnCheckAll;

    CommonSoundItemView btnVoice;

    /**
     * True only between a started recording (after any permission grant) and onRecordEnd; while
     * true, both publish and back are refused.
     */
    private boolean isVoiceRecording = false;

    /**
     * Public URL of the uploaded voice clip for the current publish attempt; it is null when no
     * clip was recorded or its upload has not finished.
     */
    private String voiceUrl = null;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("发布作业");
        toolbar.inflateMenu(R.menu.menu_homework_publish);
        // Publish handler: it validates the input, then starts the credential, upload and save
        // chain; each later step is started from the callback of the step before it.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_publish) {
                    // An unfinished recording cannot be uploaded, so publishing waits until
                    // recording stops.
                    if (isVoiceRecording) {
                        ToastUtils.showShortToast("正在录音");
                        return false;
                    }
                    String content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast("请输入作业内容");
                        return false;
                    }
                    // The selected class ids come back as one string from the adapter; an empty
                    // string means no class is ticked, so there is no audience to publish to.
                    Classes3Adapter classes3Adapter = (Classes3Adapter) UiHelper.getSafeAdatper(lvClasses);
                    String classIds = classes3Adapter.getSelected();
                    if (TextUtils.isEmpty(classIds)) {
                        ToastUtils.showShortToast("请选择发布范围");
                        return false;
                    }
                    // The loading indicator stays up across the whole chain; every failure branch
                    // and the final save callback hide it again.
                    showLoading();

                    // Fresh OSS credentials are requested on every publish, so the uploads never
                    // reuse a token from an earlier attempt.
                    ServiceFactory.getCommonService().oss_token_gen().enqueue(new ApiCallback<OssTokenGenResp>() {
                        @Override
                        public void onFailure(Call<OssTokenGenResp> call, Throwable e) {
                            hideLoading();
                            DefaultExceptionHandler.handle(getApplicationContext(), e);
                        }

                        @Override
                        public void onSuccess(OssTokenGenResp response) {
                            // Kept in a field because the upload methods read the bucket name, the
                            // object-name prefix and the URL prefix from it.
                            mOssTokenGen = response.getData();

                            if (null == mOssTokenGen) {
                                hideLoading();
                                ToastUtils.showShortToast("oss请求失败");
                                return;
                            }

                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                    mOssTokenGen.getKey(), mOssTokenGen.getSecret(), mOssTokenGen.getToken());

                            // A new client is built per publish from the STS key, secret and token
                            // just received.
                            ossClient = new OSSClient(Utils.getContext(), mOssTokenGen.getEndPoint(), credentialProvider);

                            // Cleared so that a clip URL from an earlier, failed attempt cannot be
                            // sent with this one.
                            voiceUrl = null;

                            // Upload the voice first, then images/videos, then publish
                            if (btnVoice.hasData()) {
                                String voicePath = btnVoice.getAudioInfo().getUrl();
                                uploadVoice(voicePath);
                            } else {
                                // Without a clip, the flow goes straight to the attachments; an
                                // empty grid publishes with an empty URL list, which becomes an
                                // empty imageUrls string.
                                if (addImagesAdapter.getDatas().isEmpty()) {
                                    publishHomework(new ArrayList<>());
                                } else {
                                    uploadImgVideo(addImagesAdapter.getDatas());
                                }
                            }
                        }
                    });
                    // Returning true marks the publish item as handled; the early returns above
                    // report false after showing their toast.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * volatile because these two fields are written on the main thread and read from the
     * AsyncTask's background thread in uploadImgVideo.
     */
    private volatile OSS ossClient;
    private volatile OssTokenGenResp.OssTokenGen mOssTokenGen;

    /**
     * Uploads the given local paths one by one on a background thread. It is all-or-nothing: the
     * first failure makes the task return null, so the URLs of files already uploaded are
     * discarded and nothing is published.
     */
    private void uploadImgVideo(List<String> paths) {
        showLoading();
        new AsyncTask<List<String>, Void, List<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected List<String> doInBackground(List<String>... lists) {
                List<String> list = new ArrayList<>();
                // Keys are grouped by upload day: each key is the object-name prefix, then the
                // date in yyyy/MM/dd form, then "/", then a dash-free UUID of 32 hex characters,
                // then the extension MimeTypeUtils gives for the path.
                String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(new Date());
                for (String path : lists[0]) {
                    String key = mOssTokenGen.getObjectNamePrefix() + dateStr + "/" +
                            UUID.randomUUID().toString().replace("-", "") +
                            MimeTypeUtils.getExtension(path);
                    PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), key, path);
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType(MimeTypeUtils.getMimeType(path));
                    put.setMetadata(metadata);
                    try {
                        // putObject blocks until the upload completes, which is why it runs inside
                        // doInBackground and not on the main thread.
                        ossClient.putObject(put);
                        // The public URL is the URL prefix plus the key; the URLs are added in the
                        // same order as the input paths.
                        list.add(mOssTokenGen.getUrlPrefix() + key);
                    } catch (ClientException | ServiceException e) {
                        return null;
                    }
                }

                return list;
            }

            @Override
            protected void onPostExecute(List<String> urlList) {
                super.onPostExecute(urlList);
                // A failed upload returns null: nothing is published.
                if (urlList == null) {
                    hideLoading();
                    ToastUtils.showShortToast("上传失败");
                    return;
                }
                // onPostExecute runs on the main thread, so publishHomework can read views and the
                // adapter directly.
                publishHomework(urlList);
            }
        }.execute(paths);
    }

    /**
     * Uploads the recorded clip with the asynchronous OSS API; on success it continues the publish
     * chain, and on failure it stops the chain.
     */
    private void uploadVoice(String voicePath) {
        voiceUrl = null;
        String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(new Date());
        // The clip is always stored with an .mp3 key and, just below, an audio/mpeg content type.
        String key = mOssTokenGen.getObjectNamePrefix() + dateStr + "/" +
                UUID.randomUUID().toString().replace("-", "") +
                ".mp3";
        PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), key, voicePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("audio/mpeg");
        put.setMetadata(metadata);
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // OSS calls back on a worker thread; the publish goes on from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the attachment step so that publishHomework, reached directly
                        // or through uploadImgVideo, sends this URL.
                        voiceUrl = mOssTokenGen.getUrlPrefix() + key;
                        // Same branch as in the credential callback: with an empty grid it
                        // publishes now, otherwise it uploads the attachments first.
                        if (addImagesAdapter.getDatas().isEmpty()) {
                            publishHomework(new ArrayList<>());
                        } else {
                            uploadImgVideo(addImagesAdapter.getDatas());
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure only the loading indicator is hidden and an error is reported;
                // voiceUrl stays null and nothing is published.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), new Throwable("语音上传失败"));
                    }
                });
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_homework_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default deadline is today at 23:00; for example, opening the screen at 10:15 shows
        // the same day at 23:00 in the deadline label.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        limitDate = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        tvLimitDatetime.setText(String.format(Locale.CHINESE, "提交作业截止时间: %s", format.format(limitDate)));

        btnVoice.setOnRecordClickListener(new CommonSoundItemView.OnRecordClickListener() {
            @Override
            public void onRecordStart(View view) {
                // Runtime permission checks apply only from API 23 (M) upward; on older versions
                // recording starts straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        btnVoice.startTimeRecord();
                        isVoiceRecording = true;
                    } else {
                        // Recording and the flag set happen only in the grant callback; a denial
                        // leaves isVoiceRecording false, so publishing stays possible.
                        PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                btnVoice.startTimeRecord();
                                isVoiceRecording = true;
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                isVoiceRecording = false;
                                ToastUtils.showShortToast("没有相关权限");
                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    btnVoice.startTimeRecord();
                    isVoiceRecording = true;
                }
            }

            @Override
            public void onRecordEnd(View view) {
                // Stopping clears the flag, which re-enables publish and back.
                btnVoice.stopTimeRecord();
                isVoiceRecording = false;
            }

            @Override
            public void onRecordDelete(View view) {
                // Deleting resets the recorder view, so hasData is expected to report no clip
                // afterwards and publish skips the voice upload.
                btnVoice.initRecord();
            }
        });

        // Opens the in-app video recorder through the router once camera, microphone and storage
        // permissions are held.
        btnRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Routers.open(getApplicationContext(), "mfdev://videorecorder/90");
                    } else {
                        PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                Routers.open(getApplicationContext(), "mfdev://videorecorder/90");
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                ToastUtils.showShortToast("没有相关权限");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    Routers.open(getApplicationContext(), "mfdev://videorecorder/90");
                }
            }
        });

        // The removal listener is empty because publish reads the adapter's current data directly,
        // so removal needs no extra bookkeeping here.
        addImagesAdapter = new AddImgVideoAdapter(new AddImgVideoAdapter.OnImageRemovedListener() {
            @Override
            public void onImageRemoved(int index) {

            }
        });
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The add tile opens a two-choice menu: index 0 picks an image and index 1 picks a
                // video. Any other tile previews the file already attached.
                if (addImagesAdapter.isAdd(position)) {
                    BottomMenu.show(HomeworkNewActivity.this, new String[]{"选择图片", "选择视频"},
                            new OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    if (index == 0) {
                                        pickImg();
                                    } else if (index == 1) {
                                        pickVideo();
                                    }
                                }
                            });

                } else {
                    String fPath = addImagesAdapter.getItem(position);
                    // Files whose MIME type contains "video" open in the player; all others go to
                    // the gallery route with the Base64-encoded path and index 0, since only one
                    // picture is passed.
                    if (MimeTypeUtils.getMimeType(fPath).contains("video")) {
                        VideoPlayerActivity.start("", fPath, "");
                    } else {
                        String base64 = AbstractApp.toBase64(fPath);
                        String uri = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d",
                                base64, 0);
                        Routers.open(getApplicationContext(), uri);
                    }
                }
            }
        });
        // The grid gets the adapter here, and onResume sets it again.
        gvPics.setAdapter(addImagesAdapter);

        // A tap toggles one class, then the check-all label is updated to match the adapter's
        // all-selected state.
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Classes3Adapter classes3Adapter = (Classes3Adapter) UiHelper.getSafeAdatper(lvClasses);
                classes3Adapter.toggle(position);
                btnCheckAll.setText(classes3Adapter.isSelecAll() ? "取消" : "全选");
            }
        });

        // Posting to the decor view defers the class request until after onCreate has returned and
        // the main message queue reaches this runnable.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initClazz();
            }
        });
    }

    /**
     * Opens the image picker, first asking on API 23+ for camera, microphone and storage-read
     * permission when any of them is missing.
     */
    private void pickImg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                selectPics();
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        selectPics();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            selectPics();
        }
    }

    /**
     * Launches the system picker over the external video media store through a chooser; the chosen
     * video comes back in onActivityResult under REQ_VIDEO.
     */
    private void pickVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
        }
    }

    /**
     * Runs on the main thread with priority 10 and appends the path from the event to the
     * attachment grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onVideoReadyEvent(VideoReadyEvent event) {
        addImagesAdapter.add(event.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder view's clip data when the screen is destroyed.
        btnVoice.clearData();
    }

    /**
     * Deadline picker: the keyboard is hidden first, the picker opens at the current deadline, a
     * tap outside does not dismiss it, and a confirmed choice replaces limitDate and refreshes the
     * label.
     */
    public void onBtnLimitDatetime() {
        KeyboardUtils.hideSoftInput(this);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(limitDate);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                limitDate = date;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                tvLimitDatetime.setText(String.format(Locale.CHINESE, "提交作业截止时间: %s", format.format(limitDate)));
            }
        })
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setOutSideCancelable(false)
                .setTitleText("作业提交截止时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        pvTime.show();
    }

    /**
     * Toggles every class at once, then sets the label from the resulting state, so it reads "取消"
     * only when all classes are selected.
     */
    public void onBtnCheckAll() {
        Classes3Adapter classes3Adapter = (Classes3Adapter) UiHelper.getSafeAdatper(lvClasses);
        classes3Adapter.toggleAll();
        btnCheckAll.setText(classes3Adapter.isSelecAll() ? "取消" : "全选");
    }

    @Override
    public void onBackPressed() {
        // Back navigation is refused while recording so that the screen is not left with the
        // recorder running.
        if (isVoiceRecording) {
            ToastUtils.showShortToast("正在录音");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Single selection (max size 1) with camera, crop, rotate, edit and preview enabled; cropping
     * to 400 by 400 is offered but not forced.
     */
    private void selectPics() {
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setForceCrop(false)
                .setCropSquare(false)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first returned photo is added, and only for REQ_PHOTO with a non-empty
                // result; failures are ignored.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    addImagesAdapter.add(resultList.get(0).getPhotoPath());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    private AddImgVideoAdapter addImagesAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the adapter again on each resume makes the grid rebuild its item views from the
        // adapter's current data, including paths added while the screen was hidden.
        gvPics.setAdapter(addImagesAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked video is not attached directly: its content URI is resolved to a file path and
        // passed to the video trimmer route. Cancelled picks are ignored.
        if (requestCode == REQ_VIDEO && resultCode == Activity.RESULT_OK) {
            String url = String.format("mfdev://videotrimmer?path=%s",
                    UriUtils.uri2File(intent.getData()).getAbsolutePath());
            Routers.open(Utils.getContext(), url);
        }
    }

    /**
     * Loads the classes the account can publish to, using the stored account id, token and device
     * id, and installs a Classes3Adapter over the result.
     */
    private void initClazz() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().classes(accountId, token, deviceId).enqueue(new ApiCallback<ClassResp>() {
                    @Override
                    public void onSuccess(ClassResp response) {
                        lvClasses.setAdapter(new Classes3Adapter(HomeworkNewActivity.this, response.getClasses(), ""));
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                }
        );
    }

    /**
     * Sends the homework to the server. The attachment URLs are joined with commas, so ["a", "b"]
     * becomes "a,b" and an empty list becomes "". The deadline is formatted to the minute, the
     * voice clip's URL (or null) is sent in the videoUrl argument, and linkUrl is always empty.
     */
    private void publishHomework(List<String> urlList) {
        showLoading();

        String content = etContent.getText().toString().trim();
        Classes3Adapter classes3Adapter = (Classes3Adapter) UiHelper.getSafeAdatper(lvClasses);
        // Read again at save time, so a selection change during the uploads is what gets sent.
        String targetClassIds = classes3Adapter.getSelected();

        StringBuilder urlsBuilder = new StringBuilder();
        for (String url : urlList) {
            urlsBuilder.append(url);
            urlsBuilder.append(",");
        }
        // Drops the trailing comma left by the loop; the length check skips this for an empty
        // list, where there is no comma to remove.
        if (urlsBuilder.length() > 0) {
            urlsBuilder.deleteCharAt(urlsBuilder.length() - 1);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String limitDatetime = format.format(limitDate);
        String classIds = targetClassIds;
        String imageUrls = urlsBuilder.toString();
        String linkUrl = "";
        String videoUrl = voiceUrl;
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService().work_save(accountId, token, deviceId,
                classIds,
                content,
                limitDatetime,
                imageUrls,
                videoUrl,
                linkUrl).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                hideLoading();
                ToastUtils.showShortToast("已发布");
                // Both refresh events are posted before finish so that list screens can reload
                // with the new homework.
                EventBus.getDefault().post(new RefreshHomeworkEvent());
                EventBus.getDefault().post(new RefreshHomeEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                // On a failed save the screen stays open with its input intact, so publish can be
                // tried again; that retry fetches new credentials and uploads every file again.
                hideLoading();
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }
}
