/*
 * Food entry row with a title, one picture and a text field, used to show a server record and, for
 * the master account, to pick a replacement picture. Picture state lives in two strings:
 * mPicUrlExists holds the server picture from setServerData, and mPicUrlLocal holds a file path
 * chosen in the gallery picker. Tapping the picture starts picking when neither is set, and
 * otherwise opens a gallery route for the current picture. The delete button clears both. getData
 * copies the text and both picture fields into a FoodViewData, whose getFinalPicUrl decides which
 * URL to submit.
 */
package cn.talvozo.android.parent.widget;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FoodView extends LinearLayout {

    @BindView(R.id.v_line_top)
    View vLineTop;
    @BindView(R.id.v_line_bottom)
    View vLineBottom;
    @BindView(R.id.tv_food_title)
    TextView tvFoodTitle;
    @BindView(R.id.iv_food_pic)
    ImageView ivFoodPic;
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;
    @BindView(R.id.et_food_content)
    EditText etFoodContent;

    /**
     * Request code passed to the gallery picker and checked again in its callback, so results for
     * any other code are ignored.
     */
    private final int REQ_PHOTO = 1;

    private String mPicUrlLocal;
    private String mPicUrlExists;
    private String mTag;

    public FoodView(Context context) {
        this(context, null);
    }

    public FoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated and bound before the attributes are read, because the code below
        // sets state on the bound views.
        LayoutInflater.from(context).inflate(R.layout.widget_food_view, this, true);
        ButterKnife.bind(this, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoodView);
        // Attributes are read by raw styleable index: 2 is the top-line flag, 1 the bottom-line
        // flag and 0 the title, and both flags default to shown.
        boolean showLineTop = ta.getBoolean(2, true);
        boolean showLineBottom = ta.getBoolean(1, true);
        String title = ta.getString(0);
        ta.recycle();
        // A hidden top line keeps its space (INVISIBLE), while a hidden bottom line collapses
        // (GONE).
        vLineTop.setVisibility(showLineTop ? VISIBLE : INVISIBLE);
        vLineBottom.setVisibility(showLineBottom ? VISIBLE : GONE);
        tvFoodTitle.setText(title);
        // No picture is set yet, so the delete button stays hidden until setServerData or a pick
        // loads one.
        btnDelete.setVisibility(GONE);
    }

    @OnClick({R.id.iv_food_pic})
    public void onFoodPicClicked() {
        // Taps from any account that is not master are ignored, so such users can neither pick nor
        // view pictures from here.
        if (!AppConfig.getInstance().getAccount().isMaster()) {
            return;
        }
        if (TextUtils.isEmpty(mPicUrlExists) && TextUtils.isEmpty(mPicUrlLocal)) {
            // Runtime permissions exist only from Android M, so older versions open the picker
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Camera, audio recording and storage access are all checked together; if any is
                // missing, a request is made and picking continues only from the grant callback.
                boolean hasPermission = PermissionsUtil.hasPermission(com.blankj.utilcode.utils.Utils.getContext(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    pickPic();
                } else {
                    PermissionListener listener = new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            pickPic();
                        }

                        @Override
                        public void permissionDenied(String[] permission) {
                            ToastUtils.showShortToast("没有相关权限");
                        }
                    };
                    PermissionsUtil.requestPermission(com.blankj.utilcode.utils.Utils.getContext(),
                                                      listener,
                                                      Manifest.permission.CAMERA,
                                                      Manifest.permission.RECORD_AUDIO,
                                                      Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                pickPic();
            }
        } else {
            // The server picture wins when both fields are set, for example after picking a file
            // for a row that already had a server URL.
            String url = TextUtils.isEmpty(mPicUrlExists) ? mPicUrlLocal : mPicUrlExists;
            String base64 = AbstractApp.toBase64(url);
            // The gallery route takes the Base64-encoded picture and a start index, which is 0
            // because there is only one picture.
            String uri = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", base64, 0);
            Routers.open(getContext().getApplicationContext(), uri);
        }
    }

    @OnClick(R.id.btn_delete)
    public void onFoodPicDelClicked() {
        // Both fields become empty strings, so the checks in onFoodPicClicked and isPicNone treat
        // the row as having no picture.
        mPicUrlExists = "";
        mPicUrlLocal = "";
        btnDelete.setVisibility(GONE);
        ivFoodPic.setImageResource(R.drawable.img_default_food);
    }

    private void pickPic() {
        // Picks one picture, cropped to a 400 by 400 square, with camera, preview, edit and rotate
        // enabled.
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
        GalleryFinal.openGallerySingle(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // A different request code or an empty selection leaves the current picture
                // unchanged.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    // Only the local path changes here; mPicUrlExists is kept, so tapping the
                    // picture still opens the server picture until delete clears it.
                    mPicUrlLocal = resultList.get(0).getPhotoPath();
                    // Local files are loaded without disk caching, while setServerData caches
                    // server pictures by source.
                    GlideImageLoader.load(getContext(),
                            mPicUrlLocal,
                            ivFoodPic,
                            R.drawable.img_default_food,
                            DiskCacheStrategy.NONE);
                    btnDelete.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onHanlderFailure(int requeseCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Resets the row from server data, but mPicUrlLocal is not cleared, so an earlier pick still
     * reaches getData.
     */
    public void setServerData(String tag, String picUrl, String content) {
        mTag = tag;
        mPicUrlExists = picUrl;
        etFoodContent.setText(content);
        if (TextUtils.isEmpty(picUrl)) {
            ivFoodPic.setImageResource(R.drawable.img_default_food);
            btnDelete.setVisibility(GONE);
        } else {
            GlideImageLoader.load(getContext(),
                    picUrl,
                    ivFoodPic,
                    R.drawable.img_default_food,
                    DiskCacheStrategy.SOURCE);
            btnDelete.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the text read-only and hides delete; picture taps are still handled by
     * onFoodPicClicked.
     */
    public void disableEdit() {
        etFoodContent.setFocusable(false);
        etFoodContent.setFocusableInTouchMode(false);
        btnDelete.setVisibility(GONE);
    }

    public FoodViewData getData() {
        FoodViewData food = new FoodViewData();
        // Content is trimmed, so input made only of whitespace becomes an empty string.
        food.setContent(etFoodContent.getText().toString().trim());
        food.setPicLocal(mPicUrlLocal);
        food.setPicUrl(mPicUrlExists);
        food.setTag(mTag);
        return food;
    }

    /**
     * 食物的值对象
     */
    public static class FoodViewData {
        private String tag;
        private String picLocal;
        private String picUrl;
        private String content;
        /**
         * These two fields are filled only through their setters; nothing in FoodView sets them.
         */
        private String compressedPicFileUrl;
        private File compressedPicFile;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * A set compressedPicFileUrl always wins; otherwise the server URL is returned only when
         * no local file was picked. For example, a local path plus a server URL with no compressed
         * URL gives "", and an empty local path with a server URL gives that URL.
         */
        public String getFinalPicUrl() {
            if (TextUtils.isEmpty(compressedPicFileUrl)) {
                if (TextUtils.isEmpty(picLocal) && !TextUtils.isEmpty(picUrl)) {
                    return picUrl;
                } else {
                    return "";
                }
            } else {
                return compressedPicFileUrl;
            }
        }

        public String getCompressedPicFileUrl() {
            return compressedPicFileUrl;
        }

        public void setCompressedPicFileUrl(String compressedPicFileUrl) {
            this.compressedPicFileUrl = compressedPicFileUrl;
        }

        public File getCompressedPicFile() {
            return compressedPicFile;
        }

        public void setCompressedPicFile(File compressedPicFile) {
            this.compressedPicFile = compressedPicFile;
        }

        /**
         * True when neither a local path nor a server URL is set, which is the state after the
         * delete button is used.
         */
        public boolean isPicNone() {
            return TextUtils.isEmpty(picLocal) && TextUtils.isEmpty(picUrl);
        }

        public boolean isPicLocal() {
            return !TextUtils.isEmpty(picLocal);
        }

        public String getPicLocal() {
            return picLocal;
        }

        public void setPicLocal(String picLocal) {
            this.picLocal = picLocal;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
