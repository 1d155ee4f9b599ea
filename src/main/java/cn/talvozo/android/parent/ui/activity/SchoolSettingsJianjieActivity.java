/*
 * Lets a user edit a school's description text and picture list, and save them to the server. On
 * start, loadData fills the text field and the image grid adapter from the school info request.
 * Tapping the add cell opens a one-picture gallery picker, after runtime permissions on Android
 * 6+, and any other cell opens a viewer. Saving sends at once when the adapter holds only http
 * entries; otherwise local paths go through processPhotos, then uploadCompressedPhotos on a
 * background thread, then saveSettings, with retry dialogs after compression or upload failures.
 * mCompressedFiles and photoUrls carry results between these stages.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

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
import cn.talvozo.android.parent.api.resp.SchoolInfoViewResp;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SchoolSettingsJianjieActivity extends ToolbarBaseActivity {

    /**
     * Request code passed to the gallery picker and checked again in its result callback, so
     * results for other request codes are ignored.
     */
    private static final int REQ_PHOTO = 1;

    /**
     * Both view fields are assigned by SchoolSettingsJianjieActivity_ViewBinding and set back to
     * null by its unbind.
     */
    EditText etJianjie;
    NoScrollGridView gvPics;

    private AddImagesAdapter addImagesAdapter;

    /**
     * Files that compressed successfully; it accumulates across compression retries and is cleared
     * only when a new save starts from the menu.
     */
    private List<File> mCompressedFiles = new ArrayList<>();
    /**
     * Server paths of uploaded pictures, appended by the background upload loop and placed first
     * in the saved picture list; cleared together with mCompressedFiles at the start of each save.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings_jianjie;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("校园设置");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // Local (non-http) pictures must be compressed and uploaded before saving; when
                // there are none, the existing http entries are saved directly. Both lists are
                // cleared first so results of an earlier, abandoned save are not reused.
                if (itemId == R.id.menu_save) {
                    if (addImagesAdapter.getDatasExcludeHttp().isEmpty()) {
                        saveSettings();
                    } else {
                        mCompressedFiles.clear();
                        photoUrls.clear();
                        processPhotos(addImagesAdapter.getDatasExcludeHttp());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addImagesAdapter = new AddImagesAdapter();
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell opens the picker; any other cell shows the whole picture list in a
                // viewer, starting at the tapped position.
                if (addImagesAdapter.isAdd(position)) {
                    // Runtime permission checks apply only from Android 6.0; on older versions the
                    // manifest grants them at install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Context context = Utils.getContext();
                        String[] permissions = new String[] {
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        if (PermissionsUtil.hasPermission(context, permissions)) {
                            selectPics();
                        } else {
                            PermissionsUtil.requestPermission(context, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    selectPics();
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    ToastUtils.showShortToast("没有相关权限");
                                }
                            }, permissions);
                        }
                    } else {
                        selectPics();
                    }
                } else {
                    // The adapter's list string is Base64-encoded before it goes into the query
                    // parameter, and the position goes in unchanged, so position 2 gives index=2.
                    String pics = AbstractApp.toBase64(addImagesAdapter.getDatasAsString());
                    String format = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, position);
                    Routers.open(getApplicationContext(), format);
                }
            }
        });
        gvPics.setAdapter(addImagesAdapter);

        // Posting to the decor view queues loadData on the main thread, so the request starts
        // after onCreate has returned and the grid already has its adapter.
        View decorView = getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Shows loading and requests school info with the stored account id, token and device id. On
     * success it puts the text in the edit field and appends each comma-separated picture entry to
     * the adapter, e.g. "a.jpg,b.jpg" adds two items. The loading indicator is hidden on both
     * success and failure.
     */
    private void loadData() {
        showLoading();
        String userId = AppConfig.getInstance().getAccountId();
        String accessToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        Call<SchoolInfoViewResp> call = ServiceFactory.getCommonService().school_info_view(userId, accessToken, deviceId);
        call.enqueue(new ApiCallback<SchoolInfoViewResp>() {
            @Override
            public void onSuccess(SchoolInfoViewResp response) {
                SchoolInfoViewResp.SchoolInfo schoolInfo = response.getData();
                if (schoolInfo != null) {
                    etJianjie.setText(schoolInfo.getInfo());
                    addImagesAdapter.addAll(Arrays.asList(schoolInfo.getPics().split(",")));
                    addImagesAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<SchoolInfoViewResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }

    /**
     * Opens the gallery with at most one picture, with camera, edit, rotate and a non-square crop
     * of 400 wide by 640 high. Chosen file paths are appended to the adapter; a failure or an
     * empty result leaves the adapter unchanged.
     */
    private void selectPics() {
        FunctionConfig funcConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(640)
                .setCropWidth(400)
                .setCropSquare(false)
                .setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, funcConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == REQ_PHOTO && !resultList.isEmpty()) {
                    List<String> photoAbsPaths = new ArrayList<>();
                    for (PhotoInfo photoInfo : resultList) {
                        photoAbsPaths.add(photoInfo.getPhotoPath());
                    }
                    addImagesAdapter.append(photoAbsPaths);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    /**
     * Setting the adapter again makes the grid rebuild its cells from the adapter's current data
     * when the activity returns to the foreground, such as after the picker closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gvPics.setAdapter(addImagesAdapter);
    }

    /**
     * Compresses the given local paths, and successes join mCompressedFiles. Only when no path
     * failed does it go on to upload all of mCompressedFiles; otherwise loading is hidden and a
     * retry dialog is shown for the failed paths alone.
     */
    private void processPhotos(List<String> photoAbsPaths) {
        showLoading();
        CompressMgr.getInstance().compress(photoAbsPaths, new CompressMgr.ICompressMgrListener() {
            @Override
            public void onFinished(CompressMgr compressMgr) {
                mCompressedFiles.addAll(compressMgr.getSuccess());
                if (compressMgr.getErrors().isEmpty()) {
                    uploadCompressedPhotos(mCompressedFiles);
                } else {
                    hideLoading();
                    displayErrors(compressMgr.getErrors());
                }
            }
        });
    }

    /**
     * Reports how many pictures failed to compress. Retry calls processPhotos with just those
     * paths, and its successes are added to the files that compressed earlier.
     */
    private void displayErrors(final List<String> errorPhotoPaths) {
        new AlertDialog.Builder(SchoolSettingsJianjieActivity.this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errorPhotoPaths.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        processPhotos(errorPhotoPaths);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Reports how many uploads failed. Retry uploads only those files, and their server paths are
     * appended to photoUrls after the ones already uploaded.
     */
    private void displayUploadErrors(final List<File> errors) {
        new AlertDialog.Builder(SchoolSettingsJianjieActivity.this)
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
                }).create().show();
    }

    /**
     * The first continuation runs on the background executor and uploads each file in turn with a
     * blocking call, returning the files that failed. The second runs on the UI thread: an
     * exception from the first goes to the default handler, an empty failure list leads to
     * saveSettings, and otherwise the upload retry dialog appears.
     */
    private void uploadCompressedPhotos(List<File> compressedFiles) {
        showLoading();
        Task.forResult(compressedFiles).continueWith(new Continuation<List<File>, List<File>>() {
            @Override
            public List<File> then(Task<List<File>> task) throws Exception {
                if (task.isCompleted() && task.getResult() != null) {
                    String userId = AppConfig.getInstance().getAccountId();
                    String accessToken = AppConfig.getInstance().getToken();
                    String deviceId = AppConfig.getInstance().getDeviceId();

                    List<File> result = task.getResult();

                    List<File> errors = new ArrayList<>();
                    for (File file : result) {
                        // Each file is sent as a multipart part named "file", with its own file
                        // name and a MIME type looked up from the file.
                        RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                        try {
                            Response<FileUploadResp> response = ServiceFactory.getService().fileupload(userId, accessToken, deviceId, body).execute();
                            // A file counts as uploaded only if the HTTP response succeeded and
                            // its error field is 0. Any other outcome, including an IOException,
                            // puts it in the failure list without stopping the loop.
                            if (response.isSuccessful()) {
                                FileUploadResp fileUploadResp = response.body();
                                if (fileUploadResp.getError() == 0) {
                                    photoUrls.add(fileUploadResp.getPath());
                                } else {
                                    errors.add(file);
                                }
                            } else {
                                errors.add(file);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            errors.add(file);
                        }
                    }
                    return errors;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<File>, Void>() {
            @Override
            public Void then(Task<List<File>> task) {
                if (task.isFaulted()) {
                    hideLoading();
                    DefaultExceptionHandler.handle(getApplicationContext(), task.getError());
                    return null;
                }
                if (task.isCompleted() && task.getResult() != null) {
                    List<File> errors = task.getResult();
                    if (errors.isEmpty()) {
                        saveSettings();
                    } else {
                        hideLoading();
                        displayUploadErrors(errors);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds the picture list from uploaded server paths first, then the adapter's http entries,
     * each followed by a comma, and drops the last comma; e.g. photoUrls ["p1"] and http entries
     * ["h1","h2"] give "p1,h1,h2". With no pictures the length check skips the removal and an
     * empty string is sent.
     */
    private void saveSettings() {
        showLoading();
        StringBuilder builder = new StringBuilder();
        for (String item : photoUrls) {
            builder.append(item);
            builder.append(",");
        }
        for (String item : addImagesAdapter.getDatasIncludeHttp()) {
            builder.append(item);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // Leading and trailing whitespace is trimmed from the description before it is sent.
        String info = etJianjie.getText().toString().trim();

        String userId = AppConfig.getInstance().getAccountId();
        String accessToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        Call<BaseResp> call = ServiceFactory.getCommonService().school_info_edit(userId, accessToken, deviceId, info, builder.toString());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                // On success a RefreshHomeEvent is posted on the default EventBus and the activity
                // closes; on failure it stays open with the entered text and pictures intact.
                hideLoading();
                ToastUtils.showShortToast("已保存");
                EventBus.getDefault().post(new RefreshHomeEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }

}
