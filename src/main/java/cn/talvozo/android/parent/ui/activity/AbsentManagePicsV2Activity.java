/*
 * Lets a parent view, replace and delete the card photos of the current student and of up to two
 * parents on the card. Once the activity is created, it fetches the card detail and fills three
 * slots from it, keeping the first two parent entries in parentPhoto1 and parentPhoto2. Tapping a
 * slot picks or shoots one image. That image is compressed into a temporary JPEG in the cache
 * directory and uploaded, and the returned path refreshes the slot and the stored record. Parent
 * uploads and deletes read the parentPhoto fields, so the card detail must have loaded first.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.ParentPhoto;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.CardDetailResp;
import cn.talvozo.android.parent.api.resp.RespChangePic;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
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

import retrofit2.Call;

/**
 * 头像管理
 */

public class AbsentManagePicsV2Activity extends ToolbarBaseActivity {

    /**
     * Request codes naming the slot being edited. They pass through the gallery into uploadPhoto,
     * where they pick the target id and views; 0 is left out because onPickImage uses it for "no
     * slot matched".
     */
    private static final int REQ_PHOTO_STUDENT = 1;
    private static final int REQ_PHOTO_PARENT_1 = 2;
    private static final int REQ_PHOTO_PARENT_2 = 3;

    /**
     * Student slot: container, photo, name, a state label shown while the photo is not marked
     * checked, and the delete button.
     */
    @BindView(R.id.div_student)
    View divStudent;
    @BindView(R.id.iv_student)
    ImageView ivStudent;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_student_state)
    TextView tvStudentState;
    @BindView(R.id.btn_delete_student)
    View btnDeleteStudent;

    /**
     * First parent slot; its container is made visible only when the card detail lists at least
     * one parent.
     */
    @BindView(R.id.div_parent_1)
    View divParent1;
    @BindView(R.id.iv_parent_1)
    ImageView ivParent1;
    @BindView(R.id.tv_parent_1)
    TextView tvParent1;
    @BindView(R.id.tv_parent_1_state)
    TextView tvParent1State;
    @BindView(R.id.btn_delete_parent_1)
    View btnDeleteParent1;


    /**
     * Second parent slot; made visible only when the card detail lists two or more parents.
     */
    @BindView(R.id.div_parent_2)
    View divParent2;
    @BindView(R.id.iv_parent_2)
    ImageView ivParent2;
    @BindView(R.id.tv_parent_2)
    TextView tvParent2;
    @BindView(R.id.tv_parent_2_state)
    TextView tvParent2State;
    @BindView(R.id.btn_delete_parent_2)
    View btnDeleteParent2;

    /**
     * Card-detail entries behind the two parent slots. They stay null until displayCardDetail sees
     * enough entries, and their photo path is updated in place after an upload or delete.
     */
    private ParentPhoto parentPhoto1;
    private ParentPhoto parentPhoto2;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.absent_pic_manage);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_absent_manage_pics_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting queues the card request on the main thread to run after onCreate returns rather
        // than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initCardInfo();
            }
        });
    }

    /**
     * Maps the tapped slot to a request code and opens the gallery for one image with camera,
     * crop, rotate and preview enabled. On API 23 and above it first checks camera, audio and
     * storage permissions, asking for them when any are missing. Every path then uploads the first
     * picked photo for that slot and sends picker failures to the shared exception handler.
     */
    @OnClick({R.id.c_student, R.id.c_parent_1, R.id.c_parent_2})
    public void onPickImage(View v) {
        // Stays 0 when the view id matches none of the three slots, which ends the method.
        int reqCode = 0;
        if (v.getId() == R.id.c_student) reqCode = REQ_PHOTO_STUDENT;
        else if (v.getId() == R.id.c_parent_1) reqCode = REQ_PHOTO_PARENT_1;
        else if (v.getId() == R.id.c_parent_2) reqCode = REQ_PHOTO_PARENT_2;
        if (reqCode == 0) {
            return;
        }

        cn.finalteam.galleryfinal.FunctionConfig functionConfig = new cn.finalteam.galleryfinal.FunctionConfig.Builder()
                .setMutiSelectMaxSize(1).setEnableCamera(true).setEnableCrop(true)
                .setEnableRotate(true).setEnablePreview(true).build();

        // Below API 23 permissions are granted at install time, so the else branch opens the
        // gallery without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionsUtil.hasPermission(Utils.getContext(), permissions)) {
                // A copy is needed because reqCode is assigned more than once, so it is not
                // effectively final and the anonymous callback cannot capture it.
                final int finalReCode = reqCode;
                GalleryFinal.openGalleryMuti(reqCode, functionConfig, new GalleryFinal
                        .OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Only the first photo is used, matching the selection limit of 1; an
                        // empty list uploads nothing.
                        if (!resultList.isEmpty()) {
                            final String filePath = resultList.get(0).getPhotoPath();
                            uploadPhoto(finalReCode, filePath);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        DefaultExceptionHandler.handle(Utils.getContext(), new Exception(errorMsg));
                    }
                });
            } else {
                final int finalReCode = reqCode;
                // The gallery opens only from permissionGranted; a denial just shows a short
                // toast.
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        GalleryFinal.openGalleryMuti(finalReCode, functionConfig,
                                new GalleryFinal.OnHanlderResultCallback() {
                                    @Override
                                    public void onHanlderSuccess(int reqeustCode,
                                                                 List<PhotoInfo> resultList) {

                                        if (!resultList.isEmpty()) {
                                            final String filePath = resultList.get(0)
                                                    .getPhotoPath();
                                            uploadPhoto(finalReCode, filePath);
                                        }
                                    }

                                    @Override
                                    public void onHanlderFailure(int requestCode,
                                                                 String errorMsg) {
                                        DefaultExceptionHandler
                                                .handle(Utils.getContext(),
                                                        new Exception(errorMsg));
                                    }
                                });
                    }
                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, permissions);
            }
        } else {
            final int finalReCode = reqCode;
            GalleryFinal.openGalleryMuti(reqCode, functionConfig, new GalleryFinal
                    .OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (!resultList.isEmpty()) {
                        final String filePath = resultList.get(0).getPhotoPath();
                        uploadPhoto(finalReCode, filePath);
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    DefaultExceptionHandler.handle(Utils.getContext(), new Exception(errorMsg));
                }
            });
        }
    }

    /**
     * Compresses the picked file into a new JPEG in the app cache, uploads it with the stored
     * credentials, and on success shows the returned path in the slot chosen by reqCode. The
     * temporary file is deleted on compression failure, on success and on request failure.
     */
    private void uploadPhoto(final int reqCode, String filePath) {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final String childId = AbstractApp.getStudentId();

        File cacheDir = AbstractApp.getSmartCacheDir(getApplicationContext());
        // A random UUID name keeps each upload's temporary file separate.
        final File file = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");
        // A false result means the image could not be processed, so the half-written file is
        // removed and nothing is sent.
        final boolean compressed = CompressUtils.compressByByteSize(filePath,
                file.getAbsolutePath(), 1024 * 1024, 640, 640);

        if (!compressed) {
            file.delete();
            ToastUtils.showShortToast("图片处理失败");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)),
                file);
        MultipartBody.Part partBody = MultipartBody.Part.createFormData("file", file.getName(),
                body);
        // Exactly one target id is sent, with null for the other: the student id for the student
        // slot, or the parent's account id for a parent slot. For example, reqCode 3 sends null
        // and parentPhoto2's account id.
        ServiceFactory.getService().card_photo_upload_v2(accountId, token, deviceId, partBody,
                reqCode == REQ_PHOTO_STUDENT ? childId : null,
                reqCode == REQ_PHOTO_PARENT_1 ? parentPhoto1.getAccountId() : (
                        reqCode == REQ_PHOTO_PARENT_2 ? parentPhoto2.getAccountId() : null)
        ).enqueue(new ApiCallback<RespChangePic>() {
            @Override
            public void onSuccess(RespChangePic resp) {
                // Deleted first, so the file is gone even when the guard below returns early.
                file.delete();
                // All three lookups share the reqCode mapping, so they all find a view or, for an
                // unknown code, all give null and the guard ends the callback.
                final ImageView iv = reqCode == REQ_PHOTO_STUDENT ? ivStudent : (
                        reqCode == REQ_PHOTO_PARENT_1 ? ivParent1 :
                                reqCode == REQ_PHOTO_PARENT_2 ? ivParent2 : null);
                final TextView tvState = reqCode == REQ_PHOTO_STUDENT ? tvStudentState : (
                        reqCode == REQ_PHOTO_PARENT_1 ? tvParent1State :
                                reqCode == REQ_PHOTO_PARENT_2 ? tvParent2State : null);
                View btn = reqCode == REQ_PHOTO_STUDENT ? btnDeleteStudent : (
                        reqCode == REQ_PHOTO_PARENT_1 ? btnDeleteParent1 :
                                reqCode == REQ_PHOTO_PARENT_2 ? btnDeleteParent2 : null
                );

                if (iv == null || tvState == null || btn == null) {
                    return;
                }

                GlideImageLoader.loadAvater(AbsentManagePicsV2Activity.this, resp.getPath(),
                        iv, 1);
                // Shows the state label as displayCardDetail does for an unchecked photo, and
                // makes the delete button available.
                tvState.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);

                // Writes the returned path back: into the current student record in AppConfig for
                // the student, or into the matching ParentPhoto held here.
                if (iv == ivStudent) {
                    StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
                    studentInfo.setAvatar(resp.getPath());
                    AppConfig.getInstance().setStudentCurrent(studentInfo);
                } else if (iv == ivParent1) {
                    parentPhoto1.setPhoto(resp.getPath());
                } else if (iv == ivParent2) {
                    parentPhoto2.setPhoto(resp.getPath());
                }
            }

            @Override
            public void onFailure(Call<RespChangePic> call, Throwable t) {
                file.delete();
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }

    /**
     * Deletes the photo of the slot whose delete button was tapped, sending the student id or the
     * parent's account id and null for the other, as uploadPhoto does. On success it hides the
     * state label, sets the image to transparent and clears the stored path to the empty string.
     * Failures go to the shared exception handler.
     */
    @OnClick({R.id.btn_delete_student, R.id.btn_delete_parent_1, R.id.btn_delete_parent_2})
    public void onDeleteImage(View v) {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final String childId = AbstractApp.getStudentId();

        switch (v.getId()) {
            case R.id.btn_delete_student:
                ServiceFactory.getService().card_photo_delete(accountId, token, deviceId,
                        childId, null)
                        .enqueue(new ApiCallback<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp resp) {
                                tvStudentState.setVisibility(View.GONE);
                                ivStudent.setImageResource(android.R.color.transparent);
                                StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
                                studentInfo.setAvatar("");
                                AppConfig.getInstance().setStudentCurrent(studentInfo);
                            }

                            @Override
                            public void onFailure(Call<BaseResp> call, Throwable t) {
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
                break;
            case R.id.btn_delete_parent_1:
                // parentPhoto1 is set only after the card detail has listed at least one parent.
                ServiceFactory.getService().card_photo_delete(accountId, token, deviceId,
                        null, parentPhoto1.getAccountId())
                        .enqueue(new ApiCallback<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp resp) {
                                parentPhoto1.setPhoto("");
                                tvParent1State.setVisibility(View.GONE);
                                ivParent1.setImageResource(android.R.color.transparent);
                            }

                            @Override
                            public void onFailure(Call<BaseResp> call, Throwable t) {
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
                break;
            case R.id.btn_delete_parent_2:
                ServiceFactory.getService().card_photo_delete(accountId, token, deviceId,
                        null, parentPhoto2.getAccountId())
                        .enqueue(new ApiCallback<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp resp) {
                                parentPhoto2.setPhoto("");
                                tvParent2State.setVisibility(View.GONE);
                                ivParent2.setImageResource(android.R.color.transparent);
                            }

                            @Override
                            public void onFailure(Call<BaseResp> call, Throwable t) {
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Requests the card detail for the current student with the stored account, token and device
     * id. The reply goes to displayCardDetail and a failure to the shared exception handler.
     */
    private void initCardInfo() {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        final String childId = AbstractApp.getStudentId();

        ServiceFactory.getService().card_detail(accountId, token, deviceId,
                childId).enqueue(new ApiCallback<CardDetailResp>() {
            @Override
            public void onSuccess(CardDetailResp resp) {
                displayCardDetail(resp);
            }

            @Override
            public void onFailure(Call<CardDetailResp> call, Throwable t) {
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });

    }

    /**
     * The student slot takes its name from the current student record in AppConfig and is skipped
     * when there is none. A slot loads its image and shows its delete button only for a non-empty
     * photo path. Its state label shows only when the photo is not checked.
     */
    private void displayCardDetail(CardDetailResp detail) {
        StudentInfo student = AppConfig.getInstance().getStudentCurrent();
        if (student != null) {
            tvStudent.setText(student.getName());
            if (!TextUtils.isEmpty(detail.getStudentPhoto())) {
                GlideImageLoader.loadAvater(AbsentManagePicsV2Activity.this, detail
                        .getStudentPhoto(), ivStudent, 1);
                btnDeleteStudent.setVisibility(View.VISIBLE);
            }
            tvStudentState.setVisibility(detail.isStudentPhotoChecked() ? View.GONE :
                    View.VISIBLE);
        }

        // Only the first two entries fill slots: index 0 goes to parent 1 and index 1 to parent 2,
        // and later entries have no effect. With one entry, parentPhoto2 stays null.
        int count = detail.getParentPhotos().size();
        for (int i = 0; i < count; i++) {
            ParentPhoto parent1 = detail.getParentPhotos().get(i);
            if(i == 0) {
                parentPhoto1 = parent1;
                divParent1.setVisibility(View.VISIBLE);
                tvParent1.setText(parent1.getName());
                if (!TextUtils.isEmpty(parent1.getPhoto())) {
                    GlideImageLoader.loadAvater(AbsentManagePicsV2Activity.this,
                            parent1.getPhoto(), ivParent1, 1);
                    btnDeleteParent1.setVisibility(View.VISIBLE);
                }
                tvParent1State.setVisibility(parent1.isChecked() ? View.GONE :
                        View.VISIBLE);
            }
            if (i == 1) {
                parentPhoto2 = parent1;
                divParent2.setVisibility(View.VISIBLE);
                tvParent2.setText(parent1.getName());
                if (!TextUtils.isEmpty(parent1.getPhoto())) {
                    GlideImageLoader.loadAvater(AbsentManagePicsV2Activity.this,
                            parent1.getPhoto(), ivParent2, 1);
                    btnDeleteParent2.setVisibility(View.VISIBLE);
                }
                tvParent2State.setVisibility(parent1.isChecked() ? View.GONE :
                        View.VISIBLE);
            }
        }
    }
}
