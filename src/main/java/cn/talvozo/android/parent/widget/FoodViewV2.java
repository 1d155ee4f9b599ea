/*
 * Food entry row that shows text and a grid of picture URLs, and in edit mode lets the user add
 * one picture at a time by compressing and uploading it. setData stores the raw tag, content and
 * comma-separated pictures and fills the grid adapter. editMode switches focus, background and the
 * adapter's edit state through toggleEdit. Tapping the adapter's add cell checks permissions,
 * opens the picker, then compresses and uploads the first chosen file, and the returned server
 * path is appended to the adapter. getData reads the tag, the current text and all adapter
 * pictures into a FoodViewV2Data.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.BaseActivity;
import cn.talvozo.android.parent.ui.adapter.AddImagesAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FoodViewV2 extends LinearLayout {

    private static final int REQ_PHOTO = 1;

    @BindView(R.id.tv_food_title)
    TextView tvFoodTitle;
    @BindView(R.id.iv_food_pic)
    ImageView ivFoodPic;
    @BindView(R.id.et_food_content)
    EditText etFoodContent;
    @BindView(R.id.gv_pics)
    NoScrollGridView gvPics;

    /**
     * Starts false, so a new view is read-only until editMode(true) is called.
     */
    private boolean editMode = false;

    private String rawTag;
    /**
     * The content is kept apart from the text field because setData may show placeholder text, and
     * toggleEdit puts the real value back when editing starts.
     */
    private String rawContent;
    private String rawPics;

    /**
     * The grid adapter is the only store of picture paths, shared by item clicks, setData,
     * toggleEdit, upload and getData.
     */
    private AddImagesAdapter addImagesAdapter = new AddImagesAdapter(3, false);

    public FoodViewV2(Context context) {
        this(context, null);
    }

    public FoodViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_food_view_v2, this, true);
        ButterKnife.bind(this, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoodViewV2);
        String title = ta.getString(0);
        ta.recycle();
        tvFoodTitle.setText(title);

        // Applies the read-only state before any data exists, so the grid is hidden and the
        // fallback image is shown.
        toggleEdit();

        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell starts the pick-and-upload flow; any other cell opens the gallery
                // route at the tapped position.
                if (addImagesAdapter.isAdd(position)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean hasPermission = PermissionsUtil.hasPermission(com.blankj.utilcode.utils.Utils.getContext(),
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasPermission) {
                            selectPics();
                        } else {
                            PermissionListener listener = new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    selectPics();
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
                        selectPics();
                    }
                } else {
                    // The gallery route receives all adapter pictures as one Base64 string, with
                    // the tapped position as its start index.
                    String pics = AbstractApp.toBase64(addImagesAdapter.getDatasAsString());
                    String uri = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, position);
                    Routers.open(Utils.getContext(), uri);
                }
            }
        });
        gvPics.setAdapter(addImagesAdapter);
    }

    public void setData(String tag, String pics, String content) {
        rawTag = tag;
        rawContent = content;
        rawPics = pics;
        // Empty content shows placeholder text, which getData would return unless edit mode has
        // since replaced it with rawContent.
        etFoodContent.setText(TextUtils.isEmpty(content) ? "无" : content);

        // Clearing first means repeated setData calls replace the pictures instead of appending to
        // them.
        addImagesAdapter.clear();
        if (!TextUtils.isEmpty(pics)) {
            // For example, "a.jpg,b.jpg" gives two grid items, while an empty string is skipped so
            // no blank item appears.
            addImagesAdapter.addAll(Arrays.asList(pics.split(",")));
            addImagesAdapter.notifyDataSetChanged();
        }

        // In read-only mode with no pictures, the single fallback image replaces an empty grid; in
        // edit mode the grid stays visible for its add cell.
        if (!editMode && TextUtils.isEmpty(pics)) {
            gvPics.setVisibility(GONE);
            ivFoodPic.setVisibility(VISIBLE);
        } else {
            gvPics.setVisibility(VISIBLE);
            gvPics.setAdapter(addImagesAdapter);
            ivFoodPic.setVisibility(GONE);
        }
    }

    public void editMode(boolean editMode) {
        // The field must be set before toggleEdit, which reads it.
        this.editMode = editMode;
        toggleEdit();
    }

    public FoodViewV2Data getData() {
        FoodViewV2Data food = new FoodViewV2Data();
        food.setTag(rawTag);
        food.setContent(etFoodContent.getText().toString());
        food.getPics().addAll(addImagesAdapter.getDatasIncludeHttp());
        return food;
    }

    private void toggleEdit() {
        if (editMode) {
            etFoodContent.setFocusable(true);
            etFoodContent.setFocusableInTouchMode(true);
            etFoodContent.setBackgroundResource(R.drawable.bk_edit_light_blue);
            // Entering edit mode replaces any placeholder with the stored content, which may be
            // null and then leaves the field empty.
            etFoodContent.setText(rawContent);
        } else {
            etFoodContent.setFocusable(false);
            etFoodContent.setFocusableInTouchMode(false);
            etFoodContent.setBackground(null);
        }
        addImagesAdapter.toggleEdit(editMode);
        // Setting the adapter again makes the grid rebuild with the new edit state.
        gvPics.setAdapter(addImagesAdapter);

        // Visibility follows the adapter's current pictures, including those uploaded since setData.
        if (!editMode && addImagesAdapter.getDatasIncludeHttp().isEmpty()) {
            // Unlike setData, this checks the adapter's current pictures, so an uploaded picture
            // keeps the grid visible after leaving edit mode.
            gvPics.setVisibility(GONE);
            ivFoodPic.setVisibility(VISIBLE);
        } else {
            gvPics.setVisibility(VISIBLE);
            ivFoodPic.setVisibility(GONE);
        }
    }

    private void selectPics() {
        // Picks one picture, cropped to 640 by 640 without forcing a square.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(640)
                .setCropWidth(640)
                .setCropSquare(false)
                .setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    // Every returned path is collected, but only the first is uploaded.
                    final List<String> pics = new ArrayList<String>();
                    for (PhotoInfo info : resultList) {
                        pics.add(info.getPhotoPath());
                    }
                    // The upload is posted to this view's message queue, so it runs after the
                    // picker callback has returned.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(pics.get(0));
                        }
                    });
                }
            }

            @Override
            public void onHanlderFailure(int requeseCode, String errorMsg) {
            }
        });
    }

    /**
     * The view's context must be a BaseActivity, because the loading indicator is shown and hidden
     * through that cast; any other context throws ClassCastException.
     */
    private void uploadImage(String path) {
        ((BaseActivity) getContext()).showLoading();
        // Luban compresses the file before upload and skips files under 100 KB; a compression
        // error hides the loader and shows a toast.
        Luban.with(AbstractApp.getContext())
                .ignoreBy(100)
                .load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Upload starts only after compression succeeds, and it sends the
                        // compressed file.
                        doUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getContext()).hideLoading();
                        ToastUtils.showShortToastSafe("图片压缩失败");
                    }
                }).launch();
    }

    private void doUpload(File file) {
        // The account id, token and device id from AppConfig go with every upload request.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // The content type comes from the file through MimeTypeUtils, and the part is sent under
        // the form field "file" with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ServiceFactory.getService().fileupload(accountId, token, deviceId, part).enqueue(new ApiCallback<FileUploadResp>() {
            @Override
            public void onSuccess(FileUploadResp resp) {
                ((BaseActivity) getContext()).hideLoading();
                // The server path is appended and the adapter is set again so the new picture
                // appears; a failed upload leaves the adapter unchanged.
                addImagesAdapter.append(resp.getPath());
                gvPics.setAdapter(addImagesAdapter);
            }

            @Override
            public void onFailure(Call<FileUploadResp> call, Throwable t) {
                ((BaseActivity) getContext()).hideLoading();
                ToastUtils.showShortToastSafe("图片上传失败");
            }
        });
    }

    /**
     * Plain holder filled by getData; pics starts as an empty list so getData can add to it
     * directly, and setPics replaces that list.
     */
    public static class FoodViewV2Data {
        private String tag;
        private String content;
        private List<String> pics = new ArrayList<String>();

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
