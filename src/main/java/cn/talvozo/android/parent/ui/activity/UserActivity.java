/*
 * Shows the signed-in account's profile and keeps it current. initUser fills the rows from the
 * account in AppConfig, row taps open an editor screen through a router URL, and the EventBus
 * handlers apply the edits that come back to both the rows and the stored account. Tapping the
 * avatar row checks permissions, opens a single-photo picker with a square crop, compresses the
 * chosen image into a cache file and uploads it, then saves and broadcasts the new avatar path.
 * The sign-off button asks for confirmation before logoutDie runs.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.AvatarResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.AvatarChangeEvent;
import cn.talvozo.android.parent.event.PhoneUpdateEvent;
import cn.talvozo.android.parent.event.RoleUpdateEvent;
import cn.talvozo.android.parent.event.UpdateInfoEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.SuperTextView;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class UserActivity extends ToolbarBaseActivity {

    /**
     * Request code given to the gallery picker and checked again in its callback, so results that
     * carry any other code are ignored.
     */
    private static final int REQ_PHOTO = 1;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.tv_mfid)
    SuperTextView tvMfId;

    @BindView(R.id.tv_name)
    SuperTextView tvName;

    @BindView(R.id.tv_sex)
    SuperTextView tvSex;

    @BindView(R.id.tv_sign)
    SuperTextView tvSign;

    @BindView(R.id.tv_phone)
    SuperTextView tvPhone;

    @BindView(R.id.tv_address)
    SuperTextView tvAddress;

    @BindView(R.id.tv_role)
    SuperTextView tvRole;

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle(R.string.user_info);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();

        findViewById(R.id.btn_signoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it closes only through one of its two buttons,
                // and only the confirm button calls logoutDie.
                new AlertDialog.Builder(UserActivity.this)
                        .setTitle("确定要注销账号吗?")
                        .setMessage("注销后将彻底删除与您账号有关的所有数据")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                AbstractApp.getContext().logoutDie();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleUpdateEvent event) {
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isEmpty(account)) return;

        // Role changes apply only to parent accounts; for other accounts the event changes
        // nothing, in line with initUser showing the role row only for parents.
        if (account.isParent()) {
            account.setRole(event.getRole());
            AppConfig.getInstance().setAccount(account);
            tvRole.setSubTitle(event.getRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhoneUpdateEvent event) {
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isEmpty(account)) return;

        // The phone is stored twice, inside the account and through setPhone, before the row is
        // updated.
        account.setPhone(event.getPhone());
        AppConfig.getInstance().setAccount(account);
        AppConfig.getInstance().setPhone(event.getPhone());
        tvPhone.setSubTitle(event.getPhone());
    }

    /**
     * Priority 1 makes EventBus deliver this event before it reaches lower-priority subscribers on
     * the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isEmpty(account)) return;

        // Type 1 is the name, 2 the sex, 3 the address with province, city and area, and 4 the
        // signature. Any other type updates no field, but the account is still saved below.
        switch (event.getType()) {
            case 1:
                tvName.setSubTitle(event.getName());
                account.setName(event.getName());
                break;
            case 2:
                // A sex value of 0 shows female and any other value shows male.
                tvSex.setSubTitle(event.getSex() == 0 ? "女" : "男");
                account.setSex(event.getSex());
                break;
            case 3:
                tvAddress.setSubTitle(event.getAddress());
                account.setAddress(event.getAddress());

                account.setProvince(event.getProvince());
                account.setCity(event.getCity());
                account.setArea(event.getArea());
                break;
            case 4:
                tvSign.setSubTitle(event.getSignature());
                account.setSignature(event.getSignature());
                break;
        }
        AppConfig.getInstance().setAccount(account);
    }

    private void initUser() {
        Account account = AppConfig.getInstance().getAccount();
        // With no stored account, every row keeps its layout default.
        if (account == null) return;

        GlideImageLoader.loadAvater(this, account.getAvatar(), ivAvatar, 3);

        if (!TextUtils.isEmpty(account.getName())) {
            tvName.setSubTitle(account.getName());
        }

        if (!TextUtils.isEmpty(account.getPhone())) {
            tvPhone.setSubTitle(account.getPhone());
        }

        if (!TextUtils.isEmpty(account.getId())) {
            tvMfId.setSubTitle(account.getId());
        }

        // An empty address or signature shows a placeholder instead of a blank subtitle.
        if (!TextUtils.isEmpty(account.getAddress())) {
            tvAddress.setSubTitle(account.getAddress());
        } else {
            tvAddress.setSubTitle("无");
        }

        if (account.isParent()) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setSubTitle(account.getRole());
        }

        // Here a value of 1 shows male and any other value shows female.
        tvSex.setSubTitle(account.getSex() == 1 ? "男" : "女");

        if (!TextUtils.isEmpty(account.getSignature())) {
            tvSign.setSubTitle(account.getSignature());
        } else {
            tvSign.setSubTitle("无");
        }
    }

    /**
     * Dispatches by view id. It returns early when no account is stored, even for the avatar and
     * phone rows that do not read it.
     */
    public void onClick(View view) {
        Account account = AppConfig.getInstance().getAccount();
        if (account == null) return;

        switch (view.getId()) {
            case R.id.tv_avatar:
                // From API 23 permissions are granted at run time, so camera, audio and storage
                // are checked first. When all three are held the picker opens at once; otherwise
                // it opens only after the user grants them.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionsUtil.hasPermission(Utils.getContext(),
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPicker();
                        return;
                    }

                    PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    showPicker();
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtils.showShortToast("没有相关权限");
                                }
                            },
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }

                // Below API 23 the permissions were granted at install, so the picker opens
                // directly.
                showPicker();
                break;
            case R.id.tv_phone:
                // Each editor URL carries a type number and a prefix holding the current value;
                // the phone editor gets an empty prefix. Types 2, 3 and 4 are the same numbers
                // onUpdateInfoEvent switches on for sex, address and signature.
                Routers.open(this, String.format("mfdev://usereditor/%d?prefix=%s",
                        5, ""));
                break;
            case R.id.tv_sex:
                Routers.open(this, String.format("mfdev://usereditor/%d?prefix=%s",
                        2, account.getSex()));
                break;
            case R.id.tv_sign:
                // Signature and address are URI-encoded so spaces or characters such as & and ?
                // cannot break the query string; sex and role are inserted as they are.
                Routers.open(this, String.format("mfdev://usereditor/%d?prefix=%s",
                        4, Uri.encode(account.getSignature())));
                break;
            case R.id.tv_address:
                Routers.open(this, String.format("mfdev://usereditor/%d?prefix=%s",
                        3, Uri.encode(account.getAddress())));
                break;
            case R.id.tv_role:
                Routers.open(this, String.format("mfdev://usereditor/%d?prefix=%s",
                        6, account.getRole()));
                break;
        }
    }

    private void showPicker() {
        GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                // Only the first photo is used, and an empty result list does nothing.
                if (requestCode == REQ_PHOTO && !resultList.isEmpty()) {
                    String imgPath = resultList.get(0).getPhotoPath();
                    updateAvatar(imgPath);

                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        };

        // Allows one photo at most, with camera, preview, edit, rotate and a square 640 by 640
        // crop enabled.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(640)
                .setCropWidth(640)
                .setCropSquare(true)
                .setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, callback);
    }

    private void updateAvatar(String path) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        File baseCacheFile = AbstractApp.getSmartCacheDir(getApplicationContext());
        // A random UUID name keeps each compressed copy as its own file in the cache directory,
        // for example "<uuid>.jpeg".
        final File imgFile = new File(baseCacheFile, UUID.randomUUID().toString() + ".jpeg");

        // The 1024L * 1024 argument works out to 1,048,576. If compression fails, the output file
        // is deleted and nothing is uploaded.
        if (!CompressUtils.compressByByteSize(path, imgFile.getAbsolutePath(), 1024L * 1024, 200, 200)) {
            ToastUtils.showShortToast("图片处理失败");
            imgFile.delete();
            return;
        }

        // The MIME type is read from the compressed file and sent in a multipart field named
        // "file".
        String mimeType = MimeTypeUtils.getMimeType(imgFile);
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), imgFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imgFile.getName(), body);

        ServiceFactory.getService().avatar_update(accountId, token, deviceId, part)
                .enqueue(new ApiCallback<AvatarResp>() {
                    @Override
                    public void onSuccess(AvatarResp resp) {
                        // The temporary file is deleted on every path: failed compression,
                        // success, and request failure.
                        imgFile.delete();
                        String avatar = resp.getPath();
                        // The new path is shown, saved into the stored account if one exists, and
                        // posted as an AvatarChangeEvent for other subscribers.
                        GlideImageLoader.loadAvater(UserActivity.this, avatar, ivAvatar, 3);

                        Account userAccount = AppConfig.getInstance().getAccount();
                        if (EmptyUtils.isNotEmpty(userAccount)) {
                            userAccount.setAvatar(avatar);
                            AppConfig.getInstance().setAccount(userAccount);
                        }

                        EventBus.getDefault().post(new AvatarChangeEvent(avatar));
                    }

                    @Override
                    public void onFailure(Call<AvatarResp> call, Throwable exception) {
                        imgFile.delete();
                        DefaultExceptionHandler.handle(getApplicationContext(), exception);
                    }
                });
    }
}
