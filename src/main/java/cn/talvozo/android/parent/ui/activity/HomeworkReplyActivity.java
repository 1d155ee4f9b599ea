/*
 * Lets a parent or a teacher reply to a homework item with text, an optional recorded voice clip
 * and attached pictures or videos, uploading the media to OSS before posting the reply. Pressing
 * the confirm menu item fetches a temporary OSS token and builds ossClient from it. It then chains
 * uploadVoice, uploadImgVideo and replyHomework, each step starting the next only on success.
 * mOssTokenGen and ossClient must be set by that token call before either upload runs, and
 * voiceUrl, written by uploadVoice, is read later by replyHomework. Media enters the grid adapter
 * from the GalleryFinal picker or from a VideoReadyEvent, while picked videos are first routed to
 * a trimmer screen.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.HomeworkCmplDetailResp;
import cn.talvozo.android.parent.api.resp.OssTokenGenResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyEvent;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.AddImgVideoAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.utils.UriUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;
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
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;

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

public class HomeworkReplyActivity extends ToolbarBaseActivity {

    // 家长回复
    public static final int TYPE_PARENTS  = 0;
    // 老师回复
    public static final int TYPE_TEACHER = 1;

    /**
     * Request codes: REQ_PHOTO is handed to GalleryFinal and checked in its callback, while
     * REQ_VIDEO goes to startActivityForResult and is matched in onActivityResult.
     */
    private static final int REQ_PHOTO = 1;
    private static final int REQ_VIDEO = 200;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_voice)
    CommonSoundItemView btnVoice;
    @BindView(R.id.gv_pics)
    NoScrollGridView gvPics;

    /**
     * workId is sent with both kinds of reply; logId is sent only with the teacher reply.
     */
    private String workId, logId;
    /**
     * TYPE_PARENTS selects the parent submission endpoint in replyHomework, and any other value
     * selects the teacher reply endpoint.
     */
    private int type;
    /**
     * Public URL of the uploaded voice clip, sent as is; it stays null when nothing was recorded
     * or the voice upload failed.
     */
    private String voiceUrl = null;
    /**
     * Optional prefilled text for the content box.
     */
    private String msg;

    private AddImgVideoAdapter addImagesAdapter;

    // 获取oss token
    private volatile OssTokenGenResp.OssTokenGen mOssTokenGen;
    /**
     * Both fields are written on the main thread in the token callback and read on the AsyncTask's
     * background thread in uploadImgVideo; volatile makes those writes visible there.
     */
    private volatile OSS ossClient;


    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_homework_reply;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        workId = getIntent().getStringExtra("workId");
        logId = getIntent().getStringExtra("logId");
        // The type arrives as a string extra and is parsed, so "1" gives TYPE_TEACHER; a missing
        // or non-numeric extra makes Integer.parseInt throw NumberFormatException.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        msg = getIntent().getStringExtra("msg");
        toolbar.setTitle("家庭作业");
        toolbar.inflateMenu(R.menu.menu_homework_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_confirm) { // 发表
                    // Whitespace-only text counts as empty, so nothing is sent without text even
                    // when voice or media is attached; returning false leaves the click unhandled.
                    if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        ToastUtils.showShortToast("请输入作业内容");
                        return false;
                    } else {
                        // 获取oss token
                        showLoading();
                        // Loading is shown before the token request; every failure path below
                        // hides it, while success paths keep it up for the next step.
                        ServiceFactory.getCommonService().oss_token_gen()
                                .enqueue(new ApiCallback<OssTokenGenResp>() {
                                    @Override
                                    public void onFailure(Call<OssTokenGenResp> call, Throwable t) {
                                        hideLoading();
                                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                                    }

                                    @Override
                                    public void onSuccess(OssTokenGenResp response) {
                                        mOssTokenGen = response.getData();
                                        // A successful call with no data stops here, so no upload
                                        // is attempted without credentials.
                                        if (mOssTokenGen == null) {
                                            hideLoading();
                                            ToastUtils.showShortToast("oss请求失败");
                                        } else {
                                            // The token response supplies the key, secret and
                                            // session token for the STS credentials, plus the
                                            // endpoint the client talks to.
                                            OSSStsTokenCredentialProvider sts = new OSSStsTokenCredentialProvider(mOssTokenGen.getKey(), mOssTokenGen.getSecret(), mOssTokenGen.getToken());
                                            ossClient = new OSSClient(Utils.getContext(), mOssTokenGen.getEndPoint(), sts);

                                            //如有语音先上传语音
                                            if (btnVoice.hasData()) {
                                                // Voice goes first; its success callback then
                                                // chooses between uploading media and replying, so
                                                // exactly one of these three paths starts here.
                                                String voicePath = btnVoice.getAudioInfo().getUrl();
                                                uploadVoice(voicePath);
                                            } else {
                                                //如有图片或视频先上传图片或视频
                                                if (!addImagesAdapter.getDatas().isEmpty()) {
                                                    uploadImgVideo(addImagesAdapter.getDatas());
                                                } else { //否则直接回复作业
                                                    // With no voice and no media, the reply goes out
                                                    // with an empty attachment string and a null
                                                    // voiceUrl.
                                                    replyHomework(new ArrayList<String>());
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                    // True marks the confirm item as consumed even though the upload and reply
                    // finish later and may still fail.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty msg extra prefills the content box.
        if(!TextUtils.isEmpty(msg)){
            etContent.setText(msg);
        }
        // Starting, stopping and deleting a recording are all handled by the view itself; the
        // activity only reads hasData and getAudioInfo when sending.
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

        // The removal callback is empty, so removing an item only changes the adapter's list,
        // which is the list the send path reads.
        addImagesAdapter = new AddImgVideoAdapter(new AddImgVideoAdapter.OnImageRemovedListener() {
            @Override
            public void onImageRemoved(int index) {
            }
        });
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the adapter's add cell opens a menu where index 0 picks a picture and
                // index 1 a video.
                if (addImagesAdapter.isAdd(position)) {
                    BottomMenu.show(HomeworkReplyActivity.this, new String[]{"选择图片", "选择视频"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            if (index == 0) {
                                pickImg();
                            } else if (index == 1) {
                                pickVideo();
                            }
                        }
                    });
                } else { //查看原图
                    // Any other cell previews its file. A MIME type containing "video" opens the
                    // video player; anything else opens the gallery route, with the path
                    // Base64-encoded to fit in the URI query and the preview starting at index 0.
                    String path = addImagesAdapter.getItem(position);
                    String mimeType = MimeTypeUtils.getMimeType(path);
                    if (mimeType.contains("video")) {
                        VideoPlayerActivity.start("", path, "");
                    } else {
                        String base64Path = AbstractApp.toBase64(path);
                        String scheme = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", base64Path, 0);
                        Routers.open(getApplicationContext(), scheme);
                    }
                }
            }
        });
        gvPics.setAdapter(addImagesAdapter);
    }

    private void pickImg() {
        // Runtime permissions apply only from API 23; below that, selection starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // All three permissions must already be held to skip the request; otherwise the picker
            // opens only from the grant callback.
            if (!PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        selectPics();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                selectPics();
            }
        } else {
            selectPics();
        }
    }

    private void pickVideo() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent, "请选择视频"), REQ_VIDEO);
        }
    }

    /**
     * Delivery on the main thread keeps adapter changes on the UI thread; priority 10 places this
     * subscriber ahead of lower-priority subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onVideoReadyEvent(VideoReadyEvent event) {
        // The path is appended without any duplicate check.
        addImagesAdapter.add(event.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //清空声音文件
        btnVoice.clearData();
    }

    private void selectPics() {
        //最大张数
        int mutiSelectMaxSize = 1;
        // A 400 by 400 crop is offered but neither forced nor locked to a square.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(mutiSelectMaxSize)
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

        GalleryFinal.openGalleryMuti(REQ_PHOTO, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first result's path is added; an empty result or a different request
                // code adds nothing.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    addImagesAdapter.add(resultList.get(0).getPhotoPath());
                }
            }

            // A failed pick is ignored and the grid is left unchanged.
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the adapter again on every resume redraws the grid with items added while
        // another screen was in front.
        gvPics.setAdapter(addImagesAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQ_VIDEO is handled here; pictures arrive through the GalleryFinal callback in
        // selectPics.
        switch (requestCode) {
            case REQ_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked content URI is turned into a file path and handed to the trimmer
                    // route; a result other than RESULT_OK adds nothing.
                    String path = UriUtils.uri2File(intent.getData()).getAbsolutePath();
                    String scheme = String.format("mfdev://videotrimmer?path=%s", path);
                    Routers.open(Utils.getContext(), scheme);
                }
                break;
        }
    }

    private void replyHomework(List<String> imgs) {
        // replyHomework shows loading itself, so it works both as the direct step and after an
        // upload.
        showLoading();
        String content = etContent.getText().toString().trim();
        // The URLs are joined with commas: ["u1","u2"] builds "u1,u2," and trimming the last
        // character gives "u1,u2", while an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (String item : imgs) {
            builder.append(item).append(",");
        }
        //去掉末尾逗号
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        // Account id, token and device id from AppConfig go with both endpoint calls.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // On the parent path, the currently selected student's id is sent, or null when no student
        // is selected.
        if (type == TYPE_PARENTS) {
            StudentInfo student = AppConfig.getInstance().getStudentCurrent();
            String studentId = null;
            if (student != null) {
                studentId = student.getId();
            }
            ServiceFactory.getService().work_cmpl(accountId, token, deviceId, workId, studentId, content, builder.toString(), voiceUrl)
                    .enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp response) {
                            hideLoading();
                            ToastUtils.showShortToast("已提交");
                            // The screen closes only on success; on failure it stays with its
                            // inputs intact.
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            hideLoading();
                            DefaultExceptionHandler.handle(getApplicationContext(), t);
                        }
                    });
        } else {
            // The teacher path also sends logId, and on success it posts the returned data as a
            // HomeworkTeacherReplyEvent before closing.
            ServiceFactory.getService().work_cmpl_detail_reply(accountId, token, deviceId, workId, logId, content, builder.toString(), voiceUrl)
                    .enqueue(new ApiCallback<HomeworkCmplDetailResp>() {
                        @Override
                        public void onSuccess(HomeworkCmplDetailResp response) {
                            hideLoading();
                            EventBus.getDefault().post(new HomeworkTeacherReplyEvent(response.getData()));
                            ToastUtils.showShortToast("已提交");
                            finish();
                        }

                        @Override
                        public void onFailure(Call<HomeworkCmplDetailResp> call, Throwable t) {
                            hideLoading();
                            DefaultExceptionHandler.handle(getApplicationContext(), t);
                        }
                    });
        }
    }

    private void uploadImgVideo(List<String> path) {
        showLoading();
        new AsyncTask<List<String>, Void, List<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected List<String> doInBackground(List<String>... params) {
                List<String> toReturn = new ArrayList<>();
                for (String picPath : params[0]) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
                    String dirPath = sdf.format(new Date());
                    // Each object key is the token's prefix, a yyyy/MM/dd folder, "/", a
                    // 32-character UUID (36 characters minus 4 dashes) and the extension taken
                    // from the path.
                    String fileName = mOssTokenGen.getObjectNamePrefix() + dirPath + "/" + UUID.randomUUID().toString().replace("-", "") + MimeTypeUtils.getExtension(picPath);

                    // 构造上传请求
                    PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), fileName, picPath);
                    ObjectMetadata metadata = new ObjectMetadata();
                    // Each file gets its own content type from its path, so images and videos are
                    // labelled separately.
                    metadata.setContentType(MimeTypeUtils.getMimeType(picPath));
                    put.setMetadata(metadata);

                    // Any client or service error returns null at once and drops the URLs of files
                    // already uploaded, so the reply gets either every attachment or none.
                    try {
                        ossClient.putObject(put);
                        toReturn.add(mOssTokenGen.getUrlPrefix() + fileName);
                    } catch (ClientException e) {
                        // 本地异常如网络异常等
                        return null;
                    } catch (ServiceException e) {
                        // 服务异常
                        return null;
                    }
                }
                return toReturn;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                // A failed upload returns null: nothing is replied.
                if (strings == null) {
                    hideLoading();
                    ToastUtils.showShortToast("上传失败");
                    return;
                }
                // The complete URL list goes to replyHomework, which joins it.
                replyHomework(strings);
            }
        }.execute(path);
    }

    private void uploadVoice(String path) {
        // voiceUrl is cleared first so a failed upload leaves no URL from an earlier attempt.
        voiceUrl = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
        String dirPath = sdf.format(new Date());
        // The voice key follows the same prefix and date-folder scheme with a fixed .mp3
        // extension. It is final because the callback reads it.
        final String fileName = mOssTokenGen.getObjectNamePrefix() + dirPath + "/" + UUID.randomUUID().toString().replace("-", "") + ".mp3";

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), fileName, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("audio/mpeg");
        put.setMetadata(metadata);
        // asyncPutObject returns immediately; the callbacks below continue the chain.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // OSS calls back on a worker thread; the reply goes on from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The public URL is the prefix plus the object key, and it is set before
                        // replyHomework or uploadImgVideo runs.
                        voiceUrl = mOssTokenGen.getUrlPrefix() + fileName;
                        //如果没有多媒体文件，直接回复
                        if (addImagesAdapter.getDatas().isEmpty()) {
                            replyHomework(new ArrayList<String>());
                        } else {
                            //上传多媒体文件
                            uploadImgVideo(addImagesAdapter.getDatas());
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Both exception arguments are ignored; loading is hidden and a generic Throwable
                // with a fixed message goes to the handler.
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
}
