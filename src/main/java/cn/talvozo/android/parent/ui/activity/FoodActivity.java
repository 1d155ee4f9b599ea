/*
 * Shows a dated meal plan in five food panels, lets the user pick the date from a drop-down
 * calendar, and lets master accounts edit and upload the plan. The chosen date lives in
 * `selectedDate`, and `mDate` is its "yyyy-MM-dd" form, which is sent to the server. Every date
 * change goes through `updateDateView` and then `cookFind`, which loads the plan and fills the
 * panels through `SET_DATA`. Saving reads the panels back through `GET_DATA` into `mFoodDatas`,
 * posts them, leaves edit mode and reloads the same date.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.CookFindResp;
import cn.talvozo.android.parent.api.resp.CookSaveResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.FoodViewV2;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * 食谱页面
 */
public class FoodActivity extends ToolbarBaseActivity {
    public static final String TAG = "FoodActivity";

    /**
     * These view fields are assigned by the generated view binding after the layout is inflated,
     * so they are null until then.
     */
    TextView tvDate;
    RelativeLayout divDate;
    CalendarPickerView calendarPickerView;
    View vDim;
    RelativeLayout divCalendar;
    ImageView ivIndicator;

    /**
     * The five panels, in the order a to e, as bound by the view binding; every
     * `ButterKnife.apply` call walks them in this order.
     */
    List<FoodViewV2> vFoods;

    private RotateAnimation rotateDown;
    private RotateAnimation rotateUp;
    private ScaleAnimation scaleIn;
    private ScaleAnimation scaleOut;
    /**
     * Server form of the selected date, always "yyyy-MM-dd" with US digits, kept in step with
     * `selectedDate` by both `updateDateView` overloads.
     */
    private String mDate;

    /**
     * Locks every panel; `cookFind` applies it for non-master accounts after loading, and
     * `closeEdit` applies it after a save.
     */
    private final ButterKnife.Action<FoodViewV2> DISABLE
            = new ButterKnife.Action<FoodViewV2>() {
        @Override
        public void apply(FoodViewV2 view, int index) {
            view.editMode(false);
        }
    };

    /**
     * Unlocks every panel for editing; it is applied only from the toolbar edit item.
     */
    private final ButterKnife.Action<FoodViewV2> ENABLE
            = new ButterKnife.Action<FoodViewV2>() {
        @Override
        public void apply(FoodViewV2 view, int index) {
            view.editMode(true);
        }
    };

    /**
     * Maps each food view by id to its letter tag "a" to "e" and the matching pics/info getters. A
     * null response (no recipe for the date) empties every view.
     */
    private static final ButterKnife.Setter<FoodViewV2, CookFindResp.DataBean> SET_DATA
            = new ButterKnife.Setter<FoodViewV2, CookFindResp.DataBean>() {
        @Override
        public void set(FoodViewV2 view, CookFindResp.DataBean value, int index) {
            // Substituting an empty bean lets the getters below run without a null check, so each
            // panel is cleared instead of keeping the old date's content.
            if (value == null) {
                value = new CookFindResp.DataBean();
            }
            // A view whose id is not one of the five panel ids is left unchanged.
            switch (view.getId()) {
                case R.id.v_food_a:
                    view.setData("a", value.getPicsa(), value.getInfoa());
                    break;
                case R.id.v_food_b:
                    view.setData("b", value.getPicsb(), value.getInfob());
                    break;
                case R.id.v_food_c:
                    view.setData("c", value.getPicsc(), value.getInfoc());
                    break;
                case R.id.v_food_d:
                    view.setData("d", value.getPicsd(), value.getInfod());
                    break;
                case R.id.v_food_e:
                    view.setData("e", value.getPicse(), value.getInfoe());
                    break;
            }
        }
    };

    /**
     * Defaults to the current moment, which is used when no "day" extra arrives or when parsing
     * the extra fails.
     */
    private Date selectedDate = new Date();
    /**
     * True between the first tap on the edit item and a successful save; a failed save leaves it
     * true, so the next tap retries the save.
     */
    private boolean editMode = false;

