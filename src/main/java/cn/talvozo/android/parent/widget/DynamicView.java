/*
 * An editable post entry made of a text field and at most one picture, which getDynamicContent
 * packs into a DynamicContent. Tapping the add image checks camera, audio and storage permissions,
 * asking for them from Android 6 on. It then opens a single-photo picker with camera, edit, rotate
 * and a 400 by 400 square crop. The picked photo's path goes into mPic and is shown through Glide;
 * the remove-picture button resets both. A styleable flag decides whether the button that deletes
 * the whole entry is shown.
 */
package cn.talvozo.android.parent.widget;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.DynamicContent;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.List;

public class DynamicView extends RelativeLayout {
    EditText etContent;
    ImageView ivPic;
    ImageButton btnDelete;
    ImageButton btnDeleteImg;

    /**
     * Local path of the chosen photo: null until one is picked and empty after the picture is
     * removed; getDynamicContent passes it on unchanged.
     */
    private String mPic;

    /**
     * Request code given to the picker and checked again in its success callback.
     */
    private final int REQ_PHOTO = 1;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_view, this, true);
        ButterKnife.bind(this, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicView);
        // Index 0 of the DynamicView attributes; without that attribute the delete button stays
        // visible.
        boolean bShowDel = a.getBoolean(0, true);
        a.recycle();

        btnDelete.setVisibility(bShowDel ? VISIBLE : GONE);
    }

    /**
     * Removes this whole entry from its parent, which must be a ViewGroup.
     */
    @OnClick(R.id.btn_delete)
    public void onBtnDelete() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @OnClick(R.id.btn_delete_img)
    public void onBtnDeleteImg() {
        // Restores the add placeholder and hides this button, returning the view to its no-picture
        // state.
        ivPic.setImageResource(R.mipmap.img_nice_add);
        btnDeleteImg.setVisibility(GONE);
        mPic = "";
    }

    public DynamicContent getDynamicContent() {
        DynamicContent content = new DynamicContent();
        content.setPics(mPic);
        content.setContent(etContent.getText().toString());
        return content;
    }

    @OnClick(R.id.iv_add)
    public void onBtnIvAdd() {
        checkPermissionBeforeShowPicker();
    }

    private void checkPermissionBeforeShowPicker() {
        // Before Android 6 permissions are granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doPicker();
            return;
        }
        if (PermissionsUtil.hasPermission(Utils.getContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPicker();
        } else {
            // If permission is refused, only a short toast is shown and the picker stays closed.
            PermissionListener listener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    doPicker();
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showShortToast("没有相关权限");
                }
            };

            PermissionsUtil.requestPermission(Utils.getContext(),
                    listener,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void doPicker() {
        // Selection is capped at one photo, so only the first result is used below.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setCropSquare(true)
                .setEnableRotate(true)
                .build();

        GalleryFinal.openGalleryMuti(REQ_PHOTO, config,
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Only a matching request code with a non-empty list updates the picture;
                        // otherwise the previous picture and path stay.
                        if (reqeustCode == REQ_PHOTO) {
                            if (!resultList.isEmpty()) {
                                mPic = resultList.get(0).getPhotoPath();
                                // Loads the local file with the default image as placeholder and
                                // on error, centre-cropped into ivPic without animation and with
                                // disk caching turned off.
                                Glide.with(getContext())
                                        .load(mPic)
                                        .placeholder(R.drawable.img_default)
                                        .error(R.drawable.img_default)
                                        .dontAnimate()
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(ivPic);
                                btnDeleteImg.setVisibility(VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        // A picker failure only shows its message as a toast; mPic keeps its
                        // previous value.
                        ToastUtils.showShortToast(errorMsg);
                    }
                });
    }

}
