/*
 * Shows a titleless dialog whose whole content is one tap target that lets the user pick a new
 * account background image and upload it. A tap checks runtime permissions on Android 6.0 and
 * later, then opens the GalleryFinal picker for a single photo with camera, crop, rotate and
 * preview enabled. The chosen image is compressed into a uniquely named JPEG in the app cache
 * directory. That file is uploaded as a multipart part named file, together with the account id,
 * token and device id read from AppConfig. On success the server-returned path is posted as an
 * AccountBgChangeEvent on the default EventBus; every failure path reports the error and dismisses
 * the dialog, deleting the temporary file where one was created.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.AccountBgUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.AccountBgChangeEvent;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChangePicsBgDlgFragment extends DialogFragment implements
        View.OnClickListener {
    public static final String TAG = ChangePicsBgDlgFragment.class
            .getSimpleName();
    /**
     * Request code passed to the picker and checked again in the success callback, so results
     * carrying any other code are ignored.
     */
    private static final int REQ_PHOTO = 0x01;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated against a throwaway FrameLayout with attachToRoot false, so the layout's root
        // LayoutParams are resolved without attaching the view anywhere; the dialog attaches it
        // through setView.
        View mRootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.alert_change_pics_bg, new FrameLayout(getActivity()),
                false);
        // The whole root view is the click target, so a tap anywhere in the dialog content starts
        // the permission check and then the picker.
        mRootView.setOnClickListener(this);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .create();
        // The title feature has to be requested before the dialog is shown; DialogFragment shows
        // the returned dialog after onCreateDialog.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setView(mRootView);
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        checkPermissionBeforeShowPicker();
    }

    private void checkPermissionBeforeShowPicker() {
        // Runtime permissions exist only from API 23 (M); on older versions the permissions are
        // granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Camera, audio recording and external storage write must all be held; if any one is
            // missing, the else branch requests all three again.
            if (PermissionsUtil.hasPermission(Utils.getContext(), android.Manifest.permission.CAMERA,
                    android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doPicker();
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        doPicker();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        // On denial the picker is not opened and the dialog stays open, so the
                        // user can tap again to retry.
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            doPicker();
        }
    }

    private void doPicker() {
        // Single selection (max size 1) with camera, crop, rotate and preview. The crop target is
        // 400 by 400, but cropping is neither forced nor locked to a square, so the user may skip
        // it.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setForceCrop(false)
                .setCropSquare(false)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first photo is used; an empty result list or a different request code
                // leaves the dialog open and uploads nothing.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    PhotoInfo photoInfo = resultList.get(0);
                    String photoPath = photoInfo.getPhotoPath();
                    updateBg(photoPath);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // A picker failure shows the library's error message and closes the dialog.
                ToastUtils.showShortToast(errorMsg);
                ChangePicsBgDlgFragment.this.dismiss();
            }
        });
    }

    /**
     * Compression runs on the calling thread and the upload is queued asynchronously; the dialog
     * stays open until one of the upload callbacks dismisses it.
     */
    private void updateBg(String imagePath) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String androidId = AppConfig.getInstance().getDeviceId();

        File dir = AbstractApp.getSmartCacheDir(getContext());
        // A random UUID name keeps repeated uploads from overwriting each other's temporary file
        // in the shared cache directory.
        final File bindFile = new File(dir, UUID.randomUUID().toString() + ".jpeg");
        // Compression writes to bindFile's path. A false return means the output may be partial or
        // absent, which is why the file is deleted before returning.
        boolean success = CompressUtils.compressByByteSize(imagePath, bindFile.getAbsolutePath());
        if (!success) {
            bindFile.delete();
            ChangePicsBgDlgFragment.this.dismiss();
            ToastUtils.showShortToast("图片处理失败");
            return;
        }

        String mimeType = MimeTypeUtils.getMimeType(bindFile);
        // The media type is taken from the compressed file, not from the originally picked image.
        RequestBody rbFile = RequestBody.create(MediaType.parse(mimeType), bindFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", bindFile.getName(), rbFile);
        ServiceFactory.getCommonService()
                .accountbg_upload(accountId, token, androidId, part)
                .enqueue(new ApiCallback<AccountBgUploadResp>() {
                    @Override
                    public void onSuccess(AccountBgUploadResp resp) {
                        // The temporary file is deleted in both callbacks once the request no
                        // longer needs it.
                        bindFile.delete();
                        // The server-returned path, not the local file, is broadcast, so
                        // subscribers show the uploaded background.
                        String path = resp.getPath();

                        AccountBgChangeEvent event = new AccountBgChangeEvent(path);
                        EventBus.getDefault().post(event);

                        ChangePicsBgDlgFragment.this.dismiss();
                    }

                    @Override
                    public void onFailure(Call<AccountBgUploadResp> call, Throwable t) {
                        bindFile.delete();
                        // Errors go through the shared DefaultExceptionHandler with this
                        // fragment's context, and then the dialog closes.
                        DefaultExceptionHandler.handle(ChangePicsBgDlgFragment.this.getContext(), t);
                        ChangePicsBgDlgFragment.this.dismiss();
                    }
                });
    }
}
