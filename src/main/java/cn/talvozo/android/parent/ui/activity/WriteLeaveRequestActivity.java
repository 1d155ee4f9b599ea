/*
 * Collects a leave request (start and end times, title, reason and up to nine photos) and submits
 * it to the card_leave endpoint. The toolbar's finish item calls sendRequest, which validates the
 * fields and hands off to doSend. When photos exist, doSend compresses and uploads each one on a
 * background thread through uploadPhoto, joins the returned server paths with commas, and only
 * then calls doRealSend. The photos list is shared state: the picker result replaces it, the
 * upload loop reads it and back-press checks it. Thumbnails sit in gvPics next to ivAdd;
 * resetPhotos keeps ivAdd and layoutPics inserts before the last child.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.GridImageLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class WriteLeaveRequestActivity extends ToolbarBaseActivity {
    /**
     * Request code passed to the multi-photo gallery picker.
     */
    private static final int REQ_PHOTO = 0x1;

    /**
     * Local file paths of the selected photos. Each picker result replaces the whole list, and
     * doSend uploads the paths in this order.
     */
    private ArrayList<String> photos = new ArrayList<>();

    GridImageLayout gvPics;
    ImageView ivAdd;
    TextView labelStartTime;
    TextView labelEndTime;
    EditText etTitle;
    EditText etContent;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_write_leave_request;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle(R.string.write_leave_request);
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_finish) {
                    sendRequest();
                    return true;
                }
                return false;
            }
        });
    }

    private void sendRequest() {
        String szStart = labelStartTime.getText().toString().trim();
        if (TextUtils.isEmpty(szStart)) {
            ToastUtils.showShortToast("开始时间没填写");
            return;
        }

        String szEnd = labelEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(szEnd)) {
            ToastUtils.showShortToast("结束时间没填写");
            return;
        }

        // Both strings are zero-padded and fixed-width in yyyy-MM-dd HH:mm form, so comparing them
        // as text orders them by time. An end equal to or earlier than the start is rejected.
        if (szStart.compareTo(szEnd) >= 0) {
            ToastUtils.showShortToast("时间不合法");
            return;
        }

        String szTitle = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(szTitle)) {
            ToastUtils.showShortToast("请假标题没填写");
            return;
        }

        String szInfo = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(szInfo)) {
            ToastUtils.showShortToast("请假事由没填写");
            return;
        }

        doSend(szStart, szEnd, szTitle, szInfo);
    }

    /**
     * With no photos it submits at once with an empty pics string. Otherwise the uploads run off
     * the main thread behind a progress dialog that cannot be cancelled, so the user cannot edit
     * or resubmit meanwhile.
     */
    private void doSend(final String szStart, final String szEnd,
                        final String szTitle, final String szInfo) {
        if (photos.isEmpty()) {
            doRealSend(szStart, szEnd, szTitle, szInfo, "");
            return;
        }

        new AsyncTask<Void, Void, String>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(WriteLeaveRequestActivity.this);
                pd.setMessage(getString(R.string.doing));
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected String doInBackground(Void... avoid) {
                StringBuilder sb = new StringBuilder();
                // Uploads one photo at a time in list order and stops at the first failure. It
                // then returns empty, so a partial set of paths is never submitted.
                for (String photo : photos) {
                    final String path = uploadPhoto(photo);
                    if (TextUtils.isEmpty(path)) {
                        return "";
                    }

                    sb.append(path);
                    sb.append(",");
                }

                // Drops the trailing comma: uploads returning a and b build "a,b," and this yields
                // "a,b".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                return sb.toString();
            }

            @Override
            protected void onPostExecute(String res) {
                pd.dismiss();
                // An empty result means an upload failed, because photos was non-empty when the
                // task started. In that case the request is not sent.
                if (TextUtils.isEmpty(res)) {
                    ToastUtils.showShortToast("图片上传失败");
                    return;
                }

                doRealSend(szStart, szEnd, szTitle, szInfo, res);
            }
        }.execute();
    }

    /**
     * Submits through the network callback. On success the screen finishes before the success
     * toast shows. On failure the shared handler reports the error and the form stays open for
     * another try.
     */
    private void doRealSend(String szStart, String szEnd, String szTitle,
                            String szInfo, String pics) {
        final String acct = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String device = AppConfig.getInstance().getDeviceId();
        final String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().card_leave(acct, token, device, studentId,
                szStart, szEnd, szTitle, szInfo, pics)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        finish();
                        ToastUtils.showShortToast(R.string.send_ok);
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Blocks on a synchronous call, so doSend runs it from the background task. The photo is first
     * compressed into a uniquely named .jpeg in the app's cache dir, then posted as the multipart
     * field "file". It returns the server path only when the HTTP call succeeds and the body's
     * error code is 0. It returns empty on compression failure, IO error, HTTP failure or a
     * non-zero error.
     */
    private String uploadPhoto(String path) {
        final String acct = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String device = AppConfig.getInstance().getDeviceId();

        final File dir = AbstractApp.getSmartCacheDir(getApplicationContext());
        final File dstFile = new File(dir, UUID.randomUUID().toString() + ".jpeg");
        if (!CompressUtils.compressByByteSize(path, dstFile.getAbsolutePath())) {
            dstFile.delete();
            ToastUtils.showShortToast("图片处理失败");
            return "";
        }

        final String srcType = MimeTypeUtils.getMimeType(dstFile);
        RequestBody body = RequestBody.create(MediaType.parse(srcType), dstFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", dstFile.getName(), body);
        try {
            final Response<FileUploadResp> resp = ServiceFactory.getService()
                    .fileupload(acct, token, device, part).execute();
            if (resp.isSuccessful()) {
                final FileUploadResp r = resp.body();
                if (r.getError() == 0) {
                    return r.getPath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Deletes the compressed temp file on every exit from the try, whether the upload
            // succeeded or not.
            dstFile.delete();
        }

        return "";
    }

    @Override
    public void onBackPressed() {
        // Only the reason text and photos count as unsaved work. A typed title or chosen times
        // alone do not bring up the discard prompt.
        String szContent = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(szContent) && photos.isEmpty()) {
            super.onBackPressed();
            return;
        }

        // Confirm discards the form and finishes; cancel keeps it. Back presses and outside
        // touches cannot dismiss the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(R.string.tip_message_not_save)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gvPics.setOnImageClickedListener(new GridImageLayout.OnImageClickedListener() {
            @Override
            public void onImageClicked(GridImageLayout layout, boolean isAdd, int index) {
                // The add tile goes through the permission check before the picker opens. Any
                // other image opens the gallery route with all pics Base64-encoded and the tapped
                // index.
                if (isAdd) {
                    checkPermissionBeforeShowPicker();
                } else {
                    String pics = AbstractApp.toBase64(layout.getPics());
                    String dst = String.format(Locale.getDefault(),
                            "mfdev://gallery?pics=%s&&index=%d", pics, index);
                    Routers.open(getApplicationContext(), dst);
                }
            }
        });

        final String szTag = getString(R.string.img_add);
        // Tags ivAdd under the same tag_data key that layoutPics uses for thumbnail URIs, so the
        // add tile carries its own marker value there.
        ivAdd.setTag(R.id.tag_data, szTag);
    }

    /**
     * On Android 6.0 and above, camera, audio recording and external-storage write must all be
     * held before the picker opens. If they are not, they are requested, and the picker opens only
     * from the granted callback. Below 6.0 the picker opens directly.
     */
    private void checkPermissionBeforeShowPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = PermissionsUtil.hasPermission(Utils.getContext(),
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                doPicker();
            } else {
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        doPicker();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                };

                PermissionsUtil.requestPermission(Utils.getContext(), listener,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            return;
        }

        doPicker();
    }

    private void doPicker() {
        // Caps the selection at nine and preselects the current photos. The result is therefore
        // the full new selection, not an addition to the old one.
        FunctionConfig configuration = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(9)
                .setSelected(photos)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, configuration, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqCode, List<PhotoInfo> resultList) {
                // 遍历更新Items
                List<String> selectedPhotos = new ArrayList<>();
                for (PhotoInfo photo : resultList) {
                    selectedPhotos.add(photo.getPhotoPath());
                }

                // Removes the old thumbnails before replacing photos and laying out the new ones,
                // which keeps the grid in step with the list.
                resetPhotos();
                photos.clear();
                photos.addAll(selectedPhotos);
                layoutPics(selectedPhotos);
            }

            // A failure leaves the current selection and thumbnails unchanged.
            @Override
            public void onHanlderFailure(int i, String s) {
            }
        });
    }

    /**
     * Removes every child except ivAdd, one at a time. The scan restarts after each removal
     * because removeView shifts the later indices. The loop ends when a full pass finds only
     * ivAdd; with ivAdd plus three thumbnails that takes four passes.
     */
    private void resetPhotos() {
        boolean hasRemove = true;
        while (hasRemove) {
            hasRemove = false;
            for (int i = 0; i < gvPics.getChildCount(); i++) {
                View v = gvPics.getChildAt(i);
                if (v == ivAdd) {
                    continue;
                }

                gvPics.removeView(v);
                hasRemove = true;
                break;
            }
        }
    }

    /**
     * Builds one center-cropped thumbnail per path and tags it with its file URI. Glide loads it
     * without disk caching and shows the default image while loading or on error.
     */
    private void layoutPics(List<String> photos) {
        for (String path : photos) {
            Uri uri = Uri.fromFile(new File(path));

            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setTag(R.id.tag_data, uri.toString());
            Glide.with(this)
                    .load(uri)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image);

            // Inserting at count - 1 keeps the current last child last. After resetPhotos only
            // ivAdd remains, so the first image goes in at index 0 (count 1) and the next at index
            // 1 (count 2).
            int count = gvPics.getChildCount();
            gvPics.addView(image, count - 1);
        }
    }

    /**
     * The two leave-type buttons fill the title with preset text, and the two time buttons open
     * pickers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_bj:
                etTitle.setText(R.string.leave_type_bj);
                break;
            case R.id.tv_type_sj:
                etTitle.setText(R.string.leave_type_sj);
                break;
            case R.id.btn_select_start_time:
                handleStartTime();
                break;
            case R.id.btn_select_end_time:
                handleEndTime();
                break;
            default:
                break;
        }
    }

    private void handleEndTime() {
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the chosen minute as yyyy-MM-dd HH:mm, the fixed-width form that
                // sendRequest compares as text.
                SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                final String pattern = "yyyy-MM-dd HH:mm";
                sdf.applyPattern(pattern);
                labelEndTime.setText(sdf.format(date));
            }
        })
                .gravity(Gravity.BOTTOM)
                .setTitleText("选择结束时间")
                .setOutSideCancelable(true)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .build();
        pickerView.show();
    }

    /**
     * Same picker setup as handleEndTime, but the result goes to labelStartTime.
     */
    private void handleStartTime() {
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                final String pattern = "yyyy-MM-dd HH:mm";
                sdf.applyPattern(pattern);
                labelStartTime.setText(sdf.format(date));
            }
        })
                .gravity(Gravity.BOTTOM)
                .setTitleText("选择开始时间")
                .setOutSideCancelable(true)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .build();
        pickerView.show();
    }
}
