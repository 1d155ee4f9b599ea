/*
 * Shows one person's photo slot for a MenjinParent record and lets the user replace or clear the
 * photo. setData binds the record and shows either the photo with a delete button or the
 * placeholder. The add button runs a permission check, then a one-photo picker, then compresses
 * the chosen file into the cache and uploads it. On success the returned path is shown and written
 * into the bound record, and delete writes an empty photo back, so getData reflects the user's
 * edits. setData must be called before a pick is started, because the success handler writes to
 * the record.
 */
package cn.talvozo.android.parent.widget;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.MenjinStudentDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PersonImageView extends LinearLayoutCompat {
    /**
     * Request code passed to the picker and checked again in its success callback, so results for
     * other requests are ignored.
     */
    private static final int REQ_PHOTO = 0x01;
    /**
     * Record bound by setData. The delete and upload handlers write its photo field directly.
     */
    private MenjinStudentDetailResp.MenjinParent data;
    @BindView(R.id.iv_image_hold)
    AppCompatImageView ivImgHold;
    @BindView(R.id.iv_image)
    AppCompatImageView ivImg;
    @BindView(R.id.btn_delete)
    AppCompatImageButton btnDelete;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;

    public PersonImageView(Context context) {
        this(context, null);
    }

    public PersonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, so every bound id must already
        // exist as a child when ButterKnife.bind runs.
        View.inflate(context, R.layout.widget_person_image_view, this);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.btn_delete)
    public void onBtnDelete() {
        // Clearing stores an empty string rather than null. The placeholder swaps back in whether
        // or not a record is bound.
        if (data != null) {
            data.setPhoto("");
        }

        ivImg.setVisibility(GONE);
        ivImgHold.setVisibility(VISIBLE);
        btnDelete.setVisibility(GONE);
    }

    @OnClick(R.id.btn_add_pic)
    public void onBtnAddPic() {
        checkPermissionBeforeShowPicker();
    }

    private void checkPermissionBeforeShowPicker() {
        // From API 23 the camera, audio and storage permissions are checked at run time. The
        // picker opens at once only if all three are held; otherwise it opens after they are
        // granted, and a denial shows a toast. Below API 23 the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doPicker();
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        doPicker();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            doPicker();
        }
    }

    private void doPicker() {
        // Allows at most one photo, with camera, crop, rotate, preview and edit enabled.
        FunctionConfig picConfig = new FunctionConfig.Builder()
                // 单张图片
                .setMutiSelectMaxSize(1)
                // 启用相机
                .setEnableCamera(true)
                // 裁剪
                .setEnableCrop(true)
                // 旋转
                .setEnableRotate(true)
                // 图片预览
                .setEnablePreview(true)
                // 编辑
                .setEnableEdit(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, picConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first result is used. An empty list or a different request code does
                // nothing.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    String photoPath = resultList.get(0).getPhotoPath();
                    uploadImage(photoPath);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    private void uploadImage(String photoPath) {
        // The account id, token and device id from AppConfig are sent with the upload request.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        File mSmartCacheDir = AbstractApp.getSmartCacheDir(Utils.getContext());
        // A random UUID names the compressed copy, so each upload gets a new cache file. That file
        // is deleted on upload success, on upload failure and on compression failure.
        final File pictureFile = new File(mSmartCacheDir, UUID.randomUUID().toString() + ".jpeg");
        boolean compress = CompressUtils.compressByByteSize(photoPath, pictureFile.getAbsolutePath());
        if (compress) {
            // The media type comes from the compressed file, which is sent as the multipart part
            // named file.
            RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(pictureFile)), pictureFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", pictureFile.getName(), requestFile);

            ServiceFactory.getService().fileupload(accountId, token, deviceId, body).enqueue(new ApiCallback<FileUploadResp>() {
                @Override
                public void onSuccess(FileUploadResp fileUpload) {
                    pictureFile.delete();
                    ivImg.setVisibility(VISIBLE);
                    ivImgHold.setVisibility(GONE);
                    // Disk caching is off for the image that was just uploaded, whereas setData
                    // caches the source.
                    Glide.with(Utils.getContext())
                            .load(fileUpload.getPath())
                            .placeholder(R.drawable.img_default)
                            .error(R.drawable.img_default)
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivImg);
                    btnDelete.setVisibility(VISIBLE);
                    // The uploaded path becomes the record's photo, so callers see it through
                    // getData.
                    data.setPhoto(fileUpload.getPath());

                    ToastUtils.showShortToast("图片已上传");
                }

                @Override
                public void onFailure(Call<FileUploadResp> call, Throwable throwable) {
                    pictureFile.delete();
                    // Upload errors go to DefaultExceptionHandler, and the slot keeps its previous
                    // display.
                    DefaultExceptionHandler.handle(Utils.getContext(), throwable);
                }
            });
        } else {
            pictureFile.delete();
            ToastUtils.showShortToast("图片压缩失败");
        }
    }

    /**
     * data must not be null, because its photo is read immediately. The method returns this so
     * calls can be chained. A non-empty photo shows the image and the delete button; an empty
     * photo shows the placeholder.
     */
    public PersonImageView setData(MenjinStudentDetailResp.MenjinParent data) {
        this.data = data;
        if (!TextUtils.isEmpty(data.getPhoto())) {
            ivImgHold.setVisibility(GONE);
            ivImg.setVisibility(VISIBLE);
            Glide.with(Utils.getContext())
                    .load(data.getPhoto())
                    .placeholder(R.drawable.img_default)
                    .error(R.drawable.img_default)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivImg);
            btnDelete.setVisibility(VISIBLE);
        } else {
            ivImgHold.setVisibility(VISIBLE);
            ivImg.setVisibility(GONE);
            btnDelete.setVisibility(GONE);
        }
        tvName.setText(data.getName());
        return this;
    }

    public MenjinStudentDetailResp.MenjinParent getData() {
        return data;
    }
}
