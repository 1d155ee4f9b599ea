/*
 * Lets an account that is not a parent view and edit the habit points configuration. On create,
 * the activity checks the stored account, then loads the current config from the server and fills
 * the form. The radio handlers and the date picker switch the reset between a delay in days and a
 * fixed date. The save menu item runs saveConfig, which validates the tiers in order and posts
 * them. mRadio1Flag and mInitScoreDateLong carry the reset choice between the load callback, the
 * click handlers and saveConfig.
 */
package cn.talvozo.android.parent.ui.habit;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigLoadResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

/**
 * 养成系统积分配置
 */
public class ExtHabitScoreSettingActivity extends ToolbarBaseActivity {
    @BindView(R.id.et_init_score)
    AppCompatEditText etInitScore;
    @BindView(R.id.et_best_score)
    AppCompatEditText etBestScore;
    @BindView(R.id.et_better_score_min)
    AppCompatEditText etBetterScoreMin;
    @BindView(R.id.et_better_score_max)
    AppCompatEditText etBetterScoreMax;
    @BindView(R.id.et_good_score_min)
    AppCompatEditText etGoodScoreMin;
    @BindView(R.id.et_good_score_max)
    AppCompatEditText etGoodScoreMax;
    @BindView(R.id.et_bad_score)
    AppCompatEditText etBadScore;
    @BindView(R.id.switch_score_init)
    SwitchView switchScoreInit;
    @BindView(R.id.iv_radio_1)
    AppCompatImageView ivRadio1;
    @BindView(R.id.et_init_score_delay_days)
    AppCompatEditText etInitScoreDelayDays;
    @BindView(R.id.label_score_init_date_set)
    AppCompatTextView lableScoreInitDateSet;
    @BindView(R.id.iv_radio_2)
    AppCompatImageView ivRadio2;
    @BindView(R.id.tv_score_init_date_set)
    AppCompatTextView tvScoreInitDateSet;

    /**
     * Milliseconds that the date picker opens on. It is set to now in delay-days mode, to the
     * parsed server date in fixed-date mode, and to each date the user picks.
     */
    private long mInitScoreDateLong;

