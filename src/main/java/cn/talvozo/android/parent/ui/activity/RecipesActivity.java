/*
 * Shows one day's five meal entries, each with text and a photo, for the date picked in a
 * collapsible calendar, and lets some accounts replace the photos. Picking a date reformats it,
 * updates the header and fetches that day through cook_find; the response is kept in findResp and
 * drawn by cookDetails. Tapping a meal image either opens a gallery route for its saved pictures
 * or, for a non-parent account when that slot is empty, checks permissions and opens a one-image
 * cropping picker whose path is stored in mapUrls under a slot number from 0 to 4. For master
 * accounts the toolbar keep action gathers those paths in slot order, compresses them with
 * CompressMgr, uploads each file on a background thread and hands the returned server paths to
 * publishCook on the UI thread, with retry dialogs for failed compressions or uploads.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.CookFindResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.bean.TimeSegment;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.StickyScrollView;
import cn.talvozo.android.parent.widget.TimeSegmentDock;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.timessquare.CalendarPickerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class RecipesActivity extends ToolbarBaseActivity implements TimeSegmentDock.TimeSegmentSelectListener {

    /**
     * Passed to GalleryFinal and checked again in its result callback, so only results for this
     * request are recorded.
     */
    private static final int REQ_PHOTO = 1;
    public static final String TAG = "RecipesActivity";

    /**
     * One image per meal slot: onClick and cookDetails pair ivAddFirst with picsa and slot 0,
     * ivAddSecond with picsb and 1, ivAddThirt with picsc and 2, ivAddLunch with picsd and 3, and
     * ivAddFourth with picse and 4.
     */
    ImageView ivAddFirst, ivAddSecond, ivAddThirt, ivAddLunch, ivAddFourth;

    StickyScrollView stvCook;

    TextView tvDate, tvBreakfast, tvLunch, tvDinner, tvAddMeal, tvAddLunch;
    EditText etBreakfast, etLunch, etDinner, etAddMeal, etAddLunch;
    View vDim;
    RelativeLayout divDate, divCalendar;
    CalendarPickerView calendarPickerView;
    ImageView ivIndicator;
    private String picPath;
    /**
     * Local paths picked for one keep action, in slot order; cleared at the start of each keep
     * before being refilled from mapUrls.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Server paths returned by successful uploads, in upload order; cleared on keep, while upload
     * retries append to it, so it spans every round of one keep.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private RotateAnimation rotateUp, rotateDown;
    private ScaleAnimation scaleIn, scaleOut;

    /**
     * Starts as the current moment and is replaced by each calendar selection; both the header
     * text and mDate are derived from it.
     */
    private Date selectedDate = new Date();
    /**
     * Day used in cook_find requests, formatted with Locale.US as four-digit year, month and day
     * joined by hyphens so it does not follow the device locale.
     */
    private String mDate;
    /**
     * Latest cook_find response; null until the first fetch succeeds, and while null onClick
     * ignores every tap except the date header and the dim overlay.
     */
    private CookFindResp findResp;
    /**
     * Slot number of the image tapped before opening the picker; while it is -1 a picked photo is
     * still displayed but not stored in mapUrls, so it is never uploaded.
     */
    private int index = -1;
    /**
     * Keys are int slot numbers boxed to Integer, so the keep loop's get(i) with an int finds
     * them; picking again for a slot replaces its path.
     */
    private HashMap<Object, String> mapUrls = new HashMap<>();
    /**
     * Compressed files waiting for upload; successes from every compression round of one keep add
     * up here until the next keep clears it.
     */
    private List<File> mCompressedFiles = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the header and mDate from selectedDate before initCalendar and cookFind below read
        // them.
        updateDateView();
        initCalendar();
        initAnimations();
        cookFind(mDate);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_recipes;
    }

    @Override
    public void onTimeSegmentSelected(TimeSegment timeSegment) {

    }

    /**
     * Routes taps: the date header and dim overlay toggle the calendar, and each meal image either
     * starts a pick for its empty slot or opens that slot's saved pictures; a parent tapping an
     * empty slot gets nothing.
     */
    public void onClick( View view) {
        Account account = AppConfig.getInstance().getAccount();
        // Image branches read findResp.getData(), so image taps are dropped until a response has
        // arrived.
        if (findResp == null && view.getId() != R.id.div_date && view.getId() != R.id.v_dim)
            return;
        switch (view.getId()) {
            case R.id.div_date:
            case R.id.v_dim://收起日历
                toggleCalendar();
                break;
            case R.id.iv_add_first:
                // Only a non-parent account may fill a slot, and only while the response reports
                // no pictures for it; otherwise the existing pictures, if any, are opened.
                if (findResp.getData().getPicsa() == null && !account.isParent()) {
                    index = 0;
                    checkPermissionBeforeShowPicker(ivAddFirst);
                } else {
                    if (findResp.getData().getPicsa() != null)
                        picDetails(findResp.getData().getPicsa());
                }
                break;
            case R.id.iv_add_second:
                if (findResp.getData().getPicsb() == null && !account.isParent()) {
                    index = 1;
                    checkPermissionBeforeShowPicker(ivAddSecond);
                } else {
                    if (findResp.getData().getPicsb() != null)
                        picDetails(findResp.getData().getPicsb());
                }
                break;
            case R.id.iv_add_thirt:
                if (findResp.getData().getPicsc() == null && !account.isParent()) {
                    index = 2;
                    checkPermissionBeforeShowPicker(ivAddThirt);
                } else {
                    if (findResp.getData().getPicsc() != null)
                        picDetails(findResp.getData().getPicsc());
                }
                break;
            case R.id.iv_add_fourth:
                if (findResp.getData().getPicse() == null && !account.isParent()) {
                    // Slot 4 goes with picse and ivAddFourth, while the case below gives
                    // ivAddLunch slot 3 with picsd, so slot numbers follow the pics letters a to e
                    // rather than the order of these cases.
                    index = 4;
                    checkPermissionBeforeShowPicker(ivAddFourth);
                } else {
                    if (findResp.getData().getPicse() != null)
                        picDetails(findResp.getData().getPicse());
                }
                break;
            case R.id.iv_add_lunch:
                if (findResp.getData().getPicsd() == null && !account.isParent()) {
                    index = 3;
                    checkPermissionBeforeShowPicker(ivAddLunch);
                } else {
                    if (findResp.getData().getPicsd() != null)
                        picDetails(findResp.getData().getPicsd());
                }
                break;
        }
    }

    /**
     * Base64-encodes the stored pictures string with AbstractApp.toBase64, puts it in the pics
     * parameter of a router URL and opens it with index 0, so the viewer starts at the first
     * picture.
     */
    private void picDetails(String json) {
        String base64Info =  AbstractApp.toBase64(json);
        String dest = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", base64Info, 0);
        Routers.open(getApplicationContext(), dest);
    }

    private void initCalendar() {
        //以当前日期为基准，前5年到后10年都可选
        Calendar sixMonthLater = Calendar.getInstance();
        // The selectable range runs from five years before today to ten years after; dates outside
        // it reach the invalid-date listener below.
        sixMonthLater.add(Calendar.YEAR, 10);
        Calendar oneYearAgo = Calendar.getInstance();
        oneYearAgo.add(Calendar.YEAR, -5);

        // SINGLE mode allows one selected day at a time, and the current selectedDate is both
        // preselected and highlighted when the calendar opens.
        calendarPickerView.init(oneYearAgo.getTime(), sixMonthLater.getTime(), Locale.getDefault())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectedDate)
                .withHighlightedDate(selectedDate);

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Storing the date and then calling updateDateView refreshes the header and starts
                // a fetch for the new day; toggleCalendar then closes the panel, which is open
                // while a date can be tapped.
                selectedDate = date;
                TimeUtils.getWeek(selectedDate);
                updateDateView();
                toggleCalendar();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                // Shown when a tapped date lies outside the range set by init; selectedDate is
                // left unchanged.
                ToastUtils.showShortToast("日期选择超出范围");
            }
        });
    }

    /**
     * Builds the header text and the request date from selectedDate, then fetches that day, so
     * every call costs one cook_find request.
     */
    private void updateDateView() {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // format3 gives the date together with a time of day as the string that TimeUtils.getWeek
        // takes to name the weekday.
        String weekNo = TimeUtils.getWeek(format3.format(selectedDate));
        // Header shows the locale-formatted year, month and day, three spaces, then the weekday
        // name.
        tvDate.setText(format1.format(selectedDate) + "   " + weekNo);
        mDate = format2.format(selectedDate);
        cookFind(mDate);
    }

    private void initAnimations() {
        // Indicator flips from 0 to 180 degrees about its own centre in 300 ms, and fillAfter
        // keeps it flipped while the calendar stays open; rotateUp turns it back.
        rotateDown = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);
        rotateUp = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(300);
        rotateUp.setFillAfter(true);
        // Only the vertical axis scales, from 0 to full height, with the pivot at the right edge
        // and top, so the panel grows downward from its top edge.
        scaleIn = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleIn.setDuration(300);
        // fillAfter is off because the panel's end state comes from its visibility, which
        // toggleCalendar sets before starting the animation.
        scaleIn.setFillAfter(false);
        scaleOut = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleOut.setDuration(300);
        scaleOut.setFillAfter(false);
    }

    /**
     * The panel's visibility is the only record of whether the calendar is open; each call flips
     * it and plays the matching scale and rotate pair.
     */
    private void toggleCalendar() {
        if (divCalendar.getVisibility() == View.VISIBLE) {
            divCalendar.setVisibility(View.GONE);
            divCalendar.startAnimation(scaleOut);
            ivIndicator.startAnimation(rotateUp);
        } else {
            divCalendar.setVisibility(View.VISIBLE);
            divCalendar.startAnimation(scaleIn);
            ivIndicator.startAnimation(rotateDown);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(getString(R.string.title_recipes));
        // Only master accounts get the keep menu, so only they can start compression and upload.
        if (AppConfig.getInstance().getAccount().isMaster()) {
            toolbar.inflateMenu(R.menu.menu_keep);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.menu_keep) {
                        // Returning false with nothing picked leaves the earlier lists and uploads
                        // untouched.
                        if (mapUrls.size() == 0)
                            return false;
                        photos.clear();
                        mCompressedFiles.clear();
                        photoUrls.clear();
                        //如果点击了几张图片就传几张
                        for (int i = 0; i < 5; i++) {
                            // Empty slots are skipped; for example, with slots 0 and 3 picked,
                            // photos becomes the slot-0 path followed by the slot-3 path.
                            if (mapUrls.get(i) == null)
                                continue;
                            // Wraps the single path of slot i in a one-element list, so addAll
                            // appends just that path.
                            List<String> mPhotoUrls = new ArrayList<>();
                            mPhotoUrls.add(mapUrls.get(i));
                            photos.addAll(mPhotoUrls);
                        }
                        // Starts the chain processPhotos, then uploadCompressedPhotos, then
                        // publishCook; the true result marks the menu click as handled.
                        processPhotos(photos);
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    private void checkPermissionBeforeShowPicker(final ImageView view) {
        // From API 23 on, camera, audio and storage permissions are checked at runtime and the
        // picker opens only once all three are held or granted; below that it opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPicker(view);
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        showPicker(view);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        // Denial only shows a toast, so the picker does not open and index keeps
                        // the tapped slot.
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showPicker(view);
        }
    }

    private void showPicker(final ImageView imageView) {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // Configures single selection with camera, preview, editing, rotation and a square 400 by
        // 400 crop, so each slot receives one cropped image.
        FunctionConfig muti = builder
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

        GalleryFinal.openGalleryMuti(REQ_PHOTO, muti, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode == REQ_PHOTO) {
                    // An empty result changes nothing; otherwise only the first photo's path is
                    // used.
                    if (!resultList.isEmpty()) {
                        picPath = resultList.get(0).getPhotoPath();
                        //图片的顺序由早餐、加餐、午餐、加餐、晚餐 对应解析为 第一道、第二道、第三道、第四道、第五道
                        if (index == 0) {
                            // The path goes under the slot chosen in onClick, since this callback
                            // runs after the user returns from the picker.
                            mapUrls.remove(0);
                            mapUrls.put(0, picPath);
                        } else if (index == 1) {
                            mapUrls.remove(1);
                            mapUrls.put(1, picPath);
                        } else if (index == 2) {
                            mapUrls.remove(2);
                            mapUrls.put(2, picPath);
                        } else if (index == 3) {
                            mapUrls.remove(3);
                            mapUrls.put(3, picPath);
                        } else if (index == 4) {
                            mapUrls.remove(4);
                            mapUrls.put(4, picPath);
                        }
                        // Shows the local file in the tapped image at once; it reaches the server
                        // only after keep uploads it.
                        GlideImageLoader.loadAvater(RecipesActivity.this, picPath, imageView, 3);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int reqeustCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Shows loading and compresses the paths; when every path in this round succeeds the whole
     * accumulated mCompressedFiles is uploaded, otherwise loading is hidden and a retry dialog
     * lists the failures.
     */
    private void processPhotos(final List<String> photosPath) {
        showLoading();

        CompressMgr compressMgr = CompressMgr.getInstance();
        compressMgr.compress(photosPath, new CompressMgr.ICompressMgrListener() {
            @Override
            public void onFinished(CompressMgr compressMgr) {
                // Successes are added before the error check, so after a retry the upload covers
                // both rounds: with three paths and one failure, two files wait here, and a
                // successful retry of the third makes three.
                mCompressedFiles.addAll(compressMgr.getSuccess());
                if (compressMgr.getErrors().isEmpty()) {
                    //压缩成功 上传压缩后的文件
                    uploadCompressedPhotos(mCompressedFiles);
                } else {
                    hideLoading();
                    displayErrors(compressMgr.getErrors());
                }
            }
        });
    }

    private void displayErrors(final List<String> errors) {
        // Message carries the failure count; Retry compresses only the failed paths again, and
        // Cancel just closes the dialog, leaving those photos uncompressed and nothing uploaded.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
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

    private void displayUploadErrors(final List<File> errors) {
        // Retry uploads only the failed files; paths from earlier successes stay in photoUrls, so
        // five files with two failures leave three paths, and a good retry adds the other two.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_upload_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadCompressedPhotos(errors);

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

    /**
     * Uploads each file with a blocking call on the background executor and collects failures,
     * then on the UI thread either publishes the paths or offers a retry; loading is shown on
     * entry.
     */
    private void uploadCompressedPhotos(List<File> files) {
        showLoading();
        // forResult wraps the list in an already completed task, so the first continuation starts
        // at once on the background executor.
        Task.forResult(files)
                .continueWith(new Continuation<List<File>, List<File>>() {
                    @Override
                    public List<File> then( Task<List<File>> task) throws Exception {
                        // A null list yields a null result, which the next stage treats as nothing
                        // to do.
                        if (task.isCompleted() && task.getResult() != null) {
                            String account_id = AppConfig.getInstance().getAccountId();
                            String token = AppConfig.getInstance().getToken();
                            String device_id = AppConfig.getInstance().getDeviceId();

                            List<File> files = task.getResult();
                            List<File> errors = new ArrayList<>();
                            // Each file is sent as its own multipart request under the form field
                            // "file". An HTTP failure or an IOException puts the file in errors so
                            // it can be retried. A successful response with a nonzero error field
                            // also puts the file in errors.
                            for (File file : files) {
                                // create RequestBody instance from file
                                RequestBody requestFile =
                                        RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)), file);
                                // MultipartBody.Part is used to send also the actual file name
                                MultipartBody.Part body =
                                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                                try {
                                    // execute blocks until the response arrives, which is why this
                                    // stage runs on Task.BACKGROUND_EXECUTOR and not the UI
                                    // thread.
                                    Response<FileUploadResp> resp = ServiceFactory.getService().fileupload(account_id,
                                            token,
                                            device_id,
                                            body).execute();
                                    if (resp.isSuccessful()) {
                                        // get upload done file path
                                        FileUploadResp fileUploadResp = resp.body();
                                        // An error value of zero in the body means the upload
                                        // succeeded, and its returned path is recorded.
                                        if (fileUploadResp.getError() == 0) {
                                            photoUrls.add(fileUploadResp.getPath());
                                        } else {
                                            errors.add(file);
                                        }
                                    } else {
                                        errors.add(file);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    errors.add(file);
                                }
                            }
                            return errors;
                        } else {
                            return null;
                        }
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<File>, Void>() {
                    @Override
                    public Void then( Task<List<File>> task) throws Exception {
                        // Any exception thrown by the background stage faults the task; loading is
                        // hidden and the error goes to DefaultExceptionHandler.
                        if (task.isFaulted()) {
                            hideLoading();
                            DefaultExceptionHandler.handle(getApplicationContext(), task.getError());
                        } else if (task.isCompleted() && task.getResult() != null) {
                            Log.e(TAG, "then: "+photoUrls);
                            // An empty failure list means every file of this round uploaded, so
                            // the first five collected paths are passed to publishCook in the
                            // order they were added.
                            if (task.getResult().isEmpty()) {
                                publishCook(photoUrls.get(0),photoUrls.get(1),photoUrls.get(2), photoUrls.get(3), photoUrls.get(4));
                            } else {
                                hideLoading();
                                // Failed files go to the retry dialog after loading is hidden.
                                displayUploadErrors(task.getResult());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fetches the recipe for one date asynchronously; success stores the response and fills the
     * views, and failure goes to DefaultExceptionHandler.
     */
    private void cookFind(String selectDate) {
        String account_id = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String device_id = AppConfig.getInstance().getDeviceId();

        Map<String, String> request = new HashMap<>();
        request.put("date", selectDate);
        // Parent accounts also send the id of the first student in their list, so that student's
        // recipe is requested.
        if (AppConfig.getInstance().getAccount().isParent()) {
            request.put("studentId", AppConfig.getInstance().getStudentList().get(0).getId());
        }
        ServiceFactory.getService().cook_find(account_id, token, device_id, request).enqueue(new ApiCallback<CookFindResp>() {
            @Override
            public void onSuccess( CookFindResp resp) {
                // Each arriving response replaces findResp, so the last one to arrive decides what
                // onClick reads.
                findResp = resp;
                cookDetails(findResp);
            }

            @Override
            public void onFailure(Call<CookFindResp> call, Throwable e) {
                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        });
    }

    private void cookDetails(CookFindResp resp) {
        // Parents get no visible cursor in the five text fields, though the text is still filled
        // below.
        if (AppConfig.getInstance().getAccount().isParent()) {
            etBreakfast.setCursorVisible(false);
            etLunch.setCursorVisible(false);
            etDinner.setCursorVisible(false);
            etAddMeal.setCursorVisible(false);
            etAddLunch.setCursorVisible(false);
        }
        // info letters a to e fill breakfast, the first extra meal, lunch, the second extra meal
        // and dinner, the same order the pics letters follow.
        etBreakfast.setText(resp.getData().getInfoa());
        etAddMeal.setText(resp.getData().getInfob());
        etLunch.setText(resp.getData().getInfoc());
        etAddLunch.setText(resp.getData().getInfod());
        etDinner.setText(resp.getData().getInfoe());

        // img_default_food is the placeholder for each slot, and DiskCacheStrategy.ALL keeps
        // images in Glide's disk cache for later visits.
        GlideImageLoader.load(this, resp.getData().getPicsa(), ivAddFirst, R.drawable.img_default_food, DiskCacheStrategy.ALL);
        GlideImageLoader.load(this, resp.getData().getPicsb(), ivAddSecond, R.drawable.img_default_food, DiskCacheStrategy.ALL);
        GlideImageLoader.load(this, resp.getData().getPicsc(), ivAddThirt, R.drawable.img_default_food, DiskCacheStrategy.ALL);
        GlideImageLoader.load(this, resp.getData().getPicsd(), ivAddLunch, R.drawable.img_default_food, DiskCacheStrategy.ALL);
        GlideImageLoader.load(this, resp.getData().getPicse(), ivAddFourth, R.drawable.img_default_food, DiskCacheStrategy.ALL);
    }

    private void publishCook( String urlA, String urlB, String urlC, String urlD, String urlE) {
    }

}