    /**
     * Scratch list filled by `GET_DATA`; it must be cleared before each collection, or panels from
     * an earlier save would be sent again.
     */
    private List<FoodViewV2.FoodViewV2Data> mFoodDatas = new ArrayList<>();
    private final ButterKnife.Action<FoodViewV2> GET_DATA
            = new ButterKnife.Action<FoodViewV2>() {
        @Override
        public void apply(FoodViewV2 view, int index) {
            mFoodDatas.add(view.getData());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "day" extra must be "yyyy-MM-dd", for example "2020-03-05"; this has to run before
        // `initCalendar`, which preselects `selectedDate`.
        if (getIntent().hasExtra("day")) {
            updateDateView(getIntent().getStringExtra("day"));
        } else {
            updateDateView();
        }
        initCalendar();
        initAnimations();

        // Posting defers the first request until `onCreate` has returned and the window's queued
        // work has run, so `mDate` is already set when it starts.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                cookFind(mDate);
            }
        });
    }

    /**
     * Parses the extra into `selectedDate`, then writes the header as the local "yyyy年MM月dd日"
     * date, three spaces and the weekday from `TimeUtils`, and stores `mDate`.
     */
    private void updateDateView(String day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat daySDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            selectedDate = daySDF.parse(day);
            String s = sdf.format(selectedDate) + "   "
                    + TimeUtils.getWeek(sdf1.format(selectedDate));
            tvDate.setText(s);
            mDate = daySDF.format(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a malformed extra, `selectedDate` is left as it was, so the header and `mDate`
            // fall back to today.
            updateDateView();
        }
    }

    /**
     * The picker accepts dates from five years before now up to ten years after now, in
     * single-selection mode, with the current `selectedDate` selected and highlighted.
     */
    private void initCalendar() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 10);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -5);

        calendarPickerView.init(lastYear.getTime(), nextYear.getTime(), Locale.getDefault())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectedDate)
                .withHighlightedDate(selectedDate);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // `updateDateView` must run before `cookFind`, because it is the step that
                // recomputes `mDate` from the newly picked date.
                selectedDate = date;
                TimeUtils.getWeek(selectedDate);
                updateDateView();
                toggleCalendar();
                cookFind(mDate); // 日期修改后获取当前日期的食谱
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                // Taps on dates outside the init range only show this toast, and the selection
                // stays the same.
                ToastUtils.showShortToast("日期选择超出范围");
            }
        });
    }

    /**
     * Rebuilds the header text and `mDate` from `selectedDate` without parsing, using the same
     * formats as the overload that takes a string.
     */
    private void updateDateView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat daySDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String s = sdf.format(selectedDate) + "   "
                + TimeUtils.getWeek(sdf1.format(selectedDate));
        tvDate.setText(s);
        mDate = daySDF.format(selectedDate);
    }

    private void initAnimations() {
        // Turns the indicator a half turn about its centre; `fillAfter` keeps it at 180 degrees
        // after the animation, so it shows the open state.
        rotateDown = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);

        rotateUp = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateUp.setDuration(300);
        rotateUp.setFillAfter(true);

        // Height goes from 0 to 1 with the pivot at the top edge, so the calendar appears to
        // unfold downward; width stays at 1.
        scaleIn = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleIn.setDuration(300);
        scaleIn.setFillAfter(false);

        // This mirrors `scaleIn`, folding the calendar up toward its top edge; without
        // `fillAfter`, the view is not left at zero height afterwards.
        scaleOut = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleOut.setDuration(300);
        scaleOut.setFillAfter(false);
    }

    /**
     * The visibility of `divCalendar` is the only open/closed state, and the indicator rotation is
     * chosen to match it.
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

    /**
     * Called by the view binding for both the date bar and the dim overlay, so tapping either one
     * opens or closes the calendar.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.div_date:
            case R.id.v_dim:
                toggleCalendar();
                break;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(getString(R.string.title_recipes));

        // Only master accounts get the edit menu; other accounts see the plan read-only.
        if (AppConfig.getInstance().getAccount().isMaster()) {
            toolbar.inflateMenu(R.menu.menu_edit);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_edit:
                            // The same item toggles: the first tap unlocks the panels and renames
                            // the item to save, and a tap while editing hides the keyboard and
                            // uploads.
                            if (editMode) {
                                KeyboardUtils.hideSoftInput(FoodActivity.this);
                                // save
                                processFoodData();
                            } else {
                                editMode = true;
                                ButterKnife.apply(vFoods, ENABLE);
                                item.setTitle("保存");
                            }
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    private void processFoodData() {
        // Collection order follows `vFoods`, so `mFoodDatas` ends up in the order a to e.
        mFoodDatas.clear();
        ButterKnife.apply(vFoods, GET_DATA);

        showLoading();

        Map<String, String> args = new HashMap<>();
        for (FoodViewV2.FoodViewV2Data data : mFoodDatas) {
            // Each panel adds two keys built from its tag; for example, tag "b" with pictures [u1,
            // u2] adds "infob" and "picsb" = "u1,u2".
            args.put("info" + data.getTag(), data.getContent());
            StringBuilder builder = new StringBuilder();
            for (String imgUrl : data.getPics()) {
                builder.append(imgUrl).append(",");
            }
            // This drops the trailing comma; with no pictures the builder is empty, so "pics" plus
            // the tag is sent as an empty string.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            args.put("pics" + data.getTag(), builder.toString());
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        Call<CookSaveResp> call = ServiceFactory.getService().teacher_cook_save(
                accountId, token, deviceId, mDate,
                args
        );
        call.enqueue(new ApiCallback<CookSaveResp>() {
            @Override
            public void onSuccess(CookSaveResp response) {
                hideLoading();
                ToastUtils.showShortToastSafe("食谱上传成功");
                // Leave edit mode first, then reload from the server through a post, so the panels
                // show the saved plan.
                closeEdit();
                tvDate.post(new Runnable() {
                    @Override
                    public void run() {
                        cookFind(mDate);
                    }
                });
            }

            @Override
            public void onFailure(Call<CookSaveResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }

    private void closeEdit() {
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_edit);
            if (item != null) {
                item.setTitle("编辑");
            }
        }
        editMode = false;
        ButterKnife.apply(vFoods, DISABLE);
    }

    @Override protected int contentViewLayoutRes() {
        return R.layout.activity_food;
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field.
     */
    private void cookFind(String mDate) {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        Map<String, String> param = new HashMap<>();
        param.put("date", mDate);
        // A parent account also sends the id of the first student in the stored list, which the
        // request uses to choose whose plan to return.
        if (AppConfig.getInstance().getAccount().isParent()) {
            StudentInfo currentStudent = AppConfig.getInstance().getStudentList().get(0);
            param.put("studentId", currentStudent.getId());
        }
        Call<CookFindResp> call = ServiceFactory.getService().cook_find(
                accountId, token, deviceId, param);
        call.enqueue(new ApiCallback<CookFindResp>() {
            @Override
            public void onSuccess(CookFindResp response) {
                // A null `data` clears all panels through `SET_DATA`.
                ButterKnife.apply(vFoods, SET_DATA, response.getData());
                if (!AppConfig.getInstance().getAccount().isMaster()) {
                    ButterKnife.apply(vFoods, DISABLE);
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<CookFindResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
            }
        });
    }
}