    /**
     * True while the delay-in-days option is selected and false for a fixed date; saveConfig reads
     * it to decide whether zeroDay or zeroDstr gets filled.
     */
    private boolean mRadio1Flag = false;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_settings;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
        toolbar.setSubtitle("积分配置");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the save item is consumed here; returning false for any other item leaves
                // it to default handling.
                if (menuItem.getItemId() == R.id.menu_save) {
                    saveConfig();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Account mAccount = AppConfig.getInstance().getAccount();
        // Only a non-null account that is not a parent reaches the form; a null account or a
        // parent gets a toast and the screen is backed out of.
        if (mAccount != null && !mAccount.isParent()) {
            // Delay-days mode is set before loading, so the form is in a consistent state if the
            // load fails or returns no data.
            ivRadio1.setImageResource(R.mipmap.ic_check_yes_blue);
            ivRadio2.setImageResource(R.mipmap.ic_check_not_blue);
            lableScoreInitDateSet.setVisibility(View.GONE);
            tvScoreInitDateSet.setVisibility(View.GONE);
            mRadio1Flag = true;
            mInitScoreDateLong = TimeUtils.getNowTimeMills();

            // Posting to the decor view makes the load and the loading indicator run on the main
            // thread after onCreate has returned.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showLoading();

                    String accountId = AppConfig.getInstance().getAccountId();
                    String token = AppConfig.getInstance().getToken();
                    String deviceToken = AppConfig.getInstance().getDeviceId();

                    ServiceFactory.getService().ext_habit_config_load(accountId, token, deviceToken)
                            .enqueue(new ApiCallback<ExtHabitConfigLoadResp>() {
                                @Override
                                public void onSuccess(ExtHabitConfigLoadResp res) {
                                    hideLoading();

                                    // With no data the form keeps its defaults; the loading
                                    // indicator has already been hidden above.
                                    if (res.data == null) {
                                        return;
                                    }

                                    etInitScore.setText(String.valueOf(res.data.initPoint));
                                    etBestScore.setText(String.valueOf(res.data.bestPoint));
                                    // The server's goodPoint pair fills the better tier and its
                                    // normalPoint pair fills the good tier, and saveConfig sends
                                    // them back in the same order.
                                    etBetterScoreMin.setText(String.valueOf(res.data.goodPointMin));
                                    etBetterScoreMax.setText(String.valueOf(res.data.goodPointMax));
                                    etGoodScoreMin.setText(String.valueOf(res.data.normalPointMin));
                                    etGoodScoreMax.setText(String.valueOf(res.data.normalPointMax));
                                    etBadScore.setText(String.valueOf(res.data.badPoint));

                                    switchScoreInit.setOpened(res.data.zeroOpen);
                                    // Fixed-date mode is chosen only when zeroDay is zero or less
                                    // and a date string is present. For example, zeroDay 0 with an
                                    // empty string falls to the else branch and shows 0 in the
                                    // days field.
                                    if (res.data.zeroDay <= 0 && !TextUtils.isEmpty(res.data.zeroDstr)) {
                                        ivRadio1.setImageResource(R.mipmap.ic_check_not_blue);
                                        ivRadio2.setImageResource(R.mipmap.ic_check_yes_blue);
                                        lableScoreInitDateSet.setVisibility(View.VISIBLE);
                                        tvScoreInitDateSet.setVisibility(View.VISIBLE);
                                        tvScoreInitDateSet.setText(res.data.zeroDstr);
                                        // The date is parsed with the same pattern onSelectDate
                                        // writes, so the picker opens on the server's date.
                                        mInitScoreDateLong = TimeUtils.string2Millis(res.data.zeroDstr, "yyyy年MM月dd日");
                                        mRadio1Flag = false;
                                    } else {
                                        ivRadio1.setImageResource(R.mipmap.ic_check_yes_blue);
                                        ivRadio2.setImageResource(R.mipmap.ic_check_not_blue);
                                        lableScoreInitDateSet.setVisibility(View.GONE);
                                        tvScoreInitDateSet.setVisibility(View.GONE);
                                        etInitScoreDelayDays.setText(String.valueOf(res.data.zeroDay));
                                        mInitScoreDateLong = TimeUtils.getNowTimeMills();
                                        mRadio1Flag = true;
                                    }
                                }

                                @Override
                                public void onFailure(Call<ExtHabitConfigLoadResp> call, Throwable t) {
                                    hideLoading();
                                    // Failures are passed to the shared handler with the
                                    // application context; the form stays as it was.
                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                }
                            });
                }
            });
        } else {
            ToastUtils.showShortToast("家长没有权限操作");
            onBackPressed();
        }
    }

    /**
     * The date row is hidden but keeps its text; saveConfig ignores that text while this mode is
     * selected.
     */
    @OnClick({R.id.iv_radio_1, R.id.tv_radio_1})
    public void onRadio1Click() {
        ivRadio1.setImageResource(R.mipmap.ic_check_yes_blue);
        ivRadio2.setImageResource(R.mipmap.ic_check_not_blue);
        lableScoreInitDateSet.setVisibility(View.GONE);
        tvScoreInitDateSet.setVisibility(View.GONE);

        mRadio1Flag = true;
    }

    /**
     * The delay-days field keeps its text, but saveConfig reads only the date row while this mode
     * is selected.
     */
    @OnClick({R.id.iv_radio_2, R.id.tv_radio_2})
    public void onRadio2Click() {
        ivRadio1.setImageResource(R.mipmap.ic_check_not_blue);
        ivRadio2.setImageResource(R.mipmap.ic_check_yes_blue);
        lableScoreInitDateSet.setVisibility(View.VISIBLE);
        tvScoreInitDateSet.setVisibility(View.VISIBLE);

        mRadio1Flag = false;
    }

    @OnClick(R.id.tv_score_init_date_set)
    public void onSelectDate() {
        // In delay-days mode mInitScoreDateLong holds the current time, so the picker opens on
        // today.
        Calendar selectedDate = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        selectedDate.setTimeInMillis(mInitScoreDateLong);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the millisecond value and the displayed text are updated, and saveConfig
                // sends the displayed text.
                mInitScoreDateLong = date.getTime();
                tvScoreInitDateSet.setText(TimeUtils.date2String(date, "yyyy年MM月dd日"));
            }
        })
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择清零日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectedDate)
                .build();
        pvTime.show();
    }

    /**
     * Fields are read and checked in screen order, and the first failure shows a toast and returns
     * without sending anything. The tiers must descend. For example, best 100, better 80–95, good
     * 60–79 and bad 50 pass every check: 80 ≤ 100, 95 > 80 and 95 ≤ 100, 60 < 80, 79 > 60 and 79 <
     * 80, 50 ≤ 60.
     */
    private void saveConfig() {
        String sInitScore = etInitScore.getText().toString().trim();
        if (TextUtils.isEmpty(sInitScore)) {
            ToastUtils.showShortToast("初始积分必须填写");
            return;
        }

        int initScore = Integer.parseInt(sInitScore);
        String sBestScore = etBestScore.getText().toString().trim();
        if (TextUtils.isEmpty(sBestScore)) {
            ToastUtils.showShortToast("优秀必须填写");
            return;
        }

        int bestScore = Integer.parseInt(sBestScore);
        String sBetterMinScore = etBetterScoreMin.getText().toString().trim();
        if (TextUtils.isEmpty(sBetterMinScore)) {
            ToastUtils.showShortToast("良好最小值必须填写");
            return;
        }
        int betterMinScore = Integer.parseInt(sBetterMinScore);
        // The better minimum may equal best.
        if (betterMinScore > bestScore) {
            ToastUtils.showShortToast("良好积分不能大于优秀");
            return;
        }
        String sBetterMaxScore = etBetterScoreMax.getText().toString().trim();
        if (TextUtils.isEmpty(sBetterMaxScore)) {
            ToastUtils.showShortToast("良好最大值必须填写");
            return;
        }
        int betterMaxScore = Integer.parseInt(sBetterMaxScore);
        // The better range must be strictly increasing, so a minimum of 80 and a maximum of 80 are
        // rejected.
        if (betterMaxScore <= betterMinScore) {
            ToastUtils.showShortToast("良好积分区间不合理");
            return;
        }
        if (betterMaxScore > bestScore) {
            ToastUtils.showShortToast("良好积分最大值不能大于优秀");
            return;
        }

        String sGoodMinScore = etGoodScoreMin.getText().toString().trim();
        if (TextUtils.isEmpty(sGoodMinScore)) {
            ToastUtils.showShortToast("一般最小值必须填写");
            return;
        }
        int goodMinScore = Integer.parseInt(sGoodMinScore);
        // Both ends of the good range must lie strictly below the better minimum, so good max 80
        // with better min 80 fails at the check further down.
        if (goodMinScore >= betterMinScore) {
            ToastUtils.showShortToast("一般积分不能大于良好");
            return;
        }
        String sGoodMaxScore = etGoodScoreMax.getText().toString().trim();
        if (TextUtils.isEmpty(sGoodMaxScore)) {
            ToastUtils.showShortToast("一般最大值必须填写");
            return;
        }
        int goodMaxScore = Integer.parseInt(sGoodMaxScore);
        if (goodMaxScore <= goodMinScore) {
            ToastUtils.showShortToast("一般积分区间不合理");
            return;
        }
        if (goodMaxScore >= betterMinScore) {
            ToastUtils.showShortToast("一般积分最大值不能大于良好");
            return;
        }

        String sBadScore = etBadScore.getText().toString().trim();
        if (TextUtils.isEmpty(sBadScore)) {
            ToastUtils.showShortToast("差必须填写");
            return;
        }

        int badScore = Integer.parseInt(sBadScore);
        // The bad value may equal the good minimum but not exceed it.
        if (badScore > goodMinScore) {
            ToastUtils.showShortToast("差积分不能大于一般");
            return;
        }

        // With the reset switch off, these defaults are what gets sent: zeroDay 0 and an empty
        // date string.
        String zeroDstr = "";
        int zeroDay = 0;

        if (switchScoreInit.isOpened()) {
            // Delay-days mode sends zeroDay with an empty zeroDstr, and fixed-date mode sends the
            // displayed date with zeroDay 0.
            if (mRadio1Flag) {
                String sInitScoreDelayDays = etInitScoreDelayDays.getText().toString().trim();
                if (TextUtils.isEmpty(sInitScoreDelayDays)) {
                    ToastUtils.showShortToast("清零日期必填");
                    return;
                }
                zeroDay = Integer.parseInt(sInitScoreDelayDays);
            } else {
                zeroDstr = tvScoreInitDateSet.getText().toString();
                if (TextUtils.isEmpty(zeroDstr)) {
                    ToastUtils.showShortToast("清零日期必填");
                    return;
                }
            }
        }

        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceToken = AppConfig.getInstance().getDeviceId();

        // The save reply is not read; success only toasts and closes the screen, and failure
        // leaves the form open for another attempt.
        ServiceFactory.getService().ext_habit_config_save(accountId, token, deviceToken,
                initScore, bestScore, betterMinScore, betterMaxScore, goodMinScore, goodMaxScore, badScore,
                switchScoreInit.isOpened(), zeroDay, zeroDstr)
                .enqueue(new ApiCallback<ExtHabitConfigLoadResp>() {
                    @Override
                    public void onSuccess(ExtHabitConfigLoadResp res) {
                        hideLoading();

                        ToastUtils.showShortToast("操作成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ExtHabitConfigLoadResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }
}
