/*
 * Collects a complaint or report made of required text and optional images, then uploads it with
 * the account id, token, device id and a numeric type taken from the intent. The submit menu runs
 * handleSubmit, which rejects empty text and then either sends at once or first compresses every
 * image through CompressMgr. Compressed files build up in mCompressedFiles, which is cleared only
 * when a submission starts. As a result, a retry that compresses just the failed images adds to
 * the earlier successes. photoInfos mirrors the adapter's selection so the picker reopens with it
 * preselected.
 */
package cn.talvozo.android.parent.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.ui.adapter.AddImagesMultiAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.NoScrollGridView;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 投诉与举报Activity
 * {@code
 * <activity android:name=".ui.ReportActivity" />
 * }
 */
public class ReportActivity extends ToolbarBaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_pics)
    NoScrollGridView gvPics;

    /**
     * Picker-side record of the chosen photos; onImageRemoved keeps it in step with the adapter,
     * and each picker result replaces it.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Request code passed to the picker and checked in its callback.
     */
    private static final int REQ_PHOTO = 0x0001;
    private AddImagesMultiAdapter addImagesAdapter;
    /**
     * Report category from the "type" intent extra, 0 when absent, sent unchanged to the server.
     */
    private int type;
    /**
     * Files to upload; only compression results fill it, and doSubmit reads it.
     */
    private List<File> mCompressedFiles = new ArrayList<>();


    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("投诉与举报");
        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_submit) {
                    handleSubmit();
                    return true;
                }
                return false;
            }
        });


        type = getIntent().getIntExtra("type", 0);

        addImagesAdapter = new AddImagesMultiAdapter(new AddImagesMultiAdapter.OnImageRemovedListener() {
            @Override
            public void onImageRemoved(int position) {
                // The bounds check ignores removals at positions that have no matching PhotoInfo.
                int count = photoInfos.size();
                if (position >= 0 && position < count) {
                    photoInfos.remove(position);
                }
            }
        });

        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's add cell opens the picker; any other cell opens the gallery route at
                // that position.
                if (addImagesAdapter.isAdd(position)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6.0 and later, the picker opens immediately when the
                        // permissions are already held and otherwise only after the request is
                        // granted; a denial shows a toast.
                        if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            selectPics();
                        } else {
                            PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                                        @Override
                                        public void permissionGranted(@NonNull String[] permission) {
                                            selectPics();
                                        }

                                        @Override
                                        public void permissionDenied(@NonNull String[] permission) {
                                            ToastUtils.showShortToast("没有相关权限");
                                        }
                                    }, Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    } else {
                        selectPics();
                    }
                } else {
                    // The picture list is Base64-encoded so it can ride in the route URL's query
                    // string, and the tapped position becomes the starting index.
                    String pics = AbstractApp.toBase64(addImagesAdapter.getDatasAsString());
                    final String url = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, position);
                    Routers.open(getApplicationContext(), url);
                }
            }
        });
        gvPics.setAdapter(addImagesAdapter);
    }

    private void selectPics() {
        // Selection is capped at the adapter's maximum and seeded with photoInfos; crops are 400
        // wide by 640 high and are not forced square.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(addImagesAdapter.getMaxImages())
                .setSelected(photoInfos)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(640)
                .setCropWidth(400)
                .setCropSquare(false)
                .setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == REQ_PHOTO) {
                    // The result replaces photoInfos; an empty result clears it and leaves the
                    // adapter untouched.
                    photoInfos.clear();
                    photoInfos.addAll(resultList);
                    if (!resultList.isEmpty()) {
                        List<String> photos = new ArrayList<>();
                        for (PhotoInfo pi : resultList) {
                            photos.add(pi.getPhotoPath());
                        }
                        addImagesAdapter.addAll(photos);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching the adapter on each resume rebuilds the grid from the adapter's current
        // data.
        gvPics.setAdapter(addImagesAdapter);
    }

    private void handleSubmit() {
        // The text is trimmed first, so input made only of spaces is rejected with a toast.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入您要投诉或举报的内容");
            return;
        }
        // Clearing here drops files from any earlier attempt before a new submission starts.
        mCompressedFiles.clear();
        if (!addImagesAdapter.getDatas().isEmpty()) {
            processPhotos(addImagesAdapter.getDatas());
        } else {
            doSubmit();
        }
    }

    private void processPhotos(List<String> photos) {
        showLoading();
        // Successes are kept in either case. With no errors the upload starts; otherwise loading
        // ends and the failures are offered for retry. For example, 3 images with 1 failure keep 2
        // files and report a count of 1.
        CompressMgr.getInstance().compress(photos, new CompressMgr.ICompressMgrListener() {
            @Override
            public void onFinished(CompressMgr mgr) {
                mCompressedFiles.addAll(mgr.getSuccess());
                if (mgr.getErrors().isEmpty()) {
                    doSubmit();
                } else {
                    hideLoading();
                    displayErrors(mgr.getErrors());
                }
            }
        });
    }

    private void displayErrors(final List<String> errors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry compresses only the failed paths, and their results join the files
                        // already kept.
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

    private void doSubmit() {
        showLoading();
        // Credentials are read from AppConfig at send time, not from the intent.
        final String aid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String sn = AppConfig.getInstance().getDeviceId();
        final String content = etContent.getText().toString().trim();
        final List<MultipartBody.Part> parts = new ArrayList<>();
        // Each compressed file becomes a multipart part named "file", carrying the file's name and
        // a MIME type from MimeTypeUtils.
        for (File file : mCompressedFiles) {
            final RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        ServiceFactory.getCommonService()
                .reportinfo_add(aid, token, sn, content, type, parts.isEmpty() ? null : parts)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp data) {
                        hideLoading();
                        ToastUtils.showShortToast("提交成功");
                        // The screen closes only after a successful response; on failure the input
                        // stays so the user can submit again.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

}
