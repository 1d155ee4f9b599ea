/*
 * Builds and publishes a post made of a title plus an ordered list of sections, each section a
 * DynamicView holding text and a picture path string. Publishing runs as a fixed chain:
 * processContents gathers every section and splits out the picture paths, processPhotos compresses
 * them through CompressMgr, uploadCompressedPhotos sends each compressed file in turn on a
 * background thread and collects the returned URLs, and newsSave sends the title, texts and URLs
 * in one request. The fields photos, photoUrls, mEmptySecs, mDatas and mCompressedFiles carry
 * state between these steps, and processContents clears them all at the start of each publish. A
 * compression or upload failure stops the chain and shows a dialog offering a retry.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.DynamicContent;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.NewsSaveResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.event.NoticeTemplEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.DynamicView;

import com.blankj.utilcode.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 发状态
public class DynamicActivity extends ToolbarBaseActivity {
    public static final String TAG = "DynamicActivity";

    /**
     * Holds the post title, which newsSave reads for the request and reads again for the event
     * posted after success.
     */
    EditText etDynamicTitle;

    /**
     * Container whose children are all DynamicView sections, in display order; processContents
     * casts every child to DynamicView.
     */
    LinearLayout divDynamics;

    /**
     * Picture paths of the sections that have one, in section order; this is the list that is
     * compressed, and compressed again on retry.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * URLs returned by the upload step, appended in the order the files were uploaded; newsSave
     * maps them back to sections by position.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Zero-based indexes of sections without a picture, so that newsSave can skip them when
     * indexing photoUrls.
     */
    private SparseBooleanArray mEmptySecs = new SparseBooleanArray();
    /**
     * Snapshot of every section's content taken at publish time, indexed by section position.
     */
    private List<DynamicContent> mDatas = new ArrayList<>();
    /**
     * Compressed files for the current publish, kept so that an upload retry can resend them
     * without compressing again.
     */
    private List<File> mCompressedFiles = new ArrayList<>();

    /**
     * Appends a new empty section that fills the container's width; the add-new click bound in
     * DynamicActivity_ViewBinding calls it.
     */
    public void onAddNew() {
        DynamicView dview = new DynamicView(this);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dview.setLayoutParams(lp);
        divDynamics.addView(dview);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(getString(R.string.title_dynamic));
        toolbar.inflateMenu(R.menu.menu_dynamic);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the publish item starts the chain; returning false leaves the click
                // unconsumed here.
                if (item.getItemId() == R.id.dynamic_publish) {
                    processContents();
                }
                return false;
            }
        });
    }

    /**
     * Clearing every shared list first keeps a second publish from mixing in sections or URLs from
     * an earlier attempt.
     */
    private void processContents() {
        mDatas.clear();
        mCompressedFiles.clear();
        photoUrls.clear();
        photos.clear();
        mEmptySecs.clear();

        // Sections are read by child position, and that position later becomes the section number
        // in the request keys.
        int numOfSecs = divDynamics.getChildCount();
        for (int i = 0; i < numOfSecs; i++) {
            DynamicView dview = (DynamicView) divDynamics.getChildAt(i);
            mDatas.add(dview.getDynamicContent());
        }

        // idx is the zero-based section position. Example: sections [text+pic, text only, pic]
        // give mEmptySecs {1} and photos holding the first and third paths.
        int idx = 0;
        for (DynamicContent content : mDatas) {
            if (TextUtils.isEmpty(content.getPics()))
                mEmptySecs.put(idx, true);
            else
                photos.add(content.getPics());

            idx++;
        }

        processPhotos(photos);
    }

    /**
     * With no pictures the request goes straight out; otherwise newsSave runs only after
     * compression and every upload succeed.
     */
    private void processPhotos(List<String> paths) {
        showLoading();

        if (paths.isEmpty()) {
            // 直接发图文
            newsSave();
            return;
        }

        // The listener moves on to uploading only when compression reported no errors at all; any
        // error stops the chain and shows the error count.
        CompressMgr.getInstance().compress(paths, new CompressMgr.ICompressMgrListener() {
            @Override
            public void onFinished(CompressMgr mgr) {
                if (mgr.getErrors().isEmpty()) {
                    mCompressedFiles.addAll(mgr.getSuccess());
                    uploadCompressedPhotos(mCompressedFiles);
                } else {
                    hideLoading();
                    displayErrors(mgr.getErrors());
                }
            }
        });
    }

    /**
     * Offers to rerun compression over the current photos list, or to cancel, which leaves the
     * screen open with its sections intact.
     */
    private void displayErrors(final List<String> errs) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errs.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                        // Retry compresses all the pictures again, keeping section order.
                        processPhotos(photos);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Builds keyed maps from mDatas: a section at 1-based position i adds sec_info_i when it has
     * text and sec_pic_i when it has a picture, and a section with neither is skipped, so the keys
     * can have gaps.
     */
    private void newsSave() {
        Map<String, String> secInfos = new HashMap<>();
        Map<String, String> secPhotos = new HashMap<>();

        // 提出所有文本和图片
        int numOfSecs = mDatas.size();
        for (int i = 1; i <= numOfSecs; i++) {
            DynamicContent content = this.mDatas.get(i - 1);
            if (TextUtils.isEmpty(content.getContent())
                    && TextUtils.isEmpty(content.getPics())) {
                continue;
            }

            if (!TextUtils.isEmpty(content.getContent())) {
                secInfos.put("sec_info_" + i, content.getContent());
            }

            if (!TextUtils.isEmpty(content.getPics())) {
                // 计算空照片组的数量，以决定当前日志对应的照片url
                int numOfEmpty = 0; // 空照片组的个数
                // Counts the picture-less sections before this one; idx < i covers zero-based
                // indexes up to i-1, and the current section has a picture, so it adds nothing.
                // Example for sections [pic, none, pic]: at i=3 the count is 1, so the URL is
                // photoUrls.get(1), the second upload.
                for (int idx = 0; idx < i; idx++) {
                    if (mEmptySecs.get(idx, false))
                        numOfEmpty++;
                }
                secPhotos.put("sec_pic_" + i, photoUrls.get((i - 1) - numOfEmpty));
            }
        }

        // 请求
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        String title = etDynamicTitle.getText().toString().trim();

        // TreeMap orders the keys by their natural String order before they are sent.
        Map<String, String> sortedInfos = new TreeMap<>(secInfos);
        Map<String, String> sortedPics = new TreeMap<>(secPhotos);

        ServiceFactory.getService().news_save(accountId, token, deviceId,
                title, sortedInfos, sortedPics)
                .enqueue(new Callback<NewsSaveResp>() {
                    @Override
                    public void onResponse(Call<NewsSaveResp> call, Response<NewsSaveResp> response) {
                        hideLoading();
                        // On success the title is posted as a NoticeTemplEvent, which
                        // DynamicListActivity's subscriber answers by reloading page 1, and the
                        // screen closes; an unsuccessful HTTP status only shows a toast and keeps
                        // the sections.
                        if (response.isSuccessful()) {
                            ToastUtils.showShortToastSafe("已发布");
                            EventBus.getDefault().post(new NoticeTemplEvent(
                                    etDynamicTitle.getText().toString(), ""));
                            finish();
                        } else {
                            ToastUtils.showShortToastSafe("发布失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsSaveResp> call, Throwable t) {
                        hideLoading();
                        // Transport failures go to the shared handler along with the application
                        // context.
                        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
                    }
                });
    }

    /**
     * Uploads run one after another as blocking execute() calls on Task.BACKGROUND_EXECUTOR, so
     * photoUrls grows in the same order as files. That step returns the list of files that failed,
     * and the next step handles it on the UI thread.
     */
    private void uploadCompressedPhotos(List<File> files) {
        showLoading();

        Task.forResult(files)
                .continueWith(new Continuation<List<File>, List<File>>() {
                    @Override
                    public List<File> then(Task<List<File>> task) throws Exception {
                        if (task.isCompleted() && task.getResult() != null) {
                            String accountId = AppConfig.getInstance().getAccountId();
                            String token = AppConfig.getInstance().getToken();
                            String deviceId = AppConfig.getInstance().getDeviceId();
                            List<File> fails = new ArrayList<>();
                            List<File> uploaded = task.getResult();

                            for (File file : uploaded) {
                                RequestBody reqfile = RequestBody.create(
                                        MediaType.parse(MimeTypeUtils.getMimeType(file)),
                                        file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData(
                                        "file", file.getName(), reqfile);

                                try {
                                    Response<FileUploadResp> response = ServiceFactory.getService()
                                            .fileupload(accountId, token, deviceId, body)
                                            .execute();
                                    // A file counts as uploaded only when the HTTP call succeeds
                                    // and the body's error code is 0; any other outcome, an
                                    // IOException included, adds it to fails.
                                    if (response.isSuccessful()) {
                                        FileUploadResp resp = response.body();
                                        if (resp.getError() == 0)
                                            photoUrls.add(resp.getPath());
                                        else
                                            fails.add(file);
                                    } else
                                        fails.add(file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    fails.add(file);
                                }
                            }

                            return fails;
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<File>, Void>() {
                    @Override
                    public Void then(Task<List<File>> task) throws Exception {
                        // An empty fails list means every file got a URL, so the post is sent;
                        // otherwise the failure count is shown. If the background step threw,
                        // getResult is null and neither branch runs.
                        if (task.isCompleted() && task.getResult() != null) {
                            if (task.getResult().isEmpty()) {
                                //没有错误
                                hideLoading();
                                newsSave();
                            } else {
                                hideLoading();
                                displayUploadErrors(task.getResult());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void displayUploadErrors(final List<File> errs) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_upload_errror_cnt, errs.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                        // Retry uploads all compressed files again so photoUrls stays in section
                        // order.
                        photoUrls.clear();
                        uploadCompressedPhotos(mCompressedFiles);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_dynamic;
    }
}
