/*
 * Shows a paged album list with pull-to-refresh and load-more, and lets master accounts pick,
 * compress and upload new photos. Refresh and load-more both go through requestAblum, which
 * records the last page that loaded successfully in page and stops load-more once a page comes
 * back short. Publishing follows one chain: the toolbar action leads to
 * checkPermissionBeforeShowPicker, then pickPics, publishPics, processPhotos, and finally
 * doFinalPublish or displayErrors. mCompressedFiles gathers compressed files across compression
 * retries until the upload. A successful upload triggers a refresh, so the new photos show up as
 * page 1.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.AblumnListResp;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.AblumAdapter;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AblumActivity extends ToolbarBaseActivity {
  /**
   * Request code handed to the gallery picker and checked again in its callback.
   */
  private static final int REQ_PHOTO = 1;
  SmartRefreshLayout srl;
  RecyclerView rvAblum;

  Drawable drawableLineGray;
  private AblumAdapter ablumAdapter;
  /**
   * Last page loaded successfully. It starts at 0 and changes only in requestAblum's success
   * callback, so a failed load-more asks for the same next page again.
   */
  private int page;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_ablum;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle("校园相册");

    // Only master accounts get the publish shortcut. Other accounts have no toolbar route into the
    // upload chain.
    if (AppConfig.getInstance().getAccount().isMaster()) {
      toolbar.inflateMenu(R.menu.menu_shortcut);
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          if (item.getItemId() == R.id.menu_shortcut) {
            checkPermissionBeforeShowPicker();
            return true;
          }
          return false;
        }
      });
    }
  }

    private void checkPermissionBeforeShowPicker() {
        // From Android M on, the three permissions must be granted at runtime before the picker
        // opens. On older versions they are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pickPics();
                return;
            }
            PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    pickPics();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showShortToast("没有相关权限");
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else {
            pickPics();
        }
    }

    private void pickPics() {
        // Allows up to 30 photos in one pick, taken from the gallery or the camera. Cropping to
        // 400x400 is offered, but setForceCrop(false) makes it optional.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setMutiSelectMaxSize(30)
                .setForceCrop(false)
                .setForceCropEdit(false)
                .setCropSquare(false)
                .build();

        GalleryFinal.openGalleryMuti(REQ_PHOTO, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // An empty selection never starts a publish, so the loading indicator is not shown
                // for nothing.
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    publishPics(resultList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Retry sends only the paths that failed compression back through processPhotos; the files
     * that compressed before are kept in mCompressedFiles.
     */
    private void displayErrors(final List<String> errors) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passing only the failed paths means photos that already compressed are
                        // not compressed again. Their files are still in mCompressedFiles for the
                        // upload.
                        processPhotos(errors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    private void processPhotos(List<String> pics) {
        CompressMgr.getInstance().compress(pics, new CompressMgr.ICompressMgrListener() {
            @Override
            public void onFinished(CompressMgr mgr) {
                // Successes are appended, not assigned, so a retry adds to the files kept from
                // earlier rounds.
                mCompressedFiles.addAll(mgr.getSuccess());
                if (mgr.getErrors().isEmpty()) {
                    doFinalPublish();
                } else {
                    // The loading indicator is hidden before the dialog so the user can answer the
                    // retry prompt.
                    hideLoading();
                    displayErrors(mgr.getErrors());
                }
            }
        });
    }

    private void doFinalPublish() {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();

        List<MultipartBody.Part> files = new ArrayList<>();
        // Every compressed file becomes its own multipart part under the same form field name
        // "file". Each part's content type comes from MimeTypeUtils for that file.
        for (File f : mCompressedFiles) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(f)), f);
            MultipartBody.Part file = MultipartBody.Part.createFormData("file", f.getName(), requestFile);
            files.add(file);
        }

        ServiceFactory.getService().ablum_save(accountId, token, deviceId, false, files)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        ToastUtils.showShortToast("已发布新图片");
                        // Refreshing after the upload reloads page 1 through onRefresh, so the new
                        // photos appear at the top of the list.
                        srl.autoRefresh(300);
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast(e.getLocalizedMessage());
                    }
                });

    }

    /**
     * Files ready for upload in the current publish. publishPics clears it, and each compression
     * round, including retries, adds to it.
     */
    private List<File> mCompressedFiles = new ArrayList<>();

  private void publishPics(List<PhotoInfo> resultList) {
        showLoading();
        // Clearing here keeps files from an earlier publish out of this upload. It must happen
        // before processPhotos starts adding results.
        mCompressedFiles.clear();
        List<String> pics = new ArrayList<>(resultList.size());
        for (PhotoInfo photo : resultList) {
            pics.add(photo.getPhotoPath());
        }
    processPhotos(pics);
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // srl and rvAblum are used straight after super.onCreate, so they must already be bound by
    // that point.
    srl
        .setEnableLoadmore(true)
        .setEnableRefresh(true)
        .setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
          @Override
          public void onLoadmore(RefreshLayout refreshlayout) {
            // Load-more asks for the page after the last one that succeeded. Example: after pages
            // 1 and 2 have loaded, it requests page 3.
            requestAblum(page + 1);
          }

          @Override
          public void onRefresh(RefreshLayout refreshlayout) {
            // Pull-to-refresh always restarts from page 1, which makes the success callback
            // replace the data rather than append to it.
            requestAblum(1);
          }
        })
        .setEnableAutoLoadmore(true)
        .setEnableScrollContentWhenLoaded(false);

    LinearLayoutManager lm = new LinearLayoutManager(this);
    lm.setOrientation(RecyclerView.VERTICAL);
    rvAblum.setLayoutManager(lm);
    DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(drawableLineGray);
    rvAblum.addItemDecoration(decoration);
    // The adapter gets the master flag, the same flag that decides whether the publish menu
    // exists.
    ablumAdapter = new AblumAdapter(AppConfig.getInstance().getAccount().isMaster());
    ablumAdapter.openLoadAnimation();
    ablumAdapter.bindToRecyclerView(rvAblum);
    ablumAdapter.setEmptyView(R.layout.empty);
    // Starts the first load: the refresh runs 300 ms after setup and calls onRefresh, which calls
    // requestAblum(1).
    srl.autoRefresh(300);
  }

  private void requestAblum(final int nPage) {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();

    StudentInfo studentInfo = AppConfig.getInstance().getStudentCurrent();
    // When no current student is set, sid stays null and the list request is sent without a
    // student id.
    String sid = null;
    if (studentInfo != null) {
      sid = studentInfo.getId();
    }

    // Requests 20 items per page. The same 20 is used in the success callback to decide whether
    // another page may exist.
    ServiceFactory.getService().ablum_list(accountId, token, deviceId, nPage, 20, sid)
        .enqueue(new ApiCallback<AblumnListResp>() {
          @Override
          public void onSuccess(AblumnListResp resp) {
            page = nPage;
            if (page == 1) {
              ablumAdapter.replaceData(resp.getData());
              // After replacing the data, the list is moved back to its first item 250 ms later,
              // so a refresh started while scrolled down shows the new first entries.
              rvAblum.postDelayed(new Runnable() {
                @Override
                public void run() {
                  LinearLayoutManager lm = (LinearLayoutManager) rvAblum.getLayoutManager();
                  lm.scrollToPositionWithOffset(0, 0);
                }
              }, 250);

            } else {
              ablumAdapter.addData(resp.getData());
            }
            resetUi();
            // A full page of 20 leaves load-more on. Fewer than 20 (for example 7) marks loading
            // as finished, so no further page is requested.
            srl.setLoadmoreFinished(resp.getData().size() >= 20 ? false : true);
          }

          @Override
          public void onFailure(Call<AblumnListResp> call, Throwable e) {
            resetUi();
            ToastUtils.showShortToast(e.getLocalizedMessage());
          }
        });
  }

  /**
   * Called on both success and failure, so whichever indicator, refresh or load-more, started the
   * request is stopped.
   */
  private void resetUi() {
    if (srl.isRefreshing()) {
      srl.finishRefresh();
    }
    if (srl.isLoading()) {
      srl.finishLoadmore();
    }
  }

}
