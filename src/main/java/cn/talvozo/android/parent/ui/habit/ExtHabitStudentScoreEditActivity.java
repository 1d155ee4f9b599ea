/*
 * Lets a non-parent account award or deduct habit points for one student. It loads the habit types
 * for the type code passed in the intent, then builds one tab and one stacked panel per type; in
 * the visible panel the user picks several scored items and, optionally, one photo. Each panel
 * keeps its own state in view tags: the type id and a set of selected item ids sit on its
 * RecyclerView, and the local photo path sits on its image view. mScore totals only the open
 * panel, because leaving a tab resets that panel. Submitting reads the tags of the selected tab's
 * panel, uploads the photo to OSS first when there is one, and then saves the record through
 * publish.
 */
package cn.talvozo.android.parent.ui.habit;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeListResp;
import cn.talvozo.android.parent.api.resp.OssTokenGenResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import top.zibin.luban.Luban;

public class ExtHabitStudentScoreEditActivity extends ToolbarBaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.habit_tabs)
    TabLayout habitTabs;
    @BindView(R.id.div_rv)
    FrameLayout divRv;
    @BindView(R.id.tv_score)
    AppCompatTextView tvScore;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_student_score_edit;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("积分编辑");
    }


    /**
     * Running signed total of the items chosen in the visible panel. reset sets it back to 0,
     * which happens when the user leaves a tab and after a successful save.
     */
    private int mScore = 0;
    /**
     * Student the record is saved for, read from the "studentId" extra and sent unchanged to
     * ext_habit_save.
     */
    private String mStudentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = AppConfig.getInstance().getAccount();
        // A missing account or a parent account leaves the screen at once. The return stops the
        // rest of setup, including the network load, from running after onBackPressed.
        if (account == null || account.isParent()) {
            ToastUtils.showShortToast("家长没有权限操作");
            onBackPressed();
            return;
        }
        tvScore.setText("0");
        mStudentId = getIntent().getStringExtra("studentId");
        // Habit type code from the "t" extra, 0 when the extra is absent; it selects which type
        // list the server returns.
        final int type = getIntent().getIntExtra("t", 0);


        // 加载配置
        View view = getWindow().getDecorView();
        // The load is posted to the decor view, so it starts on the main thread after onCreate
        // returns. initViews runs only in the success callback, so no tabs exist until the
        // response arrives.
        view.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                final String accountId = AppConfig.getInstance().getAccountId();
                final String token = AppConfig.getInstance().getToken();
                final String deviceId = AppConfig.getInstance().getDeviceId();
                ServiceFactory.getService()
                        .ext_habit_config_type_list(accountId, token, deviceId, type)
                        .enqueue(new ApiCallback<ExtHabitConfigTypeListResp>() {
                            @Override
                            public void onSuccess(ExtHabitConfigTypeListResp resp) {
                                hideLoading();
                                initViews(resp);
                            }

                            @Override
                            public void onFailure(Call<ExtHabitConfigTypeListResp> call, Throwable t) {
                                hideLoading();
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
            }
        });
    }

    private void initViews(ExtHabitConfigTypeListResp resp) {
        // Clearing both containers first keeps tab i aligned with panel child i. onTabSelected,
        // reset and onBtnSubmit all rely on that alignment.
        habitTabs.removeAllTabs();
        divRv.removeAllViews();
        int index = 0;
        for (ExtHabitConfigTypeListResp.TypeItem item : resp.data) {
            TabLayout.Tab tab = habitTabs.newTab();
            tab.setText(item.name).setTag(item.id);
            habitTabs.addTab(tab);

            // RecyclerView
            final View div = View.inflate(this, R.layout.div_habit_edit, null);
            divRv.addView(div, index);
            // Only the first panel starts visible, matching the first tab, which TabLayout selects
            // when it is added to an empty bar.
            div.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            index++;
            // photo
            final AppCompatImageView ivPhoto = div.findViewById(R.id.iv_photo);
            final AppCompatImageButton ivDelete = div.findViewById(R.id.iv_delete);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored path means a photo is already chosen, so a tap previews it through
                    // the gallery route with the Base64-encoded path instead of opening the picker
                    // again.
                    Object imgPath = ivPhoto.getTag(R.id.tag_data);
                    if (imgPath != null && !TextUtils.isEmpty(imgPath.toString())) {
                        String b64 = AbstractApp.toBase64(imgPath.toString());
                        String uri = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", b64, 0);
                        Routers.open(getApplicationContext(), uri);
                        return;
                    }
                    // 检查权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionsUtil.hasPermission(
                                Utils.getContext(),
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )) {
                            selectPics(ivPhoto, ivDelete);
                        } else {
                            PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    selectPics(ivPhoto, ivDelete);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    ToastUtils.showShortToast("没有相关权限");
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        selectPics(ivPhoto, ivDelete);
                    }
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the tag, not only swapping the image, is what makes submit skip the
                    // upload for this panel.
                    ivPhoto.setTag(R.id.tag_data, null);
                    ivPhoto.setImageResource(R.drawable.ic_img_add_n);
                    ivDelete.setVisibility(View.GONE);
                }
            });
            // RecyclerView data
            final RecyclerView rv = div.findViewById(R.id.rv);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(layoutManager);
            // tag_index holds the type id that submit sends as typeId. tag_data holds the mutable
            // set of selected sub-item ids, which convert, the click handler, reset and submit all
            // share.
            rv.setTag(R.id.tag_index, item.id);
            rv.setTag(R.id.tag_data, new HashSet<String>());
            final BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder> adapter = new BaseQuickAdapter<ExtHabitConfigTypeListResp.TypeItemSub, BaseViewHolder>(R.layout.simple_ext_habit_list_item_7) {
                @Override
                protected void convert(BaseViewHolder helper, ExtHabitConfigTypeListResp.TypeItemSub item) {
                    int colorGreen = Color.parseColor("#73c037");
                    int colorRed = Color.parseColor("#f20007");
                    // Items with t of 0 or below show "+score" in red, all others "-score" in
                    // green. For example, t=0 and score=2 shows "+2".
                    String lineNum = (item.t <= 0 ? "+" : "-") + item.score;
                    helper.setText(R.id.tv_score, lineNum)
                            .setTextColor(R.id.tv_score, item.t <= 0 ? colorRed : colorGreen)
                            .setText(R.id.tv_name, "│　" + item.name);
                    // 判断样式，可多选
                    if (rv.getTag(R.id.tag_data) != null) {
                        Set<String> set = (Set<String>) rv.getTag(R.id.tag_data);
                        // Selected rows get a blue background and a white name, others a white
                        // background and a black333 name. Toggling an id and then notifying the
                        // row is therefore enough to restyle it.
                        helper.setBackgroundRes(R.id.v_root, set.contains(item.id) ? R.drawable.rc_solid_blue : R.drawable.rc_solid_white);
                        helper.setTextColor(R.id.tv_name, set.contains(item.id) ? cWhite : cBlack333);
                    }
                }
            };
            adapter.bindToRecyclerView(rv);
            adapter.setEmptyView(R.layout.empty, rv);
            adapter.setEnableLoadMore(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    ExtHabitConfigTypeListResp.TypeItemSub item = adapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (rv.getTag(R.id.tag_data) != null) {
                        Set<String> set = (Set<String>) rv.getTag(R.id.tag_data);
                        if (set.contains(item.id)) {
                            set.remove(item.id);
                            // A click adds item.score when t is exactly 0 and subtracts it
                            // otherwise; deselecting undoes the same amount. Example: selecting
                            // t=0, score 2 gives 2, shown "+2". Then selecting t=1, score 3 gives
                            // -1, shown "-1", because only positive totals get an explicit plus.
                            mScore -= (item.t == 0 ? 1 : -1) * item.score;
                        } else {
                            set.add(item.id);
                            mScore += (item.t == 0 ? 1 : -1) * item.score;
                        }
                        // Only this row is redrawn, so convert picks up its new set membership.
                        adapter.notifyItemChanged(position);
                        tvScore.setText(((mScore > 0) ? "+" : "") + mScore);
                    }
                }
            });
            // The data is given after bindToRecyclerView and setEmptyView, so a type with an empty
            // list shows the empty layout.
            adapter.replaceData(item.list);
        }
        // The listener is attached only after every tab is added, so the automatic selection of
        // the first tab fires no callback; panel visibility was already set in the loop.
        habitTabs.addOnTabSelectedListener(this);
    }


    /**
     * Opens the picker for a single image with camera, edit, rotate and a 400x640 non-square crop.
     * On success it shows the image in iv, stores its path in tag_data and reveals the delete
     * button. Picker failures are ignored and leave the slot unchanged.
     */
    private void selectPics(final AppCompatImageView iv, final AppCompatImageButton ivDelete) {
        int maxSize = 1;
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(maxSize)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(640)
                .setCropWidth(400)
                .setCropSquare(false)
                .setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(1, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only request code 1, the code passed to openGalleryMuti, with at least one photo
                // is accepted, and the first photo is used.
                if (reqeustCode == 1 && !resultList.isEmpty()) {
                    String path = resultList.get(0).getPhotoPath();
                    GlideImageLoader.loadAd(ExtHabitStudentScoreEditActivity.this, path, iv);
                    iv.setTag(R.id.tag_data, path);
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Panels were added in tab order, so the tab position indexes its panel directly.
        View div = divRv.getChildAt(tab.getPosition());
        div.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab hides its panel and wipes its selections, photo and total. Selections
        // therefore never carry across types, and mScore always matches a single panel.
        reset(tab.getPosition(), true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Clears one panel's selections and photo, plus the shared total. hideDiv false is used after
     * a save, so the current panel stays on screen but blank.
     */
    private void reset(int position, boolean hideDiv) {
        mScore = 0;
        tvScore.setText("0");
        final View div = divRv.getChildAt(position);
        if (hideDiv) {
            div.setVisibility(View.GONE);
        }
        final RecyclerView rv = div.findViewById(R.id.rv);
        final Set<String> set = (Set<String>) rv.getTag(R.id.tag_data);
        set.clear();
        // The whole set was cleared at once, so every row is redrawn as unselected.
        rv.getAdapter().notifyDataSetChanged();
        AppCompatImageView photo = div.findViewById(R.id.iv_photo);
        photo.setTag(R.id.tag_data, null);
        photo.setImageResource(R.drawable.ic_img_add_n);
        AppCompatImageButton imageButton = div.findViewById(R.id.iv_delete);
        imageButton.setVisibility(View.GONE);
    }


    @OnClick(R.id.btn_submit)
    public void onBtnSubmit() {
        int position = habitTabs.getSelectedTabPosition();
        final View div = divRv.getChildAt(position);
        // getChildAt returns null when no tab is selected (position -1) or before panels exist, so
        // submit does nothing in those cases.
        if (div == null) {
            return;
        }
        final RecyclerView rv = div.findViewById(R.id.rv);
        String typeId = rv.getTag(R.id.tag_index).toString();
        Set<String> set = (Set<String>) rv.getTag(R.id.tag_data);
        if (set == null || set.isEmpty()) {
            ToastUtils.showShortToast("请选择一项");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the selected ids with commas and drops the trailing comma. For example, {"7","9"}
        // becomes "7,9" or "9,7", since HashSet order is unspecified.
        for (String value : set) {
            builder.append(value).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        AppCompatImageView iv = div.findViewById(R.id.iv_photo);
        Object img = iv.getTag(R.id.tag_data);
        String imgPath = img == null ? "" : img.toString();
        // Without a photo the record is saved straight away with a null image URL; otherwise the
        // photo is uploaded first and the save uses the resulting URL.
        if (TextUtils.isEmpty(imgPath)) {
            publish(null, typeId, builder.toString());
        } else {
            uploadPics(imgPath, typeId, builder.toString());
        }
    }

    /**
     * Works in two stages: it fetches temporary OSS credentials, then on a new thread it
     * compresses the photo, uploads it and calls publish. The loading indicator shown here stays
     * up until a publish callback or one of the error paths hides it.
     */
    private void uploadPics(final String localPath, final String typeId, final String itemIds) {
        showLoading();
        ServiceFactory.getCommonService().oss_token_gen()
                .enqueue(new ApiCallback<OssTokenGenResp>() {
                    @Override
                    public void onFailure(Call<OssTokenGenResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }

                    @Override
                    public void onSuccess(final OssTokenGenResp resp) {
                        final OssTokenGenResp.OssTokenGen mOssTokenGen = resp.getData();
                        // A response without token data ends the flow here, with a toast and the
                        // loading indicator hidden.
                        if (mOssTokenGen == null) {
                            hideLoading();
                            ToastUtils.showShortToast("oss请求失败");
                            return;
                        }
                        // Compression and putObject block, so they run off the main thread. Every
                        // UI update from this thread goes through runOnUiThread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Luban compresses the local file; ignoreBy(100) sets the size
                                    // threshold below which an image is left uncompressed. The
                                    // first returned file is the one uploaded.
                                    List<File> resultList = Luban.with(AbstractApp.getContext())
                                            .ignoreBy(100)
                                            .load(new File(localPath))
                                            .get();
                                    OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(mOssTokenGen.getKey(), mOssTokenGen.getSecret(), mOssTokenGen.getToken());
                                    OSS oss = new OSSClient(Utils.getContext(), mOssTokenGen.getEndPoint(), provider);
                                    String timeStr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(new Date());
                                    String lastName = UUID.randomUUID().toString().replace("-", "") + ".jpeg";
                                    // The object key is the server prefix, then the date path
                                    // yyyy/MM/dd, a slash, a 32-character UUID with its hyphens
                                    // removed, and ".jpeg". Uploads are thus grouped by day under
                                    // unique names.
                                    String objectName = mOssTokenGen.getObjectNamePrefix() + timeStr + "/" + lastName;
                                    PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), objectName, resultList.get(0).getAbsolutePath());
                                    ObjectMetadata metadata = new ObjectMetadata();
                                    metadata.setContentType("image/jpeg");//设置content-type
                                    put.setMetadata(metadata);
                                    try {
                                        oss.putObject(put);
                                        // The public URL is the server's URL prefix joined with
                                        // the same object key.
                                        String avatarUrl = mOssTokenGen.getUrlPrefix() + objectName;
                                        // publish is called from this worker thread; it only
                                        // enqueues the save request.
                                        publish(avatarUrl, typeId, itemIds);
                                    } catch (ClientException | ServiceException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                                ToastUtils.showShortToast("图片上传失败");
                                            }
                                        });
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            ToastUtils.showShortToast("图片处理失败");
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                });
    }

    /**
     * Saves the record for mStudentId; imgUrl is null when no photo was chosen. On success it
     * blanks the current panel while keeping it visible, posts BackRefreshEvent for any listening
     * screen and shows a confirmation toast.
     */
    private void publish(String imgUrl, String typeId, String itemIds) {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .ext_habit_save(accountId, token, deviceId, mStudentId, typeId, itemIds, imgUrl)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        // The selected tab is read when the callback runs, not when the submit
                        // started.
                        reset(habitTabs.getSelectedTabPosition(), false);
                        // 返回刷新
                        EventBus.getDefault().post(new BackRefreshEvent());
                        ToastUtils.showShortToast("已提交");
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }


    private static final int REQ_PHOTO = 1;

    /**
     * Name colour for selected rows in convert.
     */
    @BindColor(R.color.white)
    int cWhite;

    /**
     * Name colour for unselected rows in convert.
     */
    @BindColor(R.color.black333)
    int cBlack333;

}
