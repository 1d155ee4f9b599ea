/*
 * Shows one class's students for a chosen day as a four-column grid of avatars with point counts,
 * fetched from the server. In normal mode a tap opens that student's detail screen. In check mode
 * taps collect student ids, and the score buttons send the collected ids to the score editor.
 * Changing class or date leaves check mode, clears the selection and reloads, and a
 * BackRefreshEvent also reloads. The class list and the starting index come from the launching
 * intent.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.ExtHabitClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtHabitCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.decorate.GridSpacingItemDecoration;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtHabitClassForTeacherActivity extends ToolbarBaseActivity {
    /**
     * When true, grid taps toggle selection instead of opening the detail screen; the adapter's
     * check icons read mChecked, not this flag.
     */
    private boolean mCheckMode = false;
    /**
     * Selected student ids; mCheckedNames gets the matching names added and removed alongside, and
     * the two are always cleared together.
     */
    private final Set<String> mChecked = new HashSet<>();
    private final List<String> mCheckedNames = new ArrayList<>();

    /**
     * Day sent to the server as yyyy-MM-dd; mCalender holds the same day so the date picker opens
     * on it.
     */
    private String mDay;
    private Calendar mCalender;
    private List<ExtHabitCountResp.Clazz> mClasses;
    /**
     * Position in mClasses, not a class id; the server call uses
     * mClasses.get(mClassIndex).classId.
     */
    private int mClassIndex;

    @BindView(R.id.tv_date) AppCompatTextView tvDate;
    @BindView(R.id.tv_class) AppCompatTextView tvClass;
    @BindView(R.id.rv) RecyclerView rv;

    private final BaseQuickAdapter<ExtHabitClassCountResp.Data, BaseViewHolder> adapter = new BaseQuickAdapter<ExtHabitClassCountResp.Data, BaseViewHolder>(R.layout.simple_ext_habit_list_item_5) {
        @Override
        protected void convert(BaseViewHolder helper, ExtHabitClassCountResp.Data item) {
            CircleImageView avatar = helper.getView(R.id.iv_avatar);
            GlideImageLoader.loadAvater(helper.itemView.getContext(), item.photo, avatar, 2);
            // setGone shows the view when its flag is true and hides it otherwise, so the count
            // appears only for points above zero and the check mark only for selected ids. Ranks
            // 0, 1 and 2 get the yellow badge; rank 3 and up get the red one.
            helper.setText(R.id.tv_cnt, String.valueOf(item.point))
                    .setGone(R.id.tv_cnt, item.point > 0)
                    .setBackgroundRes(R.id.tv_cnt, (item.rank < 3) ? R.drawable.c_yellow : R.drawable.c_red)
                    .setGone(R.id.iv_check, mChecked.contains(item.studentId))
                    .setText(R.id.tv_name, item.name);
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_class_for_teacher;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("习惯养成");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The clsId extra is used as a position in the cls list and defaults to the first class;
        // the list must be present and hold that position or the lookups below throw.
        mClassIndex = getIntent().getIntExtra("clsId", 0);
        mClasses = getIntent().getParcelableArrayListExtra("cls");
        tvDate.setText(TimeUtils.getNowTimeString("yyyy年MM月dd日　EEEE"));
        tvClass.setText(mClasses.get(mClassIndex).name);

        mDay = TimeUtils.getNowTimeString("yyyy-MM-dd");
        mCalender = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

        // Four columns with 8dp spacing between cells.
        GridLayoutManager gm = new GridLayoutManager(Utils.getContext(), 4);
        gm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(gm);
        RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(4, ConvertUtils.dp2px(8), false);
        rv.addItemDecoration(decoration);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtHabitClassCountResp.Data data = ExtHabitClassForTeacherActivity.this.adapter.getItem(position);
                // getItem returns null for a position outside the data, so such taps do nothing.
                if (data == null) return;
                if (mCheckMode) {
                    if (mChecked.contains(data.studentId)) {
                        mChecked.remove(data.studentId);
                        mCheckedNames.remove(data.name);
                    } else {
                        mChecked.add(data.studentId);
                        mCheckedNames.add(data.name);
                    }
                    // Only the tapped cell is rebound to show or hide its check mark.
                    ExtHabitClassForTeacherActivity.this.adapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(ExtHabitClassForTeacherActivity.this, ExtHabitStudentDetailActivity.class);
                    intent.putExtra("studentId", data.studentId);
                    startActivity(intent);
                }
            }
        });

        // Posting defers the first request until after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent event) {
        loadData();
    }

    /**
     * Shows the loading indicator, then asks for the selected class's data on mDay; both outcomes
     * hide the indicator. Success replaces the whole grid, so a reload never appends.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().ext_habit_class_count(
                accountId, token, deviceId, mClasses.get(mClassIndex).classId, mDay
        ).enqueue(new ApiCallback<ExtHabitClassCountResp>() {
            @Override
            public void onSuccess(ExtHabitClassCountResp resp) {
                hideLoading();
                adapter.replaceData(resp.data.list);
            }

            @Override
            public void onFailure(Call<ExtHabitClassCountResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @OnClick({R.id.tv_class})
    public void onClickTvCls() {
        // The picker opens on the current class. Choosing any class, even the same one, leaves
        // check mode, clears the selection and reloads.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(
                ExtHabitClassForTeacherActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        mCheckMode = false;
                        ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
                        ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_v_check, 0,
                                0, 0);
                        findViewById(R.id.btn_check_all).setVisibility(View.GONE);
                        findViewById(R.id.btn_score_incr).setVisibility(View.GONE);
                        findViewById(R.id.btn_score_desc).setVisibility(View.GONE);
                        mChecked.clear();
                        mCheckedNames.clear();
                        adapter.notifyDataSetChanged();
                        mClassIndex = options1;
                        tvClass.setText(mClasses.get(mClassIndex).name);
                        loadData();
                    }
                }).setOutSideCancelable(true)
                .setTitleText("请选择班级")
                .setSelectOptions(mClassIndex)
                .build();
        pickerView.setPicker(mClasses);
        pickerView.show();
    }

    @OnClick({R.id.btn_check})
    public void onBtnCheck(View v) {
        // Toggles check mode and swaps the button's label and icon. The check-all and score
        // buttons show only while in check mode. The selection is cleared both ways, so leaving
        // check mode drops any picked students.
        if (mCheckMode) {
            mCheckMode = false;
            AppCompatButton btn = (AppCompatButton) v;
            btn.setText("选择");
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_check, 0, 0, 0);
            findViewById(R.id.btn_check_all).setVisibility(View.GONE);
            findViewById(R.id.btn_score_incr).setVisibility(View.GONE);
            findViewById(R.id.btn_score_desc).setVisibility(View.GONE);
        } else {
            mCheckMode = true;
            AppCompatButton btn = (AppCompatButton) v;
            btn.setText("取消选择");
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_cancel, 0, 0, 0);
            findViewById(R.id.btn_check_all).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_score_incr).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_score_desc).setVisibility(View.VISIBLE);
        }
        mChecked.clear();
        mCheckedNames.clear();
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_check_all})
    public void onBtnCheckAll() {
        // Rebuilds the selection from every loaded student, so repeated presses never duplicate
        // names.
        mChecked.clear();
        mCheckedNames.clear();
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ExtHabitClassCountResp.Data data = adapter.getItem(i);
            if (data != null) {
                mChecked.add(data.studentId);
                mCheckedNames.add(data.name);
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @OnClick({R.id.btn_score_incr, R.id.btn_score_desc})
    public void onBtnScoreIncrDesc(View v) {
        // With nothing selected, only a toast is shown.
        if (mChecked.isEmpty()) {
            ToastUtils.showShortToast("请选择");
        } else {
            // Joins the ids with commas and trims the last one: ids a and b give a,b, before the
            // trim and a,b after. The order follows the HashSet, not the grid.
            StringBuilder sb = new StringBuilder();
            for (String s : mChecked) {
                sb.append(s).append(",");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            Intent intent = new Intent(ExtHabitClassForTeacherActivity.this, ExtHabitStudentScoreEditActivity.class);
            intent.putExtra("studentId", sb.toString());
            // t is 0 for the increase button and 1 for the decrease button.
            intent.putExtra("t", (v.getId() == R.id.btn_score_incr) ? 0 : 1);
            startActivity(intent);
            // The selection is cleared right after launching, so returning to this screen starts
            // outside check mode.
            reset();
        }
    }

    /**
     * Returns to normal mode: default button label and icon, action buttons hidden, selection
     * emptied and all cells rebound.
     */
    private void reset() {
        mCheckMode = false;
        ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
        ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_check, 0,
                0, 0);
        findViewById(R.id.btn_check_all).setVisibility(View.GONE);
        findViewById(R.id.btn_score_incr).setVisibility(View.GONE);
        findViewById(R.id.btn_score_desc).setVisibility(View.GONE);
        mChecked.clear();
        mCheckedNames.clear();
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_date})
    public void onChooseDate() {
        // Leaves check mode before the picker opens, so a cancelled pick still drops the
        // selection.
        reset();
        new TimePickerView.Builder(ExtHabitClassForTeacherActivity.this, new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // mCalender, mDay and the label are updated together, keeping the next picker, the
                // request and the display on the same day.
                mCalender.setTime(date);
                mDay = TimeUtils.date2String(date, "yyyy-MM-dd");
                String date2String = TimeUtils.date2String(date, "yyyy年MM月dd日 EEEE");
                tvDate.setText(date2String);
                loadData();
            }
        }) .setLabel("年", "月", "日", null,
                null, null).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(false)
                .setTitleText("请选择日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalender)
                .build().show();
    }
}
