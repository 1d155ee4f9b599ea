/*
 * Creates or edits one day-observation record and saves it to the server. onCreate picks the mode:
 * a "comment" extra loads an existing record and keeps its id, while "ids" and "names" start a new
 * record at the current time. The save menu item runs save, which checks the required fields. It
 * then publishes directly or, when the picture is a local path, fetches an OSS token and
 * compresses and uploads the image on a worker thread before publishing the URL. A successful
 * publish posts BackRefreshEvent and closes the screen.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtObserveStudentDetailResp;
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import top.zibin.luban.Luban;

public class ExtObserveAddActivity extends ToolbarBaseActivity {
    /**
     * Only the save item is consumed; other items return false so default handling continues.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("一日观察");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    save();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks the student ids, the three text fields and the observation item in order, and stops
     * at the first empty one with a toast. A non-empty mPics that is not an http or https URL is a
     * local file and goes through uploadPics. Otherwise publish gets the existing URL, or an empty
     * string when there is no picture; for example, after onIvDelete mPics is "", so publish("")
     * runs.
     */
    private void save() {
        if (TextUtils.isEmpty(mIds)) {
            ToastUtils.showShortToast("缺少观察对象");
            return;
        }
        if (TextUtils.isEmpty(etInfo.getText().toString())) {
            ToastUtils.showShortToast("点评内容为空");
            return;
        }
        if (TextUtils.isEmpty(etAnalise.getText().toString())) {
            ToastUtils.showShortToast("分析内容为空");
            return;
        }
        if (TextUtils.isEmpty(etAction.getText().toString())) {
            ToastUtils.showShortToast("采取措施内容为空");
            return;
        }
        if (TextUtils.isEmpty(mTypeId)) {
            ToastUtils.showShortToast("请选择观察项目");
            return;
        }
        showLoading();
        if (!TextUtils.isEmpty(mPics) && !mPics.startsWith("http://") && !mPics.startsWith("https://")) {
            uploadPics();
        } else {
            String picUrl = "";
            if (mPics != null) {
                if (mPics.startsWith("http://") || mPics.startsWith("https://")) {
                    picUrl = mPics;
                }
            }
            publish(picUrl);
        }
    }

    /**
     * Gets temporary OSS credentials, then does the compression and the putObject call on a new
     * thread because both block. Every failure path hides the loading indicator; on success it
     * stays shown until publish's callback.
     */
    private void uploadPics() {
        showLoading();
        ServiceFactory.getCommonService().oss_token_gen().enqueue(new ApiCallback<OssTokenGenResp>() {
            @Override
            public void onFailure(Call<OssTokenGenResp> call, Throwable e) {
                hideLoading();
                DefaultExceptionHandler.handle(getApplicationContext(), e);
            }

            @Override
            public void onSuccess(OssTokenGenResp resp) {
                final OssTokenGenResp.OssTokenGen mOssTokenGen = resp.getData();
                // A response without data counts as a failure even though the call itself
                // succeeded.
                if (mOssTokenGen == null) {
                    hideLoading();
                    ToastUtils.showShortToast("oss请求失败");
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Luban compresses the one picked file, with 100 passed to ignoreBy as
                            // its skip threshold; the first returned file is what gets uploaded.
                            List<File> mFiles = Luban.with(AbstractApp.getContext()).ignoreBy(100).load(new File(mPics)).get();
                            // The STS key, secret and token from the response authenticate the
                            // client against the returned endpoint.
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mOssTokenGen.getKey(), mOssTokenGen.getSecret(), mOssTokenGen.getToken());
                            OSS mOss = new OSSClient(Utils.getContext(), mOssTokenGen.getEndPoint(), credentialProvider);
                            String datePath = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(new Date());
                            String fileName = UUID.randomUUID().toString().replace("-", "");
                            // The name is the server prefix, the date as yyyy/MM/dd, a slash, a
                            // dashless random UUID of 32 hex characters and ".jpeg". The public
                            // URL is the URL prefix plus this same name.
                            String objectName = mOssTokenGen.getObjectNamePrefix() + datePath + "/" + fileName + ".jpeg";
                            PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), objectName, mFiles.get(0).getAbsolutePath());
                            ObjectMetadata metadata = new ObjectMetadata();
                            // Stores the object with an image/jpeg content type to match the .jpeg
                            // name.
                            metadata.setContentType("image/jpeg");
                            put.setMetadata(metadata);
                            try {
                                mOss.putObject(put);
                                String url = mOssTokenGen.getUrlPrefix() + objectName;
                                // publish is called from this worker thread; it reads the text
                                // fields and enqueues the request, and the result returns through
                                // its callback.
                                publish(url);
                            } catch (ClientException | ServiceException e) {
                                e.printStackTrace();
                                // hideLoading and the toast touch the UI, so they are posted to the
                                // main thread from this worker.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        ToastUtils.showShortToast("图片上传失败");
                                    }
                                });
                            }
                        } catch (IOException e) {
                            // Reached when Luban compression fails, before any upload is
                            // attempted.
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
     * Sends the students, item, texts, picture URL and the time formatted as yyyy-MM-dd HH:mm.
     * mObserveLogId stays "" for a new record and carries the loaded record's id in edit mode.
     */
    private void publish(String picUrl) {
        String info = etInfo.getText().toString();
        String analise = etAnalise.getText().toString();
        String action = etAction.getText().toString();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_observe_save(accountId, token, deviceId, mIds, mTypeId, info, picUrl, analise, action, TimeUtils.millis2String(mLogDate, "yyyy-MM-dd HH:mm"), mObserveLogId).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                hideLoading();
                // The event goes out on the default EventBus before finish, so subscribed screens
                // can react to the save.
                EventBus.getDefault().post(new BackRefreshEvent());
                ToastUtils.showShortToast("已保存");
                finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), e);
            }
        });
    }

    @BindView(R.id.tv_names)
    AppCompatTextView tvNames;
    @BindView(R.id.tv_item)
    AppCompatTextView tvItem;
    @BindView(R.id.tv_clock)
    AppCompatTextView tvClock;
    @BindView(R.id.et_info)
    AppCompatEditText etInfo;
    @BindView(R.id.iv_photo)
    AppCompatImageView ivPhoto;
    @BindView(R.id.et_analise)
    AppCompatEditText etAnalise;
    @BindView(R.id.et_action)
    AppCompatEditText etAction;
    /**
     * In new mode this holds the "ids" extra unchanged; in edit mode it holds the loaded record's
     * student id.
     */
    private String mIds;
    private String mObserveLogId = "";
    /**
     * Set from the loaded record or from the item list result; save refuses to continue while it
     * is empty.
     */
    private String mTypeId;
    /**
     * Observation time in epoch milliseconds, sent to minute precision and shown as HH:mm.
     */
    private long mLogDate;
    /**
     * Holds a local path from the picker, an http(s) URL from a loaded record, or empty/null for
     * no picture; save uses the prefix to tell these apart.
     */
    private String mPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode: every field comes from the parcelable record, and any saved picture is shown
        // with its delete button visible.
        if (getIntent().hasExtra("comment")) {
            ExtObserveStudentDetailResp.ObserveLog mComment = getIntent().getParcelableExtra("comment");
            mIds = mComment.studentId;
            mObserveLogId = mComment.id;
            mTypeId = mComment.typeId;
            tvNames.setText("姓名：" + mComment.studentName);
            tvItem.setText("观察项目：" + mComment.typeName);
            mLogDate = mComment.logDate;
            tvClock.setText(TimeUtils.millis2String(mComment.logDate, "HH:mm"));
            etInfo.setText(mComment.info);
            etAnalise.setText(mComment.analyse);
            etAction.setText(mComment.suggest);
            if (!TextUtils.isEmpty(mComment.pics)) {
                this.mPics = mComment.pics;
                GlideImageLoader.loadAd(this, mPics, ivPhoto);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            }
        } else if (getIntent().hasExtra("ids") && getIntent().hasExtra("names")) {
            // New mode: the names extra is shown followed by the count, which defaults to 0. With
            // neither extra set, mIds stays null, so save stops at its first check, and mLogDate
            // stays 0.
            int cnt = getIntent().getIntExtra("cnt", 0);
            mIds = getIntent().getStringExtra("ids");
            tvNames.setText("姓名：" + getIntent().getStringExtra("names") + "等" + cnt + "人");
            tvItem.setText("观察项目：点击选择");
            mLogDate = TimeUtils.getNowTimeMills();
            tvClock.setText(TimeUtils.getNowTimeString("HH:mm"));
        }
    }

    /**
     * With no picture, opens the picker once camera, audio and storage permissions are held,
     * requesting them first on API 23 and above. With a picture, it opens the gallery route with
     * the path Base64-encoded and index 0.
     */
    @OnClick(R.id.iv_photo)
    public void onPhotoClick() {
        if (TextUtils.isEmpty(mPics)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    selectPics();
                } else {
                    PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            selectPics();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.showShortToast("没有相关权限");
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                selectPics();
            }
        } else {
            String b64 = AbstractApp.toBase64(mPics);
            String url = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", b64, 0);
            Routers.open(getApplicationContext(), url);
        }
    }

    @OnClick(R.id.iv_delete)
    public void onIvDelete() {
        // Setting mPics to "" makes the next save publish without a picture and makes the next
        // photo tap open the picker again.
        mPics = "";
        ivPhoto.setImageResource(R.drawable.ic_img_add_n);
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_item)
    public void onTvItem() {
        // Request code 153 is what onActivityResult matches to read the chosen item.
        Intent intent = new Intent(this, ExtObserveItemListActivity.class);
        intent.putExtra("selectMode", true);
        startActivityForResult(intent, 153);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous item id and label.
        if (requestCode == 153 && resultCode == RESULT_OK && data != null) {
            mTypeId = data.getStringExtra("id");
            tvItem.setText("观察项目：" + data.getStringExtra("name"));
        }
    }

    @OnClick(R.id.tv_clock)
    public void onTvClock() {
        // The picker starts at the current mLogDate and offers only hours and minutes; the chosen
        // Date replaces mLogDate in full.
        Calendar selectedDate = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        selectedDate.setTimeInMillis(mLogDate);
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mLogDate = date.getTime();
                tvClock.setText(TimeUtils.date2String(date, "HH:mm"));
            }
        }).setLabel(null, null, null, "时", "分", null).setType(TimePickerView.Type.HOURS_MINS).setOutSideCancelable(true).setTitleText("请选择观察时间").setCancelText("取消").setSubmitText("确定").setDate(selectedDate).build().show();
    }

    /**
     * Request code passed to GalleryFinal and checked again in its success callback.
     */
    private static final int REQ_PHOTO = 1;

    private void selectPics() {
        // Single selection with camera, preview, edit and rotate enabled, and a non-square 400 by
        // 640 crop.
        FunctionConfig fc = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1).setEnableCamera(true).setEnablePreview(true).setEnableEdit(true)
                .setEnableCrop(true).setCropHeight(640).setCropWidth(400).setCropSquare(false).setEnableRotate(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, fc, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first result is kept; its path becomes mPics, which save treats as a
                // local file to upload.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    mPics = resultList.get(0).getPhotoPath();
                    GlideImageLoader.loadAd(ExtObserveAddActivity.this, mPics, ivPhoto);
                    findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_observe_add;
    }
}
