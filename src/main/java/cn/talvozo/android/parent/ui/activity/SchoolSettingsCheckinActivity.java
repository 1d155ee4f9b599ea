/*
 * Lets a user edit the check-in machine's poster images: existing image URLs are loaded from the
 * server into a grid, the user adds picked photos, and saving sends the whole image list back.
 * Saving runs onBtnSave, then processPhotos (compression), then uploadCompressedPhotos (blocking
 * uploads on a background thread), then saveSettings, which posts the comma-joined URLs.
 * mCompressedFiles and photoUrls carry results between these steps and are reset only in
 * onBtnSave. A compression or upload failure stops the chain and shows a dialog whose retry
 * resubmits only the failed items.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import bolts.Continuation;
import bolts.Task;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.SchoolBannerMachineListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.AddImagesAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SchoolSettingsCheckinActivity extends ToolbarBaseActivity {
    /**
     * Request code passed to the gallery picker and checked again in its result callback.
     */
    private static final int REQ_PHOTO = 1;
    /**
     * Set by SchoolSettingsCheckinActivity_ViewBinding, which also routes the save button to
     * onBtnSave.
     */
    NoScrollGridView gvPics;

    /**
     * Entries from getDatasExcludeHttp go through compression and upload, while entries from
     * getDatasIncludeHttp are sent unchanged by saveSettings. With no entries of the first kind,
     * the upload steps are skipped.
     */
    public void onBtnSave() {
        if (!addImagesAdapter.getDatasExcludeHttp().isEmpty()) {
            // 需要压缩上传
            mCompressedFiles.clear();
            // Only a fresh save clears these; retries from the error dialogs bypass this method,
            // so uploads that already succeeded stay in the list and are not repeated.
            photoUrls.clear();
            processPhotos(addImagesAdapter.getDatasExcludeHttp());
        } else {
            // 直接保存
            saveSettings();
        }
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_checkin;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("签到机海报");

        // The menu item with id menu_save opens the text poster screen instead of saving; saving
        // is done through the bound save button.
        toolbar.inflateMenu(R.menu.menu_text_banner);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    startActivity(new Intent(SchoolSettingsCheckinActivity.this, SchoolSettingsCheckinTextActivity.class));
                    return true;
                }
                return false;
            }
        });
    }

    private AddImagesAdapter addImagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addImagesAdapter = new AddImagesAdapter();
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's add cell starts photo selection, and any other cell opens the
                // gallery route on the tapped image.
                if (addImagesAdapter.isAdd(i)) { // 如果是添加按钮
                    // On API 23 and later, camera, audio and storage permissions are checked at
                    // runtime; the picker opens only once all are granted, and a denial just shows
                    // a toast.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!PermissionsUtil.hasPermission(
                                Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    selectPics();
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    ToastUtils.showShortToast("没有相关权限");
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            selectPics();
                        }
                    } else {
                        selectPics();
                    }

                } else {
                    // All adapter entries go into the route as one Base64 string, along with the
                    // tapped position, so tapping position 2 gives index=2.
                    String params = AbstractApp.toBase64(addImagesAdapter.getDatasAsString());
                    String url = String.format(Locale.getDefault(),
                            "mfdev://gallery?" + "pics=%s&&index=%d", params, i);
                    Routers.open(getApplicationContext(), url);
                }
            }
        });
        gvPics.setAdapter(addImagesAdapter);
        // Posting to the decor view runs loadData later on the UI thread, after onCreate has
        // returned, instead of inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Sends the account id, token and device id from AppConfig, and fills the grid from the path
     * of each returned banner item.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String accountToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getCommonService().school_banner_machine_list(accountId, accountToken, deviceId)
                .enqueue(
                        new ApiCallback<SchoolBannerMachineListResp>() {
                            @Override
                            public void onSuccess(SchoolBannerMachineListResp response) {
                                hideLoading();

                                List<SchoolBannerMachineListResp.SchoolBannerPic> datas = response.getDatas();
                                List<String> urls = new ArrayList<>();
                                for (SchoolBannerMachineListResp.SchoolBannerPic item : datas) {
                                    urls.add(item.getPath());
                                }
                                addImagesAdapter.addAll(urls);
                                // Setting the adapter again makes the grid rebuild its cells from
                                // the new data.
                                gvPics.setAdapter(addImagesAdapter);
                            }

                            @Override
                            public void onFailure(Call<SchoolBannerMachineListResp> call, Throwable t) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        }
                );
    }

    /**
     * The picker allows one photo at a time, with camera, preview, edit, rotate and a non-square
     * crop of 400 by 640. Picked paths are appended to the adapter, and a picker failure is
     * ignored.
     */
    private void selectPics() {
        GalleryFinal.openGalleryMuti(REQ_PHOTO, new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1).setEnableCamera(true).setEnablePreview(true).setEnableEdit(true)
                .setEnableCrop(true).setCropHeight(640).setCropWidth(400)
                .setCropSquare(false).setEnableRotate(true).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode == REQ_PHOTO) {
                    if (!resultList.isEmpty()) {
                        List<String> photos = new ArrayList<>();
                        for (PhotoInfo photo : resultList) {
                            photos.add(photo.getPhotoPath());
                        }
                        addImagesAdapter.append(photos);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requeseCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaching the adapter on every resume makes the grid redraw anything added while the
        // activity was in the background, such as the picker's result.
        gvPics.setAdapter(addImagesAdapter);
    }

    /**
     * Compressed files gathered across compression attempts of the current save;
     * uploadCompressedPhotos receives the whole list once no compression errors remain.
     */
    private List<File> mCompressedFiles = new ArrayList<>();
    /**
     * Server paths of uploaded photos. They come before the adapter's own URLs in the string
     * saveSettings sends.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * The successes of each run are added before the error check, so a retry only needs the failed
     * paths. For example, with three photos and one failure, two files are kept and the dialog
     * reports one; if the retry succeeds, all three files are uploaded.
     */
    private void processPhotos(List<String> photos) {
        showLoading();

        CompressMgr.getInstance().compress(photos,
                new CompressMgr.ICompressMgrListener() {
                    @Override
                    public void onFinished(CompressMgr compressMgr) {
                        mCompressedFiles.addAll(compressMgr.getSuccess());
                        if (compressMgr.getErrors().isEmpty()) {
                            // 上传图片
                            uploadCompressedPhotos(mCompressedFiles);
                        } else {
                            hideLoading();
                            displayErrors(compressMgr.getErrors());
                        }
                    }
                }
        );
    }

    /**
     * The list is final so the retry listener can pass the same failed paths back into
     * processPhotos.
     */
    private void displayErrors(final List<String> errors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        processPhotos(errors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Retry uploads only the files that failed; URLs from the successful ones are already in
     * photoUrls.
     */
    private void displayUploadErrors(final List<File> originErrors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_upload_errror_cnt, originErrors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadCompressedPhotos(originErrors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void uploadCompressedPhotos(List<File> files) {
        showLoading();

        // Task.forResult starts from an already completed task. The first continuation runs the
        // blocking uploads on the background executor and returns the failed files, and the second
        // reacts to that on the UI thread.
        Task.forResult(files).continueWith(new Continuation<List<File>, List<File>>() {
            @Override
            public List<File> then(Task<List<File>> task) throws Exception {
                if (task.isCompleted() && task.getResult() != null) {
                    String accountId = AppConfig.getInstance().getAccountId();
                    String accountToken = AppConfig.getInstance().getToken();
                    String deviceId = AppConfig.getInstance().getDeviceId();

                    // 上传结果
                    List<File> origins = task.getResult();
                    List<File> errFiles = new ArrayList<>();
                    for (File f : origins) {
                        // The part is named "file", carries the file's own name, and takes its
                        // MIME type from MimeTypeUtils.
                        RequestBody body = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(f)), f);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), body);

                        try {
                            // execute blocks until the server answers, which is why this loop runs
                            // on the background executor. photoUrls is filled here and read by
                            // saveSettings only after this continuation has finished.
                            Response<FileUploadResp> response = ServiceFactory.getService().fileupload(
                                    accountId, accountToken, deviceId, part
                            ).execute();
                            // A file counts as failed on a non-2xx response, a nonzero error code
                            // or an IOException. Its
                            // URL is kept only when the body's error code is 0.
                            if (response.isSuccessful()) {
                                // 判断业务结果
                                FileUploadResp uploadResp = response.body();
                                if (uploadResp.getError() == 0) {
                                    photoUrls.add(uploadResp.getPath());
                                } else {
                                    errFiles.add(f);
                                }
                            } else {
                                errFiles.add(f);
                            }
                        } catch (IOException e) {
                            // An IOException marks just this file as failed and the loop goes on
                            // with the rest.
                            e.printStackTrace();
                            errFiles.add(f);
                        }
                    }
                    return errFiles;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<File>, Void>() {
            @Override
            public Void then(Task<List<File>> task) {
                // Any exception other than an IOException thrown in the upload step faults the
                // task and ends up here.
                if (task.isFaulted()) {
                    hideLoading();
                    DefaultExceptionHandler.handle(getApplicationContext(), task.getError());
                } else if (task.isCompleted() && task.getResult() != null) {
                    List<File> errFiles = task.getResult();

                    // With every file uploaded, the chain goes straight to saving, and the loading
                    // indicator stays up through saveSettings.
                    if (errFiles.isEmpty()) {
                        saveSettings();
                    } else {
                        hideLoading();
                        displayUploadErrors(errFiles);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Joins photoUrls and then the adapter's getDatasIncludeHttp entries with commas, so uploads
     * [a] and existing [b, c] become "a,b,c". If both are empty, an empty string is sent.
     */
    private void saveSettings() {
        showLoading();
        StringBuilder sb = new StringBuilder();
        for (String p : photoUrls) {
            sb.append(p);
            sb.append(",");
        }

        List<String> httpDatas = addImagesAdapter.getDatasIncludeHttp();
        for (String h : httpDatas) {
            sb.append(h);
            sb.append(",");
        }
        // Drops the comma after the last entry; the guard skips this when nothing was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String accountToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // The application context is captured for the failure handler instead of the activity.
        final Context context = getApplicationContext();
        ServiceFactory.getCommonService().school_banner_machine_image(accountId, accountToken, deviceId, sb.toString())
                .enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                // A successful save posts RefreshHomeEvent before closing the screen.
                EventBus.getDefault().post(new RefreshHomeEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(context, t);
            }
        });
    }
}
