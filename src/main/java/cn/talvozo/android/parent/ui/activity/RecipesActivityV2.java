/*
 * Loads the meal entries for one day into five food views, lets the user pick another day from a
 * calendar panel that unrolls below the date bar, and lets master accounts save their edits.
 * onCreate sets the day from the "day" extra or from now, and each day change refetches through
 * cookFind, which fills the views with SET_DATA. Saving runs menu click → GET_DATA →
 * processFoodData → processPhotos (compress local pictures) → uploadCompressedPhotos (background
 * upload) → publishCook, with retry dialogs when compression or upload fails. selectedDate and
 * mDate hold the current day, and mFoodDatas plus the two picture maps carry data between the save
 * steps.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.CookFindResp;
import cn.talvozo.android.parent.api.resp.CookSaveResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.FoodView;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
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

/**
 * 食谱页面
 */
public class RecipesActivityV2 extends ToolbarBaseActivity {

    public static final String TAG = "RecipesActivity";

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.div_date)
    RelativeLayout divDate;
    @BindView(R.id.calendar)
    CalendarPickerView calendarPickerView;
    @BindView(R.id.v_dim)
    View vDim;
    @BindView(R.id.div_calendar)
    RelativeLayout divCalendar;
    @BindView(R.id.iv_indicator)
    ImageView ivIndicator;

    /**
     * The list keeps the a–e order given here, so GET_DATA adds entries to mFoodDatas in that
     * order.
     */
    @BindViews({R.id.v_food_a, R.id.v_food_b, R.id.v_food_c, R.id.v_food_d, R.id.v_food_e})
    List<FoodView> vFoods;

    /**
     * Applied by cookFind after each load for accounts that are not master, so those views show
     * data but cannot be edited.
     */
    private final ButterKnife.Action<FoodView> DISABLE = new ButterKnife.Action<FoodView>() {
        @Override
        public void apply(FoodView view, int index) {
            view.disableEdit();
        }
    };

    /**
     * Filled only by GET_DATA and read by processFoodData and publishCook; the menu handler clears
     * it before each fill, otherwise a second save would append every view's data again.
     */
    private List<FoodView.FoodViewData> mFoodDatas = new ArrayList<>();
    private final ButterKnife.Action<FoodView> GET_DATA = new ButterKnife.Action<FoodView>() {
        @Override
        public void apply(FoodView view, int index) {
            mFoodDatas.add(view.getData());
        }
    };

    /**
     * The day as a yyyy-MM-dd string sent to cook_find and teacher_cook_save; both updateDateView
     * overloads always derive it from selectedDate.
     */
    private String mDate;

    /**
     * Starts as the current time, so with no "day" extra the page opens on today.
     */
    private Date selectedDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is parsed as yyyy-MM-dd; this must run before initCalendar, which preselects
        // and highlights selectedDate.
        if (getIntent().hasExtra("day")) {
            updateDateView(getIntent().getStringExtra("day"));
        } else {
            updateDateView();
        }
        initCalendar();
        initAnimations();
        // Posting to the decor view's queue makes the first fetch run after onCreate has returned
        // rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                cookFind(mDate);
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_recipes_2;
    }

    /**
     * Parses dateStr into selectedDate, then shows and stores it; if parsing fails, the
     * no-argument overload shows whatever selectedDate already held, which is now on first launch.
     */
    private void updateDateView(String dateStr) {
        SimpleDateFormat sdfCN = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat sdfN = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            selectedDate = sdfN.parse(dateStr);

            // The label is the Chinese-style date, three spaces, then the weekday that
            // TimeUtils.getWeek derives from the full date-time string made by sdf3.
            tvDate.setText(sdfCN.format(selectedDate) + "   " + TimeUtils.getWeek(sdf3.format(selectedDate)));
            // mDate is reformatted from the parsed Date rather than copied from dateStr, so it
            // always follows the yyyy-MM-dd pattern.
            mDate = sdfN.format(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            updateDateView();
        }
    }

    /**
     * The pickable range runs from five years before now to ten years after now, in
     * single-selection mode.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 10);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -5);
        calendarPickerView.init(lastYear.getTime(), calendar.getTime(), Locale.getDefault())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectedDate)
                .withHighlightedDate(selectedDate);

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Order matters: selectedDate is set first, updateDateView recomputes mDate from
                // it, the panel closes, and only then cookFind reads the new mDate.
                selectedDate = date;
                TimeUtils.getWeek(selectedDate);
                updateDateView();
                toggleCalendar();

                cookFind(mDate);
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                // Shows a short toast when a tapped date lies outside the calendar's range;
                // nothing else changes.
                ToastUtils.showShortToast("日期选择超出范围");
            }
        });
    }

    /**
     * Rebuilds the label and mDate from selectedDate without parsing, in the same formats as the
     * string overload.
     */
    private void updateDateView() {
        SimpleDateFormat sdfCN = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat sdfN = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        tvDate.setText(sdfCN.format(selectedDate) + "   " + TimeUtils.getWeek(sdf3.format(selectedDate)));
        mDate = sdfN.format(selectedDate);
    }

    //TODO 日历部分需要被提炼成自定义控件
    private RotateAnimation rotateDown;
    private RotateAnimation rotateUp;
    private ScaleAnimation scaleIn;
    private ScaleAnimation scaleOut;

    /**
     * The rotations turn the indicator 180 degrees about its centre and keep the final angle, so
     * the arrow stays flipped while the panel is open. The scales change only height (x stays 1)
     * about a pivot at the top edge (y pivot 0), so the panel unrolls downward or rolls up, then
     * returns to normal scale.
     */
    private void initAnimations() {
        rotateDown = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);

        rotateUp = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(300);
        rotateUp.setFillAfter(true);

        scaleIn = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
        scaleIn.setDuration(300);
        scaleIn.setFillAfter(false);

        scaleOut = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
        scaleOut.setDuration(300);
        scaleOut.setFillAfter(false);
    }

    /**
     * The panel's visibility is the only open/closed state; the indicator's rotation follows it on
     * each call.
     */
    private void toggleCalendar() {
        if (divCalendar.getVisibility() == View.VISIBLE) {
            // close it
            divCalendar.setVisibility(View.GONE);
            divCalendar.startAnimation(scaleOut);
            ivIndicator.startAnimation(rotateUp);
        } else {
            // open it
            divCalendar.setVisibility(View.VISIBLE);
            divCalendar.startAnimation(scaleIn);
            ivIndicator.startAnimation(rotateDown);
        }
    }

    /**
     * Receives clicks on div_date and v_dim; both simply toggle the calendar panel.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.div_date:
                toggleCalendar();
                break;
            case R.id.v_dim:
                toggleCalendar();
                break;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Only master accounts get the save menu; other roles have no save action and their views
        // are disabled by cookFind.
        toolbar.setTitle(getString(R.string.title_recipes));

        // show correct menu according to role
        boolean isMaster = AppConfig.getInstance().getAccount().isMaster();
        if (isMaster) {
            toolbar.inflateMenu(R.menu.menu_keep);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int i = item.getItemId();
                    if (i == R.id.menu_keep) {
                        // Snapshot each view's current data into mFoodDatas, then start the
                        // compress, upload and publish chain.
                        mFoodDatas.clear();
                        ButterKnife.apply(vFoods, GET_DATA);

                        processFoodData();
                        return true;

                    }
                    return false;
                }
            });
        }
    }

    /**
     * foreach mFoodDatas, find all local pics, compress them first, then upload all compressed files
     * finally upload all the compressed file's remote file url, and the food data together
     */
    private Map<String, FoodView.FoodViewData> mapLocalPic2Data = new HashMap<>();
    /**
     * Keyed by compressed File so that an upload result can be written to the food entry its
     * picture came from.
     */
    private Map<File, FoodView.FoodViewData> mapCompressedPic2Data = new HashMap<>();

    /**
     * Only entries whose picture is local need compressing and uploading; their paths key
     * mapLocalPic2Data. With no local pictures it publishes straight away. Both maps are cleared
     * here and not on retries, so later retry rounds can still look up earlier entries.
     */
    private void processFoodData() {
        showLoading();

        mapLocalPic2Data.clear();
        mapCompressedPic2Data.clear();

        List<String> picLocals = new ArrayList<>();
        for (FoodView.FoodViewData foodData : mFoodDatas) {
            if (foodData.isPicLocal()) {
                String picLocal = foodData.getPicLocal();
                picLocals.add(picLocal);

                mapLocalPic2Data.put(picLocal, foodData);
            }
        }
        if (picLocals.isEmpty()) {
            // no need to compress and then upload any more, just publish cook now
            publishCook();

        } else {
            // compress + upload + publish

            // first compress all local picLocals, post process compress error and compress success
            processPhotos(picLocals);
        }
    }

    private void processPhotos(final List<String> picLocals) {
        showLoading();

        // CompressMgr reports successes as compressed Files and failures as path strings, which
        // the retry dialog hands back to this method.
        CompressMgr.getInstance().compress(picLocals, new CompressMgr.ICompressMgrListener() {

            @Override
            public void onFinished(CompressMgr compressMgr) {
                List<String> errors = compressMgr.getErrors();

                // post process compress success
                List<File> compressed = new ArrayList<>();
                compressed.addAll(compressMgr.getSuccess());

                // save the mapping between compressed pic file and mFoodData
                for (File picCompressed : compressed) {
                    // Maps the compressed file back to its original path, the key under which
                    // processFoodData stored its food entry.
                    String rawPath = compressMgr.getRawPhotoPath(picCompressed);
                    FoodView.FoodViewData foodViewData = mapLocalPic2Data.get(rawPath);
                    mapCompressedPic2Data.put(picCompressed, foodViewData);
                }

                // Upload starts only when every path in this round compressed; otherwise this
                // round's successes stay in mapCompressedPic2Data and the dialog offers to retry
                // just the failed paths.
                if (errors.isEmpty()) {
                    // no error in compress mode
                    List<File> allCompressed = new ArrayList<>();
                    // The key set holds every file compressed since processFoodData cleared the
                    // map, including those from earlier retry rounds, so all of them are uploaded
                    // together.
                    allCompressed.addAll(mapCompressedPic2Data.keySet());
                    uploadCompressedPhotos(allCompressed);

                } else {
                    // has error in compress mode, post process them
                    hideLoading();
                    displayErrors(errors);
                }
            }
        });
    }

    /**
     * Shows the failure count; Retry reruns processPhotos with only the failed paths, and Cancel
     * leaves the save unfinished.
     */
    private void displayErrors(final List<String> errors) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_compress_errror_cnt, errors.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // retry to compress them, pass the previous error paths
                        processPhotos(errors);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Retry uploads only the failed files; files that uploaded already have their URL set on their
     * food entry.
     */
    private void displayUploadErrors(final List<File> picFiles) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.fmt_upload_errror_cnt, picFiles.size()))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // try to upload them again
                        uploadCompressedPhotos(picFiles);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Task.forResult gives an already completed task. The first continuation runs on the
     * background executor and uploads the files one at a time with blocking execute calls,
     * returning the files that failed. The second runs on the UI thread: an empty failure list
     * publishes, a non-empty one opens the retry dialog. An IOException only marks that file as
     * failed, while any other exception faults the task and goes to DefaultExceptionHandler.
     */
    private void uploadCompressedPhotos(List<File> picsCompress) {
        showLoading();

        Task.forResult(picsCompress).continueWith(new Continuation<List<File>, List<File>>() {

            @Override
            public List<File> then(Task<List<File>> task) throws Exception {
                if (task.isCompleted() && task.getResult() != null) {
                    String accountId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    String deviceId = AppConfig.getInstance().getDeviceId();

                    List<File> picFiles = task.getResult();
                    List<File> errorFiles = new ArrayList<>();
                    for (File picFile : picFiles) {
                        // 1. prepare parameters
                        String mime = MimeTypeUtils.getMimeType(picFile);
                        RequestBody requestFile = RequestBody.create(MediaType.parse(mime), picFile);
                        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", picFile.getName(), requestFile);

                        // 2. execute
                        try {
                            Response<FileUploadResp> response = ServiceFactory.getService().fileupload(accountId, token, deviceId, fileBody).execute();
                            if (response.isSuccessful()) {
                                FileUploadResp r = response.body();
                                // An error value of 0 counts as success; the returned path becomes
                                // the entry's compressed picture URL, which publishCook later
                                // reads through getFinalPicUrl.
                                if (r.getError() == 0) {
                                    // upload success
                                    FoodView.FoodViewData foodData = mapCompressedPic2Data.get(picFile);
                                    foodData.setCompressedPicFileUrl(r.getPath());
                                } else {
                                    errorFiles.add(picFile);
                                }
                            } else {
                                errorFiles.add(picFile);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            errorFiles.add(picFile);
                        }
                    }
                    return errorFiles;
                }
                return null;
            }

        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<File>, Void>() {

            @Override
            public Void then(Task<List<File>> task) throws Exception {
                if (task.isFaulted()) {
                    hideLoading();
                    DefaultExceptionHandler.handle(getApplicationContext(), task.getError());
                } else if (task.isCompleted() && task.getResult() != null) {

                    if (task.getResult().isEmpty()) {
                        // upload success
                        publishCook();

                    } else {
                        // upload error
                        hideLoading();
                        displayUploadErrors(task.getResult());
                    }
                }
                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Each entry adds two keys built from its tag; a tag of "a" gives "infoa" for the text and
     * "picsa" for the picture URL, matching the fields SET_DATA reads back. The entries are saved
     * under mDate.
     */
    private void publishCook() {
        Map<String, String> foods = new HashMap<>();
        for (FoodView.FoodViewData foodData : mFoodDatas) {
            foods.put("info" + foodData.getTag(), foodData.getContent());
            foods.put("pics" + foodData.getTag(), foodData.getFinalPicUrl());
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // On success it hides loading, closes the page and shows a "recipe uploaded" toast; on
        // failure it only hides loading and passes the error to DefaultExceptionHandler.
        ServiceFactory.getService().teacher_cook_save(accountId, token, deviceId, mDate, foods).enqueue(new ApiCallback<CookSaveResp>() {
            @Override
            public void onSuccess(CookSaveResp resp) {

                hideLoading();
                finish();

                ToastUtils.showShortToastSafe("食谱上传成功");
            }

            @Override
            public void onFailure(Call<CookSaveResp> call, Throwable e) {
                hideLoading();

                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        });
    }

    /**
     * Dispatches on view id rather than index, so each view gets its fixed letter a–e whatever the
     * list order. Null data (no recipe for the date) empties the views.
     */
    private static final ButterKnife.Setter<FoodView, CookFindResp.DataBean> SET_DATA
            = new ButterKnife.Setter<FoodView, CookFindResp.DataBean>() {
        @Override
        public void set(FoodView view, CookFindResp.DataBean value, int index) {
            if (value == null) value = new CookFindResp.DataBean();

            // Each view is matched by id; a view with none of these five ids is left unchanged.
            switch (view.getId()) {
                case R.id.v_food_a:
                    view.setServerData("a", value.getPicsa(), value.getInfoa());
                    break;
                case R.id.v_food_b:
                    view.setServerData("b", value.getPicsb(), value.getInfob());
                    break;
                case R.id.v_food_c:
                    view.setServerData("c", value.getPicsc(), value.getInfoc());
                    break;
                case R.id.v_food_d:
                    view.setServerData("d", value.getPicsd(), value.getInfod());
                    break;
                case R.id.v_food_e:
                    view.setServerData("e", value.getPicse(), value.getInfoe());
                    break;
            }
        }
    };


    /**
     * Parent accounts also send the id of the first student in their list; other roles send only
     * the date.
     */
    private void cookFind(String date) {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        if (AppConfig.getInstance().getAccount().isParent()) {
            params.put("studentId", AppConfig.getInstance().getStudentList().get(0).getId());
        }
        ServiceFactory.getService().cook_find(accountId, token, deviceId, params).enqueue(new ApiCallback<CookFindResp>() {
            @Override
            public void onSuccess(CookFindResp resp) {
                // The views are filled first and only then disabled for non-master accounts, so
                // every load repeats both steps.
                ButterKnife.apply(vFoods, SET_DATA, resp.getData());

                // show correct UI according to role
                boolean isMaster = AppConfig.getInstance().getAccount().isMaster();
                if (!isMaster) {
                    ButterKnife.apply(vFoods, DISABLE);
                }

                hideLoading();
            }

            @Override
            public void onFailure(Call<CookFindResp> call, Throwable e) {
                hideLoading();

                DefaultExceptionHandler.handle(AbstractApp.getContext(), e);
            }
        });
    }

}
