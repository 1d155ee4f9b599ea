/*
 * Shows one class's students as a four-column grid of avatars with a count for each student on a
 * chosen day, fetched through ext_comment_class_count. A tap either opens that student's list or,
 * in selection mode, marks students to pass to the add screen. The class list and starting
 * position arrive as intent extras, and mClassIndex and mDay together decide what loadData
 * requests. The class picker, the date picker and BackRefreshEvent each update or reuse those two
 * values and then reload. mCheckMode, mChecked and mCheckedNames hold the selection; the button
 * handlers and reset() keep them in step, and convert() reads them to draw check marks.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.ExtCommentClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtCommentCountResp;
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

public class ExtCommentClassForTeacherActivity extends ToolbarBaseActivity {
    RecyclerView rv;
    AppCompatTextView tvClass;
    AppCompatTextView tvDate;
    private int mClassIndex;
    private Calendar mCalender;
    /**
     * Class list received through the "cls" extra; mClassIndex is a position into it, so every
     * lookup assumes 0 <= mClassIndex < size.
     */
    private List<ExtCommentCountResp.Clazz> mClasses;
    private boolean mCheckMode = false;
    /**
     * Student ids currently selected; being a set, duplicates collapse and iteration order is not
     * the order of taps.
     */
    private final Set<String> mChecked = new HashSet<>();
    /**
     * Names of selected students in tap order, kept beside mChecked; onBtnAddComment forwards at
     * most the first three of them.
     */
    private final List<String> mCheckedNames = new ArrayList<>();
    private final BaseQuickAdapter<ExtCommentClassCountResp.Data, BaseViewHolder>
            adapter = new BaseQuickAdapter<ExtCommentClassCountResp.Data, BaseViewHolder>(R.layout
            .simple_ext_comment_list_item_2) {

        // Binds one grid cell: the count badge is visible only when total > 0, and the check icon
        // only when the student's id is in mChecked, so every selection change needs a notify call
        // before the cell redraws.
        @Override
        protected void convert(BaseViewHolder holder, ExtCommentClassCountResp.Data item) {
            CircleImageView iv = holder.getView(R.id.iv_avatar);
            GlideImageLoader.loadAvater(holder.itemView.getContext(), item.photo, iv, 2);
            holder.setText(R.id.tv_cnt, String.valueOf(item.total))
                    .setGone(R.id.tv_cnt, item.total > 0)
                    .setGone(R.id.iv_check, mChecked.contains(item.studentId))
                    .setText(R.id.tv_name, item.name);
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_comment_class_for_teacher;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("点评管理");
    }

    /**
     * Day sent to the server as yyyy-MM-dd; starts as today and is replaced by the date picker.
     */
    private String mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "clsId" extra is used as a position in the class list, defaulting to the first
        // class.
        mClassIndex = getIntent().getIntExtra("clsId", 0);
        mClasses = getIntent().getParcelableArrayListExtra("cls");
        tvDate.setText(TimeUtils.getNowTimeString("yyyy年MM月dd日　EEEE"));
        // Requires the "cls" extra to be present and to cover mClassIndex, otherwise this lookup
        // fails before any data loads.
        tvClass.setText(mClasses.get(mClassIndex).name);
        mDay = TimeUtils.getNowTimeString("yyyy-MM-dd");
        // Holds the last picked date so the date picker reopens on it.
        mCalender = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        GridLayoutManager layoutManager = new GridLayoutManager(Utils.getContext(), 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(layoutManager);
        final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, ConvertUtils.dp2px(8),
                false);
        rv.addItemDecoration(itemDecoration);
        adapter.bindToRecyclerView(rv);
        // With no items the empty layout is shown in place of the grid.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtCommentClassCountResp.Data item =
                        ExtCommentClassForTeacherActivity.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // In selection mode a tap toggles the student in both selection collections and
                // redraws only that cell; otherwise it opens that student's comment list, passing
                // the student id.
                if (mCheckMode) {
                    if (mChecked.contains(item.studentId)) {
                        mChecked.remove(item.studentId);
                        // List.remove by value drops the first entry equal to this name.
                        mCheckedNames.remove(item.name);
                    } else {
                        mChecked.add(item.studentId);
                        mCheckedNames.add(item.name);
                    }
                    ExtCommentClassForTeacherActivity.this.adapter.notifyItemChanged(position);
                } else {
                    final Intent intent = new Intent(ExtCommentClassForTeacherActivity.this,
                            ExtCommentListForStudentActivity.class);
                    intent.putExtra("studentId", item.studentId);
                    startActivity(intent);
                }
            }
        });
        // Loading is posted to the decor view, so the first request starts after onCreate returns
        // rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ExtCommentClassForTeacherActivity.this.loadData();
            }
        });
    }

    /**
     * Reloads the current class and day when a BackRefreshEvent arrives, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent ev) {
        this.loadData();
    }

    private void loadData() {
        // The loading indicator shown here is hidden in both callbacks, on success and on failure.
        showLoading();
        final String accountId = AppConfig.getInstance().getAccountId();
        final String authToken = AppConfig.getInstance().getToken();
        final String uniqueId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .ext_comment_class_count(accountId,
                        authToken,
                        uniqueId,
                        mClasses.get(mClassIndex).classId,
                        mDay)
                .enqueue(new ApiCallback<ExtCommentClassCountResp>() {
                    @Override
                    public void onSuccess(ExtCommentClassCountResp resp) {
                        hideLoading();
                        // Replaces the whole grid with the response list; the selection
                        // collections are left as they are.
                        adapter.replaceData(resp.data);
                    }

                    @Override
                    public void onFailure(Call<ExtCommentClassCountResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    public void onClickTvCls() {
        // Picking a class leaves selection mode, clears the selection and reloads; the picker
        // opens with the current class preselected.
        OptionsPickerView<ExtCommentCountResp.Clazz> pickerView = new
                OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mCheckMode = false;
                ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
                ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_v_check, 0, 0, 0);
                findViewById(R.id.btn_check_all).setVisibility(View.GONE);
                findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
                mChecked.clear();
                mCheckedNames.clear();
                adapter.notifyDataSetChanged();
                // options1 is the picked row, which indexes mClasses because that same list is
                // handed to setPicker below.
                mClassIndex = options1;
                tvClass.setText(mClasses.get(mClassIndex).name);
                loadData();
            }
        })
                .setOutSideCancelable(true)
                .setTitleText("请选择班级")
                .setSelectOptions(mClassIndex)
                .build();
        pickerView.setPicker(mClasses);
        pickerView.show();
    }

    /**
     * Toggles selection mode, swapping the button's label and icon and showing the check-all and
     * add buttons only while selecting; the selection is cleared on both entry and exit.
     */
    public void onBtnCheck(View v) {
        if (mCheckMode) {
            mCheckMode = false;
            ((AppCompatButton) v).setText("选择");
            ((AppCompatButton) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_check, 0, 0, 0);
            findViewById(R.id.btn_check_all).setVisibility(View.GONE);
            findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
        } else {
            mCheckMode = true;
            ((AppCompatButton) v).setText("取消选择");
            ((AppCompatButton) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_v_cancel, 0, 0, 0);
            findViewById(R.id.btn_check_all).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add_comment).setVisibility(View.VISIBLE);
        }
        mChecked.clear();
        mCheckedNames.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the selection with every loaded student, skipping null items, then redraws all
     * cells; with 12 students loaded both collections end with 12 entries.
     */
    public void onBtnCheckAll() {
        mChecked.clear();
        mCheckedNames.clear();
        final int cnt = adapter.getItemCount();
        for (int i = 0; i < cnt; i++) {
            ExtCommentClassCountResp.Data item = adapter.getItem(i);
            if (item == null) {
                continue;
            }
            mChecked.add(item.studentId);
            mCheckedNames.add(item.name);
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void onBtnAddComment() {
        // With nothing selected only a toast is shown and no screen opens.
        if (mChecked.isEmpty()) {
            ToastUtils.showShortToast("请选择");
            return;
        }
        // Joins the selected ids with commas and drops the trailing one, so ids s1 and s2 become
        // "s1,s2", in set order.
        StringBuilder sb = new StringBuilder();
        for (String s : mChecked) {
            sb.append(s).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // only the first three names are passed on for display
        StringBuilder sb2 = new StringBuilder();
        // The counter advances for every name but only the first three are appended; names A, B,
        // C, D give "A,B,C" while "cnt" still carries 4.
        int i = 0;
        for (String s : mCheckedNames) {
            if (i++ < 3) {
                sb2.append(s).append(",");
            }
        }
        if (sb2.length() > 0) {
            sb2.deleteCharAt(sb2.length() - 1);
        }

        Intent intent = new Intent(this, ExtCommentAddActivity.class);
        intent.putExtra("ids", sb.toString());
        intent.putExtra("names", sb2.toString());
        intent.putExtra("cnt", mChecked.size());
        startActivity(intent);
        // Selection mode ends right after the next screen starts, so returning shows the normal
        // grid.
        reset();
    }

    /**
     * Same UI and state reset that onBtnCheck and the class picker perform when leaving selection
     * mode.
     */
    private void reset() {
        mCheckMode = false;
        ((AppCompatButton) findViewById(R.id.btn_check)).setText("选择");
        ((AppCompatButton) findViewById(R.id.btn_check)).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_v_check, 0, 0, 0);
        findViewById(R.id.btn_check_all).setVisibility(View.GONE);
        findViewById(R.id.btn_add_comment).setVisibility(View.GONE);
        mChecked.clear();
        mCheckedNames.clear();
        adapter.notifyDataSetChanged();
    }

    public void onChooseDate() {
        // Selection mode ends as soon as the date picker opens, even if the picker is then
        // dismissed.
        reset();
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // mCalender, mDay and the label all take the picked date before reloading, so
                // later pickers and requests use it.
                mCalender.setTime(date);
                mDay = TimeUtils.date2String(date, "yyyy-MM-dd");
                final String d = TimeUtils.date2String(date, "yyyy年MM月dd日 EEEE");
                tvDate.setText(d);
                loadData();
            }
        }).setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(false)
                .setTitleText("请选择日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(mCalender)
                .build();
        pvTime.show();
    }
}
