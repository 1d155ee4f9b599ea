/*
 * Lets the user replace the child's and the parent's avatar. onCreate fills the names and any
 * existing avatars from the AppConfig singleton. A click on either upload layout passes through a
 * runtime-permission check to doChange, which opens a single-photo GalleryFinal picker for that
 * side. The first picked photo is compressed into a cache file, sent as multipart to
 * card_photo_upload, and on success shown and written back into AppConfig so later screens see the
 * new path. The cache file is deleted on every outcome once compression has been attempted.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.RespChangePic;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.EmptyUtils;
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

import retrofit2.Call;

public class AbsentManagePicsActivity extends ToolbarBaseActivity {

  /**
   * The same request code is used for both pickers; the child and parent results are told apart by
   * separate callback objects, not by this code.
   */
  private static final int REQ_PHOTO = 1;

  /**
   * These view fields are assigned by AbsentManagePicsActivity_ViewBinding and set to null by its
   * unbind.
   */
  ImageView ivChild;
  TextView tvChild;
  TextView labelChild;

  ImageView ivParent;
  TextView tvParent;
  TextView labelParent;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_absent_manage_pics;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle(R.string.absent_pic_manage);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StudentInfo student = AppConfig.getInstance().getStudentCurrent();

    Account account = AppConfig.getInstance().getAccount();

    // Both the student and the account must be present; if either is missing, no label or avatar
    // is filled in.
    if (EmptyUtils.isNotEmpty(student) && EmptyUtils.isNotEmpty(account)) {

      labelChild.setText(student.getName());
      labelParent.setText(account.getNickname());

      // The "click to upload" hint is hidden only when an avatar path exists; otherwise it stays
      // visible over the empty image.
      if (!TextUtils.isEmpty(student.getAvatar())) {
        tvChild.setVisibility(View.GONE);
        GlideImageLoader.loadAvater(this, student.getAvatar(), ivChild, 1);
      }

      if (!TextUtils.isEmpty(account.getAvatar())) {
        tvParent.setVisibility(View.GONE);
        GlideImageLoader.loadAvater(this, account.getAvatar(), ivParent, 1);
      }
    }
  }

  /**
   * Bound to both layout_upload_child and layout_upload_parent; the view is carried through so
   * that doChange can pick the side.
   */
  public void onClick(final View view) {
    checkPermissionBeforeShowPicker(view);
  }

  private void checkPermissionBeforeShowPicker(final View view) {
    // Before API 23 (M), permissions are granted at install time, so the picker opens directly.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

      final String[] permissions = {
          Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };

      // All three permissions must already be held to skip the request; if any one is missing, the
      // full set is requested.
      if (PermissionsUtil.hasPermission(Utils.getContext(), permissions)) {

        doChange(view);

      } else {

        // The listener captures the clicked view, so after the grant the same child or parent
        // branch is taken.
        PermissionListener listener = new PermissionListener() {
          @Override
          public void permissionGranted(String[] permission) {
            doChange(view);
          }

          @Override
          public void permissionDenied(String[] permission) {
            // On denial only a toast is shown and the picker is never opened.
            ToastUtils.showShortToast("没有相关权限");
          }
        };

        PermissionsUtil.requestPermission(Utils.getContext(), listener, permissions);
      }
    } else {

      doChange(view);
    }
  }

  private void doChange(final View view) {

    // Any id other than the two upload layouts falls through and does nothing.
    switch (view.getId()) {
      case R.id.layout_upload_child:

        changeChild();

        break;

      case R.id.layout_upload_parent:

        changeParent();

        break;
    }
  }

  private void changeParent() {
    // Configures the picker for a selection size of 1, with camera, crop, rotate and preview
    // enabled.
    GalleryFinal.openGalleryMuti(REQ_PHOTO, new FunctionConfig.Builder()
        .setMutiSelectMaxSize(1)
        .setEnableCamera(true)
        .setEnableCrop(true)
        .setEnableRotate(true)
        .setEnablePreview(true)
        .build(), new GalleryFinal.OnHanlderResultCallback() {
      @Override
      public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        // Only the first photo is used; an empty result list triggers no upload.
        if (!resultList.isEmpty()) {
          PhotoInfo photo = resultList.get(0);

          String photoPath = photo.getPhotoPath();

          uploadParent(photoPath);
        }
      }

      @Override
      public void onHanlderFailure(int requestCode, String errorMsg) {

      }
    });
  }

  private void uploadParent(final String photoPath) {

    // Credentials and the student id are read at upload time from AppConfig and AbstractApp, not
    // cached in the activity.
    String userId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String studentId = AbstractApp.getStudentId();

    File cacheDir = AbstractApp.getSmartCacheDir(getApplicationContext());
    // A random UUID name keeps repeated uploads from overwriting each other's compressed file. The
    // file is deleted once the upload ends.
    final File targetFile = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");

    // Writes a compressed copy of the picked photo to targetFile with limits of 1024*1024 =
    // 1,048,576 and 640 by 640, and reports success as a boolean.
    boolean success = CompressUtils.compressByByteSize(
        photoPath,
        targetFile.getAbsolutePath(),
        1024 * 1024,
        640,
        640
    );

    // On failure, any partial file is removed, a toast is shown, and no request is sent.
    if (!success) {
      targetFile.delete();
      ToastUtils.showShortToast("图片处理失败");
      return;
    }

    // The MIME type is taken from the compressed file rather than the original photo.
    RequestBody body = RequestBody.create(
        MediaType.parse(MimeTypeUtils.getMimeType(targetFile)),
        targetFile
    );

    // Sent under the form field "file", using the random cache file name.
    MultipartBody.Part filePart = MultipartBody.Part.createFormData(
        "file",
        targetFile.getName(),
        body
    );

    // The parent upload passes userId as the final argument, where the child upload passes an
    // empty string.
    ServiceFactory
        .getService()
        .card_photo_upload(
            userId,
            token,
            deviceId,
            studentId,
            filePart,
            userId
        )
        .enqueue(new ApiCallback<RespChangePic>() {
          // The temporary file is deleted first, then the returned path is shown, the hint is
          // hidden, and the path is persisted.
          @Override
          public void onSuccess(RespChangePic respChangePic) {
            targetFile.delete();
            GlideImageLoader.loadAvater(AbsentManagePicsActivity.this, respChangePic.getPath(), ivParent, 1);

            tvParent.setVisibility(View.GONE);

            // The account is re-read and saved with setAccount, so the new avatar survives and
            // onCreate shows it next time.
            Account account = AppConfig.getInstance().getAccount();

            if (EmptyUtils.isNotEmpty(account)) {
              account.setAvatar(respChangePic.getPath());

              AppConfig.getInstance()
                  .setAccount(account);
            }
          }

          @Override
          public void onFailure(Call<RespChangePic> call, Throwable t) {
            // The file is also deleted on failure so that failed uploads do not pile up in the
            // cache; the error goes to DefaultExceptionHandler.
            targetFile.delete();
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  /**
   * Same picker setup as changeParent, but the result goes to uploadchild.
   */
  private void changeChild() {
    GalleryFinal.openGalleryMuti(REQ_PHOTO, new FunctionConfig.Builder()
        .setMutiSelectMaxSize(1)
        .setEnableCamera(true)
        .setEnableCrop(true)
        .setEnableRotate(true)
        .setEnablePreview(true)
        .build(), new GalleryFinal.OnHanlderResultCallback() {
      @Override
      public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        if (!resultList.isEmpty()) {
          PhotoInfo photo = resultList.get(0);

          String photoPath = photo.getPhotoPath();

          uploadchild(photoPath);
        }
      }

      @Override
      public void onHanlderFailure(int requestCode, String errorMsg) {

      }
    });
  }

  /**
   * Matches uploadParent except that the final request argument is an empty string, the result
   * goes to ivChild and tvChild, and the current StudentInfo is updated instead of the account.
   */
  private void uploadchild(final String photoPath) {

    String userId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String studentId = AbstractApp.getStudentId();

    File cacheDir = AbstractApp.getSmartCacheDir(getApplicationContext());
    final File targetFile = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");

    boolean success = CompressUtils.compressByByteSize(
        photoPath,
        targetFile.getAbsolutePath(),
        1024 * 1024,
        640,
        640
    );

    if (!success) {
      targetFile.delete();
      ToastUtils.showShortToast("图片处理失败");
      return;
    }

    RequestBody body = RequestBody.create(
        MediaType.parse(MimeTypeUtils.getMimeType(targetFile)),
        targetFile
    );

    MultipartBody.Part filePart = MultipartBody.Part.createFormData(
        "file",
        targetFile.getName(),
        body
    );

    ServiceFactory
        .getService()
        .card_photo_upload(
            userId,
            token,
            deviceId,
            studentId,
            filePart,
            ""
        )
        .enqueue(new ApiCallback<RespChangePic>() {
          @Override
          public void onSuccess(RespChangePic respChangePic) {
            targetFile.delete();
            GlideImageLoader.loadAvater(AbsentManagePicsActivity.this, respChangePic.getPath(), ivChild, 1);

            tvChild.setVisibility(View.GONE);

            // The current student is re-read and saved back, so the new avatar path persists in
            // AppConfig.
            StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();

            if (EmptyUtils.isNotEmpty(studentInfo)) {
              studentInfo.setAvatar(respChangePic.getPath());

              AppConfig.getInstance()
                  .setStudentCurrent(studentInfo);
            }
          }

          @Override
          public void onFailure(Call<RespChangePic> call, Throwable t) {
            targetFile.delete();
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }
}
