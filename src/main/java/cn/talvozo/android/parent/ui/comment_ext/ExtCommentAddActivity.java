/*
 * Lets a user write or edit a text comment with at most one photo and save it to the server.
 * onCreate fills the form from a passed comment when editing, or from ids and names for a new
 * comment. save validates, then publishes directly or uploads a local photo first. uploadPics
 * fetches temporary storage credentials, compresses and uploads the file on a worker thread, and
 * hands the image URL to publish. publish posts the comment, sends a refresh event and closes the
 * screen; mPics, shared by all of these, is empty, a local path or an http(s) URL.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtCommentStudentDetailResp;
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
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import top.zibin.luban.Luban;

public class ExtCommentAddActivity extends ToolbarBaseActivity {
  /**
   * Request code given to the gallery and checked again in its result callback.
   */
  private static final int REQ_PHOTO = 1;

  AppCompatTextView tvNames;
  AppCompatEditText etComment;
  AppCompatImageView ivPhoto;

  /**
   * Target ids sent with the comment: the "ids" extra, or the single studentId when editing.
   */
  private String mIds;
  private String mPics;
  /**
   * Stays "" for a new comment; when editing it holds the existing comment's id, and it is passed
   * unchanged to the save call.
   */
  private String mCommentId = "";

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_ext_comment_add;
  }


  @Override
  protected void initToolbar() {
    super.initToolbar();

    toolbar.setTitle("点评管理");
    toolbar.inflateMenu(R.menu.menu_save);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_save) {
          save();
          return true;
        }

        return false;
      }
    });
  }

  private void save() {
    // Missing target is checked before empty text, and neither failure shows the loading state.
    if (TextUtils.isEmpty(mIds)) {
      ToastUtils.showShortToast("缺少点评对象");
    } else if (TextUtils.isEmpty(etComment.getText().toString())) {
      ToastUtils.showShortToast("点评内容为空");
    } else {
      showLoading();

      // A non-empty value that is not an http(s) URL is a local file, so it must be uploaded
      // before publishing.
      if (!TextUtils.isEmpty(mPics) && !mPics.startsWith("http://") && !mPics.startsWith("https://")) {
        uploadPics();
      } else {
        publish(TextUtils.isEmpty(mPics) || !(mPics.startsWith("http://") || mPics.startsWith("https://")) ? "" : mPics);
      }
    }
  }

  private void uploadPics() {
    showLoading();

    // On a failed request or a response with no data, loading is hidden and nothing is published.
    ServiceFactory.getCommonService().oss_token_gen()
      .enqueue(new ApiCallback<OssTokenGenResp>() {
        @Override
        public void onFailure(Call<OssTokenGenResp> call, Throwable t) {
          hideLoading();
          DefaultExceptionHandler.handle(getApplicationContext(), t);
        }

        @Override
        public void onSuccess(OssTokenGenResp resp) {
          final OssTokenGenResp.OssTokenGen mOssTokenGen = resp.getData();
          if (mOssTokenGen == null) {
            hideLoading();
            ToastUtils.showShortToast("oss请求失败");
          } else {
            // Compression and the storage put block, so they run on a plain thread; UI updates
            // from it go through runOnUiThread.
            new Thread() {
              @Override
              public void run() {
                try {
                  // ignoreBy(100) leaves files under about 100 KB uncompressed; only the first
                  // file returned is uploaded.
                  List<File> files = Luban.with(AbstractApp.getContext())
                    .ignoreBy(100)
                    .load(new File(mPics)).get();
                  OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(mOssTokenGen.getKey(), mOssTokenGen.getSecret(), mOssTokenGen.getToken());
                  OSS oss = new OSSClient(com.blankj.utilcode.utils.Utils.getContext(), mOssTokenGen.getEndPoint(), provider);
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
                  // Key is the prefix, a yyyy/MM/dd path, "/", the 32 hex characters of a dashless
                  // UUID and ".jpeg", so uploads go into per-day folders with names unlikely to
                  // collide.
                  String objectName = mOssTokenGen.getObjectNamePrefix() + sdf.format(new Date()) + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpeg";
                  PutObjectRequest put = new PutObjectRequest(mOssTokenGen.getBucketName(), objectName, files.get(0).getAbsolutePath());
                  ObjectMetadata metadata = new ObjectMetadata();
                  metadata.setContentType("image/jpeg");
                  put.setMetadata(metadata);
                  try {
                    oss.putObject(put);

                    // The stored URL is the token's URL prefix plus the same key; publish is
                    // called from the worker thread and queues its own request.
                    String url = mOssTokenGen.getUrlPrefix() + objectName;
                    publish(url);
                  } catch (ClientException | ServiceException e) {
                    // On upload failure the loading state is cleared and a message is shown;
                    // nothing is published.
                    e.printStackTrace();
                    // 请求异常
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
        }
      });
  }

  /**
   * Sends the comment together with the account id, token and device id from AppConfig; pic is ""
   * when there is no photo.
   */
  private void publish(String pic) {
    String info = etComment.getText().toString();
    String account_id = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String device_id = AppConfig.getInstance().getDeviceId();
    ServiceFactory.getService().ext_comment_save(account_id, token, device_id, mIds, info, pic, mCommentId).enqueue(new ApiCallback<BaseResp>() {
      @Override
      public void onSuccess(BaseResp resp) {
        hideLoading();
        // The event lets subscribers reload before this screen finishes.
        EventBus.getDefault().post(new BackRefreshEvent());
        ToastUtils.showShortToast("已点评");
        finish();
      }

      @Override
      public void onFailure(Call<BaseResp> call, Throwable t) {
        hideLoading();
        DefaultExceptionHandler.handle(Utils.getContext(), t);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The "comment" extra means edit mode and wins over "ids"/"names"; with neither extra, mIds
    // stays null and save refuses.
    if (getIntent().hasExtra("comment")) {
      ExtCommentStudentDetailResp.Comment mComment = getIntent().getParcelableExtra("comment");
      mIds = mComment.studentId;
      mCommentId = mComment.id;

      tvNames.setText("姓名：" + mComment.teacherName);
      etComment.setText(mComment.info);
      if (!TextUtils.isEmpty(mComment.pics)) {
        mPics = mComment.pics;
        // An existing photo is a URL, so save republishes it without uploading unless the user
        // deletes it.
        GlideImageLoader.loadAd(this, mPics, ivPhoto);

        findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
      }
    } else if (getIntent().hasExtra("ids") && getIntent().hasExtra("names")) {
      // cnt defaults to 0 when absent, so names "A" with no cnt yields a count of 0 in the label.
      int mCnt = getIntent().getIntExtra("cnt", 0);
      mIds = getIntent().getStringExtra("ids");

      tvNames.setText("姓名：" + getIntent().getStringExtra("names") + "等" + mCnt + "人");
    }
  }

  public void onPhotoClick() {
    // With no photo a tap picks one; with a photo it opens the gallery route instead.
    if (TextUtils.isEmpty(mPics)) {
      if (Build.VERSION.SDK_INT >= 23) {
        // On API 23 and above, camera, audio and storage permissions are checked at runtime; below
        // that the picker opens directly.
        if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          selectPics();
        } else {
          PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
              selectPics();
            }

            @Override
            public void permissionDenied(String[] permissions) {
              ToastUtils.showShortToast("没有相关权限");
            }
          }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
      } else {
        selectPics();
      }
    } else {
      // The path or URL is Base64-encoded to pass as a query parameter, with index 0 for the
      // single picture.
      String pics = (AbstractApp.toBase64(mPics));

      String url = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
      Routers.open(getApplicationContext(), url);
    }
  }

  public void onIvDelete() {
    // Clearing to "" makes the next save publish an empty pic, which removes any existing photo.
    mPics = "";
    ivPhoto.setImageResource(R.drawable.ic_img_add_n);

    findViewById(R.id.iv_delete).setVisibility(View.GONE);
  }

  private void selectPics() {
    // One picture at most, with camera, preview, edit and rotate, and a non-square 400×640 crop.
    FunctionConfig functionConfig = new FunctionConfig.Builder()
      .setMutiSelectMaxSize(1)
      .setEnableCamera(true)
      .setEnablePreview(true)
      .setEnableEdit(true)
      .setEnableCrop(true)
      .setCropHeight(640)
      .setCropWidth(400)
      .setCropSquare(false)
      .setEnableRotate(true)
      .build();

    GalleryFinal.openGalleryMuti(REQ_PHOTO, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
      @Override
      public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        // Results for other request codes or empty lists are ignored; only the first photo path is
        // kept, and a failure leaves the current photo as it is.
        if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
          mPics = resultList.get(0).getPhotoPath();
          GlideImageLoader.loadAd(ExtCommentAddActivity.this, mPics, ivPhoto);

          findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onHanlderFailure(int requestCode, String errorMsg) {
      }
    });
  }

}
