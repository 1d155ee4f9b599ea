/*
 * Edits one employee's access cards and photo. onCreate requires the employerId extra and then
 * posts a detail request, which fills the name and group labels, adds a CardViewV2 for each
 * existing card, and shows either the photo or a placeholder. onBtnAdd queues typed card numbers
 * as CardView rows, onBtnPicAdd runs the permission check, the photo picker and the upload, and
 * onBtnDeleteImg blanks the photo. onBtnSave sends the added, enabled and disabled card ids plus
 * the current photo in one edit request; on success it posts MgrTeacherEditEvent and closes.
 * infoBase, set by the detail response, carries the photo between these steps.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.CardState;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.MenjinTeacherDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrTeacherEditEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.CardView;
import cn.talvozo.android.parent.widget.CardViewV2;

import com.blankj.utilcode.utils.KeyboardUtils;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MgrMenjinTeacherCardDetailActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinTeacherCardDetailActivity";

    /**
     * Request code given to the picker and checked again in its callback to recognise this
     * screen's photo result.
     */
    private static final int REQ_PHOTO = 1;

    AppCompatTextView tvName;
    AppCompatTextView tvGroup;
    EditText etContent;
    AppCompatImageButton btnDelete;
    ImageView ivImg;
    ImageView ivImgHold;
    /**
     * Holds CardView rows for numbers typed on this screen, newest first; onBtnSave casts each
     * child to CardView.
     */
    LinearLayoutCompat divAddedCards;
    /**
     * Holds one CardViewV2 per card from the detail response; onBtnSave reads each row's disabled
     * flag to sort it into the enabled or disabled ids.
     */
    LinearLayoutCompat divExistCards;

    /**
     * Identifies the employee in both the detail request and the edit request.
     */
    private String employerId;
    /**
     * Null until the detail response arrives, and onBtnSave returns early while it is null. Its
     * photo field is the value that gets saved.
     */
    private MenjinTeacherDetailResp.InfoBase infoBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra nothing can be loaded, so the screen fails at once with
        // IllegalArgumentException.
        if (!getIntent().hasExtra("employerId")) {
            throw new IllegalArgumentException("请传入employerId参数");
        }
        employerId = getIntent().getStringExtra("employerId");

        // Posted so the detail request starts after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String accountId = AppConfig.getInstance().getAccountId();
                String accessToken = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                Call<MenjinTeacherDetailResp> call = ServiceFactory.getService().menjin_employer_detail(accountId,
                        accessToken, deviceId, employerId);
                call.enqueue(new ApiCallback<MenjinTeacherDetailResp>() {
                    @Override
                    public void onSuccess(MenjinTeacherDetailResp resp) {
                        infoBase = resp.getData();
                        tvName.setText("姓名: " + infoBase.getName());
                        tvGroup.setText("部门: " + infoBase.getGroup());

                        List<CardState> cards = infoBase.getCards();
                        if (cards != null && !cards.isEmpty()) {
                            for (CardState card : cards) {
                                CardViewV2 cardView = new CardViewV2(MgrMenjinTeacherCardDetailActivity.this);
                                // Each card shows its id and starts disabled when the server marks
                                // it as locked.
                                cardView.setContent(card.getId()).setDisabled(card.isLock());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                divExistCards.addView(cardView, params);
                            }
                        }

                        // A non-empty photo URL hides the placeholder and shows the delete button;
                        // an empty or null one shows the placeholder and hides the delete button.
                        if (!TextUtils.isEmpty(infoBase.getPhoto())) {
                            ivImgHold.setVisibility(View.GONE);
                            GlideImageLoader.load(MgrMenjinTeacherCardDetailActivity.this, infoBase.getPhoto(), ivImg,
                                    R.drawable.img_default, DiskCacheStrategy.SOURCE);
                            btnDelete.setVisibility(View.VISIBLE);
                        } else {
                            ivImgHold.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MenjinTeacherDetailResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("员工门禁卡编辑");
    }

    /**
     * Clears the photo only on screen and in infoBase; the blank value reaches the server with the
     * next onBtnSave.
     */
    public void onBtnDeleteImg() {
        if (null != infoBase) {
            infoBase.setPhoto("");
        }
        ivImg.setVisibility(View.GONE);
        ivImgHold.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
    }

    public void onBtnSave() {
        // Nothing is sent before the detail response has set infoBase.
        if (null == infoBase) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);

        // card ids are sent as comma-separated lists
        StringBuilder sbAddCardIds = new StringBuilder();
        // Children are ordered newest first because onBtnAdd inserts at index 0: adding 111 and
        // then 222 yields "222,111". With no added cards the parameter is an empty string.
        int count = divAddedCards.getChildCount();
        for (int i = 0; i < count; i++) {
            sbAddCardIds.append(((CardView) divAddedCards.getChildAt(i)).getContent());
            sbAddCardIds.append(",");
        }
        // Drops the trailing comma, so "222,111," becomes "222,111"; the length check keeps an
        // empty builder out of deleteCharAt, which would throw on index -1.
        if (sbAddCardIds.length() > 0) {
            sbAddCardIds.deleteCharAt(sbAddCardIds.length() - 1);
        }
        StringBuilder sbEnabledCardIds = new StringBuilder();
        StringBuilder sbDisabledCardIds = new StringBuilder();
        // Sorting uses whatever disabled state each row holds at save time: for cards A enabled, B
        // disabled and C enabled, the enabled list is "A,C" and the disabled list is "B".
        count = divExistCards.getChildCount();
        for (int i = 0; i < count; i++) {
            CardViewV2 cardView = (CardViewV2) divExistCards.getChildAt(i);
            if (cardView.isDisabled()) {
                sbDisabledCardIds.append(cardView.getContent());
                sbDisabledCardIds.append(",");
            } else {
                sbEnabledCardIds.append(cardView.getContent());
                sbEnabledCardIds.append(",");
            }
        }
        if (sbEnabledCardIds.length() > 0) {
            sbEnabledCardIds.deleteCharAt(sbEnabledCardIds.length() - 1);
        }
        if (sbDisabledCardIds.length() > 0) {
            sbDisabledCardIds.deleteCharAt(sbDisabledCardIds.length() - 1);
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String accessToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // The photo argument is whatever infoBase holds now: the loaded URL, a newly uploaded
        // path, or the value blanked by onBtnDeleteImg.
        Call<BaseResp> call = ServiceFactory.getService().menjin_employer_edit(accountId, accessToken, deviceId,
                employerId, sbAddCardIds.toString(), sbEnabledCardIds.toString(), sbDisabledCardIds.toString(),
                infoBase.getPhoto());
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                ToastUtils.showShortToast("操作成功");
                // A plain, non-sticky post, so only screens already subscribed see it before this
                // one finishes.
                EventBus.getDefault().post(new MgrTeacherEditEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    public void onBtnAdd() {
        // The number is taken exactly as typed, and an empty field shows a prompt and adds
        // nothing. The same number can be added more than once, and each copy becomes its own row.
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入门禁卡号");
            return;
        }
        KeyboardUtils.hideSoftInput(this);

        CardView cardView = new CardView(this);
        cardView.setContent(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the newest card at the top, which sets the order of the ids onBtnSave
        // sends.
        divAddedCards.addView(cardView, 0, params);

        etContent.setText("");
    }

    public void onBtnPicAdd() {
        // Runtime permission checks apply only from API 23; on older versions the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is skipped only when all three permissions are held. Otherwise all three
            // are requested, and the picker opens only if they are granted.
            if (!PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                showPicker(REQ_PHOTO);
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                ToastUtils.showShortToast("没有相关权限");
                            }
                        },
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showPicker(REQ_PHOTO);
            }
        } else {
            showPicker(REQ_PHOTO);
        }
    }

    /**
     * Opens the gallery with a limit of one photo, with camera, crop, rotate, preview and edit
     * enabled, and uploads the first photo chosen.
     */
    private void showPicker(int reqCode) {
        FunctionConfig cfg = new FunctionConfig.Builder()
                //设置选择或拍照的照片的最大个数
                .setMutiSelectMaxSize(1)
                //开启拍照功能
                .setEnableCamera(true)
                //开启裁剪功能
                .setEnableCrop(true)
                //开启旋转功能
                .setEnableRotate(true)
                //是否开启预览功能
                .setEnablePreview(true)
                //是否开启编辑功能
                .setEnableEdit(true)
                .build();
        GalleryFinal.openGalleryMuti(reqCode, cfg, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqCode, List<PhotoInfo> resultList) {
                // Results for any other request code are ignored, and an empty selection uploads
                // nothing.
                if (reqCode == REQ_PHOTO) {
                    if (resultList.isEmpty()) return;
                    String imagePath = resultList.get(0).getPhotoPath();
                    uploadImage(imagePath);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // Shows the library's error message as it is.
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Compresses the chosen image into the cache directory and uploads it as the multipart field
     * "file". On success it shows the returned path and stores it in infoBase. The temporary file
     * is deleted when compression fails, when the upload succeeds and when the upload fails.
     */
    private void uploadImage(String filePath) {
        String accountId = AppConfig.getInstance().getAccountId();
        String accessToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        File cacheDir = AbstractApp.getSmartCacheDir(Utils.getContext());
        // A random UUID file name stops repeated uploads from overwriting each other's temporary
        // files.
        final File img = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");
        if (!CompressUtils.compressByByteSize(filePath, img.getAbsolutePath())) {
            ToastUtils.showShortToast("图片压缩失败");
            img.delete();
            return;
        }
        // The MIME type is derived from the compressed file, not from the original image.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(img)), img);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", img.getName(), requestBody);
        Call<FileUploadResp> call = ServiceFactory.getService().fileupload(accountId, accessToken, deviceId, part);
        call.enqueue(new ApiCallback<FileUploadResp>() {
            @Override
            public void onSuccess(FileUploadResp resp) {
                img.delete();
                // Makes ivImg visible again, since onBtnDeleteImg may have hidden it.
                ivImg.setVisibility(View.VISIBLE);
                ivImgHold.setVisibility(View.GONE);

                Glide.with(Utils.getContext())
                        .load(resp.getPath())
                        .placeholder(R.drawable.img_default)
                        .error(R.drawable.img_default)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivImg);
                btnDelete.setVisibility(View.VISIBLE);

                // The uploaded path is kept only in infoBase until onBtnSave sends it. If the
                // details never loaded, the image is shown but nothing can be saved.
                if (null != infoBase) {
                    infoBase.setPhoto(resp.getPath());
                }
            }

            @Override
            public void onFailure(Call<FileUploadResp> call, Throwable t) {
                img.delete();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_card_teacher_detail;
    }
}
